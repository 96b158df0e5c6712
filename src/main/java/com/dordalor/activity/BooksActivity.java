/*
 * Screen that shows a BooksFragment for a BooksCategory passed in the launching intent under
 * "cat_property". onCreate sets the layout, warns if offline, checks the category and its tag,
 * posts the fragment add to the handler, then sets up a toolbar titled from the category. The
 * fragment is added only while the activity is not destroyed and the content container is still
 * empty. ListScrollHandler slide callbacks animate a cached Telegram layout.
 */
package com.dordalor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordalor.R;
import com.dordalor.fragments.BooksFragment;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.ListScrollHandler;
import com.dordalor.util.TelegramUtil;
import com.helper.util.BaseUtil;

public class BooksActivity extends BaseSessionAdsActivity implements ListScrollHandler.SlideListener {

    /**
     * setUpToolBar reads the title from this, so it must be set first; initFragment returns before
     * setUpToolBar whenever it is not.
     */
    private BooksCategory categoryType;
    /**
     * Set in onDestroy so that a posted fragment add running after teardown does nothing.
     */
    private boolean mDestroyed;
    private AppCompatActivity activity;
    private View llTelegram;

    /**
     * Built on first use and cached, so onCreate and both slide callbacks share one view.
     */
    private View getTelegramLayout() {
        if (llTelegram == null)
            llTelegram = TelegramUtil.getTelegramLayout(this);
        return llTelegram;
    }

    private void init() {
        if (!BooksUtil.isConnected(this))
            BooksUtil.customToast(this, "Check Internet connection to Download Files");
        initFragment();
    }

    private void initFragment() {

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or a value of another type goes to invalidProperty, and no
        // fragment or toolbar is set up.
        if (bundle == null || !(bundle.getSerializable("cat_property") instanceof BooksCategory)) {
            BooksUtil.invalidProperty(BooksActivity.this);
            return;
        }

        categoryType = (BooksCategory) bundle.getSerializable("cat_property");
        if (categoryType == null) {
            BooksUtil.invalidProperty(BooksActivity.this);
            return;
        }

        String tag = categoryType.getTag();
        // A null or empty tag finishes the screen before any fragment or toolbar setup.
        if (tag == null || tag.equals("")) {
            BaseUtil.showToastCentre(BooksActivity.this, "Please send Tag");
            finish();
            return;
        }

        try {
            // Posting defers the fragment add until the current onCreate pass returns, so
            // setUpToolBar runs before it.
            Handler handler = new Handler();
            handler.post(() -> addBooksFragment(BooksActivity.this, bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpToolBar();
    }

    private void addFragment(Bundle bundle) {

        // activity is null until onCreate assigns it, and mDestroyed turns true once the screen is
        // torn down; either case skips the add.
        if (!mDestroyed && activity != null) {
            Fragment startFragment = new BooksFragment();
            startFragment.setArguments(bundle);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // A fragment already in the container, such as one restored after recreation, stops a
            // second copy being stacked on top.
            if (fragmentManager.findFragmentById(R.id.content) != null) return;
            fragmentManager.beginTransaction()
                    .add(R.id.content, startFragment, null)
                    .commitAllowingStateLoss();
        }
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(com.landelio.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            BooksUtil.actionBarColor(this, actionBar);
            String title = categoryType.getTitle();
            if (!TextUtils.isEmpty(title))
                actionBar.setTitle(title);
        }
    }

    public static void addBooksFragment(BooksActivity activity, Bundle bundle) {
        activity.addFragment(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity_books);
        // Assigned before init, because addFragment returns early while this field is null.
        activity = this;
        init();
        llTelegram = getTelegramLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.books_menu_downloaded, menu);
        if (BooksUtil.isAppNCERT(this)) {
            BooksUtil.tintMenuIcons(menu.findItem(R.id.action_downloaded_check), "#FBE115"); // Yellow color icon
        }
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // addFragment checks this flag before it touches the fragment manager.
        mDestroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setUpToolBar acts as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Slide down passes false and slide up passes true to slideWithAnimation for the same cached
     * layout.
     */
    @Override
    public void onSlideDown() {
        ListScrollHandler.slideWithAnimation(getTelegramLayout(), false);
    }

    @Override
    public void onSlideUp() {
        ListScrollHandler.slideWithAnimation(getTelegramLayout(), true);
    }
}
