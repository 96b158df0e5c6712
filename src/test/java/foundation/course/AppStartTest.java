/*
 * Drives the launcher start end to end in Robolectric against a local backend server:
 * SplashActivity, then LoginMobileActivity, optionally the details form, then
 * ExamSelectionActivity and MainActivity. Each screen is built by support.startNext only after the
 * previous screen has started it, so the steps must run in this order. One test skips the login
 * and checks the saved preferences and the home tab's list. The other logs in by mobile number
 * with the code read from the server's JSON store file, fills the details form, and deletes the
 * account from Settings. Module instances are dropped around every test, so each one starts as a
 * new process would.
 */
package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.login.LoginSdk;
import com.login.activity.LibLoginUserDataActivity;
import com.login.activity.LibLoginUserDeleteActivity;
import com.login.activity.LoginMobileActivity;
import com.otpview.OTPTextView;
import com.study.util.StudySharedPrefUtil;

import foundation.course.activity.ExamSelectionActivity;
import foundation.course.activity.MainActivity;
import foundation.course.activity.SettingActivity;
import foundation.course.util.SharedPrefUtil;

import gk.mokerlib.paid.MockerPaidSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;

/**
 * The start as the launcher makes it: the first launch goes through the login (skipped, or the
 * mobile login) and the exam selection to the main screen and its home list from the stand-in.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    private AppTestSupport support;

    @BeforeClass
    public static void fresh() throws ReflectiveOperationException {
        AppTestSupport.dropInstances();
    }

    @Before
    public void setUp() throws Exception {
        support = new AppTestSupport();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        support.stop();
        AppTestSupport.dropInstances();
    }

    /**
     * Depth-first search that stops at the first match; only shown TextViews whose text equals the
     * string exactly count, and contentEquals compares any CharSequence, spanned text included.
     */
    static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the shown view with the text, or its nearest clickable parent. */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            View target = root;
            // Climbs from the matched text to the nearest clickable ancestor, stopping at the
            // decor view, whose parent is not a View.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // performClick returns false when no click listener ran; the loop below then goes on
            // to later matches.
            return target.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first launch: login skipped, the first board and its first class chosen. */
    private MainActivity firstLaunch() {
        support.launch();
        // The login screen is the first activity the splash starts on a first launch; the skip
        // button is tapped only once it is shown.
        LoginMobileActivity login = support.startNext(LoginMobileActivity.class);
        AppTestSupport.await(() -> login.findViewById(com.config.R.id.btn_skip).isShown());
        AppTestSupport.idle(1000);
        login.findViewById(com.config.R.id.btn_skip).performClick();

        ExamSelectionActivity exam = support.startNext(ExamSelectionActivity.class);
        // The first row of the exam list opens a dialog, and the first row of that dialog's list
        // picks the class that makes the app start MainActivity.
        AppTestSupport.tapRow(exam.getWindow().getDecorView(), 0);
        AppTestSupport.tapRow(AppTestSupport.latestDialog().getWindow().getDecorView(), 0);
        return support.startNext(MainActivity.class);
    }

    @Test
    public void firstLaunch_skipsTheLogin_choosesAnExam_andShowsTheHomeList() {
        MainActivity main = firstLaunch();
        // A skipped login still leaves the data-loaded flag, a positive selected exam id and a
        // stored exam detail.
        assertTrue(SharedPrefUtil.getPreferences().getBoolean("isDataLoaded", false));
        assertTrue(SharedPrefUtil.getPreferences().getInt("selected_exam_id", 0) > 0);
        assertTrue(StudySharedPrefUtil.getExamDetail() != null);

        // The screen opens on the updates tab; the home tab holds the home list.
        AppTestSupport.idle(1000);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_home);
        // The tree is laid out again on each pass of the wait, because lists create their rows
        // only on layout and the home data arrives from the server asynchronously.
        View root = main.getWindow().getDecorView();
        AppTestSupport.await(() -> {
            AppTestSupport.layout(root);
            return showsText(root, "Science Book") && showsText(root, "Chapter Notes");
        });

        // A home item opens the module screen its type names: a book category, the books module.
        while (shadowOf(support.app).getNextStartedActivity() != null) {
            // what the main screen started on the way in
        }
        // The drain loop above empties the intents queued on the way in, so nextStarted returns
        // only the activity this tap starts.
        assertTrue(tapText(root, "Science Book"));
        AppTestSupport.idle(300);
        assertEquals("com.dordalor.activity.BooksActivity", support.nextStarted(5000).getComponent().getClassName());
    }

    /** The stand-in's item of the collection whose field holds the value, or null. */
    private JsonObject stored(String collection, String field, String value) throws IOException {
        // Returns null before the server has written its store file; otherwise the whole file is
        // parsed on each call, so it reflects the latest writes.
        if (!Files.exists(support.storeFile)) {
            return null;
        }
        // Expects the top-level object to hold the collection as an array; the first item whose
        // field, read as a string, equals the value is returned.
        for (JsonElement e : JsonParser.parseString(Files.readString(support.storeFile)).getAsJsonObject().getAsJsonArray(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The first launch with the mobile login: a wrong code refused, the code the SMS carries (read in
     * the stand-in's store) accepted, the details form saved, an exam chosen. The user is then logged
     * in and registered, named in the drawer, and Settings deletes the account on the stand-in.
     */
    @Test
    public void firstLaunch_mobileLogin_endsWithARegisteredUser_whoCanDeleteTheAccount() throws Exception {
        support.launch();
        LoginMobileActivity login = support.startNext(LoginMobileActivity.class);
        EditText mobile = login.findViewById(com.config.R.id.et_mobile);
        OTPTextView otp = login.findViewById(com.config.R.id.otp_view);
        AppTestSupport.await(mobile::isShown);
        mobile.setText("9876543210");
        ((CheckBox) login.findViewById(com.config.R.id.cb_accept)).setChecked(true);
        login.findViewById(com.config.R.id.lib_login_btn_progress).performClick();
        AppTestSupport.await(otp::isShown);
        // The server records each code it issues under login_otps with the phone number, so the
        // test reads it there instead of from an SMS.
        String code = stored("login_otps", "phone", "9876543210").get("otp").getAsString();
        assertTrue(code.matches("\\d{6}"));

        // A wrong code is picked to differ from the real one: for a stored code of 482913 the test
        // enters 000000, and only a stored code of 000000 makes it enter 111111.
        otp.setOTP(code.equals("000000") ? "111111" : "000000");
        login.findViewById(com.config.R.id.lib_login_btn_progress).performClick();
        AppTestSupport.await(() -> "The verification code entered was invalid".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, the login is still not complete.
        assertFalse(LoginSdk.getInstance().isLoginComplete());
        otp.setOTP(code);
        login.findViewById(com.config.R.id.lib_login_btn_progress).performClick();
        // The correct code finishes the login screen and marks the user's login complete.
        AppTestSupport.await(login::isFinishing);
        assertTrue(LoginSdk.getInstance().isUserLoginComplete());

        // The details form opens, and the splash goes on to the exam selection.
        LibLoginUserDataActivity form = support.startNext(LibLoginUserDataActivity.class);
        // The form is ready once its fragment exists in the container and its progress layout is
        // no longer shown; the null check comes first because requireView needs the fragment to be
        // present.
        AppTestSupport.await(() -> {
            Fragment fields = form.getSupportFragmentManager().findFragmentById(com.config.R.id.fragment_container);
            return fields != null && !fields.requireView().findViewById(com.config.R.id.progress_layout).isShown();
        });
        ((EditText) form.findViewById(com.config.R.id.login_et_name)).setText("Ravi Kumar");
        // The class selector opens a dialog, and its first row is chosen.
        form.findViewById(com.config.R.id.login_v_select_class).performClick();
        AppTestSupport.tapRow(AppTestSupport.latestDialog().getWindow().getDecorView(), 0);
        form.findViewById(com.config.R.id.login_tb_female).performClick();
        ((CheckBox) form.findViewById(com.config.R.id.lib_login_cb_accept)).setChecked(true);
        form.findViewById(com.config.R.id.lib_login_tv_profile_save).performClick();
        AppTestSupport.await(form::isFinishing);
        // Saving syncs the details to the server, which the toast reports, and closes the form.
        assertEquals("Success in syncing Data.", ShadowToast.getTextOfLatestToast());

        ExamSelectionActivity exam = support.startNext(ExamSelectionActivity.class);
        AppTestSupport.tapRow(exam.getWindow().getDecorView(), 0);
        AppTestSupport.tapRow(AppTestSupport.latestDialog().getWindow().getDecorView(), 0);
        MainActivity main = support.startNext(MainActivity.class);
        AppTestSupport.idle(1000);

        // The server's user record must carry the Firebase uid of the signed-in user together with
        // the entered name and gender.
        JsonObject user = stored("users", "phone", "9876543210");
        assertEquals(LoginSdk.getInstance().getFirebaseAuth().getCurrentUser().getUid(), user.get("firebase_id").getAsString());
        assertEquals("Ravi Kumar", user.get("name").getAsString());
        assertEquals("2", user.get("gender").getAsString());
        assertTrue(MockerPaidSdk.isValidLoginDetails());
        NavigationView nav = main.findViewById(R.id.nv_navigation);
        // With a registered user, the drawer's nav_home item reads Profile and the header shows
        // the entered name.
        assertEquals("Profile", nav.getMenu().findItem(R.id.nav_home).getTitle().toString());
        assertEquals("Ravi Kumar", main.getUserNameView().getText().toString());

        while (shadowOf(support.app).getNextStartedActivity() != null) {
            // what the main screen started on the way in
        }
        // Calls the drawer's listener directly instead of opening the drawer and tapping the item.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_setting));
        SettingActivity settings = support.startNext(SettingActivity.class);
        settings.findViewById(R.id.tv_delete_account).performClick();
        LibLoginUserDeleteActivity delete = support.startNext(LibLoginUserDeleteActivity.class);
        // The delete button opens a confirmation dialog, and its positive button performs the
        // deletion.
        delete.findViewById(com.config.R.id.btnShowPopup).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.await(delete::isFinishing);
        // Once the delete screen finishes, the user's record is gone from the server's store.
        assertNull(stored("users", "phone", "9876543210"));
    }
}
