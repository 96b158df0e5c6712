package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.login.activity.LibLoginUserDataActivity;
import com.login.activity.LoginMobileActivity;
import com.login.util.LoginSharedPrefUtil;
import com.otpview.OTPTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import foundation.course.R;

/**
 * J14: LoginSdk.openLogin for a user who is not logged in opens the mobile login; the code sent
 * by generate-otp-for-login-v2 is checked by validate-otp-for-login-v2 against the stand-in's
 * login_otps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileOtpLoginTest {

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
    public void wrongCodeRefusedRightCodeAccepted() throws Exception {
        support.loginSdk.openLogin(support.app);
        LoginMobileActivity screen = support.startNext(LoginMobileActivity.class);
        EditText mobile = screen.findViewById(R.id.et_mobile);
        OTPTextView otp = screen.findViewById(R.id.otp_view);
        LoginTestSupport.await(mobile::isShown);

        mobile.setText("9876543210");
        ((CheckBox) screen.findViewById(R.id.cb_accept)).setChecked(true);
        screen.findViewById(R.id.lib_login_btn_progress).performClick();
        LoginTestSupport.await(otp::isShown);
        assertEquals(1, support.stored("otp_requests").size());

        otp.setOTP("111111");
        screen.findViewById(R.id.lib_login_btn_progress).performClick();
        LoginTestSupport.await(() -> "The verification code entered was invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(support.loginSdk.isMobileVerify());
        assertFalse(screen.isFinishing());

        otp.setOTP("482913");
        screen.findViewById(R.id.lib_login_btn_progress).performClick();
        LoginTestSupport.await(screen::isFinishing);

        assertTrue(support.loginSdk.isMobileVerify());
        assertEquals("9876543210", LoginSharedPrefUtil.getUserPhoneNumber(support.app));
        JsonObject user = support.stored("users").stream()
                .filter(u -> "9876543210".equals(LoginTestSupport.text(u, "phone")))
                .findFirst().orElseThrow(() -> new AssertionError("user not stored"));
        assertEquals("1", LoginTestSupport.text(user, "is_phone_verified"));
        support.startNext(LibLoginUserDataActivity.class);
    }
}
