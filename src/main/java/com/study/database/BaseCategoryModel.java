/*
 * Holds one category record that Gson parses from the JSON keys given by its annotations, plus an
 * "other_properties" JSON string that getProperty parses into a PropertyModel on first use and
 * caches. getId, getItemType and getHostAlias return values from that parsed property when they
 * are set and fall back to their own fields otherwise. Equality and hashing use the raw id field
 * and the name, not the id that getId may take from the property.
 */
package com.study.database;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.study.model.PropertyModel;
import com.study.model.StudyBaseDataModel;
import com.study.util.GsonParser;

import java.util.Objects;

public class BaseCategoryModel extends StudyBaseDataModel implements Cloneable {
    @Expose
    @SerializedName("actual_id")
    private int actualId;
    @Expose
    @SerializedName("host_alias")
    private String hostAlias;
    /**
     * Gson fills this from either the "id" key or the "child_id" key.
     */
    @Expose
    @SerializedName(value = "id", alternate = {"child_id"})
    private int id;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("is_mapping_category")
    private int isMappingCategory;
    /**
     * Gson fills this from either the "item_type" key or the "category_type" key.
     */
    @Expose
    @SerializedName(value = "item_type", alternate = { "category_type"})
    private int itemType;
    @Expose
    @SerializedName("title")
    private String name;
    @Expose
    @SerializedName("parent_id")
    private int parentId;
    @Expose
    private String parentName;
    @SerializedName("other_properties")
    @Expose
    private String propertyJson;
    private PropertyModel propertyModel;

    @Expose
    @SerializedName("ranking")
    private int ranking;
    @Expose
    @SerializedName("ranking_website")
    private int rankingWebsite;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof BaseCategoryModel)) {
            return false;
        }

        BaseCategoryModel b = (BaseCategoryModel) o;

        // getActualUniqueId returns the raw id field, so two models with the same id and name are
        // equal even when their getId results differ through the property. A null name on this
        // side throws NullPointerException.
        return (this.id == b.getActualUniqueId() && this.name.equals(b.getName()));
    }

    public int getActualId() {
        return actualId;
    }

    public int getActualUniqueId() {
        return id;
    }

    /**
     * If clone throws CloneNotSupportedException, a new empty model is returned instead, so the
     * result is never null.
     */
    public BaseCategoryModel getClone() {
        BaseCategoryModel baseCategoryModel;

        try {
            baseCategoryModel = (BaseCategoryModel) clone();
        } catch (CloneNotSupportedException e) {
            baseCategoryModel = new BaseCategoryModel();
        }

        return baseCategoryModel;
    }

    public String getHostAlias() {
        if (getProperty() != null) {
            // A non-empty host in the parsed property takes the place of the hostAlias field.
            if (!TextUtils.isEmpty(getProperty().getHost())) {
                return getProperty().getHost();
            }
        }
        return hostAlias;
    }

    public int getId() {
        // A property catId of zero or less falls through, so catId 0 with id 12 returns 12.
        if (getProperty() != null && getProperty().getCatId() > 0) {
            return getProperty().getCatId();
        }
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsMappingCategory() {
        return isMappingCategory;
    }

    public int getItemType() {
        if (getProperty() != null && getProperty().getItemType() > 0) {
            return getProperty().getItemType();
        }
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public PropertyModel getProperty() {
        // When the parse yields null, the field stays null and the next call parses again. Setting
        // propertyJson later does not clear a model that is already cached.
        if (propertyModel == null) {
            propertyModel = GsonParser.fromJson(propertyJson, new TypeToken<PropertyModel>() {
            });
        }
        return propertyModel;
    }

    public String getPropertyJson() {
        return propertyJson;
    }

    public PropertyModel getPropertyModel() {
        return propertyModel;
    }

    public int getRanking() {
        return ranking;
    }

    public int getRankingWebsite() {
        return rankingWebsite;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal models get equal hash codes.
        return Objects.hash(id,  name);
    }

    public void setActualId(int actualId) {
        this.actualId = actualId;
    }

    public void setHostAlias(String hostAlias) {
        this.hostAlias = hostAlias;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsMappingCategory(int isMappingCategory) {
        this.isMappingCategory = isMappingCategory;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPropertyJson(String propertyJson) {
        this.propertyJson = propertyJson;
    }

    public void setPropertyModel(PropertyModel propertyModel) {
        this.propertyModel = propertyModel;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setRankingWebsite(int rankingWebsite) {
        this.rankingWebsite = rankingWebsite;
    }
}
