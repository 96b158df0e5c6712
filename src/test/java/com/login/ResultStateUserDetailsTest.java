/*
 * Checks that the result login's details page registers itself as a listener on the
 * login_shared_pref preferences while it is alive, and stops listening once destroyed.
 * SharedPreferences offers no public way to list listeners, so the test reads the listener map by
 * reflection.
 */
package com.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.login.activity.LibLoginResultStateLoginUserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * J15: the result login's details page (class, stream, mobile), started by the state login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultStateUserDetailsTest {

    private LoginTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new LoginTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** The listeners the login preferences hold (SharedPreferencesImpl keeps them in a map). */
    private Map<?, ?> preferenceListeners() throws ReflectiveOperationException {
        // This must be the same preference file name the login code uses, or the map read would
        // belong to a different preferences object.
        SharedPreferences prefs = support.app.getSharedPreferences("login_shared_pref", Context.MODE_PRIVATE);
        // mListeners is a private field of the platform's SharedPreferences implementation, and
        // its keys are the registered listeners.
        Field field = prefs.getClass().getDeclaredField("mListeners");
        field.setAccessible(true);
        return (Map<?, ?>) field.get(prefs);
    }

    @Test
    public void aClosedPageNoLongerListensToTheLoginPreferences() throws Exception {
        ActivityController<LibLoginResultStateLoginUserDetails> controller =
                Robolectric.buildActivity(LibLoginResultStateLoginUserDetails.class).setup();
        LibLoginResultStateLoginUserDetails page = controller.get();
        assertTrue(preferenceListeners().containsKey(page));

        // Runs the full teardown lifecycle, so the check holds whichever of pause, stop or destroy
        // unregisters the listener.
        controller.pause().stop().destroy();
        assertFalse(preferenceListeners().containsKey(page));
    }
}
