/*
 * Holds one article statistics record with an id, a category id and a level type, which Gson reads
 * and writes under the keys id, category_id and level_type; ArticleStatsCreator tells records
 * apart by id alone.
 */
package com.dordalor.stats.article;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleStatsModel implements Serializable, Cloneable {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("category_id")
    @Expose
    private int categoryId;

    @SerializedName("level_type")
    @Expose
    private String levelType;

    public ArticleStatsModel() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Returns a shallow copy from Object.clone. Because the class implements Cloneable, the catch
     * is not reached in normal use; if it were, an empty model with zero ids and a null level type
     * would come back.
     */
    public ArticleStatsModel getClone(){
        try {
            return (ArticleStatsModel) clone();
        } catch (CloneNotSupportedException e) {
            return new ArticleStatsModel();
        }
    }

    public int getId() {
        return id;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public ArticleStatsModel(int id, int categoryId, String levelType) {
        this.id = id;
        this.categoryId = categoryId;
        this.levelType = levelType;
    }
}
