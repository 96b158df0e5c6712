/*
 * Stores the login module's state in one private SharedPreferences file, with typed getters and
 * setters that write through apply. Models are saved as Gson JSON strings and read back through
 * fromJson, which gives null for a missing, empty or unparsable value. The user is kept twice:
 * field by field under separate keys for quick reads, and whole under login_user_raw.
 */
package com.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.config.ConfigIPLocationModel;
import com.google.gson.JsonSyntaxException;
import com.login.LoginSdk;
import com.login.model.LIBLoginProfileMetadata;
import com.login.model.LibLoginModelLoginUser;
import com.login.model.LibLoginSignUpResponseFastResult;
import com.login.model.LibPrimeActivatedUsers;
import com.login.model.LoginRequestStatus;
import com.login.model.LoginUserDataSelectModel;
import com.login.model.LoginUserDataSelectModelServer;
import com.login.model.UserExtraFields;
import com.login.model.UserProfile;

/**
 * The login module's preferences: the signed-in user, the login flags, the login metadata from the
 * server and the user's selections (class, stream, state, city, board), each model kept as JSON.
 * Calls without a context use the context held by LoginSdk.
 */
public class LoginSharedPrefUtil {

    private static final String PREF_NAME = "login_shared_pref";

    private static SharedPreferences getPref(Context context) {
        // A null context falls back to LoginSdk's context; if that is null too, the next line
        // throws NullPointerException.
        Context ctx = context != null ? context : LoginSdk.getInstance().getContext();
        // Every call reopens the same named file, and Android returns one shared instance per name
        // within a process, so all methods see each other's writes.
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPref() {
        return getPref(null);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getPref().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        getPref().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getIntDef(key, 0);
    }

    public static int getIntDef(String key, int defaultValue) {
        return getPref().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        getPref().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getPref().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        getPref().edit().putBoolean(key, value).apply();
    }

    public static boolean containKeyWithNotNullValue(String key) {
        // True only for a stored non-empty string; a missing key reads as null here.
        return !TextUtils.isEmpty(getPref().getString(key, null));
    }

    public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPref().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPref().unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Removes every login preference: the user, the flags, the metadata and the selections.
     */
    public static void deleteAllLoginSharedPreferences() {
        // Clears the whole file at once, including the feature download counts and the prime and
        // result-login data kept in it.
        getPref().edit().clear().apply();
    }

    // ----------------------------------------------------------------- user

    public static String getUserFirebaseId(Context context) {
        // Empty string, not null, when no user is stored; the same holds for the two reads below.
        return getPref(context).getString("userUid", "");
    }

    public static String getUserId(Context context) {
        return getPref(context).getString("auto_id", "");
    }

    public static String getUserPhoneNumber(Context context) {
        return getPref(context).getString("userPhoneVerified", "");
    }

    public static UserProfile getUserProfile() {
        // A name or e-mail that was never stored comes back as an empty string.
        return new UserProfile(getString("userName"), getString("userEmail"));
    }

    /**
     * The user as kept in the separate preferences.
     */
    public static LibLoginModelLoginUser getUserDetail() {
        LibLoginModelLoginUser user = new LibLoginModelLoginUser();
        try {
            // The id is kept as a string; a missing value reads as an empty string, which fails to
            // parse and becomes 0.
            user.setLeaderboardId(Integer.parseInt(getString("auto_id")));
        } catch (NumberFormatException e) {
            user.setLeaderboardId(0);
        }
        user.setUuid(getString("userUid"));
        user.setEmail(getString("userEmail"));
        user.setName(getString("userName"));
        user.setPhotoUrl(getString("photoUrl"));
        user.setProviderId(getString("login_provider"));
        user.setPhone(getString("userPhoneVerified"));
        user.setDob(getString("user_date_of_birth"));
        // 0 when no gender has been stored.
        user.setGender(getInt("user_gender"));
        return user;
    }

    public static void setUserDetail(LibLoginModelLoginUser user) {
        setUserDetail(user, false, false);
    }

    /**
     * Stores the user's non-empty fields in the separate preferences and the whole user as sent by
     * the server. Empty fields keep what is stored.
     */
    public static void setUserDetail(LibLoginModelLoginUser user, boolean isAnonymous, boolean notify) {
        // A null user changes nothing.
        if (user == null) {
            return;
        }
        // All puts go into one editor and are applied together at the end, so a reader sees either
        // none of the update or all of it.
        SharedPreferences.Editor editor = getPref().edit();
        // Ids of 0 or less are not written, so an earlier id survives a reply without one; the id
        // is kept as a string, e.g. 42 becomes "42".
        if (user.getLeaderboardId() > 0) editor.putString("auto_id", "" + user.getLeaderboardId());
        putIfNotEmpty(editor, "userUid", user.getUuid());
        putIfNotEmpty(editor, "userEmail", user.getEmail());
        putIfNotEmpty(editor, "userName", user.getName());
        putIfNotEmpty(editor, "photoUrl", user.getPhotoUrl());
        putIfNotEmpty(editor, "login_provider", user.getProviderId());
        putIfNotEmpty(editor, "userPhoneVerified", user.getPhone());
        putIfNotEmpty(editor, "user_date_of_birth", user.getDob());
        // getStudentRollNumberData reads this key back as UserExtraFields JSON.
        putIfNotEmpty(editor, "user_roll_number_data", user.getRollNumber());
        // Gender and result category are written only when positive, so 0 keeps the stored value.
        if (user.getGender() > 0) editor.putInt("user_gender", user.getGender());
        if (user.getResultCategoryId() > 0) editor.putInt("result_category_id", user.getResultCategoryId());
        // The whole user is written every time, empty fields included, unlike the separate keys
        // above.
        editor.putString("login_user_raw", LoginSdk.getGson().toJson(user));
        editor.apply();
    }

    private static void putIfNotEmpty(SharedPreferences.Editor editor, String key, String value) {
        // A value for which LoginUtil.isEmptyOrNull is true leaves the key unchanged.
        if (!LoginUtil.isEmptyOrNull(value)) {
            editor.putString(key, value);
        }
    }

    /**
     * The user as the server last sent it, with its class, state, city and board ids.
     */
    public static LibLoginModelLoginUser getLoginUserRaw(Context context) {
        // Null when no raw user was stored or the stored text does not parse.
        return fromJson(getPref(context).getString("login_user_raw", null), LibLoginModelLoginUser.class);
    }

    public static int getResultCategoryId() {
        // 0 until setUserDetail has stored a positive category.
        return getInt("result_category_id");
    }

    public static UserExtraFields getStudentRollNumberData(Context context) {
        return fromJson(getPref(context).getString("user_roll_number_data", null), UserExtraFields.class);
    }

    public static String getUserExamSelection(Context context) {
        return getPref(context).getString("user_exam_selection", "");
    }

    public static void setUserExamSelection(String json) {
        setString("user_exam_selection", json);
    }

    // ----------------------------------------------------------------- login metadata

    public static String getLoginRequestStatusJson(Context context) {
        return getPref(context).getString("login_request_status_json", "");
    }

    public static void setLoginRequestStatusJson(String json) {
        setString("login_request_status_json", json);
    }

    public static LoginRequestStatus getLoginRequestStatusJsonModel(Context context) {
        // Parses the stored metadata string; the empty default gives null.
        return fromJson(getLoginRequestStatusJson(context), LoginRequestStatus.class);
    }

    public static void setLibLoginMetadataVersion(int version) {
        setInt("lib_login_metadata_version", version);
    }

    public static boolean isLibLoginMetadataVersion2() {
        // True only after version 2 has been stored; a missing value reads as 0.
        return getInt("lib_login_metadata_version") == 2;
    }

    public static LIBLoginProfileMetadata getLibLoginProfileMetadata(Context context) {
        return fromJson(getPref(context).getString("lib_login_profile_metadata", null), LIBLoginProfileMetadata.class);
    }

    public static void setLibLoginProfileMetadata(LIBLoginProfileMetadata metadata) {
        // Null metadata stores null, which SharedPreferences treats as removing the key, so the
        // getter then returns null.
        setString("lib_login_profile_metadata", metadata == null ? null : LoginSdk.getGson().toJson(metadata));
    }

    public static int getFeatureDownloadCount(String key) {
        return getInt(key);
    }

    public static void increaseFeatureDownloadCount(String key) {
        // A new key reads as 0, so the first call stores 1.
        setInt(key, getInt(key) + 1);
    }

    // ----------------------------------------------------------------- selections

    public static LoginUserDataSelectModel getLoginUserDataSelectModel(Context context, String key) {
        return fromJson(getPref(context).getString(key, null), LoginUserDataSelectModel.class);
    }

    public static void setLoginUserDataSelectModel(String key, LoginUserDataSelectModel model) {
        setString(key, model == null ? null : LoginSdk.getGson().toJson(model));
    }

    /**
     * 0 when nothing is selected under the key.
     */
    public static int getLoginUserDataSelectModelId(Context context, String key) {
        LoginUserDataSelectModel model = getLoginUserDataSelectModel(context, key);
        // A missing or unparsable model gives 0; the title getter below gives an empty string in
        // that case.
        return model == null ? 0 : model.getId();
    }

    public static String getLoginUserDataSelectModelTitle(Context context, String key) {
        LoginUserDataSelectModel model = getLoginUserDataSelectModel(context, key);
        return model == null ? "" : model.getTitle();
    }

    public static int getClassId() {
        // Passes null, so the read goes through LoginSdk's context.
        return getLoginUserDataSelectModelId(null, "lib_login_metadata_data_class");
    }

    public static LoginUserDataSelectModelServer getDataProfileMetadataSelectModels() {
        // A missing key reads as null here, and fromJson turns that into a null model.
        return fromJson(getString("lib_login_profile_select_models", null), LoginUserDataSelectModelServer.class);
    }

    public static void setDataProfileMetadataSelectModels(String json) {
        setString("lib_login_profile_select_models", json);
    }

    public static ConfigIPLocationModel getDataProfileMetadataIP() {
        return fromJson(getString("lib_login_profile_metadata_ip", null), ConfigIPLocationModel.class);
    }

    public static void setDataProfileMetadataIP(String json) {
        setString("lib_login_profile_metadata_ip", json);
    }

    public static boolean isLocationByIP() {
        return getBoolean("lib_login_location_by_ip");
    }

    public static void setLocationByIP(boolean status) {
        setBoolean("lib_login_location_by_ip", status);
    }

    // ----------------------------------------------------------------- prime and result login

    public static LibPrimeActivatedUsers getLibPrimeActivatedUsers(Context context) {
        return fromJson(getPref(context).getString("lib_prime_activated_users", null), LibPrimeActivatedUsers.class);
    }

    public static void setLibPrimeActivatedUsers(String json) {
        setString("lib_prime_activated_users", json);
    }

    public static LibLoginSignUpResponseFastResult getRawModelLoginUserFastResult() {
        return fromJson(getString("lib_login_fast_result_user", null), LibLoginSignUpResponseFastResult.class);
    }

    public static void saveRawModelLoginUserFastResult(LibLoginSignUpResponseFastResult model) {
        setString("lib_login_fast_result_user", model == null ? null : LoginSdk.getGson().toJson(model));
    }

    private static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson fills only the fields present in the JSON; the others keep their default
            // values.
            return LoginSdk.getGson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
