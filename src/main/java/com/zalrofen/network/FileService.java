/*
 * A single endpoint, built from the same Retrofit instance as ApiService, that posts a JSON body
 * without any Authorization header.
 */
package com.zalrofen.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The server's file API: it needs no session token. */
public interface FileService {

    @POST("api/GetFileUrl")
    Call<JsonObject> getFileUrl(@Body JsonObject body);
}
