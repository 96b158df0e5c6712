/*
 * Routes an incoming link to a paid package screen or to a "not supported" toast. Links arrive
 * either in the launching Intent, resolved through Firebase Dynamic Links, or as a plain url
 * string. Both paths require the "advance-mcq" marker and then share handleUrl. handleUrl splits
 * the query with splitQuery and opens the package only when type is "package" and packageId parses
 * as an int. Every rejected link shows the same toast, except a Dynamic Links lookup failure,
 * which is only logged.
 */
package gk.mokerlib.paid.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class UrlHandler {
    public static final String KEY_PACKAGE_ID = "packageId";
    public static final String KEY_ACTION_TYPE = "type";
    public static final String KEY_ACTION_TYPE_PACKAGE = "package";
    public static final String KEY_ADVANCE_MCQ ="advance-mcq";

    /**
     * Intent data wins. When the intent carries data, the url argument is ignored and resolution
     * is asynchronous.
     */
    public static void handleUrlAction(final Activity activity, Intent intent, String url) {
        if (intent.getData() != null) {
            decodeUrl(intent, activity);
        } else {
            // A null url, or one without the advance-mcq marker, goes straight to the toast
            // without being parsed.
            if (url != null && isUrlValidAdvanceMCQ(url)) {
                handleUrl(url, activity);
            } else {
                showErrorMessage(activity);
            }
        }
    }

    /**
     * Plain substring check: the marker may sit anywhere in the url, including inside the query.
     */
    public static boolean isUrlValidAdvanceMCQ(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains(KEY_ADVANCE_MCQ);
        } else return false;
    }

    public static void showErrorMessage(Activity activity) {
        if (activity != null) {
            SupportUtil.showToastCentre(activity, "This link is not supported.");
        }
    }

    /**
     * Example: "...advance-mcq?type=package&packageId=12" gives params
     * "type=package&packageId=12". The map is {type=package, packageId=12}, so package 12 is
     * opened.
     */
    public static void handleUrl(String url, Activity activity) {
        if (url.contains("?") && url.split("\\?") != null && url.split("\\?").length > 0) {
            // Only the text after the last "?" is treated as the query, so extra "?" characters
            // earlier in the url are skipped.
            String params = url.split("\\?")[url.split("\\?").length-1];
             // Requiring "&" means a query with a single parameter, such as "packageId=12" alone,
             // is rejected.
             if(!TextUtils.isEmpty(params) && params.contains("&")) {
                try {
                    HashMap<String, String> map = splitQuery(params);
                    // The type comparison ignores case, so "PACKAGE" also matches.
                    if (map != null && map.size() > 0 && !TextUtils.isEmpty(map.get(KEY_ACTION_TYPE))
                            && map.get(KEY_ACTION_TYPE).equalsIgnoreCase(KEY_ACTION_TYPE_PACKAGE)
                            && !TextUtils.isEmpty(map.get(KEY_PACKAGE_ID))) {
                        // A non-numeric or out-of-int-range packageId throws NumberFormatException
                        // here, which the catch turns into the toast.
                        MockerPaidSdk.openPackageActivity(activity, Integer.parseInt(map.get(KEY_PACKAGE_ID)));
                    } else showErrorMessage(activity);
                } catch (UnsupportedEncodingException | NumberFormatException e) {
                    e.printStackTrace();
                    showErrorMessage(activity);
                }

            } else showErrorMessage(activity);
        } else showErrorMessage(activity);

    }

    /**
     * Returns a new map. With a repeated key, the later pair overwrites the earlier one.
     */
    public static HashMap<String, String> splitQuery(String query) throws UnsupportedEncodingException {
        HashMap<String, String> query_pairs = new HashMap<String, String>();
        final String[] pairs = query.split("&");

        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            // A pair with no "=", or with "=" at position 0, keeps the whole raw, undecoded pair
            // as its key.
            final String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
            // An empty value, as in "a=", is stored as null rather than "". This makes the
            // TextUtils.isEmpty checks in handleUrl treat it as missing.
            final String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
            query_pairs.put(key, value);
        }
        return query_pairs;
    }


    /**
     * Both listeners are registered with the activity, so the Tasks API drops them when that
     * activity stops.
     */
    public static void decodeUrl(Intent intent, Activity activity) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData dynamicLinkData) {
                        // A null result, meaning no pending dynamic link, does nothing at all, not
                        // even the toast.
                        if (dynamicLinkData != null) {
                            if (dynamicLinkData.getLink() != null
                                    && isUrlValidAdvanceMCQ(dynamicLinkData.getLink().toString())) {
                                handleUrl(dynamicLinkData.getLink().toString(), activity);
                            } else if (activity != null) showErrorMessage(activity);
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failure is only logged with an empty tag. The user gets no message on
                        // this path.
                        Log.w("", "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * The host comes from a string resource. The marker is appended directly, so no separator is
     * added.
     */
    public static String getPrefixUrl(Activity activity) {
        return activity.getString(R.string.url_public_domain_host)+KEY_ADVANCE_MCQ;
    }
}
