/*
 * Holds the parsed form of a category's other_properties JSON: content flags, host alias, alias
 * name, an optional Telegram block and a sub-category API function name. Primitive flags default
 * to false when their key is missing, while isSubCat, host, aliasName, telegram and
 * apiFunctionSubCat stay null.
 */
package com.dordalor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyModel implements Serializable {

    /**
     * Reads is_pyp, isPYP or isPyp, so payloads using any of these spellings set the same flag; it
     * is written back as is_pyp.
     */
    @SerializedName(value = "is_pyp", alternate = {"isPYP", "isPyp"})
    @Expose
    private boolean isPYP = false;

    @SerializedName(value = "host_alias", alternate = "host")
    @Expose
    private String host;

    @SerializedName("alias_name")
    @Expose
    private String aliasName;

    @SerializedName("telegram")
    @Expose
    private TelegramModel telegram;

    /**
     * A Boolean, not a boolean, so callers can tell an absent is_sub_cat (null) from an explicit
     * false. Unboxing the result of isSubCat() into a boolean throws NullPointerException when it
     * is null.
     */
    @SerializedName("is_sub_cat")
    @Expose
    private Boolean isSubCat;

    @SerializedName("practice_test")
    @Expose
    private boolean practiceTest = false;

    @SerializedName("api_function_sub_cat")
    @Expose
    private String apiFunctionSubCat;

    @SerializedName("is_test_cat")
    @Expose
    private boolean isTestCat = false;

    public String getAliasName() {
        return aliasName;
    }

    public String getApiFunctionSubCat() {
        return apiFunctionSubCat;
    }

    public String getHost() {
        return host;
    }

    public TelegramModel getTelegram() {
        return telegram;
    }

    public boolean isPYP() {
        return isPYP;
    }

    public boolean isPracticeTest() {
        return practiceTest;
    }

    public Boolean isSubCat() {
        return isSubCat;
    }

    public boolean isTestCat() {
        return isTestCat;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setApiFunctionSubCat(String apiFunctionSubCat) {
        this.apiFunctionSubCat = apiFunctionSubCat;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPYP(boolean PYP) {
        isPYP = PYP;
    }

    public void setPracticeTest(boolean practiceTest) {
        this.practiceTest = practiceTest;
    }

    public void setSubCat(Boolean subCat) {
        isSubCat = subCat;
    }

    public void setTelegram(TelegramModel telegram) {
        this.telegram = telegram;
    }

    public void setTestCat(boolean testCat) {
        isTestCat = testCat;
    }

}
