/*
 * Limits how many API calls are recorded within a time window, and persists the records per key
 * through ListMaintainer so they survive restarts. addApiInMap stores a call under its timestamp
 * with an expiry of that time plus expireTimeSeconds. isApiValid drops expired entries and reports
 * whether fewer than expireApiCount remain. Both public methods prune and save first. Both limits
 * default to 0, which makes isApiValid return false until setExpireApiCount is called.
 */
package com.config.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.helper.util.ListMaintainer;

import java.util.ArrayList;
import java.util.Hashtable;

public class ExpireMap {
    private final String expireMapKey;
    private final Hashtable<Long, Long> expireTimeMap;
    /**
     * Keys are millisecond timestamps, so two adds in the same millisecond overwrite each other.
     */
    private final Hashtable<Long, String> timeApiMap;
    private final Context context;
    private int expireTimeSeconds = 0;
    private int expireApiCount = 0;

    public ExpireMap(Context context, String key) {
        this.context = context;
        this.expireMapKey = key;
        expireTimeMap = new Hashtable<>();
        timeApiMap = new Hashtable<>();
        // Stored names are prefixed with the key; for example, key "login" reads
        // "login_timeApiMap".
        Hashtable<Long, String> tempTimeApiMap = ListMaintainer.getList(context, getFullKey("timeApiMap"), new TypeToken<Hashtable<Long, String>>() {
        });
        if (tempTimeApiMap != null) {
            timeApiMap.putAll(tempTimeApiMap);
        }
        Hashtable<Long, Long> tempExpireTimeMap = ListMaintainer.getList(context, getFullKey("expireTimeMap"), new TypeToken<Hashtable<Long, Long>>() {
        });
        if (tempExpireTimeMap != null) {
            expireTimeMap.putAll(tempExpireTimeMap);
        }
    }

    private void clearMap() {
        long currentTime = 0;
        try {
            currentTime = System.currentTimeMillis();
            // iterate over a copy so that expired keys can be removed from the map
            for (long key : new ArrayList<>(expireTimeMap.keySet())) {
                // Removal uses a strict less-than, so an entry whose expiry equals the current
                // time is kept.
                if (expireTimeMap.get(key) != null && expireTimeMap.get(key) < currentTime) {
                    expireTimeMap.remove(key);
                    if (timeApiMap.get(key) != null) {
                        timeApiMap.remove(key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveData();
    }

    private String getFullKey(String key) {
        return expireMapKey + "_" + key;
    }

    private void saveData() {
        ListMaintainer.saveList(context, getFullKey("timeApiMap"), timeApiMap);
        ListMaintainer.saveList(context, getFullKey("expireTimeMap"), expireTimeMap);
    }

    public void addApiInMap(String key) {
        clearMap();
        long currentTime = System.currentTimeMillis();
        timeApiMap.put(currentTime, key);
        // Example: with 60 seconds at time 1,000,000, the expiry is 1,060,000.
        expireTimeMap.put(currentTime, currentTime + (expireTimeSeconds * 1000));
        saveData();
    }

    public boolean isApiValid() {
        clearMap();
        // Example: with a count of 3, two live entries give true and three give false.
        return timeApiMap.size() < expireApiCount;
    }

    public ExpireMap setExpireApiCount(int expireApiCount) {
        this.expireApiCount = expireApiCount;
        return ExpireMap.this;
    }

    public ExpireMap setExpireTimeSeconds(int expireTimeSeconds) {
        this.expireTimeSeconds = expireTimeSeconds;
        return ExpireMap.this;
    }
}
