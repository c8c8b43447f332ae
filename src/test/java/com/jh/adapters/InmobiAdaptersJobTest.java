/*
 * Drives the InMobi banner, interstitial, video, native and splash adapters under Robolectric,
 * checking the Recorder's events and the report lines at the local server. Tests reach the SDK
 * objects and their listeners through private fields and fire SDK callbacks by hand, so each step
 * of the adapter's reaction is seen in order. Each test starts from resetSdk with a fresh server,
 * activity and Recorder; tearDown clears any pending InMobiSdk load error and closes the server so
 * the next test can bind its port.
 */
package com.jh.adapters;

import static com.jh.TestSupport.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.utils.NumUtil;
import com.pdragon.ad.FeedAdsType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InmobiAdaptersJobTest {
    private Activity activity;
    private Recorder listener;
    private TestSupport.ReportServer reports;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        reports = new TestSupport.ReportServer();
        activity = TestSupport.startActivity();
        listener = new Recorder();
    }

    @After
    public void tearDown() throws Exception {
        InMobiSdk.setNextLoadError(null);
        reports.close();
    }

    private static <T extends DAUAdzBaseConfig> T zone(T config, int type, String adzId) {
        config.adzType = type;
        config.adzId = adzId;
        return config;
    }

    /**
     * Ids come as a comma pair such as "acc,1234"; a single id is refused by every adapter.
     */
    private static DAUAdPlatDistribConfig plat(int platId, String ids) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = platId;
        plat.adIdVals = ids;
        return plat;
    }

    /**
     * getDeclaredField looks only at the runtime class, so the field must be declared there, not
     * inherited.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private InmobiNativeAdapter nativeAdapter(String ids) {
        return new InmobiNativeAdapter(activity, zone(new DAUNativeConfig(), 3, "inNative"), plat(106, ids), listener);
    }

    private InmobiSplashAdapter splash(String adzId) {
        // Splashes use platform 107 with both ids and take the zone id, so two splashes in one
        // test can be told apart in reports.
        return new InmobiSplashAdapter(null, activity, zone(new DAUSplashConfig(), 2, adzId), plat(107, "acc,1234"), listener);
    }

    @Test
    public void bannerLoadsInA320x50ContainerAndTellsShowClickClose() throws Exception {
        FrameLayout root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(-1, -1));
        InmobiBannerAdapter banner = new InmobiBannerAdapter(root, activity, zone(new DAUBannerConfig(), 0, "inBanner"), plat(106, "acc,1234"), listener);
        assertTrue(banner.handle(0));
        ViewGroup container = (ViewGroup) root.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // The container is 320x50 dp converted with the same rounding as dip2px; at density 2 that
        // is 640x100 pixels.
        assertEquals((int) (320 * density + 0.5f), container.getLayoutParams().width);
        assertEquals((int) (50 * density + 0.5f), container.getLayoutParams().height);
        // The load result arrives only when the main looper runs.
        idle();
        assertEquals(asList("success"), listener.events);
        reports.await("adzType=0", "platformId=106", "adzId=inBanner", "&upType=2&");

        InMobiBanner ad = (InMobiBanner) container.getChildAt(0);
        // The banner's private listener is the one the adapter registered, so firing it imitates
        // the SDK: display, interaction and dismiss map to show, click and close.
        InMobiBanner.BannerAdListener sdk = (InMobiBanner.BannerAdListener) field(ad, "listener");
        sdk.onAdDisplayed(ad);
        sdk.onAdInteraction(ad, null);
        sdk.onAdDismissed(ad);
        assertEquals(asList("success", "show", "click", "close"), listener.events);
        reports.await("adzId=inBanner", "&upType=3&");
        // Both the upType=3 and upType=4 reports follow these three callbacks.
        reports.await("adzId=inBanner", "&upType=4&");
    }

    @Test
    public void interstitialShowsOnceAndClosesOnDismissOrLeaveAndToldDisplayFailure() throws Exception {
        InmobiInterstitialAdapter inters = new InmobiInterstitialAdapter(activity, zone(new DAUInterstitialConfig(), 1, "inInters"), plat(106, "acc,1234"), listener);
        assertTrue(inters.handle(0));
        // handle only starts the load; isLoaded stays false until the looper delivers the result.
        assertFalse(inters.isLoaded());
        idle();
        assertEquals(asList("success"), listener.events);
        assertTrue(inters.isLoaded());

        inters.startShowAd();
        // With the ad already used, the second call adds no show, close or report, as the count of
        // 1 below confirms.
        inters.startShowAd();
        idle();
        assertEquals(asList("success", "show", "close"), listener.events);
        assertFalse(inters.isLoaded());
        reports.await("adzType=1", "platformId=106", "adzId=inInters", "&upType=3&");
        assertEquals(1, reports.count("adzId=inInters", "&upType=3&"));

        InMobiInterstitial ad = (InMobiInterstitial) field(inters, "mInterstitial");
        // Firing the listener again after the show: display adds "show", leaving and dismissing
        // together add one "close", and a display failure adds "failed".
        ad.getListener().onAdDisplayed(ad);
        ad.getListener().onUserLeftApplication(ad);
        ad.getListener().onAdDismissed(ad);
        ad.getListener().onAdDisplayFailed(ad);
        assertEquals(asList("success", "show", "close", "show", "close", "failed"), listener.events);

        // After a timeout, handle starts a fresh load that succeeds.
        inters.requestTimeOut();
        assertTrue(inters.handle(0));
        idle();
        assertTrue(inters.isLoaded());
    }

    @Test
    public void videoStartsRewardsClosesAndReloads() throws Exception {
        InmobiVideoAdapter video = new InmobiVideoAdapter(activity, zone(new DAUVideoConfig(), 4, "inVideo"), plat(106, "acc,1234"), listener);
        video.startloadVideo();
        idle();
        assertEquals(asList("loaded"), listener.events);
        assertTrue(video.isLoaded());

        video.startShowAd();
        idle();
        // Closing starts a reload, hence the trailing "loaded" and isLoaded true afterwards.
        assertEquals(asList("loaded", "started", "completed", "rewarded", "close", "loaded"), listener.events);
        reports.await("adzType=4", "platformId=106", "adzId=inVideo", "&upType=3&");
        // Kind 2 under zone type 4 and platform 106 counts the single play.
        assertEquals(1, NumUtil.getInstance().getNumCount("4_106_2"));
        assertTrue(video.isLoaded());
    }

    @Test
    public void nativeHandsOnOneAdWithItsContent() throws Exception {
        assertTrue(nativeAdapter("acc,1234").handle(2));
        idle();
        assertEquals(asList("success"), listener.events);
        assertEquals(1, listener.nativeAds.size());
        Map<String, Object> content = listener.nativeAds.get(0).getContent();
        assertEquals(new HashSet<>(asList("parent_view", "media_view", "img_view", "title", "sub_title", "icon_url",
                "click_button_txt", "rating", "click_url", "company", "type")), content.keySet());
        View media = (View) content.get("media_view");
        assertSame(content.get("parent_view"), media.getParent());
        assertSame(media, ((View) content.get("img_view")).getParent());
        assertEquals(InMobiNative.TITLE, content.get("title"));
        assertEquals(InMobiNative.DESCRIPTION, content.get("sub_title"));
        assertEquals(InMobiNative.ICON_URL, content.get("icon_url"));
        assertEquals(InMobiNative.CTA_TEXT, content.get("click_button_txt"));
        assertEquals(InMobiNative.RATING, content.get("rating"));
        assertEquals(InMobiNative.LANDING_PAGE_URL, content.get("click_url"));
        assertEquals("Inmobi", content.get("company"));
        assertEquals(FeedAdsType.DATA_VIEW_ADMOB, content.get("type"));
        reports.await("adzType=3", "platformId=106", "adzId=inNative", "&upType=2&");
    }

    @Test
    public void splashLaysTheAdOverTheActivityWithASkipBadgeCountingDownToTheClose() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is appended, so it sits at the old child count.
        int before = content.getChildCount();
        InmobiSplashAdapter splash = splash("inSplash");
        assertTrue(splash.handle(0));
        idle();
        assertEquals(asList("success"), listener.events);
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(before);
        // A second looper pass is needed before the overlay holds both the ad and the badge.
        idle();
        assertEquals(2, overlay.getChildCount());
        RelativeLayout badge = (RelativeLayout) overlay.getChildAt(1);
        assertNotNull(badge.getBackground());
        int skipWidth = activity.getDrawable(com.pdragon.game.R.drawable.ic_ad_skip).getIntrinsicWidth();
        // The badge is sized to the skip drawable's own width, so it follows the host's drawable.
        assertEquals(skipWidth, badge.getLayoutParams().width);
        TextView countDown = (TextView) badge.getChildAt(0);
        assertEquals("5", countDown.getText().toString());
        assertEquals("跳过", ((TextView) badge.getChildAt(1)).getText().toString());

        InMobiNative ad = (InMobiNative) field(splash, "mNative");
        // Firing the impression callback gives "show" and the upType=3 report, sent under platform
        // 107 like the splash config.
        ad.getListener().onAdImpressed(ad);
        assertEquals(asList("success", "show"), listener.events);
        reports.await("adzType=2", "platformId=107", "adzId=inSplash", "&upType=3&");

        // The countdown is waited for in real time, sleeping and draining the looper, for up to 10
        // s.
        long end = System.currentTimeMillis() + 10000;
        while (listener.count("close") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(asList("success", "show", "close"), listener.events);
        assertEquals("0", countDown.getText().toString());
        // A close at the end of the countdown sends no upType=4 report.
        assertEquals(0, reports.count("adzId=inSplash", "&upType=4&"));
    }

    @Test
    public void splashSkipTapClosesAndFinishesAndAnAdAfterTheTimeoutIsIgnored() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        InmobiSplashAdapter splash = splash("inSplash");
        assertTrue(splash.handle(0));
        idle();
        idle();
        RelativeLayout badge = (RelativeLayout) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1);
        InMobiNative ad = (InMobiNative) field(splash, "mNative");
        // performClick returns true because the skip label has a click listener; the tap closes
        // the splash.
        assertTrue(badge.getChildAt(1).performClick());
        idle();
        // A click arriving after the close adds no event.
        ad.getListener().onAdClicked(ad);
        assertEquals(asList("success", "close"), listener.events);

        int before = content.getChildCount();
        InmobiSplashAdapter late = splash("inSplashLate");
        assertTrue(late.handle(0));
        // The timeout comes before the looper delivers the ad, so the late ad is dropped: no
        // overlay, no callback, no upType=2 report.
        late.requestTimeOut();
        idle();
        assertEquals(before, content.getChildCount());
        assertEquals(asList("success", "close"), listener.events);
        assertEquals(0, reports.count("adzId=inSplashLate", "&upType=2&"));
    }

    /** A host app whose package has no R class, so no ic_ad_skip drawable. */
    public static class HostWithoutSkipDrawable extends Activity {
        @Override
        public String getPackageName() {
            return "com.example.noskip";
        }
    }

    @Test
    public void splashesRefuseAHostWithoutTheSkipDrawable() {
        Activity host = Robolectric.buildActivity(HostWithoutSkipDrawable.class).setup().get();
        // Both splash adapters check for the skip drawable up front and refuse, with no callback
        // afterwards.
        assertFalse(new InmobiSplashAdapter(null, host, zone(new DAUSplashConfig(), 2, "inSplash"), plat(107, "acc,1234"), listener).handle(0));
        assertFalse(new AdmobNativeSplashAdapter(null, host, zone(new DAUSplashConfig(), 2, "adSplash"), plat(110, "unit,x"), listener).handle(0));
        idle();
        assertTrue(listener.events.isEmpty());
    }

    @Test
    public void everyAdapterRefusesWithFewerThanTwoIdsOrBeforeInMobiIsInitialised() throws Exception {
        // First pass: a single id. Second pass: two ids, but the shared InmobiAdManager has its
        // init flag forced false, so the adapters see the SDK as not initialised.
        for (String ids : new String[]{"1234", "acc,1234"}) {
            if (ids.contains(",")) {
                // getInstance creates or returns the manager the adapters look up; its private
                // init flag is then cleared by reflection.
                Object manager = InmobiAdManager.getInstance(activity, "acc");
                Field init = InmobiAdManager.class.getDeclaredField("init");
                init.setAccessible(true);
                init.set(manager, false);
            }
            FrameLayout root = new FrameLayout(activity);
            assertFalse(new InmobiBannerAdapter(root, activity, zone(new DAUBannerConfig(), 0, "inRefused"), plat(106, ids), listener).handle(0));
            assertFalse(new InmobiInterstitialAdapter(activity, zone(new DAUInterstitialConfig(), 1, "inRefused"), plat(106, ids), listener).handle(0));
            assertFalse(nativeAdapter(ids).handle(1));
            assertFalse(new InmobiSplashAdapter(null, activity, zone(new DAUSplashConfig(), 2, "inRefused"), plat(107, ids), listener).handle(0));
            // The video adapter returns nothing to check; the empty event list and the zero
            // upType=1 count below show it sent no callback and no such report.
            new InmobiVideoAdapter(activity, zone(new DAUVideoConfig(), 4, "inRefused"), plat(106, ids), listener).startloadVideo();
            // A refused banner adds no container to root.
            assertEquals(0, root.getChildCount());
        }
        idle();
        assertTrue(listener.events.isEmpty());
        assertEquals(0, reports.count("&upType=1&"));
    }

    @Test
    public void nativeAdMissingAnAssetFailsAndOneArrivingAfterClearCacheIsDropped() throws Exception {
        InmobiNativeAdapter adapter = nativeAdapter("acc,1234");
        assertTrue(adapter.handle(1));
        InMobiNative.NativeAdListener sdk = ((InMobiNative) field(adapter, "mNative")).getListener();
        // Each ad returns null for one of icon, title, description or call-to-action text and the
        // class constant for the others; every one is refused with "failed".
        for (final String missing : new String[]{"icon", "title", "description", "cta"}) {
            sdk.onAdLoadSucceeded(new InMobiNative(activity, 1234L, null) {
                @Override public String getAdIconUrl() { return missing.equals("icon") ? null : ICON_URL; }
                @Override public String getAdTitle() { return missing.equals("title") ? null : TITLE; }
                @Override public String getAdDescription() { return missing.equals("description") ? null : DESCRIPTION; }
                @Override public String getAdCtaText() { return missing.equals("cta") ? null : CTA_TEXT; }
            });
        }
        assertEquals(asList("failed", "failed", "failed", "failed"), listener.events);

        // After onFinishClearCache and a looper pass, nothing more reaches the listener: four
        // events, and no upType=2 report for the zone.
        adapter.onFinishClearCache();
        idle();
        assertEquals(4, listener.events.size());
        assertEquals(0, reports.count("adzId=inNative", "&upType=2&"));
    }
}
