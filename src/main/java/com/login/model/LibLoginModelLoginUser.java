/*
 * Gson fills each field from the JSON key in its SerializedName, and the getters and setters copy
 * values in and out with no checks. A key missing from the JSON leaves an int field at 0 and a
 * String field at null. So a caller can't tell an id or gender that is absent from one sent as 0.
 * The Java names differ from several keys, so the annotations, not the field names, decide what
 * gets parsed. Changing a key string breaks reading both server replies and JSON kept earlier.
 */
package com.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login server sends it ("login_user") and as it is kept in the login
 * preferences. The id is the server's (leaderboard) id; uuid is the Firebase id.
 */
public class LibLoginModelLoginUser {

    /**
     * The key is the bare "id", and Gson stores it here as leaderboardId.
     */
    @SerializedName("id")
    private int leaderboardId;
    /**
     * Taken from "firebase_id"; this field's name doesn't match its key.
     */
    @SerializedName("firebase_id")
    private String uuid;
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("provider_id")
    private String providerId;
    @SerializedName("phone")
    private String phone;
    @SerializedName("dob")
    private String dob;
    /**
     * Kept as the integer the server sends; nothing here maps it to a label.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("class_id")
    private int classId;
    @SerializedName("state_id")
    private int stateId;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("board_id")
    private int boardId;
    /**
     * A String, so the value stays exactly as received, with any leading zeros or letters.
     */
    @SerializedName("roll_number")
    private String rollNumber;
    /**
     * Like the other int ids, this is 0 when "result_category_id" is absent.
     */
    @SerializedName("result_category_id")
    private int resultCategoryId;

    public int getLeaderboardId() {
        return leaderboardId;
    }

    public void setLeaderboardId(int leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    /**
     * The result-profile fields (UserExtraFields) as the JSON they were sent in.
     */
    public String getRollNumber() {
        return rollNumber;
    }

    public void setRollNumber(String rollNumber) {
        this.rollNumber = rollNumber;
    }

    public int getResultCategoryId() {
        return resultCategoryId;
    }

    public void setResultCategoryId(int resultCategoryId) {
        this.resultCategoryId = resultCategoryId;
    }
}
