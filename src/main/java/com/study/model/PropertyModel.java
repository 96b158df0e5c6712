/*
 * Carries per-category display and behaviour settings parsed by Gson: title visibility, API host
 * and function, category and quiz ids, item type, update id, a TelegramModel, and flags for test
 * category, sub-category, web view, date, answer viewing and PYP. Many keys accept alternate JSON
 * names, so both snake_case and camelCase payloads fill the same field. On serialization Gson
 * writes only the primary name of each key.
 */
package com.study.model;

import com.dordalor.model.TelegramModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyModel implements Serializable {
    /**
     * Gson builds this class through its public no-arg constructor, so the field initializer runs
     * first and titles stay shown (true) when neither is_show_editorial_title nor is_show_title is
     * present. Output always uses is_show_editorial_title.
     */
    @SerializedName(value = "is_show_editorial_title", alternate = {"is_show_title"})
    @Expose
    private boolean isShowTitle = true;

    @SerializedName(value = "host", alternate = {})
    @Expose
    private String host;

    @SerializedName(value = "api_function_sub_cat", alternate = {})
    @Expose
    private String apiFunctionSubCat;

    @SerializedName(value = "cat_id", alternate = {})
    @Expose
    private int catId;

    @SerializedName(value = "item_type", alternate = {})
    @Expose
    private int itemType;

    @SerializedName(value = "is_test_cat", alternate = {})
    @Expose
    private boolean isTestCat;

    /**
     * Reads either is_sub_cat or isSubCat. Output uses is_sub_cat.
     */
    @SerializedName(value = "is_sub_cat", alternate = {"isSubCat"})
    @Expose
    private boolean isSubCat;

    /**
     * Kept as a String, unlike the int ids, so JSON must supply it as text or a value Gson can
     * coerce to text.
     */
    @SerializedName(value = "update_id", alternate = {})
    @Expose
    private String updateId;

    @Expose
    @SerializedName("telegram")
    private TelegramModel telegram;

    /**
     * isWebView and isDate below follow the same pattern. Each takes the snake_case key or the
     * camelCase alternate, and each defaults to false when both are missing.
     */
    @SerializedName(value = "is_web_view", alternate = {"isWebView"})
    @Expose
    private boolean isWebView;

    @SerializedName(value = "is_date", alternate = {"isDate"})
    @Expose
    private boolean isDate;

    @SerializedName(value = "is_see_ans", alternate = {"isSeeAns"})
    @Expose
    private boolean isSeeAns;

    /**
     * Three input spellings are accepted: is_pyp, isPYP and isPyp. Output uses is_pyp.
     */
    @SerializedName(value = "is_pyp", alternate = {"isPYP", "isPyp"})
    @Expose
    private boolean isPYP = false;

    @SerializedName(value = "quiz_id", alternate = {})
    @Expose
    private int quizId;

    /**
     * A single String rather than a list. Any splitting into separate ids happens wherever this
     * value is used.
     */
    @SerializedName(value = "video_playlist_ids", alternate = {})
    @Expose
    private String videoPlaylistIds;

    public PropertyModel() {
    }

    public String getApiFunctionSubCat() {
        return apiFunctionSubCat;
    }

    public void setApiFunctionSubCat(String apiFunctionSubCat) {
        this.apiFunctionSubCat = apiFunctionSubCat;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public boolean isTestCat() {
        return isTestCat;
    }

    public void setTestCat(boolean testCat) {
        this.isTestCat = testCat;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public boolean isWebView() {
        return isWebView;
    }

    public void setWebView(boolean webView) {
        isWebView = webView;
    }

    public boolean isSubCat() {
        return isSubCat;
    }

    public void setSubCat(boolean subCat) {
        this.isSubCat = subCat;
    }


    public boolean isDate() {
        return isDate;
    }

    public void setDate(boolean date) {
        isDate = date;
    }

    public TelegramModel getTelegram() {
        return telegram;
    }

    public void setTelegram(TelegramModel telegram) {
        this.telegram = telegram;
    }

    public boolean isPYP() {
        return isPYP;
    }

    public void setPYP(boolean PYP) {
        isPYP = PYP;
    }


    public boolean isSeeAns() {
        return isSeeAns;
    }

    public void setSeeAns(boolean seeAns) {
        isSeeAns = seeAns;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getVideoPlaylistIds() {
        return videoPlaylistIds;
    }

    public void setVideoPlaylistIds(String videoPlaylistIds) {
        this.videoPlaylistIds = videoPlaylistIds;
    }

    public String getHost() {
        return host;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
