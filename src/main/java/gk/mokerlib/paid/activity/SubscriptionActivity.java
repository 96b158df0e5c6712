/*
 * Hosts an OffersFragment, created with a boolean "type" argument set to true, in the layout's
 * frame. The activity sits under a "Subscription Details" toolbar whose up arrow finishes it.
 */
package gk.mokerlib.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.fragment.OffersFragment;

public class SubscriptionActivity extends BaseAdAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_sub_cat);
        setupToolbar();

        Fragment articleListFragment = new OffersFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", true);
        articleListFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, articleListFragment, null);
        transaction.commit();
    }

    private void setupToolbar() {
        // The layout's toolbar must be installed before getSupportActionBar is called, so the
        // title and up arrow apply to it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Subscription Details");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity directly rather than going through back-press handling.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
