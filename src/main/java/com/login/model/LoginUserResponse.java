package com.login.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the login server's user calls (sign-up, OTP, profile, preferences): a status (1 sign-up,
 * 3 login), a message, the user and the user's exam preferences.
 */
public class LoginUserResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("login_user")
    private LibLoginModelLoginUser loginUser;
    @SerializedName("user_image_path")
    private String userImagePath;
    @SerializedName("user_preferences")
    private List<UserPreferenceSelectModel> userPreferences;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LibLoginModelLoginUser getLoginUser() {
        return loginUser;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public List<UserPreferenceSelectModel> getUserPreferences() {
        return userPreferences;
    }

    /**
     * The preferences as the JSON that the exam selection is stored as.
     */
    public String getUserPreferencesJson() {
        return new Gson().toJson(userPreferences);
    }
}
