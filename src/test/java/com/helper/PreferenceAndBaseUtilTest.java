/*
 * Unit checks of DayNightPreference and BaseUtil, run under Robolectric with the test application
 * context. They cover the stored night-mode choice, blank-string detection, URL validation, and
 * connectivity read from the active network. The night-mode test turns the setting on and off
 * within one method, and the @After hook sets AppCompatDelegate back to following the system.
 */
package com.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import com.helper.util.BaseUtil;
import com.helper.util.DayNightPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;


@RunWith(RobolectricTestRunner.class)
public class PreferenceAndBaseUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetNightMode() {
        // isDayMode takes no context, so it reads process-wide state that setNightMode changes.
        // Resetting the default night mode keeps that state from carrying into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void dayNightPreference_storesAndAppliesChoice() {
        // The default is night mode off, so day mode is on. A null context also reads as night
        // mode off.
        assertFalse(DayNightPreference.isNightModeEnabled(context));
        assertTrue(DayNightPreference.isDayMode());

        DayNightPreference.setNightMode(context, true);
        assertTrue(DayNightPreference.isNightModeEnabled(context));
        assertFalse(DayNightPreference.isDayMode());

        DayNightPreference.setNightMode(context, false);
        assertFalse(DayNightPreference.isNightModeEnabled(context));
        assertTrue(DayNightPreference.isDayMode());
        assertFalse(DayNightPreference.isNightModeEnabled(null));
    }

    @Test
    public void isEmptyOrNull_edgeCases() {
        // Null, empty and whitespace-only strings count as empty, and so does the word "null" in
        // upper or lower case. A digit with spaces around it, such as " 0 ", does not.
        assertTrue(BaseUtil.isEmptyOrNull(null));
        assertTrue(BaseUtil.isEmptyOrNull(""));
        assertTrue(BaseUtil.isEmptyOrNull("   "));
        assertTrue(BaseUtil.isEmptyOrNull("null"));
        assertTrue(BaseUtil.isEmptyOrNull("NULL"));
        assertFalse(BaseUtil.isEmptyOrNull("No Data"));
        assertFalse(BaseUtil.isEmptyOrNull(" 0 "));
    }

    @Test
    public void isValidUrl_edgeCases() {
        // Only http and https URLs with a host pass. A bare host, another scheme, or a scheme with
        // nothing after it all fail. Spaces around an otherwise valid URL are accepted.
        assertFalse(BaseUtil.isValidUrl(null));
        assertFalse(BaseUtil.isValidUrl(""));
        assertFalse(BaseUtil.isValidUrl("not a url"));
        assertFalse(BaseUtil.isValidUrl("www.example.com"));
        assertFalse(BaseUtil.isValidUrl("ftp://example.com/file"));
        assertFalse(BaseUtil.isValidUrl("https://"));
        assertTrue(BaseUtil.isValidUrl("http://example.com"));
        assertTrue(BaseUtil.isValidUrl("https://example.com/images/"));
        assertTrue(BaseUtil.isValidUrl(" https://example.com/a/b?id=1&x=y "));
    }

    @Test
    public void isConnected_followsActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network counts as connected. A null context, a DISCONNECTED
        // network info, or no active network all give false.
        assertFalse(BaseUtil.isConnected(null));
        assertTrue(BaseUtil.isConnected(context));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(BaseUtil.isConnected(context));

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(BaseUtil.isConnected(context));
    }
}
