package com.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * The login metadata kept in the server's JSON data store. The store answers with the metadata as a
 * JSON string in "json_data", which is parsed again into this class. loginType 1 keeps the mobile
 * OTP flow; loginSkip and loginSplash are 1 for on.
 */
public class LoginRequestStatus {

    @SerializedName("json_data")
    private String jsonData;
    @SerializedName("version")
    private int version;
    @SerializedName("login_type")
    private int loginType;
    @SerializedName("login_skip")
    private int loginSkip;
    @SerializedName("login_splash")
    private int loginSplash;
    @SerializedName("sms_resend_time")
    private long smsResendTime;
    @SerializedName("url_terms")
    private String urlTerms;
    @SerializedName("url_privacy_policy")
    private String urlPrivacyPolicy;
    @SerializedName("profile_metadata")
    private LIBLoginProfileMetadata libLoginProfileMetadata;
    @SerializedName("profile_metadata_v2")
    private LIBLoginProfileMetadata libLoginProfileMetadataV2;

    public String getJsonData() {
        return jsonData;
    }

    public int getVersion() {
        return version;
    }

    public boolean isLoginVersion2() {
        return version == 2;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getLoginSkip() {
        return loginSkip;
    }

    public boolean isSkipEnable() {
        return loginSkip == 1;
    }

    public int getLoginSplash() {
        return loginSplash;
    }

    public long getSmsResendTime() {
        return smsResendTime;
    }

    public String getUrlTerms() {
        return urlTerms;
    }

    public String getUrlPrivacyPolicy() {
        return urlPrivacyPolicy;
    }

    public LIBLoginProfileMetadata getLibLoginProfileMetadata() {
        return libLoginProfileMetadata;
    }

    public LIBLoginProfileMetadata getLibLoginProfileMetadataV2() {
        return libLoginProfileMetadataV2;
    }
}
