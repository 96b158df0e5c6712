/*
 * Checks two rules the ad SDK applies before it requests ads: banner placement follows the
 * metadata registered through AdsSDK.setAdsAdsMetadata, and back presses count pages toward the
 * interstitial. The metadata test registers JSON, requests banners for named events, and reads
 * both the container's children and the logged request lines. At the end it sets the metadata back
 * to null so it does not carry into other tests.
 */
package com.midanix;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = AdsTestSupport.setUp();
    }

    /** The ad metadata the config registers turns banners off, or on per event with the event's own id. */
    @Test
    public void bannerFollowsRegisteredAdsMetadata() {
        AdsSDK adsSDK = new AdsSDK(app, true, app.getPackageName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout adContainer = new RelativeLayout(activity);

        // Banner status false: no AdView is added for the "home" event, and nothing needs idling.
        AdsSDK.setAdsAdsMetadata(app, "{\"ads_type\":{\"banner\":{\"status\":false}}}");
        adsSDK.setAdoptiveBannerAdsOnView(adContainer, activity, "home");
        assertEquals(0, adContainer.getChildCount());

        AdsSDK.setAdsAdsMetadata(app, "{\"ads_type\":{\"banner\":{\"status\":true,\"events\":{\"home\":\"home-unit\"}}}}");
        // Status is true, but "result" has no entry under events, so no banner is added for it.
        adsSDK.setAdoptiveBannerAdsOnView(adContainer, activity, "result");
        assertEquals(0, adContainer.getChildCount());
        // "home" is listed, so its banner is added and requested with the id "home-unit".
        adsSDK.setAdoptiveBannerAdsOnView(adContainer, activity, "home");
        AdsTestSupport.idle();

        assertEquals(1, adContainer.getChildCount());
        // Every banner load line must end with "home-unit" and a failure, which shows that the
        // event's id was used for the first request and for every retry.
        assertTrue(ShadowLog.getLogsForTag("AdMobStandIn").stream()
                .filter(log -> log.msg.startsWith("load banner")).allMatch(log -> log.msg.endsWith("home-unit: failed to load (no ads are served)")));
        assertEquals(1 + AdsBanner.FAILED_MAX_COUNT, AdsTestSupport.requests("banner"));
        AdsSDK.setAdsAdsMetadata(app, null);
    }

    /** Back press goes to the interstitial only once every getPageCountShowAds() pages. */
    @Test
    public void pagesCountTowardsTheInterstitialOnBackPress() {
        AdsSDK adsSDK = new AdsSDK(app, true, app.getPackageName());
        // Show every 2 pages, counting from 0.
        adsSDK.setPageCountShowAds(2).setPageCount(0);

        ActivityController<PageAdsAppCompactActivity> first = Robolectric.buildActivity(PageAdsAppCompactActivity.class).setup();
        first.get().getOnBackPressedDispatcher().onBackPressed();
        // Creating the first page raised the count to 1, below the threshold of 2, so back press
        // only finishes the activity.
        assertEquals(1, adsSDK.getPageCount());
        assertTrue(first.get().isFinishing());

        ActivityController<PageAdsAppCompactActivity> second = Robolectric.buildActivity(PageAdsAppCompactActivity.class).setup();
        // Creating the second page alone raises the count to 2, so the count grows on page
        // creation and not on back press.
        assertEquals(2, adsSDK.getPageCount());
        second.get().getOnBackPressedDispatcher().onBackPressed();

        // Reaching 2 sends the back press to the interstitial path, which resets the count to 0;
        // with every ad failing, the activity still finishes.
        assertEquals(0, adsSDK.getPageCount());
        assertTrue(second.get().isFinishing());
    }
}
