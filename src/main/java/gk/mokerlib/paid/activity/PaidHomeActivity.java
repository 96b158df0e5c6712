/*
 * Hosts a ViewPager of MCQ fragments kept in step with a bottom navigation bar: an optional home
 * page supplied by the SDK, then the test, activity and profile pages. It also shows a connection
 * banner driven by the SDK's config state. onCreate reads the SDK flags first, then builds the
 * views, toolbar and pager, registers three broadcast receivers, and starts or reuses the config
 * load. When the config is ready, any URL or data in the launching intent is handed to UrlHandler.
 * Menu positions and pager indexes shift by one when the home page is absent. Receivers are
 * released in finish, and the network monitor and SDK broadcast listener in onDestroy.
 */
package gk.mokerlib.paid.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.helper.callback.Response;
import com.util.UtilExtensionFunctionKt;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.dialog.MockerDialogUtil;
import gk.mokerlib.paid.fragment.BaseFragment;
import gk.mokerlib.paid.fragment.MyActivityFragment;
import gk.mokerlib.paid.fragment.PaidHomeFragment;
import gk.mokerlib.paid.fragment.PaidUserProfileFragment;
import gk.mokerlib.paid.listeners.MCQPaidLoginCallback;
import gk.mokerlib.paid.setting.LanguageCallback;
import gk.mokerlib.paid.setting.LanguageSettingActivity;
import gk.mokerlib.paid.setting.SettingPreference;
import gk.mokerlib.paid.util.Login;
import gk.mokerlib.paid.util.SupportUtil;
import gk.mokerlib.paid.util.UrlHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Home screen of the paid MCQ module: hosts the optional home fragment, test, activity
 * and profile fragments in a ViewPager driven by a bottom navigation bar.
 */

