/*
 * Replaces the window's system UI flags with the light status bar flag when immersive is true. A
 * false argument changes nothing.
 */
package foundation.course.util;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ImmersiveModeUtil {
    public static void setImmersive(AppCompatActivity activity, boolean immersive) {
        if (immersive) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
