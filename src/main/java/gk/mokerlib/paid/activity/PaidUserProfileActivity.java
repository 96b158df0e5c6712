/*
 * Opens the profile screen in either view or edit mode. It passes the edit flag and the action-bar
 * flag on to PaidUserProfileEditFragment, which it adds on first creation.
 */
package gk.mokerlib.paid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.fragment.PaidUserProfileEditFragment;

/**
 * The user's profile, to view or, with "isOpenEditProfile", to edit.
 */
public class PaidUserProfileActivity extends BaseAdAppCompatActivity {

    /**
     * Both flags are copied into the fragment's arguments in onCreate.
     */
    public static void open(Activity activity, boolean isOpenEditProfile, boolean isShowActionBar) {
        Intent intent = new Intent(activity, PaidUserProfileActivity.class);
        intent.putExtra("isOpenEditProfile", isOpenEditProfile);
        intent.putExtra("show_action_bar", isShowActionBar);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_sub_cat);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on first creation; after recreation the fragment manager restores the fragment, so
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            PaidUserProfileEditFragment fragment = new PaidUserProfileEditFragment();
            Bundle bundle = new Bundle();
            // Missing extras mean view mode with no action bar.
            bundle.putBoolean("isOpenEditProfile", getIntent().getBooleanExtra("isOpenEditProfile", false));
            bundle.putBoolean("show_action_bar", getIntent().getBooleanExtra("show_action_bar", false));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