public class PaidHomeActivity extends BaseAdAppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPagerAdapter adapter;
    private ActionBar actionBar;
    /**
     * Indexed directly by pager position in onPageSelected, while setupViewPager takes pages from
     * indexes 0, 1, 3 and 4, so the labels do not line up one-to-one with pages.
     */
    private String[] titles = new String[]{"Home", "Test", "Activity", "My Exam", "Profile"};
    /**
     * Static, so one value is shared by every instance of the activity; it is set in onCreate and
     * cleared only on the confirmed-exit path of onBackPressed.
     */
    private static boolean active = false;


    /**
     * Captured in onCreate before any view is built. It decides whether the home menu item is
     * removed, how many pages exist and how menu ids map to pager indexes.
     */
    private boolean isHomeFragmentNull;
    private BottomNavigationView bottomNavigationView;
    private ViewPager viewPager;

    private TextView tvConnection;
    /**
     * Fires on the package's "_config_loaded" action. It hides the banner and then processes any
     * pending URL in the launching intent.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSuccessConnectionTextView();
            handleIntentData();
        }
    };

    /**
     * Fires on "_config_failure"; the banner is shown only while the SDK reports the config as not
     * yet synced.
     */
    BroadcastReceiver broadcastReceiverConnectionFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotConnectTextView();
        }
    };


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The "Title" extra is the dialog text; the "type" extra, defaulting to false, is
            // passed as the dialog's cancel status.
            String showDialog = intent.getStringExtra("Title");
            boolean cancelStatus = intent.getBooleanExtra("type", false);
            SupportUtil.openUpdateDialog(showDialog, cancelStatus, PaidHomeActivity.this);

        }
    };


    private String imagePath;
    private Fragment homeFragment;

    public PaidHomeActivity() {

    }

    /**
     * Set only after the user confirms the exit dialog, so the re-entered onBackPressed skips the
     * dialog and really goes back.
     */
    private boolean backPressedStatus = false;
    private boolean mDisableHomeMenu = false;

    private void handleIntentData() {
        // Runs when the intent carries a non-empty "url" extra or any data URI.
        if (getIntent() != null && (!TextUtils.isEmpty(getIntent().getStringExtra("url")) || getIntent().getData() != null)) {
            UrlHandler.handleUrlAction(this, getIntent(), getIntent().getStringExtra("url"));
            // Replacing the intent with an empty one consumes the link, so a later config-loaded
            // broadcast or initConfig call does not open it a second time.
            setIntent(new Intent());
        }
    }


    private void initConfig() {


        // Offline goes straight to the red banner. Online with no config manager, or with config
        // not loaded, starts the SDK operations; the banner and intent handling are then left to
        // the config-loaded and config-failure receivers.
        if (SupportUtil.isConnected(this)) {
            if (MockerPaidSdk.getInstance(this) != null && MockerPaidSdk.getInstance(this).getContext() != null && (MockerPaidSdk.getInstance(this).getConfigManager() == null || !MockerPaidSdk.getInstance(this).getConfigManager().isConfigLoaded())) {
                MockerPaidSdk.getInstance(this).initOperations();
            } else
                if (MockerPaidSdk.getInstance(this) != null && MockerPaidSdk.getInstance(this).getContext() != null && (MockerPaidSdk.getInstance(this).getConfigManager() != null || MockerPaidSdk.getInstance(this).getConfigManager().isConfigLoaded())) {
                    showSuccessConnectionTextView();
                    initDataFromArgs();
                }
        } else {
            showNotConnectTextView();
        }
    }

    private boolean isSync = false;

    private void initSync() {


    }


    private void initMediationTest() {

    }


    private TextView tvToolbarTitle;
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the status bar color is applied before any content is
        // attached.
        SupportUtil.setStatusBarColor(this);
        super.onCreate(savedInstanceState);

        activity = this;

        active = true;
        // Both flags must be read before initView and setupToolbar, which use them to remove the
        // home menu item and to decide on the up arrow.
        if (MockerPaidSdk.getInstance(this) != null) {
            mDisableHomeMenu = MockerPaidSdk.getInstance(this).isDisableHomeMenu();
            isHomeFragmentNull = MockerPaidSdk.getInstance().getHomeFragment() == null;
        }

        openLanguageSetting();

        setContentView(R.layout.paid_activity_home);

        // initView must run before setupViewPager because it looks up the viewPager field that
        // setupViewPager fills.
        initView();

        setupToolbar();

        setupViewPager();

        registerReceiverCallBacks();

        // A failure while checking or starting config is logged and does not stop registration of
        // the network monitor, SDK broadcasts or ads below.
        try {
            initConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initMediationTest();
        registerConnectivityReceiver();

        // Remembered so onResume can tell the language callback whether the language preference
        // changed after creation.
        isLanguageEng = SettingPreference.isLanguageEnglish(this);


        registerBroadcast();

        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, "paid_mcq_package_list");
    }


    private void registerReceiverCallBacks() {


        // From Android 13 runtime receivers take export flags, so registration goes through the
        // registerReceiverCompat helper; older releases use the plain registerReceiver call. All
        // three receivers are unregistered in finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            UtilExtensionFunctionKt.registerReceiverCompat(this, receiver, new IntentFilter(getPackageName() + ".app_update"));
            UtilExtensionFunctionKt.registerReceiverCompat(this, broadcastReceiver, new IntentFilter(getPackageName() + "_config_loaded"));
            UtilExtensionFunctionKt.registerReceiverCompat(this, broadcastReceiverConnectionFailed, new IntentFilter(getPackageName() + "_config_failure"));

        } else {
            registerReceiver(receiver, new IntentFilter(getPackageName() + ".app_update"));
            registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + "_config_loaded"));
            registerReceiver(broadcastReceiverConnectionFailed, new IntentFilter(getPackageName() + "_config_failure"));
        }


    }


    private void setupToolbar() {
        //Type Casting for SupportActionBar must call after setSupportActionBar
        Toolbar actionToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);
        // The up arrow is hidden when the SDK disables the home menu; when shown, tapping it
        // finishes the activity in onOptionsItemSelected.
        if (!mDisableHomeMenu)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The custom title view is shown only when the SDK provides a non-empty home page title;
        // otherwise it keeps its layout state.
        if (tvToolbarTitle != null && MockerPaidSdk.getInstance() != null && !TextUtils.isEmpty(MockerPaidSdk.getInstance().getHomePageTitle())) {
            tvToolbarTitle.setVisibility(View.VISIBLE);
            tvToolbarTitle.setText(MockerPaidSdk.getInstance().getHomePageTitle());
        }
        getSupportActionBar().setTitle("Test");
        // Kept in a field because onPageSelected sets titles through it; it is null until this
        // method has run.
        actionBar = getSupportActionBar();
    }

    private void setupViewPager() {
        // The behavior argument is ignored by ViewPagerAdapter, which always resumes only the
        // current fragment.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);

        if (!isHomeFragmentNull) {
            homeFragment = MockerPaidSdk.getInstance(this).getHomeFragment();
        }

        Fragment fragItem = new PaidHomeFragment();
        Fragment fragFour = new MyActivityFragment();
        Fragment fragFive = new PaidUserProfileFragment();

        // Page order is fixed by the order of addFrag calls: the optional home page, then test,
        // activity and profile. That gives 4 pages with home or 3 without.
        if (homeFragment != null) {
            adapter.addFrag(homeFragment, titles[0]);
        }
        adapter.addFrag(fragItem, titles[1]);
        adapter.addFrag(fragFour, titles[3]);
        adapter.addFrag(fragFive, titles[4]);

        viewPager.setAdapter(adapter);
        // The limit is at least the number of other pages on either side, so every page stays
        // loaded while swiping.
        if (isHomeFragmentNull) {
            viewPager.setOffscreenPageLimit(3);
        } else {
            viewPager.setOffscreenPageLimit(4);
        }


        viewPager.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the initial page is chosen only on the first layout
                        // pass.
                        viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Example: without a home page the result is 0, the test page. With a home
                        // page it is 1 (test) when connected, or 0 (home) when offline.
                        int position = isHomeFragmentNull ? 0 : SupportUtil.isConnected(PaidHomeActivity.this) ? 1 : 0;
                        viewPager.setCurrentItem(position);

                        // ViewPager does not report a page change when asked for the page it
                        // already shows, index 0, so that case is refreshed by hand. Index 1
                        // reaches refreshFragment through onPageSelected.
                        if (position == 0)
                            refreshFragment(position);
                    }
                });


    }

    private boolean isLanguageEng;


    private void registerBroadcast() {
        if (MockerPaidSdk.getInstance(this).getBroadcastListener() != null) {
            MockerPaidSdk.getInstance(this).getBroadcastListener().onRegister();
        }
    }

    private void unregisterBroadcast() {
        if (MockerPaidSdk.getInstance(this).getBroadcastListener() != null) {
            MockerPaidSdk.getInstance((this)).getBroadcastListener().onUnregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language callback is consulted only when a host home fragment exists. It gets true
        // when the preference differs from the value captured in onCreate, otherwise false.
        if (homeFragment != null) {
            LanguageCallback languageCallback = MockerPaidSdk.getInstance(this).getLanguageCallback();

            if (languageCallback != null) {
                if (isLanguageEng != SettingPreference.isLanguageEnglish(this)) {

                    languageCallback.onLanguageChange(true);

                } else {

                    languageCallback.onLanguageChange(false);
                }
            }
        }

        // The exam selection opens only after the language screen has been opened and while no
        // exam subject is saved for the SDK's parent id.
        if (!SettingPreference.isExamSubjectSelected(this, MockerPaidSdk.getInstance(this).getParentId()) && SettingPreference.isLanguageSettingOpened(this)) {
            openExamSelectionActivity();

        }


    }


    /**
     * Holds pre-built fragment instances in two parallel lists: index i of each describes the same
     * page, and addFrag order is page order.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>(4);
        private final List<String> mFragmentTitleList = new ArrayList<>(4);


        public ViewPagerAdapter(FragmentManager fm, int behavior) {
            this(fm);
        }

        private ViewPagerAdapter(FragmentManager fm) {
            // Resume-only-current means only the visible page reaches the resumed state; the
            // others stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        }


        public void addFrag(Fragment fragmentItem, String title) {
            mFragmentList.add(fragmentItem);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one, so updateAdapter and
            // refreshFragment act on the same objects the pager was given.
            return mFragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }

    private void openLanguageSetting() {
        LanguageSettingActivity.open(this);
    }

    public void registerConnectivityReceiver() {
        // Each link in the chain is null-checked, so the monitor is registered only when the SDK,
        // its config manager and its monitor all exist; onDestroy mirrors this check to
        // unregister.
        if (activity != null && MockerPaidSdk.getInstance(activity) != null && MockerPaidSdk.getInstance(activity).getConfigManager() != null && MockerPaidSdk.getInstance(activity).getConfigManager().getNetworkMonitor() != null) {
            MockerPaidSdk.getInstance(activity).getConfigManager().getNetworkMonitor().register(this);
        }
    }


    private void initView() {

        tvToolbarTitle = findViewById(R.id.ad_mcq_home_title);
        tvConnection = findViewById(R.id.tv_connection);
        // The banner doubles as a retry button: online it reruns initConfig, offline it only shows
        // a toast.
        tvConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SupportUtil.isConnected(PaidHomeActivity.this)) {
                    initConfig();
                } else {
                    SupportUtil.showToastCentre(PaidHomeActivity.this, "Please check your internet connection.");
                }
            }
        });

        bottomNavigationView = findViewById(R.id.mcq_navigation);
        bottomNavigationView.setOnItemSelectedListener(mOnNavigationItemSelectedListener);
        // Darker background for the navigation bar in night mode
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            bottomNavigationView.setBackgroundColor(ContextCompat.getColor(PaidHomeActivity.this, R.color.colorPrimaryDark));
        }
        bottomNavigationView.setItemIconTintList(SupportUtil.getNavColor(this));
        bottomNavigationView.setItemTextColor(SupportUtil.getNavColor(this));
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        try {
            // The home item is removed exactly when no home page is added, so menu item positions
            // match pager indexes in both layouts.
            if (isHomeFragmentNull) {
                bottomNavigationView.getMenu().removeItem(R.id.mcq_navigation_home);
            }


        } catch (
                NullPointerException e) {
            e.printStackTrace();
        }

    }

    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // The toolbar title follows the tapped item's menu title.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(item.getTitle());
            }
            int itemId = item.getItemId();
            // Example: with a home page, test, activity and profile map to pages 1, 2 and 3;
            // without it they map to 0, 1 and 2. Home always maps to 0.
            if (itemId == R.id.mcq_navigation_home) {

                viewPager.setCurrentItem(0);
                return

                        true;
            } else if (itemId == R.id.mcq_navigation_test) {

                if (isHomeFragmentNull) {
                    viewPager.setCurrentItem(0);
                    return true;
                } else {
                    viewPager.setCurrentItem(1);
                    return true;
                }

            } else if (itemId == R.id.mcq_navigation_activity) {
                if (isHomeFragmentNull) {
                    viewPager.setCurrentItem(1);
                    return
                            true;
                } else {
                    viewPager.setCurrentItem(2);
                    return
                            true;
                }


            } else if (itemId == R.id.mcq_navigation_profile) {
                if (isHomeFragmentNull) {
                    viewPager.setCurrentItem(2);
                    return

                            true;
                } else {
                    viewPager.setCurrentItem(3);
                    return

                            true;
                }

            } else {
                // Unknown ids return false, which leaves the bottom bar's selection unchanged.
                return false;
            }

        }

    };

    private void initDataFromArgs() {

        handleIntentData();

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // floating point 0.0 to 1.0 offset indicator to next page.
    }

    /**
     * Offline shows an internet toast. Online, opening the exam page is wrapped in a Callable and
     * passed to Login.handleLogin.
     */
    private void openExamSelectionActivity() {
        if (SupportUtil.isConnected(this)) {
            Login.handleLogin(this, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    SupportUtil.openExamPage(PaidHomeActivity.this);
                    return null;
                }
            });
        } else {
            SupportUtil.showToastInternet(this);
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            actionBar.setTitle(titles[position]);
            // Selects the menu item at the same index as the page, guarded by the menu size. This
            // relies on the menu and pager having the same order.
            if (bottomNavigationView != null && bottomNavigationView.getMenu().size() > position && bottomNavigationView.getMenu().getItem(position) != null) {
                bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(position).getItemId());
            }

            // Any exception, for example from a null actionBar before setupToolbar has run, is
            // logged instead of propagating out of the pager callback.
            refreshFragment(position);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void refreshFragment(int position) {
        Fragment fragment = adapter.getItem(position);
        // Only BaseFragment pages are refreshed; the instanceof check also rules out null.
        if (fragment != null && fragment instanceof BaseFragment) {
            Log.e("Track", "refreshFragment");
            ((BaseFragment) fragment).onRefreshFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The exam action is inflated unless the advanced MCQ property exists and reports the exam
        // as disabled. Returning true keeps the menu shown in either case.
        if (MockerPaidSdk.getInstance() == null || MockerPaidSdk.getInstance().getAdvanceMCQProperty() == null || !MockerPaidSdk.getInstance().getAdvanceMCQProperty().isExamDisable()) {
            getMenuInflater().inflate(R.menu.paid_mcq_menu_paid_home, menu);
            final MenuItem alertMenuItem = menu.findItem(R.id.mcq_action_exam);
            View rootView = alertMenuItem.getActionView();
            if (rootView != null) {
                // A custom action view does not trigger onOptionsItemSelected on its own, so its
                // click is forwarded to keep the exam action working.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(alertMenuItem);
                    }
                });
            }


        }
        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1012 reloads the data.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            updateAdapter();
        }
    }

    private void updateAdapter() {
        if (adapter != null) {
            // Walks every page and calls fetchData on each PaidHomeFragment, leaving other page
            // types untouched.
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragItem = adapter.getItem(i);

                if (fragItem != null && fragItem instanceof PaidHomeFragment) {
                    ((PaidHomeFragment) fragItem).fetchData();
                }
            }
        }
    }

    public void handleLogin(View view) {
        // With invalid login details the login window opens and the exam page follows on success;
        // with no login callback nothing happens. Valid details open the exam page directly.
        if (!MockerPaidSdk.isValidLoginDetails()) {
            if (MockerPaidSdk.getInstance() != null && MockerPaidSdk.getInstance().getLoginCallback() != null) {
                MockerPaidSdk.getInstance().getLoginCallback().openLoginWindow(this, new MCQPaidLoginCallback.LoginSuccessful() {
                    @Override
                    public void onLoginSuccessful() {
                        SupportUtil.openExamPage(PaidHomeActivity.this);
                    }
                });

            }
        } else {
            SupportUtil.openExamPage(this);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // After finish runs, super still receives the item id.
            finish();
        } else if (id == R.id.mcq_action_exam) {
            openExamSelectionActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        if (backPressedStatus) {
            super.onBackPressed();
            active = false;
            return;
        }


        // With exit alerts disabled, back goes through at once without clearing the active flag.
        if (MockerPaidSdk.getInstance(activity).isExitAlert()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void showExitDialog() {
        MockerDialogUtil.openDialog(this, "Are you sure to exit?", "Exit", "Cancel", new Response.Status<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The flag is set before re-entering onBackPressed, so the second pass takes the
                // direct super path.
                backPressedStatus = true;
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // activity is assigned in onCreate, so this guards against teardown of an instance whose
        // onCreate never assigned it.
        if (activity != null) {

            if (MockerPaidSdk.getInstance(activity) != null && MockerPaidSdk.getInstance(activity).getConfigManager() != null && MockerPaidSdk.getInstance(activity).getConfigManager().getNetworkMonitor() != null) {
                MockerPaidSdk.getInstance(activity).getConfigManager().getNetworkMonitor().unregister(this);
            }

            unregisterBroadcast();

        }


        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Each unregister has its own try, so an exception on one receiver, such as one that was
        // never registered, does not stop the other two.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(broadcastReceiverConnectionFailed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showConnectingTextView() {

        tvConnection.setText("Connecting...");
        tvConnection.setVisibility(View.VISIBLE);
        tvConnection.setBackgroundColor(SupportUtil.getColor(R.color.paid_mcq_graph_yellow,this));

    }

    private void showSuccessConnectionTextView() {
        tvConnection.setVisibility(View.GONE);
    }

    private void showNotConnectTextView() {
        // Once the SDK reports the config as synced, the banner stays hidden even after a failure
        // broadcast.
        if (!MockerPaidSdk.getInstance(this).isConfigSync()) {
            tvConnection.setVisibility(View.VISIBLE);
            tvConnection.setText("Click here to Connect");
            tvConnection.setVisibility(View.VISIBLE);
            tvConnection.setBackgroundColor(SupportUtil.getColor(R.color.wrong_red, this));
        } else {
            tvConnection.setVisibility(View.GONE);
        }

    }

    public String getImagePath() {
        // Only stored here; setImagePath is the only writer shown.
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
