/*
 * Notification list screen with the title "Notification List" and an up arrow. Its content comes
 * from an ActivityRunnable built with this activity and the value 6, which is posted to the
 * current looper so it runs after onCreate returns.
 */
package foundation.course.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import foundation.course.R;

import tasks.ActivityRunnable;

public class NotificationActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        // No toolbar is set here, so the action bar comes from the theme and is null-checked.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Notification List");
        }

        Runnable myRunnable = new ActivityRunnable(this, 6);
        new Handler(Looper.myLooper()).post(myRunnable);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up returns through the normal back handling and reports the item as handled.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
