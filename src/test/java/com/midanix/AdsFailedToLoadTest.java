/*
 * Runs the ad SDK under Robolectric where every ad request fails, and checks that each format
 * degrades quietly. A failed banner leaves its container at zero height, back press just finishes
 * the activity when no interstitial is loaded, and a failed native list row is hidden while
 * ordinary rows stay visible. Each test builds a fresh AdsSDK on the application returned by
 * AdsTestSupport.setUp. It then drives the main looper with AdsTestSupport.idle so that delayed
 * loads and retries run, and counts the requests of each format from the log. The last test turns
 * ads off in preferences before building the SDK and expects no request of any format.
 */
package com.midanix;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.midanix.adapter.NativeAdsListAdapter;
import com.midanix.util.AdsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Every ad request ends in "failed to load" (AdMob stand-in) and leaves no ad space; with ads
 * disabled no request is made at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsFailedToLoadTest {

    /**
     * Reset before each test by AdsTestSupport.setUp, which clears the ad preferences and the
     * captured log, so request counts start from zero.
     */
    private Application app;

    @Before
    public void setUp() {
        app = AdsTestSupport.setUp();
    }

    @Test
    public void bannerFailsToLoadAndTakesNoSpace() {
        AdsSDK adsSDK = new AdsSDK(app, true, app.getPackageName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout adContainer = new RelativeLayout(activity);
        activity.setContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only queues the banner load; the idle that follows runs the first request and each retry
        // triggered by a failure.
        adsSDK.setAdoptiveBannerAdsOnView(adContainer, activity);
        AdsTestSupport.idle();

        // The AdView stays attached as the container's first child even after every load failed;
        // only its height collapses.
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        // Measured at a fixed 1080 px width with unspecified height, so the container's height
        // comes only from its children, and a failed banner contributes 0.
        adContainer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(0, adContainer.getMeasuredHeight());
        // The first request and AdsBanner's retries, all failed.
        assertEquals(1 + AdsBanner.FAILED_MAX_COUNT, AdsTestSupport.requests("banner"));
    }

    @Test
    public void interstitialFailsToLoadAndBackPressJustFinishes() {
        AdsSDK adsSDK = new AdsSDK(app, true, app.getPackageName());
        // Idles before the activity exists so the interstitial's first load and all its retries
        // have already failed when back press is handled.
        AdsTestSupport.idle();
        AdsAppCompactActivity activity = Robolectric.buildActivity(AdsAppCompactActivity.class).setup().get();

        assertFalse(adsSDK.getAdsInterstitial().isInterstitialAd());
        // With no interstitial loaded, back press must fall through to finishing the activity
        // instead of showing an ad.
        activity.getOnBackPressedDispatcher().onBackPressed();

        assertTrue(activity.isFinishing());
        assertFalse(adsSDK.getAdsInterstitial().isInterstitialAdShown());
        // One first request plus getADS_REQUEST_RETRY_LIMIT() retries; with a limit of 3 that is 4
        // logged interstitial requests.
        assertEquals(1 + adsSDK.getADS_REQUEST_RETRY_LIMIT(), AdsTestSupport.requests("interstitial"));
    }

    @Test
    public void nativeAdRowFailsToLoadAndIsHidden() {
        new AdsSDK(app, true, app.getPackageName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdModelClass adRow = new BaseAdModelClass();
        adRow.setModelId(AdsSDK.NATIVE_ADS_MODEL_ID);
        // Row 0 carries the native-ad model id and row 1 a plain model, so the adapter creates one
        // ad holder and one ordinary holder.
        RecyclerView recyclerView = bindList(activity, Arrays.asList(adRow, new BaseAdModelClass()));

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(holder instanceof NativeUnifiedAdsFullViewHolder);
        // A failed native row is set to GONE instead of leaving an empty card, while the plain row
        // checked below stays VISIBLE.
        assertEquals(View.GONE, holder.itemView.getVisibility());
        assertFalse(((NativeUnifiedAdsFullViewHolder) holder).isNativeLoaded);
        assertEquals(View.VISIBLE, recyclerView.findViewHolderForAdapterPosition(1).itemView.getVisibility());
        // Only checks that some native request was made, not an exact count.
        assertTrue(AdsTestSupport.requests("native") > 0);
    }

    @Test
    public void noAdRequestWhileAdsAreDisabled() {
        // Set before the SDK is built, so the disabled flag is already in place when the SDK
        // starts its loaders.
        AdsPreferences.setAdsEnabled(app, false);
        AdsSDK adsSDK = new AdsSDK(app, true, app.getPackageName());
        AdsAppCompactActivity activity = Robolectric.buildActivity(AdsAppCompactActivity.class).setup().get();
        RelativeLayout adContainer = new RelativeLayout(activity);
        BaseAdModelClass adRow = new BaseAdModelClass();
        adRow.setModelId(AdsSDK.NATIVE_ADS_MODEL_ID);

        adsSDK.setAdoptiveBannerAdsOnView(adContainer, activity);
        RecyclerView recyclerView = bindList(activity, Arrays.asList(adRow));
        // Even with ads off, back press must still finish the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AdsTestSupport.idle();

        assertEquals(0, adContainer.getChildCount());
        assertEquals(View.GONE, recyclerView.findViewHolderForAdapterPosition(0).itemView.getVisibility());
        assertTrue(activity.isFinishing());
        // Every counted log line begins with "load ", so an empty format counts requests of all
        // formats together; 0 means no format was requested at all.
        assertEquals(0, AdsTestSupport.requests(""));
    }

    /**
     * Shows the list in a RecyclerView with plain rows rendered as a TextView of their position.
     * It then idles so that the ad row's delayed binding runs before holders are inspected.
     */
    private static RecyclerView bindList(Activity activity, List<?> list) {
        NativeAdsListAdapter adapter = new NativeAdsListAdapter(activity, list, foundation.course.R.layout.ads_native_unified_card, null) {
            @Override
            public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(viewGroup.getContext())) {
                };
            }

            @Override
            public void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                ((TextView) viewHolder.itemView).setText("item " + position);
            }
        };
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Explicit measure and layout create the view holders at once, because
        // findViewHolderForAdapterPosition only finds holders of rows that have been laid out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        AdsTestSupport.idle();
        return recyclerView;
    }
}
