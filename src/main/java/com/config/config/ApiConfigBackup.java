/*
 * Retrofit interface with one GET call that sends the application id, an error string and the app
 * version, and returns a ConfigModel.
 */
package com.config.config;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface ApiConfigBackup {

    @GET("api/v1/get-new-backup-config")
    Call<ConfigModel> getConfig(@Query("application_id") String applicationId,@Query("error") String error, @Query("app_version") String version);
}
