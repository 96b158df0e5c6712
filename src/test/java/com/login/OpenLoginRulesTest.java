/*
 * Checks which branch LoginSdk.openLogin takes for each combination of login flags. It reads the
 * next activity the application started and the outcomes that a callback singleton records. The
 * second argument is true in the splash cases, and the third asks for profile editing. In every
 * case here, a branch either starts an activity and leaves results empty, or starts nothing and
 * records "success"; no test expects "failure". Each test sets its flags on a new
 * LoginTestSupport, so no state carries over between tests.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.login.activity.LibLoginMobileVerifyActivity;
import com.login.activity.LoginMobileActivity;
import com.login.activity.ProfileActivity;
import com.login.model.LoginProperty;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.OnLoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of the checks in LoginSdk.openLogin: version-2 mobile verification first, then a
 * complete login, a registered user, a logged-in user with fast-result sync, and last the mobile
 * login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenLoginRulesTest {

    private LoginTestSupport support;
    /**
     * Keeps callback outcomes in call order, so the assertions can tell a single success from
     * repeated ones.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        support = new LoginTestSupport();
        // Registered before any test calls openLogin, so the outcome of every branch lands in
        // results.
        support.loginSdk.setLoginCallbackSingleton(new OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                results.add("success");
            }

            @Override
            public void onLoginFailure(Exception exception) {
                results.add("failure");
            }
        });
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private Intent nextStarted() {
        // Robolectric's getNextStartedActivity takes the intent off its queue, so a later call
        // gives the next intent or null, and a null result shows the branch started nothing.
        return shadowOf(support.app).getNextStartedActivity();
    }

    @Test
    public void completeLoginNeedingMobileVerificationGoesToMobileVerifyFirst() {
        support.loginSdk.setLoginComplete(true);
        support.loginSdk.setRegComplete(true);
        // Metadata version 2 with the mobile number not yet verified sends even a complete login
        // to mobile verification first.
        LoginSharedPrefUtil.setLibLoginMetadataVersion(2);
        support.loginSdk.openLogin(support.app, true, false);
        assertEquals(LibLoginMobileVerifyActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(results.isEmpty());

        // Once the mobile number is verified, the same call falls through to the complete-login
        // branch and reports success.
        support.loginSdk.setMobileVerify(true);
        support.loginSdk.openLogin(support.app, true, false);
        assertNull(nextStarted());
        assertEquals(List.of("success"), results);
    }

    @Test
    public void completeLoginReportsSuccessUnlessEditingProfile() {
        support.loginSdk.setLoginComplete(true);
        support.loginSdk.setRegComplete(true);
        support.loginSdk.openLogin(support.app, false, false);
        assertNull(nextStarted());
        assertEquals(List.of("success"), results);

        // With the edit flag set, a complete login opens the profile instead of reporting success.
        support.loginSdk.openLogin(support.app, false, true);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registeredUserGetsSuccessOnSplashAndTheProfileOtherwise() {
        support.loginSdk.setRegComplete(true);
        support.loginSdk.openLogin(support.app, true, false);
        assertNull(nextStarted());
        assertEquals(List.of("success"), results);

        support.loginSdk.openLogin(support.app, false, false);
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of true makes this check fail if the extra is missing, so the profile must
        // be opened with editing explicitly turned off.
        assertFalse(profile.getBooleanExtra("isOpenEditProfile", true));
    }

    @Test
    public void loggedInButNotRegisteredWithoutFastResultSyncGetsTheMobileLogin() {
        support.loginSdk.setLoginComplete(true);
        // A user who is logged in but not registered, with fast-result sync left off, falls
        // through to the mobile login screen.
        support.loginSdk.openLogin(support.app, false, false);
        assertEquals(LoginMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    @Test
    public void nobodyOnSplashOfflineIsLetThrough() {
        // With no active network, a user with no login is let through on splash with a success
        // result.
        shadowOf(support.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        support.loginSdk.openLogin(support.app, true, false);
        assertNull(nextStarted());
        assertEquals(List.of("success"), results);
    }

    @Test
    public void nobodyGetsTheMobileLoginWithTheLoginProperty() {
        support.loginSdk.setLoginProperty(new LoginProperty().setSkipEnable(true));
        support.loginSdk.openLogin(support.app, true, true);
        Intent intent = nextStarted();
        assertEquals(LoginMobileActivity.class.getName(), intent.getComponent().getClassName());
        // The LoginProperty travels as a serializable extra and carries the splash and
        // update-detail flags from the call as well as the skip flag set before it.
        LoginProperty property = (LoginProperty) intent.getSerializableExtra("extra_property");
        assertTrue(property.isSplashOpen());
        assertTrue(property.isOpenUpdateDetailPage());
        assertTrue(property.isSkipEnable());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from the application context
        // rather than from an activity, so its presence is checked.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(results.isEmpty());
    }
}
