/*
 * Process-wide registry, reached through getInstance, that holds a host string and a list of sub
 * category beans for each parent category. The chained add methods fill it and the getters read
 * it. Both maps are created lazily, so the map getters never return null, while getSubCatIdList
 * returns null when nothing usable is registered.
 */
package com.landelio.util;

import com.landelio.bean.MCQCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MCQCustomData {

    // Maps a parent category id to its host
    private HashMap<Integer, String> catHostMap;

    // Maps a parent category id to its list of sub category beans
    private HashMap<Integer, List<MCQCategoryBean>> catSubCatListHashMap;

    private static MCQCustomData mcqCustomData;
    private MCQCustomData() {}

    /**
     * Creates the single instance on the first call and returns that same instance after that.
     */
    public static MCQCustomData getInstance() {
        if(mcqCustomData == null) {
            mcqCustomData = new MCQCustomData();
        }
        return mcqCustomData;
    }

    public MCQCustomData addCatHostMap(int parentCatId, String host) {
        if(this.catHostMap == null){
            this.catHostMap = new HashMap<>();
        }
        // put replaces any earlier host for the same id, and returning this lets calls be chained.
        this.catHostMap.put(parentCatId, host);
        return this;
    }

    public MCQCustomData addCatSubCatListHashMap(int parentCatId, List<MCQCategoryBean> list) {
        if(this.catSubCatListHashMap == null){
            this.catSubCatListHashMap = new HashMap<>();
        }
        // The list is stored by reference, so later changes to it show up here.
        this.catSubCatListHashMap.put(parentCatId, list);
        return this;
    }

    /**
     * Returns the live map, so changes the caller makes to it change the registry.
     */
    public HashMap<Integer, String> getCatHostMap() {
        if(this.catHostMap == null){
            this.catHostMap = new HashMap<>();
        }
        return catHostMap;
    }

    public HashMap<Integer, List<MCQCategoryBean>> getCatSubCatListHashMap() {

        if(this.catSubCatListHashMap == null){
            this.catSubCatListHashMap = new HashMap<>();
        }

        return catSubCatListHashMap;
    }

    public List<Integer> getSubCatIdList(int parentCategoryId) {

        // Returns null rather than an empty list when the map is missing or empty, or when the
        // parent id has no list or an empty one. Example: parent 5 holding beans with ids 12 and
        // 14 gives [12, 14], in list order.
        if(catSubCatListHashMap != null && catSubCatListHashMap.size() > 0
                && catSubCatListHashMap.get(parentCategoryId) != null
                && catSubCatListHashMap.get(parentCategoryId).size() > 0) {

            List<Integer> idList = new ArrayList<>(catSubCatListHashMap.get(parentCategoryId).size());
            for(MCQCategoryBean catData : catSubCatListHashMap.get(parentCategoryId)) {
                idList.add(catData.getCategoryId());
            }
            return idList;
        }
        return null;
    }
}
