package com.config.config;

import Y5.f_2;
import Y5.t_2;

import retrofit2.Call;

public interface ApiConfigBackup {

    /**
     * Takes application_id and an error text, unlike ApiConfig.getConfig, which takes id.
     */
    @f_2("api/v1/get-new-backup-config")
    Call<ConfigModel> getConfig(@t_2("application_id") String applicationId,@t_2("error") String error, @t_2("app_version") String version);
}
