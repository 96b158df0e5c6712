/*
 * Holds the login screens' options in one Serializable object, so a whole set can travel as a
 * single Intent extra. Each setter stores its value and returns this, so calls chain, as in new
 * LoginProperty().setLoginType(8).setOpenUpdateDetailPage(true). Flags start false, loginType
 * starts at 0, and the strings and the list stay null until set. getClone gives a field-by-field
 * copy for a caller that wants to change flags without touching the original.
 */
package com.login.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How the login screens behave: which step opens first (loginType), what may be skipped, the
 * server host, and the exam and result preferences offered. Passed to the mobile login screen as
 * the "extra_property" extra.
 */
public class LoginProperty implements Serializable, Cloneable {

    /**
     * The starting step, 0 unless set; LoginClassUtil sets 5 for the detail step and 8 for the
     * result step.
     */
    private int loginType = 0;
    private boolean isSkipEnable = false;
    private boolean isSplashOpen = false;
    private boolean isOpenUpdateDetailPage = false;
    private boolean isSkipUpdateDetail = false;
    private boolean isEnableRollNumber = false;
    private boolean isEnableRollCode = false;
    private boolean isEnableResultProfile = false;
    private boolean isFastResultUserIdSync = false;
    private String host;
    private String examParentId;
    private String defaultExam;
    /**
     * Declared as ArrayList, a Serializable list type, so the property can be serialized as a
     * whole; its elements are Serializable UserPreferenceModel objects.
     */
    private ArrayList<UserPreferenceModel> resultPreferences;

    public int getLoginType() {
        return loginType;
    }

    public LoginProperty setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public boolean isSkipEnable() {
        return isSkipEnable;
    }

    public LoginProperty setSkipEnable(boolean skipEnable) {
        isSkipEnable = skipEnable;
        return this;
    }

    public boolean isSplashOpen() {
        return isSplashOpen;
    }

    public LoginProperty setSplashOpen(boolean splashOpen) {
        isSplashOpen = splashOpen;
        return this;
    }

    public boolean isOpenUpdateDetailPage() {
        return isOpenUpdateDetailPage;
    }

    public LoginProperty setOpenUpdateDetailPage(boolean openUpdateDetailPage) {
        isOpenUpdateDetailPage = openUpdateDetailPage;
        return this;
    }

    public boolean isSkipUpdateDetail() {
        return isSkipUpdateDetail;
    }

    public LoginProperty setSkipUpdateDetail(boolean skipUpdateDetail) {
        isSkipUpdateDetail = skipUpdateDetail;
        return this;
    }

    public boolean isEnableRollNumber() {
        return isEnableRollNumber;
    }

    public LoginProperty setEnableRollNumber(boolean enableRollNumber) {
        isEnableRollNumber = enableRollNumber;
        return this;
    }

    public boolean isEnableRollCode() {
        return isEnableRollCode;
    }

    public LoginProperty setEnableRollCode(boolean enableRollCode) {
        isEnableRollCode = enableRollCode;
        return this;
    }

    public boolean isEnableResultProfile() {
        return isEnableResultProfile;
    }

    public LoginProperty setEnableResultProfile(boolean enableResultProfile) {
        isEnableResultProfile = enableResultProfile;
        return this;
    }

    public boolean isFastResultUserIdSync() {
        return isFastResultUserIdSync;
    }

    public LoginProperty setFastResultUserIdSync(boolean fastResultUserIdSync) {
        isFastResultUserIdSync = fastResultUserIdSync;
        return this;
    }

    public String getHost() {
        return host;
    }

    public LoginProperty setHost(String host) {
        this.host = host;
        return this;
    }

    public String getExamParentId() {
        return examParentId;
    }

    public LoginProperty setExamParentId(String examParentId) {
        this.examParentId = examParentId;
        return this;
    }

    public String getDefaultExam() {
        return defaultExam;
    }

    public LoginProperty setDefaultExam(String defaultExam) {
        this.defaultExam = defaultExam;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this property
     * and in any clone that shares it.
     */
    public List<UserPreferenceModel> getResultPreferences() {
        return resultPreferences;
    }

    public LoginProperty setResultPreferences(List<UserPreferenceModel> resultPreferences) {
        // Copies the given list into a new ArrayList, so any List type is accepted and later
        // changes to the caller's list do not reach this property; null clears the preferences.
        this.resultPreferences = resultPreferences == null ? null : new ArrayList<>(resultPreferences);
        return this;
    }

    /**
     * A copy whose flags can be changed without changing this property; the lists are shared.
     */
    public LoginProperty getClone() {
        try {
            // Object.clone copies each field as it stands and works only because the class
            // implements Cloneable.
            return (LoginProperty) clone();
        } catch (CloneNotSupportedException e) {
            // Wrapped as an unchecked exception so callers need not catch it; with Cloneable
            // implemented it is not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
