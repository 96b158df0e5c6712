/*
 * Reads the app's preferences and the stored map of updated category ids. The map is JSON with
 * string keys, and each value holds one id or several ids split by commas. getUpdatedCategoryIds
 * parses these values into integers. getUpdatesIdsJoined joins the raw non-empty values into one
 * comma string. Both read through BooksPreferences with the application instance.
 */
package foundation.course.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dordalor.util.BooksPreferences;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

import foundation.course.AppApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SharedPrefUtil {

    public static SharedPreferences getPreferences() {
        Context context = AppApplication.instance;
        // The file is named after the package.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Shared list that each getUpdatedCategoryIds call refills. Every caller gets this same
     * instance, so a later call clears and rewrites what earlier callers hold.
     */
    public static final ArrayList<Integer> updatedIds = new ArrayList<>();

    public static ArrayList<Integer> getUpdatedCategoryIds() {
        try {
            // The list is cleared first so ids do not pile up across calls. If parsing throws, the
            // list keeps whatever was added before the failure.
            updatedIds.clear();
            String jsonObject = BooksPreferences.getUpdatesIds(AppApplication.instance);
            if (!TextUtils.isEmpty(jsonObject)) {
                LinkedHashMap<String, String> idsMap = GsonParser.fromJson(jsonObject, new TypeToken<LinkedHashMap<String, String>>() {
                });
                if (idsMap != null) {
                    for (Map.Entry<String, String> entry : idsMap.entrySet()) {
                        String idsString = entry.getValue();
                        if (!TextUtils.isEmpty(idsString)) {
                            // Example: the value "4,x,12" adds 4 and 12 because the non-digit part
                            // is skipped, and the value "7" adds 7. Duplicates across keys are
                            // kept.
                            if (idsString.contains(",")) {
                                for (String id : idsString.split(",")) {
                                    if (TextUtils.isDigitsOnly(id)) {
                                        updatedIds.add(Integer.parseInt(id));
                                    }
                                }
                            } else if (TextUtils.isDigitsOnly(idsString)) {
                                updatedIds.add(Integer.parseInt(idsString));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedIds;
    }


    /**
     * Example: {"a":"1,2","b":"","c":"5"} joins to "1,2,5". Values are not checked for digits
     * here, unlike getUpdatedCategoryIds.
     */
    public static String getUpdatesIdsJoined() {
        String jsonObject = BooksPreferences.getUpdatesIds(AppApplication.instance);
        LinkedHashMap<String, String> idsMap = GsonParser.fromJson(jsonObject, new TypeToken<LinkedHashMap<String, String>>() {
        });
        List<String> updatedIds = new ArrayList<>();
        if (idsMap != null) {
            for (Map.Entry<String, String> entry : idsMap.entrySet()) {
                String idsString = entry.getValue();
                if (!TextUtils.isEmpty(idsString)) {
                    updatedIds.add(idsString);
                }
            }
        }
        return android.text.TextUtils.join(",", updatedIds);
    }

}
