/*
 * Unit-tests FieldValidation's checks on EditText input under Robolectric, with no backend.
 * isEmpty returns true for a failing field, while isMobileNumber and isName return true for a
 * passing one. On failure a check can put a message in the field's error, and the last argument of
 * the mobile and name checks decides whether it does.
 */
package com.login.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checks the mobile login runs on its fields before it sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldValidationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a real EditText, so the checks read text and set errors just as they would on screen.
     */
    private EditText field(String text) {
        EditText editText = new EditText(context);
        editText.setText(text);
        return editText;
    }

    @Test
    public void isEmptyFlagsBlankFields() {
        // Spaces alone count as empty, so the check trims the text before testing it.
        EditText blank = field("   ");
        assertTrue(FieldValidation.isEmpty(context, blank, "Invalid Name"));
        assertEquals("Invalid Name", blank.getError().toString());

        EditText filled = field("Asha");
        assertFalse(FieldValidation.isEmpty(context, filled, "Invalid Name"));
        assertNull(filled.getError());
    }

    @Test
    public void mobileNumberHasExactlyTenDigits() {
        assertTrue(FieldValidation.isMobileNumber(context, field("9876543210"), true));
        // Surrounding spaces are trimmed, but an inner space or a country prefix fails, so exactly
        // ten digits must remain.
        assertTrue(FieldValidation.isMobileNumber(context, field(" 9876543210 "), true));
        assertFalse(FieldValidation.isMobileNumber(context, field("987654321"), true));
        assertFalse(FieldValidation.isMobileNumber(context, field("98765 43210"), true));
        assertFalse(FieldValidation.isMobileNumber(context, field("+919876543210"), true));

        EditText empty = field("");
        assertFalse(FieldValidation.isMobileNumber(context, empty, true));
        assertEquals("Please enter your mobile number", empty.getError().toString());
        EditText quiet = field("12ab");
        // With false, an invalid number is still refused but no error is put on the field.
        assertFalse(FieldValidation.isMobileNumber(context, quiet, false));
        assertNull(quiet.getError());
    }

    @Test
    public void nameIsLettersWithSpacesAndDots() {
        assertTrue(FieldValidation.isName(context, field("Asha Verma"), true));
        assertTrue(FieldValidation.isName(context, field("A. Kumar"), true));
        assertFalse(FieldValidation.isName(context, field("Agent 47"), true));
        // A dot may follow letters but cannot start the name, and any digit is refused.
        assertFalse(FieldValidation.isName(context, field(". Kumar"), true));
        EditText empty = field(" ");
        assertFalse(FieldValidation.isName(context, empty, true));
        assertEquals("Please enter your name", empty.getError().toString());
    }
}
