/*
 * Holds a host, a sub-category API function name, a category id and a set of ids for a home page
 * API call. The ids can come either as a list or as a ready-joined comma-separated string.
 * getJoinedIds chooses between the two.
 */
package com.study.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomePageApiModel {


    public String getHost() {
        return host;
    }
    @Expose
    @SerializedName("host")
    private String host;


    @Expose
    @SerializedName("api_function_sub_cat")
    private String apiFunctionSubCat;

    public String getApiFunctionSubCat() {
        return apiFunctionSubCat;
    }

    public int getCatId() {
        return catId;
    }
    /**
     * Unlike the other keys here, this JSON key is camelCase, catId.
     */
    @Expose
    @SerializedName("catId")
    private int catId;


    /**
     * Creates the list and stores it when it is absent, so this never returns null and items added
     * to the result persist in the model.
     */
    public List<Integer> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return ids;
    }

    /**
     * A joinedIds value set from JSON or a setter wins. Otherwise the ids list is joined. For
     * example, [3, 7] gives "3,7". Calling this with ids null also initializes ids through getIds.
     */
    public String getJoinedIds() {
        if (joinedIds == null){
            return TextUtils.join(",",getIds());
        } else {
            return joinedIds;
        }
    }

    @Expose
    @SerializedName("ids")
    private List<Integer> ids;
    // comma separated
    @Expose
    @SerializedName("joined_ids")
    private String joinedIds;


    public void setHost(String host) {
        this.host = host;
    }

    public void setApiFunctionSubCat(String apiFunctionSubCat) {
        this.apiFunctionSubCat = apiFunctionSubCat;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setJoinedIds(String joinedIds) {
        this.joinedIds = joinedIds;
    }
}
