package com.config.config;

import Y5.f_2;
import Y5.t_2;

import retrofit2.Call;

public interface ApiConfig {

    @f_2("config/v2/get-config")
    Call<ConfigModel> getConfig(@t_2("id") String applicationId,@t_2("app_version") String version);

    /**
     * Same path and parameters as ApiConfigBackup.getConfig. It sends the error text with the
     * application id.
     */
    @f_2("api/v1/get-new-backup-config")
    Call<ConfigModel> getConfigBug(@t_2("application_id") String applicationId,@t_2("error") String error, @t_2("app_version") String version);
}
