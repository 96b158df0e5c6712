package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.navigation.NavigationView;
import com.helper.util.DayNightPreference;
import com.login.LoginSdk;

import foundation.course.activity.MainActivity;
import foundation.course.util.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The drawer's night-mode switch is stored and applied when the app next starts; a link to the app's
 * web domain opens the screen it names.
 */
@RunWith(AppTestRunner.class)
public class NightModeAndLinkTest {

    private AppTestSupport support;
    private MainActivity main;

    @BeforeClass
    public static void fresh() throws ReflectiveOperationException {
        AppTestSupport.dropInstances();
    }

    @Before
    public void setUp() throws Exception {
        support = new AppTestSupport();
        support.app.init();
        LoginSdk.getInstance().setLoginComplete(true);
        LoginSdk.getInstance().setRegComplete(true);
        SharedPrefUtil.getPreferences().edit().putBoolean("isDataLoaded", true).putInt("selected_exam_id", 2).apply();
        support.launch();
        main = support.startNext(MainActivity.class);
        AppTestSupport.idle(1500);
        while (shadowOf(support.app).getNextStartedActivity() != null) {
            // what the main screen itself started on the way in
        }
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        support.stop();
        AppTestSupport.dropInstances();
    }

    /** A new start: the application attaches to its base context again. */
    private int nightModeOnNextStart() {
        new AppApplication().attachBaseContext(support.app.getBaseContext());
        return AppCompatDelegate.getDefaultNightMode();
    }

    @Test
    public void nightModeSwitch_isStored_andAppliedOnTheNextStart() {
        NavigationView nav = main.findViewById(R.id.nv_navigation);
        Switch nightSwitch = (Switch) nav.getMenu().findItem(R.id.nav_night_mode).getActionView();
        assertFalse(nightSwitch.isChecked());

        nightSwitch.setChecked(true);
        assertTrue(DayNightPreference.isNightModeEnabled(support.app));
        assertFalse(support.app.isReady);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, nightModeOnNextStart());

        // The drawer item flips the switch back.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_night_mode));
        assertFalse(nightSwitch.isChecked());
        assertFalse(DayNightPreference.isNightModeEnabled(support.app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, nightModeOnNextStart());
    }

    @Test
    public void linkToTheWebDomainsUpdatePath_opensTheDailyUpdateItNames() {
        String domain = support.app.getString(com.jalvera.R.string.deep_link_web_domain);
        String path = support.app.getString(com.jalvera.R.string.deep_link_web_domain_update_path);
        String extras = android.util.Base64.encodeToString("{\"id\":11,\"category_id\":301}".getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + domain + path + "/11?extras=" + extras)));
        AppTestSupport.idle(500);
        Intent opened = shadowOf(support.app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.dordalor.activity.DailyUpdateFullDesActivity", opened.getComponent().getClassName());
        assertEquals(11, opened.getIntExtra("id", 0));
    }
}
