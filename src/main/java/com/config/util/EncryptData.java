package com.config.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 form of the statistics payloads, as the server takes them.
 */
public class EncryptData {

    public static String encode(String data) {
        if (data == null) return null;
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static String encodeNoWrap(String data) {
        if (data == null) return null;
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Returns null for null or malformed input.
     */
    public static String decode(String data) {
        if (data == null) return null;
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
