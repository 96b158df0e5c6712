/*
 * Decides what a click on the theme control does by app type. Self-study or NCERT apps flip the
 * night switch against the saved preference, the stateboard.books package opens exam selection
 * instead, and other apps do nothing.
 */
package foundation.course.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.helper.util.DayNightPreference;

import foundation.course.activity.ExamSelectionActivity;
import foundation.course.activity.MainActivity;
import foundation.course.util.SupportUtil;

/**
 * Click listener for the theme toggle switch.
 * Handles toggle logic based on stateboard vs self-study mode.
 */
public final class ThemeToggleListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Switch nightSwitch;

    public ThemeToggleListener(MainActivity activity, Switch nightSwitch) {
        this.activity = activity;
        this.nightSwitch = nightSwitch;
    }

    @Override
    public void onClick(View v) {
        if (SupportUtil.isAppSelfStudyOrNcert(activity)) {
            boolean isNight = DayNightPreference.isNightModeEnabled(activity);
            // Sets the switch opposite to the stored preference, so a saved night mode gives an
            // unchecked switch; checked-change listeners fire only if the state really changes.
            nightSwitch.setChecked(!isNight);
        } else if (activity != null && activity.getPackageName().equalsIgnoreCase("stateboard.books")) {
            activity.startActivity(new Intent(activity, ExamSelectionActivity.class));
        }
    }
}
