/*
 * Retrofit interface for two GET calls that both return a ConfigModel, taking the application id
 * and app version as query parameters.
 */
package com.config.config;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface ApiConfig {

    @GET("config/v2/get-config")
    Call<ConfigModel> getConfig(@Query("id") String applicationId,@Query("app_version") String version);

    /**
     * Same model as getConfig, but the path differs and an error string is also sent.
     */
    @GET("api/v1/get-new-backup-config")
    Call<ConfigModel> getConfigBug(@Query("application_id") String applicationId,@Query("error") String error, @Query("app_version") String version);
}
