/*
 * Category record that Gson fills from the server reply and Room stores as a row, with list-ad
 * support from BaseHelperAdModelClass. JSON keys and column names match, except that the extra
 * properties arrive as "other_properties" and are stored in the "property" column. That column
 * keeps the raw JSON text, so each module can parse it into its own model on demand with
 * getPropertyModel.
 */
package com.helper.model;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.helper.model.base.BaseHelperAdModelClass;
import com.helper.util.GsonParser;

/**
 * Category fields shared by the app's category models, read from JSON and stored by Room.
 */
public class BaseCategoryProperty extends BaseHelperAdModelClass {

    /**
     * The server id is used directly as Room's primary key, with no auto-generation. Two
     * categories with the same id therefore compete for one row, and the DAO's conflict strategy
     * decides which one is kept.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @Expose
    @SerializedName("id")
    private int id;

    @ColumnInfo(name = "parent_id")
    @Expose
    @SerializedName("parent_id")
    private int parentId;

    @ColumnInfo(name = "title")
    @Expose
    @SerializedName("title")
    private String title;

    @ColumnInfo(name = "image")
    @Expose
    @SerializedName("image")
    private String image;

    @ColumnInfo(name = "ranking")
    @Expose
    @SerializedName("ranking")
    private int ranking;

    /**
     * Gson accepts either "item_type" or "category_type" for this field; if a reply holds both,
     * the one read last wins.
     */
    @ColumnInfo(name = "item_type")
    @Expose
    @SerializedName(value = "item_type", alternate = {"category_type"})
    private int itemType;

    @ColumnInfo(name = "host_alias")
    @Expose
    @SerializedName("host_alias")
    private String hostAlias;

    @ColumnInfo(name = "is_mapping_category")
    @Expose
    @SerializedName("is_mapping_category")
    private int isMappingCategory;

    @ColumnInfo(name = "property")
    @Expose
    @SerializedName("other_properties")
    private String propertyJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getHostAlias() {
        return hostAlias;
    }

    public void setHostAlias(String hostAlias) {
        this.hostAlias = hostAlias;
    }

    public int getIsMappingCategory() {
        return isMappingCategory;
    }

    public void setIsMappingCategory(int isMappingCategory) {
        this.isMappingCategory = isMappingCategory;
    }

    public String getPropertyJson() {
        return propertyJson;
    }

    public void setPropertyJson(String propertyJson) {
        this.propertyJson = propertyJson;
    }

    /**
     * The property JSON parsed into the given type; null when it is missing or does not parse.
     */
    public <T> T getPropertyModel(TypeToken<T> typeToken) {
        // Parsed again on each call and not cached, so edits to the returned model do not change
        // propertyJson unless it is serialised back through setPropertyJson.
        return GsonParser.fromJson(propertyJson, typeToken);
    }
}
