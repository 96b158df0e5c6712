/*
 * Drives account deletion end to end under Robolectric. Each test gets a new LoginTestSupport, so
 * singletons and the backend store file start clean. setUp then marks a seeded backend user as
 * logged in and registered before any screen opens. The tests call LoginSdk.deleteUser from a
 * plain host activity, build the screen it started with startNext, and click through the
 * confirmation dialog. They then read the outcome from the backend's store file and the LoginSdk
 * state, waiting with LoginTestSupport.await because network replies are handled on the main
 * looper.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import com.login.activity.LibLoginUserDeleteActivity;
import com.login.util.LoginSharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import foundation.course.R;

/**
 * J19: LoginSdk.deleteUser opens the delete screen; confirming sends delete-user, which removes the
 * user on the stand-in, and the login preferences and the Firebase user go too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeleteAccountTest {

    private LoginTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new LoginTestSupport();
        // Rahul Singh, the stand-in's user 2, logged in and registered.
        LoginSharedPrefUtil.setString("auto_id", "2");
        LoginSharedPrefUtil.setString("userUid", "seed-uid-rahul");
        LoginSharedPrefUtil.setString("userEmail", "rahul.singh@example.com");
        support.loginSdk.setLoginComplete(true);
        support.loginSdk.setRegComplete(true);
        // Gives FirebaseAuth a current user to remove, so the final null check in
        // deleteRemovesTheAccount shows the delete signed it out.
        support.loginSdk.getFirebaseAuth().signInAnonymously();
    }

    @After
    public void tearDown() {
        // Each setUp starts a new backend server on a free port, so each test stops its own here.
        support.stop();
    }

    @Test
    public void deleteRemovesTheAccount() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSdk.deleteUser(host);
        LibLoginUserDeleteActivity screen = support.startNext(LibLoginUserDeleteActivity.class);

        // The visible button only opens a confirmation dialog; the delete request goes out when
        // the dialog's positive button is clicked.
        screen.findViewById(R.id.btnShowPopup).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete screen finishing is the sign that the delete succeeded, and await keeps
        // running the main looper so the reply can be handled.
        LoginTestSupport.await(screen::isFinishing);

        assertTrue(support.stored("users").stream()
                .noneMatch(u -> "seed-uid-rahul".equals(LoginTestSupport.text(u, "firebase_id"))));
        // The store should still hold two users after the removal, which checks that the delete
        // touched no other record.
        assertEquals(2, support.stored("users").size());
        assertFalse(support.loginSdk.isLoginComplete());
        // Once the login preferences are cleared, getUserFirebaseId gives an empty string rather
        // than null.
        assertEquals("", LoginSdk.getUserFirebaseId(support.app));
        assertNull(support.loginSdk.getFirebaseAuth().getCurrentUser());
    }

    @Test
    public void aFailedDeleteLeavesTheScreenReadyToTryAgain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSdk.deleteUser(host);
        LibLoginUserDeleteActivity screen = support.startNext(LibLoginUserDeleteActivity.class);
        // Stopping the backend before confirming makes the delete request fail, so this test takes
        // the error path.
        support.stop();

        screen.findViewById(R.id.btnShowPopup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast text is the only outward sign of the failure, so the wait matches it exactly.
        LoginTestSupport.await(() -> "Unable to delete user account. Please try later".equals(ShadowToast.getTextOfLatestToast()));

        // After a failure the confirm button must come back and the progress bar hide so the user
        // can retry, and the login state stays as it was.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnShowPopup).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lib_login_pb).getVisibility());
        assertFalse(screen.isFinishing());
        assertTrue(support.loginSdk.isLoginComplete());
    }

    @Test
    public void notLoggedInOpensNothing() {
        // Clearing all login preferences undoes the login seeded in setUp, so deleteUser finds no
        // logged-in user and must start no activity.
        LoginSharedPrefUtil.deleteAllLoginSharedPreferences();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSdk.deleteUser(host);
        assertNull(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
    }
}
