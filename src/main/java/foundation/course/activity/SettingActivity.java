/*
 * Settings screen with a toolbar titled "Settings" and up navigation. Its delete-account row opens
 * an AlertOpenListener built with this activity and the value 3 when tapped.
 */
package foundation.course.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import actions.AlertOpenListener;

import com.midanix.PageAdsAppCompactActivity;

import foundation.course.R;

public class SettingActivity extends PageAdsAppCompactActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        setSupportActionBar((Toolbar) findViewById(com.helper.R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        findViewById(R.id.tv_delete_account).setOnClickListener(new AlertOpenListener(this, 3));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up closes the screen directly with finish() rather than going through onBackPressed.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
