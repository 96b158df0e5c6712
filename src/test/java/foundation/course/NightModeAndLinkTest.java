package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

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
 * The drawer's night-mode switch is stored, recreates the main screen in night mode and is applied
 * when the app next starts, whose screens are then dark with readable text; a link to the app's web
 * domain opens the screen it names.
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

    /** The main screen the switch's recreation left running. */
    private static MainActivity resumedMain() {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        throw new AssertionError("no main screen running");
    }

    /** A night screen: night configuration, dark theme background, and the app's text readable on it. */
    private static void assertDark(Activity screen) {
        assertEquals(Configuration.UI_MODE_NIGHT_YES, screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        TypedValue background = new TypedValue();
        assertTrue(screen.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true));
        assertTrue(Color.luminance(background.data) < 0.1f);
        assertTrue(Color.luminance(ContextCompat.getColor(screen, R.color.themeTextColor)) > 0.5f);
    }

    @Test
    public void nightModeSwitch_isStored_recreatesTheMainScreen_andAppliesOnTheNextStart() {
        NavigationView nav = main.findViewById(R.id.nv_navigation);
        Switch nightSwitch = (Switch) nav.getMenu().findItem(R.id.nav_night_mode).getActionView();
        assertFalse(nightSwitch.isChecked());

        // The switch applies the mode at once: the main screen is recreated in night mode.
        nightSwitch.setChecked(true);
        AppTestSupport.idle(500);
        assertTrue(DayNightPreference.isNightModeEnabled(support.app));
        assertFalse(support.app.isReady);
        MainActivity recreated = resumedMain();
        assertTrue(recreated != main);
        assertDark(recreated);

        // A new start from the launcher opens dark screens.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, nightModeOnNextStart());
        assertDark(support.launch());
        MainActivity next = support.startNext(MainActivity.class);
        AppTestSupport.idle(500);
        assertDark(next);

        // The drawer item flips the switch back.
        NavigationView nextNav = next.findViewById(R.id.nv_navigation);
        Switch nextSwitch = (Switch) nextNav.getMenu().findItem(R.id.nav_night_mode).getActionView();
        assertTrue(nextSwitch.isChecked());
        next.onNavigationItemSelected(nextNav.getMenu().findItem(R.id.nav_night_mode));
        AppTestSupport.idle(500);
        assertFalse(nextSwitch.isChecked());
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
