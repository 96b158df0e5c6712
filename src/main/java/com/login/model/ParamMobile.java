package com.login.model;

import com.config.util.EncryptData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "otp_data" value of the OTP request: the mobile number together with the security
 * code, encoded with EncryptData, so the number is not sent as plain text.
 */
public class ParamMobile {

    public static String get(String mobile, String securityCode) {
        try {
            JSONObject data = new JSONObject();
            data.put("mobile", mobile == null ? "" : mobile);
            data.put("security_code", securityCode == null ? "" : securityCode);
            return EncryptData.encodeNoWrap(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
