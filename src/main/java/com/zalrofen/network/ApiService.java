package com.zalrofen.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's JSON API. Every call posts a JsonObject and sends the session token in the
 * Authorization header.
 */
public interface ApiService {

    @POST("api/Login")
    Call<JsonObject> login(@Body JsonObject body);

    @POST("api/ChangePassword")
    Call<JsonObject> changePassword(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);
}
