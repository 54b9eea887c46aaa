/*
 * Keeps one shared client, rebuilt only when the normalised host address changes. Both services
 * come from the same Retrofit instance, so they share its base URL and Gson converter.
 */
package com.zalrofen.network;

import android.content.Context;

import com.zalrofen.utils.PreferenceStore;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services against the server address stored in PreferenceStore, anew
 * whenever that address changes.
 */
public class ApiClient {

    private static ApiClient instance;

    private final String baseUrl;
    private final ApiService apiService;
    private final FileService fileService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        fileService = retrofit.create(FileService.class);
    }

    /**
     * Synchronized so that two threads cannot both find the address changed and rebuild the client
     * at the same time.
     */
    public static synchronized ApiClient getInstance(Context context) {
        String url = PreferenceStore.getHostUrl(context);
        // Retrofit rejects a base URL whose path lacks a trailing "/", so one is appended here.
        // This also makes a stored address with the slash and one without it compare equal below.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public FileService getFileService() {
        return fileService;
    }
}
