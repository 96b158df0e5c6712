/*
 * A Gson-mapped holder for network configuration. Eight snake_case JSON keys map to private
 * fields, each with a plain getter and setter and no validation or defaults.
 */
package com.dordalor.network.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BooksNetworkConfigBean {
    @Expose
    @SerializedName("alcatel_name")
    private String alcatelName;
    @Expose
    @SerializedName("alcatel_url")
    private String alcatelUrl;
    @Expose
    @SerializedName("app_host")
    private String appHost;
    @Expose
    @SerializedName("board_host")
    private String boardHost;
    /**
     * Any key missing from the JSON leaves its field null, so each getter can return null.
     */
    @Expose
    @SerializedName("host")
    private String host;
    @Expose
    @SerializedName("host_analytics")
    private String hostAnalytics;
    /**
     * This is a boxed Boolean, so a missing key gives null rather than false. Unboxing the result
     * of getIsAlcatelEnable() straight into a boolean would then throw NullPointerException.
     */
    @Expose
    @SerializedName("is_alcatel_enable")
    private Boolean isAlcatelEnable;
    @Expose
    @SerializedName("translator")
    private String translator;

    public String getAlcatelName() {
        return this.alcatelName;
    }

    public String getAlcatelUrl() {
        return this.alcatelUrl;
    }

    public String getAppHost() {
        return this.appHost;
    }

    public String getBoardHost() {
        return this.boardHost;
    }

    public String getHost() {
        return this.host;
    }

    public String getHostAnalytics() {
        return this.hostAnalytics;
    }

    /**
     * Returns the boxed value as stored. Callers should compare it with Boolean.TRUE to treat null
     * as false.
     */
    public Boolean getIsAlcatelEnable() {
        return this.isAlcatelEnable;
    }

    public String getTranslator() {
        return this.translator;
    }

    public void setAlcatelName(String alcatelName) {
        this.alcatelName = alcatelName;
    }

    public void setAlcatelUrl(String alcatelUrl) {
        this.alcatelUrl = alcatelUrl;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public void setBoardHost(String boardHost) {
        this.boardHost = boardHost;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostAnalytics(String hostAnalytics) {
        this.hostAnalytics = hostAnalytics;
    }

    /**
     * Null is accepted and stored as it is, which restores the same state as a missing JSON key.
     */
    public void setIsAlcatelEnable(Boolean isAlcatelEnable) {
        this.isAlcatelEnable = isAlcatelEnable;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }
}
