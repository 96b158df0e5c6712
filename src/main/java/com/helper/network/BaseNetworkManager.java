package com.helper.network;

import android.text.TextUtils;

import com.helper.util.GsonParser;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Base of the app's network managers: turns a server reply into models.
 */
public class BaseNetworkManager {

    /**
     * Reply keys that hold the base paths of the images and PDFs named in the data.
     */
    public static String keyImagePath = "image_path";
    public static String keyPdfPath = "pdf_path";

    public interface ParserConfigData {
        void onSuccess(Object data, String imagePath, String pdfPath);

        void onFailure(Exception e);
    }

    /**
     * Parses the value under dataKey of the JSON reply into the given type and hands it over with
     * the values under keyImagePath and keyPdfPath (empty when absent).
     */
    public static void parseConfigData(String response, String dataKey, Type type, ParserConfigData callback) {
        Object data;
        String imagePath;
        String pdfPath;
        try {
            JSONObject json = new JSONObject(response);
            String dataJson = json.optString(dataKey);
            if (TextUtils.isEmpty(dataJson)) {
                callback.onFailure(new Exception("No Data"));
                return;
            }
            data = GsonParser.getGson().fromJson(dataJson, type);
            imagePath = keyImagePath != null ? json.optString(keyImagePath) : "";
            pdfPath = keyPdfPath != null ? json.optString(keyPdfPath) : "";
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(data, imagePath, pdfPath);
    }
}
