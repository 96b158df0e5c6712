/*
 * Handles the night-mode switch. Each change of the checked state first marks the application as
 * not ready, then stores the new state as the night-mode preference for the given activity.
 */
package foundation.course.listeners;

import android.widget.CompoundButton;

import com.helper.util.DayNightPreference;

import foundation.course.AppApplication;
import foundation.course.activity.MainActivity;

/**
 * Listener for the night mode toggle switch.
 * Saves preference and resets readiness flag.
 */
public final class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public NightModeSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Cleared before the preference is saved.
        AppApplication.instance.isReady = false;
        DayNightPreference.setNightMode(activity, isChecked);
    }
}
