/*
 * Shows one paid test package: a collapsing header with its title, logo and gradient card, and two
 * tabs built from server details. Input comes from the launching intent, either a full Package or
 * only an id plus an image base path. onCreate fills the header right away when a Package was
 * passed, then after one second binds the body views and calls fetchData. Its callback parses a
 * PackageInfo, refills the header and builds the tab pager. The fields mPackage, packageInfo,
 * title, image and packageId are shared by these steps and are overwritten on each fetch, which
 * onResume repeats once the tabs exist.
 */
package gk.mokerlib.paid.activity;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.config.config.ConfigManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PaidHomeActivity.ViewPagerAdapter;
import gk.mokerlib.paid.fragment.PackageDetailFragment;
import gk.mokerlib.paid.fragment.PackageMockFragment;
import gk.mokerlib.paid.model.Package;
import gk.mokerlib.paid.model.PackageInfo;
import gk.mokerlib.paid.util.DynamicUrlGenerate;
import gk.mokerlib.paid.util.Login;
import gk.mokerlib.paid.util.SupportUtil;
import gk.mokerlib.paid.util.UrlHandler;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Serves as the click listener for the buy and free-mock buttons, and as a page-change listener
 * whose three callbacks do nothing.
 */
public class PackageActivity extends BaseAdAppCompatActivity implements android.view.View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Stays null until setUpToolbar runs. toolbarTextAppearnce and setDataInView both dereference
     * it, so setUpToolbar must run first in onCreate.
     */
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    /**
     * Taken from the intent only when it holds a Package. Otherwise it is filled by the first
     * successful fetch, since PackageInfo is assignable to Package. setDataInView dereferences it,
     * so every caller checks it for null first.
     */
    private Package mPackage;
    /**
     * Stays null until a fetch parses a response. showNoData closes the screen only while it is
     * still null, so a failed refresh after a good load leaves the screen as it is.
     */
    private PackageInfo packageInfo;
    /**
     * Both start from mPackage in setData and are replaced by the server's values on every
     * successful fetch.
     */
    private String title, image;
    /**
     * The image base path from the "image" extra. It is passed unchanged to both fragments and is
     * joined with the image name only when it is a valid URL.
     */
    private String imagePath;
    /**
     * Starts from the "cat_id" extra, with 0 when the extra is missing. setData replaces it with
     * the package's own id. It is sent as "id" in fetchData and as "packageId" when sharing.
     */
    private int packageId;
    /**
     * Set once a usable base path and image name exist, and never reset. A later call with an
     * empty name keeps the earlier URL.
     */
    private String mImageUrl = null;
    private android.view.View llNoData;
    private LinearLayout llBody;
    private ImageView ivLogo;

    private String[] colorPrimary = new String[]{"#8E2DE2", "#396afc", "#C33764", "#43C6AC", "#71B280", "#c94b4b", "#C33764", "#44A08D"};
    private String[] colorSecondary = new String[]{"#4A00E0", "#2948ff", "#1D2671", "#191654", "#134E5E", "#4b134f", "#1D2671", "#093637"};
    private TextView tvBuyNow, tvGetFreeMock;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PackageMockFragment packageMockFragment;
    private TextView tvHeadTitle;
    private View cardView;
    private MenuItem menuShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setTranslucentStatus(getWindow());
        setContentView(R.layout.paid_activity_package);
        initDataFromArg();
        setUpToolbar();
        // Binds cardView, ivLogo and tvHeadTitle, which setData reads through setDataInView. It
        // must therefore run before setData, and after setUpToolbar, which sets
        // collapsingToolbarLayout.
        toolbarTextAppearnce();
        setData();
        // Body views are bound and package details loaded after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An exception here is only printed. The activity stays open with whatever the
                // header already shows.
                try {
                    initView();
                    fetchData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }


    /**
     * Both the navigation click and the back key end in finishAfterTransition. The offset listener
     * recolors the toolbar icons and title as the app bar collapses or expands.
     */
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                onBackPressed();
            }
        });
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        AppBarLayout appbar = findViewById(R.id.app_bar_layout);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The offset is 0 when the bar is fully expanded and minus the total scroll range when
            // fully collapsed. For example, with a range of 300 and an offset of -300, 300 - 300 =
            // 0, so white is applied.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Fully collapsed: white toolbar icons, otherwise the theme color
                if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0) {
                    if (toolbar != null)
                        colorizeToolbar(toolbar, android.graphics.Color.WHITE);
                } else {
                    if (toolbar != null)
                        colorizeToolbar(toolbar, ContextCompat.getColor(PackageActivity.this, R.color.themeColorBlackWhite));
                }

            }
        });
    }

    /**
     * Any other type under "data" is ignored, leaving mPackage null, so the first fetch supplies
     * it. packageId from "cat_id" is then used for the request.
     */
    private void initDataFromArg() {
        if (getIntent().getSerializableExtra("data") != null && getIntent().getSerializableExtra("data") instanceof Package) {
            mPackage = (Package) getIntent().getSerializableExtra("data");
        }
        imagePath = getIntent().getStringExtra("image");
        packageId = getIntent().getIntExtra("cat_id", 0);

    }

    /**
     * Does nothing when no package is known yet. Otherwise it copies the package's title, image
     * and id, so its id replaces the one from the "cat_id" extra.
     */
    private void setData() {
        if (mPackage != null) {
            title = mPackage.getTitle();
            image = mPackage.getImage();
            packageId = mPackage.getId();
            setDataInView(mPackage.getGradientColor());
        }
    }


    /**
     * The logo URL is the base path followed by the image name. For example, base "B/" and name
     * "a.png" give "B/a.png". When no URL has been formed, the placeholder drawable is loaded
     * instead, so the view is never left showing a stale request target.
     */
    private void setDataInView(int[] colors) {
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setContentScrimColor(mPackage.getPaletteRgb());
        tvHeadTitle.setText(title);
        cardView.setBackground(getGradDrawable(colors));
        if (!TextUtils.isEmpty(imagePath) && BaseUtil.isValidUrl(imagePath) && !TextUtils.isEmpty(image)) {
            mImageUrl = imagePath + image;
        }
        if (!TextUtils.isEmpty(mImageUrl)) {
            RequestCreator request = Picasso.get().load(mImageUrl);
            request.placeholder(R.drawable.ic_paid_mcq_placeholder);
            request.error(R.drawable.ic_paid_mcq_placeholder);
            request.into(ivLogo);
        } else
            Picasso.get().load(R.drawable.ic_paid_mcq_placeholder).into(ivLogo);
    }

    /**
     * Returns a value between min and max, both included. For example, min 0 and max 7 call
     * nextInt(8), which yields 0 to 7. It throws when min is not below max.
     */
    private int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Blends the given colors top to bottom with square corners. It is used as the header card's
     * background.
     */
    private Drawable getGradDrawable(int[] colors) {
        GradientDrawable grad = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        grad.setCornerRadius(0);
        return grad;
    }


    /**
     * Hides the body while the request runs by showing the no-data view, and hideDialog reverses
     * this as soon as any answer arrives. Requires initView to have run, since llBody and llNoData
     * are used at once.
     */
    private void fetchData() {
        showDialog();
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put("id", packageId + "");
        map.put("application_id", getPackageName());
        map.put("parent_id", MockerPaidSdk.getInstance().getParentId() + "");
        // Sends an empty user id when the SDK reports no valid login.
        map.put("user_id", MockerPaidSdk.isValidLoginDetails() ? LoginSdk.getInstance().getUserId() : "");
        MockerPaidSdk.getInstance(this).getConfigManager().getData(0, "gk_paid", "get-package-details-v3", map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String result) {
                hideDialog();
                // Only a successful, non-empty response is parsed. A null parse result or
                // malformed JSON ends in showNoData.
                if (success && !SupportUtil.isEmptyOrNull(result)) {
                    try {
                        PackageInfo gfgResponse = ConfigManager.getGson().fromJson(result, PackageInfo.class);
                        if (gfgResponse != null) {
                            packageInfo = gfgResponse;
                            title = packageInfo.getTitle();
                            image = packageInfo.getImage();
                            // On a launch with only an id, the response becomes mPackage, and
                            // setData fills the header and packageId from it. Otherwise the
                            // intent's package keeps its gradient, but the header shows the
                            // server's title and image.
                            if (mPackage == null) {
                                mPackage = gfgResponse;
                                setData();
                            } else {
                                setDataInView(mPackage.getGradientColor());
                            }
                            showData();
                        } else {
                            showNoData();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showNoData();
                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable t) {
                // The retry view is shown only when no package has been displayed yet.
                if (mPackage == null)
                    BaseUtil.showNoDataRetry(llNoData, retry);
            }
        });

    }

    /**
     * Binds the body views and the button listeners. It must precede fetchData, whose first step
     * toggles llBody and llNoData.
     */
    private void initView() {
        llNoData = findViewById(R.id.ll_no_data);
        llBody = findViewById(R.id.ll_body);
        tvBuyNow = findViewById(R.id.tv_buy_now);
        tvGetFreeMock = findViewById(R.id.tv_get_free_mock);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        tvBuyNow.setOnClickListener(this);
        tvGetFreeMock.setOnClickListener(this);
    }


    /**
     * Reuses the no-data view as the loading state.
     */
    private void showDialog() {
        llBody.setVisibility(android.view.View.GONE);
        llNoData.setVisibility(android.view.View.VISIBLE);
    }


    private void hideDialog() {
        llBody.setVisibility(android.view.View.VISIBLE);
        llNoData.setVisibility(android.view.View.GONE);
    }

    private void showData() {
        setupViewPager();
    }

    /**
     * The error toast and closing happen only when no details were ever loaded.
     */
    private void showNoData() {
        if (packageInfo == null) {
            Toast.makeText(this, "Error, Please try Again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Both fragments receive the same Bundle, holding the image path, image name and parsed
     * details. Tabs are added as Content, then Details. A new mock fragment replaces the field on
     * every call, so later free-mock clicks reach the newest one.
     */
    private void setupViewPager(ViewPagerAdapter adapter) {
        Bundle bundle = new Bundle();
        bundle.putString("image", imagePath);
        bundle.putString("image_name", image);
        bundle.putSerializable("data", packageInfo);
        PackageDetailFragment frag = new PackageDetailFragment();
        frag.setArguments(bundle);
        packageMockFragment = new PackageMockFragment();
        packageMockFragment.setArguments(bundle);
        adapter.addFrag(packageMockFragment, "Content");
        adapter.addFrag(frag, "Details");
        if (mPackage != null) {
            MockerPaidSdk.getInstance(this).getAnalyticsUtil().setCategoryEvent(String.valueOf(mPackage.getCategoryId()), mPackage.getTitle());
        }
    }

    /**
     * Finishes through the shared-element return transition, not a plain finish.
     */
    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    /**
     * The button action is wrapped in a Callable and handed to Login.handleLogin, which decides
     * when it runs. The view is final so the Callable can read its id.
     */
    @Override
    public void onClick(final android.view.View view) {
        Login.handleLogin(this, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int id = view.getId();
                if (id == R.id.tv_buy_now) {
                    buyPackage();
                } else if (id == R.id.tv_get_free_mock) {
                    getFreeMock();
                }
                return null;
            }
        });
    }

    private void buyPackage() {
        SupportUtil.openSubscriptionPlan(this);
    }
    private void buyPackage1() {
    }

    /**
     * packageMockFragment is set only after the first successful fetch has built the pager.
     */
    private void getFreeMock() {
        packageMockFragment.handleFreeMock();
    }

    /**
     * On the first resume the delayed fetch has not run, so the fragment is null and no extra
     * request is sent. Later resumes refetch the details and rebuild the tabs.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshFragment();
    }

    private void refreshFragment() {
        if (packageMockFragment != null) {
            if (packageMockFragment != null) {
                Log.e("Track", "refreshFragment");
                fetchData();
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Transition names are a string resource plus the package title. They must equal the names
     * used by the launching screen for the 400 ms ChangeBounds animation to link the logo and
     * title.
     */
    private void toolbarTextAppearnce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar_transparent);
        cardView = findViewById(R.id.card_view);
        ivLogo = findViewById(R.id.iv_logo);
        tvHeadTitle = findViewById(R.id.tv_title_head);
        if (mPackage != null) {
            String transitionActionBarImage = getString(R.string.transition_actionbar_image) + mPackage.getTitle();
            String transitionActionBarTitle = getString(R.string.transition_actionbar_title) + mPackage.getTitle();
            ivLogo.setTransitionName(transitionActionBarImage);
            tvHeadTitle.setTransitionName(transitionActionBarTitle);
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new ChangeBounds());
            transitionSet.setDuration(400);
            getWindow().setSharedElementEnterTransition(transitionSet);
        }
    }

    /**
     * Clearing also drops the view and fragment state written by the super call. A recreated
     * activity rebuilds from the intent extras alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is kept in the saved state
        outState.clear();
    }

    /**
     * Image buttons such as the navigation arrow get a MULTIPLY filter, and the share icon gets
     * SRC_ATOP through setColorFilter. menuShare is null until the options menu is created, so
     * earlier calls skip it. Any exception is only printed.
     */
    public void colorizeToolbar(Toolbar toolbar, int toolbarIconsColor) {
        try {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY);

            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);

                if (child instanceof ImageButton) {
                    ((ImageButton) child).getDrawable().setColorFilter(colorFilter);
                }
            }
            toolbar.setTitleTextColor(toolbarIconsColor);
            toolbar.setSubtitleTextColor(toolbarIconsColor);
            if (menuShare != null)
                setColorFilter(menuShare.getIcon(), toolbarIconsColor);
            if (collapsingToolbarLayout != null)
                collapsingToolbarLayout.setCollapsedTitleTextColor(toolbarIconsColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API 29 and above use a BlendModeColorFilter, and older versions use the PorterDuff overload.
     * Both apply SRC_ATOP.
     */
    public static void setColorFilter(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            {
                drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            }
        } else
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Keeps the share item so colorizeToolbar can recolor its icon on later offset changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.paid_mcq_share_menu, menu);
        menuShare = menu.findItem(R.id.mcq_action_share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.mcq_action_share) {
            sharePackageUrl();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the type "package" and the current packageId to the SDK's registered callback.
     * Nothing happens when none is registered.
     */
    private void sharePackageUrl() {
        DynamicUrlGenerate.DynamicUrlPaidModuleGenerateCallBack callBack = MockerPaidSdk.getInstance().getDynamicUrlPaidModuleGenerateCallBack();
        if (callBack != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "package");
            map.put("packageId", packageId + "");
            callBack.onDynamicUrlGenerated(map);
        }
    }

    /**
     * Builds a link from the prefix URL with type and packageId query parameters. The package is
     * shared with its title only when link generation reports success.
     */
    private void sharePackageUrlDeprecated() {
        new DynamicUrlGenerate(this,
                UrlHandler.getPrefixUrl(this) + "?type=package" + "&packageId=" + packageId,
                getResources().getInteger(R.integer.url_min_app_version),
                new DynamicUrlGenerate.DynamicUrlGenerateCallBack() {
                    @Override
                    public void onDynamicUrlGenerated(boolean success, String shortLink) {
                        if (success) {
                            SupportUtil.sharePackage(shortLink, PackageActivity.this, title);
                        }
                    }
                });
    }

    /**
     * setupWithViewPager runs before the adapter is set. TabLayout then picks up the adapter's
     * "Content" and "Details" titles when setAdapter is called.
     */
    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(adapter);
        viewPager.setAdapter(adapter);
    }
}
