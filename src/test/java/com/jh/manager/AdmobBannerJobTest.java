/*
 * Tests the AdMob banner path of DAUAdsManagerAdmob on Robolectric, using AdMob test doubles and a
 * local ReportServer that collects report requests. initBanner creates the banner, and the
 * container the manager adds to the activity's content view is located. The tests check layout,
 * reports, show and hide order, lifecycle calls, consent, retry after a failure and click
 * counting. The SDK is reset and the report server opened before the manager is initialised, and
 * the server is closed after each test.
 */
package com.jh.manager;

import static com.jh.TestSupport.idle;
import static com.jh.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUBannerConfig;
import com.pdragon.common.UserApp;
import com.pdragon.common.helpers.GDPRHelperTemplate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobBannerJobTest {
    private Activity activity;
    private DAUAdsManagerBase manager;
    private Recorder listener;
    private TestSupport.ReportServer reports;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        reports = new TestSupport.ReportServer();
        activity = TestSupport.startActivity();
        manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
        listener = new Recorder();
    }

    @After
    public void tearDown() throws Exception {
        reports.close();
    }

    /**
     * The container is taken as the last child of the content view, so nothing else may be added
     * there between initBanner and this lookup.
     */
    private RelativeLayout initBanner() {
        DAUBannerConfig config = new DAUBannerConfig();
        config.adzId = "bannerZone";
        config.adzUnionIdVals = "ca-app-pub-banner";
        manager.initBanner(config, activity, listener);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Asserting exactly one child also proves that repeated shows reuse one AdView instead of
     * stacking new ones.
     */
    private static AdView adViewIn(RelativeLayout container) {
        assertEquals(1, container.getChildCount());
        return (AdView) container.getChildAt(0);
    }

    @Test
    public void bannerLoadsReportsAndShowsAtTheBottom() throws Exception {
        RelativeLayout container = initBanner();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(android.view.Gravity.BOTTOM, params.gravity);
        // The container is 50dp tall, rounded to pixels. For example, at density 1.5 the value is
        // 75 + 0.5 = 75.5, which truncates to 75.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f), params.height);

        idle();
        // After loading, the listener hears "success" then "show" without showBanner having been
        // called.
        assertEquals(java.util.Arrays.asList("success", "show"), listener.events);
        // The three report kinds are awaited in this order. The first one also carries the ad
        // type, the platform id and the zone.
        reports.await("adzType=0", "platformId=108", "adzId=bannerZone", "&upType=1&");
        reports.await("adzId=bannerZone", "&upType=2&");
        reports.await("adzId=bannerZone", "&upType=3&");

        // Calling showBanner twice with position 1 still leaves a single visible AdView aligned to
        // the parent's bottom.
        manager.showBanner(1);
        manager.showBanner(1);
        AdView banner = adViewIn(container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // The manager's pause, resume and stop are passed on to the AdView as pause, resume and
        // destroy.
        manager.pause(activity);
        assertTrue(banner.isPaused());
        manager.resume(activity);
        assertFalse(banner.isPaused());
        manager.stop(activity);
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void showBeforeLoadIsDeferredAtTheAskedPosition() {
        RelativeLayout container = initBanner();
        // Showing before the ad has loaded only records "1" under the show-banner global parameter
        // and adds no view. The view appears once the load completes, and position 2 places it at
        // the top.
        manager.showBanner(2);
        assertEquals("1", UserApp.curApp().getGParamValue(DAUAdsManagerAdmob.KEY_DBT_ADMOB_SHOWBANNER));
        assertEquals(0, container.getChildCount());
        idle();
        int[] rules = ((RelativeLayout.LayoutParams) adViewIn(container).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void hidingCancelsADeferredShowAndHidesAShownBanner() {
        RelativeLayout container = initBanner();
        // Hiding before the load finishes cancels the deferred show, so no view is added when the
        // ad arrives.
        manager.showBanner(1);
        manager.hiddenBanner();
        idle();
        assertEquals(0, container.getChildCount());

        // Once the ad is loaded, show adds the view at once and hide only sets it to GONE, leaving
        // it in the container.
        manager.showBanner(1);
        manager.hiddenBanner();
        assertEquals(View.GONE, adViewIn(container).getVisibility());
    }

    @Test
    public void declinedConsentAsksForNonPersonalisedAds() {
        initBanner();
        // Without the consent flag, the request carries no "npa" extra.
        assertFalse(MobileAds.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).containsKey("npa"));

        // The declined flag is stored, then the SDK and manager are rebuilt so the second banner's
        // request comes from a fresh manager and carries "npa" set to "1".
        activity.getSharedPreferences(GDPRHelperTemplate.SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(GDPRHelperTemplate.KEY_CONSENT_DECLINED, true).commit();
        TestSupport.resetSdk();
        manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
        initBanner();
        assertEquals("1", MobileAds.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void failedLoadIsToldAndRetriedAfterFifteenSeconds() {
        // With a no-fill error, the first load reports "failed". The error is cleared before the
        // retry, which must not come at 14 seconds but must come by 15.
        MobileAds.setLoadError(AdRequest.ERROR_CODE_NO_FILL);
        initBanner();
        idle();
        assertEquals(java.util.Collections.singletonList("failed"), listener.events);

        MobileAds.clearLoadError();
        idleFor(14);
        assertEquals(0, listener.count("success"));
        idleFor(1);
        assertEquals(1, listener.count("success"));
    }

    @Test
    public void openingTheAdCountsOneClickPerShowAndClosingIsTold() throws Exception {
        RelativeLayout container = initBanner();
        idle();
        manager.showBanner(1);
        AdView banner = adViewIn(container);
        assertNotNull(banner.getAdListener());

        // Each open counts as a click, so two opens give 2 clicks, but only one click report is
        // sent for this show. Closing is told once, and the same AdView stays in place afterwards.
        banner.getAdListener().onAdOpened();
        banner.getAdListener().onAdOpened();
        banner.getAdListener().onAdClosed();
        assertEquals(2, listener.count("click"));
        assertEquals(1, listener.count("close"));
        assertEquals(1, reports.count("adzId=bannerZone", "&upType=4&"));
        assertSame(banner, adViewIn(container));
    }
}
