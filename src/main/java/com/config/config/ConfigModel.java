package com.config.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The answer of config/v2/get-config: the base URL of every host alias the calls name, e.g.
 * "host_study" -> "https://host.example/api/", and the ads metadata for the ads module.
 */
public class ConfigModel implements Serializable {

    @Expose
    @SerializedName("hosts")
    private HashMap<String, String> hosts;

    @Expose
    @SerializedName("ads_metadata")
    private String adsMetadata;

    public HashMap<String, String> getHosts() {
        return hosts;
    }

    public void setHosts(HashMap<String, String> hosts) {
        this.hosts = hosts;
    }

    public String getAdsMetadata() {
        return adsMetadata;
    }

    public void setAdsMetadata(String adsMetadata) {
        this.adsMetadata = adsMetadata;
    }
}
