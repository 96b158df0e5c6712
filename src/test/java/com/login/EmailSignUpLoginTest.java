/*
 * Covers e-mail sign-up followed by login on the login screen, plus one progress-dialog rule of
 * LoginUtil. The flow tests open the screen through openLoginPage, switch it to sign-up, submit an
 * address and password, and wait until the login button shows before logging in. Results are read
 * from LoginSdk flags, login preferences and the backend's store file. Login and registration are
 * checked as still false between sign-up and login, so a sign-up alone must not count as a login.
 * The last test needs no backend and checks that a dialog closed outside LoginUtil does not block
 * the next one.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import foundation.course.R;
import foundation.course.activity.AppLoginActivity;

/**
 * J13: the login screen opened by LoginSdk.openLoginPage; an e-mail sign-up sends the verification
 * mail, then a login with the same e-mail and password registers the user on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailSignUpLoginTest {

    private LoginTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new LoginTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void signUpThenLogin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        support.loginSdk.openLoginPage(host, false);
        AppLoginActivity login = support.startNext(AppLoginActivity.class);

        // Switching to the create-account view makes the sign-up button available, and the same
        // e-mail and password fields are used again by the later login.
        login.findViewById(R.id.tvCreateNewAccount).performClick();
        ((EditText) login.findViewById(R.id.email)).setText("new.student@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret-42");
        login.findViewById(R.id.bt_sign_up).performClick();
        // The login button showing marks the end of sign-up, so the test waits for it rather than
        // for the screen to finish.
        LoginTestSupport.await(() -> login.findViewById(R.id.bLogin).isShown());
        assertFalse(support.loginSdk.isLoginComplete());
        assertFalse(support.loginSdk.isRegComplete());

        login.findViewById(R.id.bLogin).performClick();
        // A successful login finishes the screen, so finishing is the wait condition here.
        LoginTestSupport.await(login::isFinishing);

        assertTrue(support.loginSdk.isLoginComplete());
        assertTrue(support.loginSdk.isRegComplete());
        assertEquals("new.student@example.com", LoginSharedPrefUtil.getString("userEmail"));
        List<JsonObject> users = support.stored("users");
        JsonObject user = users.stream()
                .filter(u -> "new.student@example.com".equals(LoginTestSupport.text(u, "email")))
                .findFirst().orElseThrow(() -> new AssertionError("user not stored"));
        // The stored record must carry the same firebase_id and id that the SDK now reports, which
        // ties the local session to the backend row.
        assertEquals(support.loginSdk.getUserFirebaseId(), LoginTestSupport.text(user, "firebase_id"));
        assertEquals(LoginTestSupport.text(user, "id"), support.loginSdk.getUserId());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        support.loginSdk.openLoginPage(host, false);
        AppLoginActivity login = support.startNext(AppLoginActivity.class);
        login.findViewById(R.id.tvCreateNewAccount).performClick();
        ((EditText) login.findViewById(R.id.email)).setText("new.student@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret-42");
        login.findViewById(R.id.bt_sign_up).performClick();
        LoginTestSupport.await(() -> login.findViewById(R.id.bLogin).isShown());

        ((EditText) login.findViewById(R.id.password)).setText("not-the-password");
        login.findViewById(R.id.bLogin).performClick();
        LoginTestSupport.await(() -> "Wrong Email or Password.".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(support.loginSdk.isLoginComplete());
        // No users row may exist for the address, so a refused login must not register it.
        assertTrue(support.stored("users").stream()
                .noneMatch(u -> "new.student@example.com".equals(LoginTestSupport.text(u, "email"))));
    }

    @Test
    public void aProgressDialogClosedElsewhereDoesNotHideTheNextOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtil.showProgressDialog(host, "Completing Registration Process...");
        Dialog first = ShadowDialog.getLatestDialog();
        // The dialog is dismissed directly, not through LoginUtil, before hideProgressDialog runs,
        // which leaves LoginUtil holding a dialog that is already closed.
        first.dismiss();
        LoginUtil.hideProgressDialog();

        LoginUtil.showProgressDialog(host, "Updating Your Info.....");
        // The second call must build and show a new dialog rather than reuse the dismissed one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoginUtil.hideProgressDialog();
    }
}
