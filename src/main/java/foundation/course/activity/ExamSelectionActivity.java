package foundation.course.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.helper.util.DayNightPreference;

import foundation.course.R;
import foundation.course.util.ImmersiveModeUtil;

/**
 * Reads the launch flag, removes a restored exam selection fragment, then posts
 * ExamSelectionLauncher so it runs after onCreate returns.
 */
public class ExamSelectionActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public boolean openMainActivity = false;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        setResult(DEFAULT_VALUE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ImmersiveModeUtil.setImmersive(this, DayNightPreference.isDayMode());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        if (getIntent().getExtras() != null) {
            // SplashActivity sets this when the main screen should follow. It stays false when
            // there are no extras.
            openMainActivity = getIntent().getExtras().getBoolean("is_open_main_activity", false);
        }

        // A restored exam selection fragment has lost its click callback, so it is removed and
        // the launcher adds a new one in its place.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.exam_holder);
        if (restored != null) {
            getSupportFragmentManager().beginTransaction().remove(restored).commit();
        }
        new Handler().post(new ExamSelectionLauncher(this));
    }
}
