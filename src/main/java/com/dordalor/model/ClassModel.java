/*
 * Holds one category node read from JSON by Gson, with ids, title, image sources, type, counts,
 * ranking and a raw other_properties string. getProperty parses that string into a PropertyModel
 * on demand. Fields without annotations (imageRes, viewCountFormatted) are filled in by callers
 * rather than by the parser.
 */
package com.dordalor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

public class ClassModel {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("image")
    @Expose
    private String imageUrl;

    private int imageRes;

    @SerializedName("imageResource")
    @Expose
    private String imageResource;

    /**
     * Gson accepts item_type, type or category_type for this field when reading, and writes it
     * back under item_type. If several of these keys appear, the one read last wins.
     */
    @SerializedName(value = "item_type", alternate = {"type", "category_type"})
    @Expose
    private int type;

    @SerializedName("other_properties")
    @Expose
    private String otherProperties;

    /**
     * Reads host_alias or host; PropertyModel uses the same pair, so both models accept the same
     * payload spellings.
     */
    @SerializedName(value = "host_alias", alternate = "host")
    @Expose
    private String host;

    @SerializedName("language_id")
    @Expose
    private int languageId;

    @SerializedName("view_count")
    @Expose
    private int viewCount;

    @SerializedName("is_content")
    @Expose
    private int isContent;

    /**
     * A payload carrying is_mapping_category fills this same field, so the two flags cannot be
     * told apart after parsing.
     */
    @SerializedName(value = "is_leaf_category", alternate = "is_mapping_category")
    @Expose
    private int isLeafCategory;

    @SerializedName("ranking")
    @Expose
    private int ranking;

    /**
     * Starts as an empty string so getViewCountFormatted returns "" rather than null before a
     * caller sets a formatted count.
     */
    private String viewCountFormatted = "";

    public String getHost() {
        return host;
    }

    public int getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getImageResource() {
        return imageResource;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsContent() {
        return isContent;
    }

    public int getIsLeafCategory() {
        return isLeafCategory;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getOtherProperties() {
        return otherProperties;
    }

    /**
     * Parses otherProperties again on each call and returns a new PropertyModel, so changes made
     * to the result are not written back into otherProperties. The anonymous TypeToken subclass
     * carries the target type to GsonParser.
     */
    public PropertyModel getProperty() {
        return GsonParser.fromJson(otherProperties, new TypeToken<PropertyModel>() {
        });
    }

    public int getRanking() {
        return ranking;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getViewCountFormatted() {
        return viewCountFormatted;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }

    public void setIsLeafCategory(int isLeafCategory) {
        this.isLeafCategory = isLeafCategory;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setViewCountFormatted(String viewCountFormatted) {
        this.viewCountFormatted = viewCountFormatted;
    }

    /**
     * Gson uses a no-arg constructor when one exists, so parsed objects keep the
     * viewCountFormatted initializer.
     */
    public ClassModel() {
    }

    public ClassModel(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
