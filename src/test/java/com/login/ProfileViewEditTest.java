/*
 * Exercises viewing and editing a profile. setUp writes a seeded backend user's details into login
 * preferences and marks login and registration complete, so openLogin with the edit flag opens
 * ProfileActivity. The test reads the displayed fields, enters edit mode, changes birth date,
 * gender and mobile, and saves. It then checks the backend's store file, the same screen and a
 * newly opened profile, and reopening shows the edit lasting beyond one activity instance.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.login.activity.ProfileActivity;
import com.login.util.LoginSharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import foundation.course.R;

/**
 * J16: a registered user's LoginSdk.openLogin(context, false, true) (as the app's profile entry
 * calls it) opens the profile; an edit is saved with update-user-profile-v2 and shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileViewEditTest {

    private LoginTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new LoginTestSupport();
        // Asha Verma, the stand-in's user 1, logged in and registered.
        LoginSharedPrefUtil.setString("auto_id", "1");
        LoginSharedPrefUtil.setString("userUid", "seed-uid-asha");
        LoginSharedPrefUtil.setString("userEmail", "asha.verma@example.com");
        LoginSharedPrefUtil.setString("userName", "Asha Verma");
        LoginSharedPrefUtil.setString("userPhoneVerified", "9988776655");
        // Gender 2 is displayed as FEMALE, and checking the male button later stores "1", so
        // gender is kept as a number with 1 for male and 2 for female.
        LoginSharedPrefUtil.setInt("user_gender", 2);
        support.loginSdk.setLoginComplete(true);
        support.loginSdk.setRegComplete(true);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private ProfileActivity openProfile() throws InterruptedException {
        support.loginSdk.openLogin(support.app, false, true);
        ProfileActivity profile = support.startNext(ProfileActivity.class);
        // The wait ends once the name view exists, that is, once the profile layout has been
        // inflated.
        LoginTestSupport.await(() -> profile.findViewById(R.id.name) != null);
        return profile;
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void editIsSavedAndShownAgain() throws Exception {
        LoginSharedPrefUtil.setString("userPhoneVerified", "");
        ProfileActivity profile = openProfile();
        assertEquals("Asha Verma", text(profile, R.id.name));
        assertEquals("asha.verma@example.com", text(profile, R.id.email));
        assertEquals("FEMALE", text(profile, R.id.gender));
        // The save bar stays hidden until edit mode is entered.
        assertEquals(View.GONE, profile.findViewById(R.id.bottom_action).getVisibility());

        profile.findViewById(R.id.iv_edit_profile).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bottom_action).getVisibility());
        ((TextView) profile.findViewById(R.id.birth)).setText("2006-05-01");
        ((RadioButton) profile.findViewById(R.id.rbMale)).setChecked(true);
        ((TextView) profile.findViewById(R.id.mobile)).setText("9876501234");
        profile.findViewById(R.id.save).performClick();
        // The save counts as handled only when both hold: the bar is hidden again and the progress
        // overlay is no longer shown.
        LoginTestSupport.await(() -> profile.findViewById(R.id.bottom_action).getVisibility() == View.GONE
                && !profile.findViewById(R.id.progress_layout).isShown());

        // The record is found by its id, which matches the auto_id written in setUp.
        JsonObject user = support.stored("users").stream()
                .filter(u -> "1".equals(LoginTestSupport.text(u, "id")))
                .findFirst().orElseThrow(() -> new AssertionError("user 1 missing"));
        assertEquals("2006-05-01", LoginTestSupport.text(user, "dob"));
        // The store keeps gender as the text "1" for male.
        assertEquals("1", LoginTestSupport.text(user, "gender"));
        assertEquals("9876501234", LoginTestSupport.text(user, "phone"));
        assertEquals("2006-05-01", text(profile, R.id.birth));
        assertEquals("MALE", text(profile, R.id.gender));

        // Finishing and reopening checks that the new values come back from storage rather than
        // from the old views.
        profile.finish();
        ProfileActivity again = openProfile();
        assertEquals("2006-05-01", text(again, R.id.birth));
        assertEquals("MALE", text(again, R.id.gender));
        assertTrue(((RadioButton) again.findViewById(R.id.rbMale)).isChecked());
        assertEquals("9876501234", text(again, R.id.mobile));
    }
}
