package com.login.util;

import android.content.Context;
import android.widget.EditText;

/**
 * Checks of the login form fields. A failed check puts its message on the field as its error.
 */
public class FieldValidation {

    /**
     * True when the field is blank (spaces only count as blank); the field then shows errorMessage.
     */
    public static boolean isEmpty(Context context, EditText editText, String errorMessage) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(errorMessage);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * True for exactly ten digits, e.g. "9876543210"; "98765 43210" or "+919876543210" fail.
     */
    public static boolean isMobileNumber(Context context, EditText editText, boolean showError) {
        String number = editText.getText().toString().trim();
        if (number.matches("\\d{10}")) {
            return true;
        }
        if (showError) {
            editText.setError(number.isEmpty() ? "Please enter your mobile number" : "Invalid Mobile Number");
            editText.requestFocus();
        }
        return false;
    }

    /**
     * True for a name of letters, with spaces and dots between the words, e.g. "A. Kumar";
     * blanks, digits and other signs fail.
     */
    public static boolean isName(Context context, EditText editText, boolean showError) {
        String name = editText.getText().toString().trim();
        if (name.matches("\\p{L}[\\p{L} .]*")) {
            return true;
        }
        if (showError) {
            editText.setError(name.isEmpty() ? "Please enter your name" : "Invalid Name");
            editText.requestFocus();
        }
        return false;
    }
}
