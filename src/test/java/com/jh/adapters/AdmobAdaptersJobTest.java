/*
 * Drives the AdMob banner, interstitial, native, native-splash and rewarded-video adapters under
 * Robolectric, checking the callbacks a shared Recorder logs and the report lines reaching the
 * local server. Each test starts from resetSdk with a fresh server, activity and Recorder. Load
 * failures and the kind of native ad delivered are switched through static setters on MobileAds
 * and AdLoader, and idleFor moves the looper clock through retry, timeout and countdown timers.
 * Video counters are read from NumUtil under keys built from zone type 4, platform 108 and a kind
 * index.
 */
package com.jh.adapters;

import static com.jh.TestSupport.idle;
import static com.jh.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.*;
import com.jh.utils.NumUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdaptersJobTest {
    private Activity activity;
    private Recorder core;
    private TestSupport.ReportServer reports;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        reports = new TestSupport.ReportServer();
        activity = TestSupport.startActivity();
        core = new Recorder();
    }

    @After
    public void tearDown() throws Exception {
        reports.close();
    }

    /**
     * Every config here uses platform 108 with reqInter and retryTimes of 2; the video tests pass
     * timesLimit, whose first value caps load attempts (2 stops at two, as
     * videoTimesLimitStopsRequests shows).
     */
    private static DAUAdPlatDistribConfig plat(String ids, String timesLimit) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = 108;
        plat.adIdVals = ids;
        plat.timesLimit = timesLimit;
        plat.reqInter = 2;
        plat.retryTimes = 2;
        return plat;
    }

    private static <T extends DAUAdzBaseConfig> T zone(T config, String id, int type) {
        config.adzId = id;
        config.adzType = type;
        return config;
    }

    private AdmobVideoAdapter video(DAUAdPlatDistribConfig plat) {
        return new AdmobVideoAdapter(activity, zone(new DAUVideoConfig(), "video", 4), plat, core);
    }

    /**
     * Kind 0 rises by one with each video load attempt in these tests, so the retry and timeout
     * checks read it.
     */
    private static int videoCount(int kind) {
        return NumUtil.getInstance().getNumCount("4_108_" + kind);
    }

    private AdmobBannerAdapter banner(FrameLayout container, String ids) {
        return new AdmobBannerAdapter(container, activity, zone(new DAUBannerConfig(), "banner", 0), plat(ids, null), core);
    }

    private AdmobNativeAdapter nativeAds() {
        return new AdmobNativeAdapter(activity, zone(new DAUNativeConfig(), "native", 3), plat("unit", null), core);
    }

    private AdmobNativeSplashAdapter splash() {
        return new AdmobNativeSplashAdapter(null, activity, zone(new DAUSplashConfig(), "splash", 2), plat("unit,x", null), core);
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given string;
        // contentEquals compares any CharSequence, so styled text still matches.
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void adaptersLoadShowAndReport() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        assertTrue(banner(container, "unit,x").handle(0));
        idle();
        assertTrue(container.getChildAt(0) instanceof AdView);
        // Ampersands on both sides make the fragment match only that exact upType, not a longer
        // value such as 21.
        reports.await("adzType=0", "platformId=108", "adzId=banner", "&upType=2&");

        AdmobInterstitialAdapter inters = new AdmobInterstitialAdapter(activity, zone(new DAUInterstitialConfig(), "inters", 1), plat("unit,x", null), core);
        inters.handle(0);
        idle();
        assertTrue(inters.isLoaded());
        inters.startShowAd();
        idle();
        reports.await("adzId=inters", "&upType=3&");
        // The interstitial keeps its SDK object in a private field; reading it gives the listener
        // the adapter registered, so SDK events can be fired by hand.
        InterstitialAd ad = (InterstitialAd) ReflectionHelpers.getField(inters, "mInterstitialAd");
        ad.getAdListener().onAdLeftApplication(); // the user leaves the app
        // Leaving the app is what produces the upType=4 report here.
        reports.await("adzId=inters", "&upType=4&");

        AdmobNativeAdapter nativeAds = nativeAds();
        nativeAds.handle(1);
        idle();
        assertEquals(1, core.nativeAds.size());
        assertEquals(Set.of("parent_view", "active_view", "media_view", "icon_view", "title_view",
                "subtitle_view", "company", "click_button_txt", "type"), core.nativeAds.get(0).getContent().keySet());
        core.nativeAds.get(0).onShowNativeAd(null);
        reports.await("adzId=native", "&upType=3&");
        // The interstitial contributes show, close and click between the two successes and the
        // native pair; the list is cleared next so the video sequence is checked alone.
        assertEquals(List.of("success", "success", "show", "close", "click", "success", "show"), core.events);

        core.events.clear();
        AdmobVideoAdapter video = video(plat("unit", "9,9,9,9"));
        video.startloadVideo();
        idle();
        assertTrue(video.isLoaded());
        video.startShowAd();
        idle();
        assertEquals(List.of("loaded", "started", "completed", "rewarded", "close", "loaded"), core.events);
        for (int kind = 1; kind <= 4; kind++) {
            reports.await("adzType=4", "adzId=video", "&upType=" + kind + "&");
        }
        // Two loads, the first and the one after the close, give 2 for kinds 0 and 1; the one play
        // gives 1 for kinds 2 and 3.
        assertEquals(List.of(2, 2, 1, 1), List.of(videoCount(0), videoCount(1), videoCount(2), videoCount(3)));

        video.requestTimeOut();
        video.startloadVideo();
        idle();
        assertTrue(video.isLoaded());
    }

    @Test
    public void bannerRefusesBadIdsAndIgnoresALoadAfterTenSeconds() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        for (String ids : new String[]{"unit", ",x"}) {
            // One id ("unit") and an empty first id (",x") are both refused before any request, so
            // no banner report is sent.
            assertFalse(banner(container, ids).handle(0));
        }
        assertEquals(0, reports.count("adzId=banner"));

        AdmobBannerAdapter banner = banner(container, "unit,x");
        for (int seconds : new int[]{9, 10}) {
            // asked off the UI thread, answered `seconds` later
            Thread caller = new Thread(() -> banner.handle(0));
            caller.start();
            caller.join();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
            // The first answer, 9 s after its request, is taken; the second, 10 s after, is
            // dropped, so only one success and one banner view remain.
            idle();
        }
        assertEquals(List.of("success"), core.events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void videoFailureRetriesAtTheIntervalThenAfterAMinute() {
        // Trace with reqInter 2 and retryTimes 2: the first attempt lands by 1 s, retries at 2 s
        // and 4 s bring the count to 3, then nothing comes until a minute after the last failure.
        MobileAds.setLoadError(3);
        video(plat("unit", "99,0,0,0")).startloadVideo();
        idleFor(1);
        assertEquals(1, videoCount(0));
        idleFor(1);
        assertEquals(2, videoCount(0));
        idleFor(2);
        assertEquals(3, videoCount(0));
        idleFor(59);
        assertEquals(3, videoCount(0));
        // Cleared just before that minute ends, so the fourth attempt at about 64 s succeeds and
        // gives the single "loaded".
        MobileAds.clearLoadError();
        idleFor(1);
        assertEquals(4, videoCount(0));
        assertEquals(List.of("loaded"), core.events);
    }

    @Test
    public void videoTimeoutReloadsAndStopLoadStopsAll() {
        AdmobVideoAdapter video = video(plat("unit", "99,0,0,0"));
        video.startloadVideo();
        MobileAds.getRewardedVideoAdInstance(activity).destroy(activity); // its answer is dropped
        idleFor(59);
        assertEquals(0, core.count("loaded"));
        // At 60 s the dropped load times out and a new attempt starts and succeeds: count 2, one
        // "loaded".
        idleFor(1);
        assertEquals(2, videoCount(0));
        assertEquals(1, core.count("loaded"));

        MobileAds.setLoadError(3);
        video.startShowAd();
        idle(); // the close starts a load that fails
        assertEquals(3, videoCount(0));
        video.stopLoad();
        video.startloadVideo();
        idleFor(120);
        // After stopLoad, neither the new startloadVideo nor any retry timer makes an attempt in
        // 120 s.
        assertEquals(3, videoCount(0));
    }

    @Test
    public void videoTimesLimitStopsRequests() {
        MobileAds.setLoadError(3);
        video(plat("unit", "2,0,0,0")).startloadVideo();
        idleFor(120);
        assertEquals(2, videoCount(0));
    }

    @Test
    public void nativeContentAdsAndFailures() {
        AdLoader.setDeliverContentAd(true);
        // The first request yields a content ad lacking callToAction, which the adapter drops;
        // clearing the missing list lets the second request succeed.
        AdLoader.setMissingAssets("callToAction");
        AdmobNativeAdapter nativeAds = nativeAds();
        nativeAds.handle(1);
        idle(); // dropped, not a crash
        AdLoader.setMissingAssets();
        nativeAds.handle(1);
        idle();
        assertEquals(List.of("success"), core.events);
        Map<String, Object> content = core.nativeAds.get(0).getContent();
        // This content ad gives no icon_view entry, unlike the ad in the first test.
        assertFalse(content.containsKey("icon_view"));
        assertEquals("Open", content.get("click_button_txt"));

        MobileAds.setLoadError(3);
        nativeAds.handle(1);
        idle();
        nativeAds.handle(1);
        idleFor(20);
        // Two failing requests and 20 s of clock add just one "failed".
        assertEquals(List.of("success", "failed"), core.events);
    }

    @Test
    public void splashLiesOverTheActivityAndClosesAtTheEndOfTheCount() throws Exception {
        assertTrue(splash().handle(0));
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash view is added last to the activity's content, so the top child is the ad.
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertTrue(ad instanceof NativeAppInstallAdView);
        assertEquals(List.of("success"), core.events);
        reports.await("adzType=2", "adzId=splash", "&upType=2&");
        assertTrue(find(ad, "5") != null);
        // The countdown is waited for in real time, so the loop sleeps and drains the looper
        // instead of moving the looper clock; 9 s leaves room beyond a five-step count.
        long end = System.currentTimeMillis() + 9000;
        while (core.count("close") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(find(ad, "0") != null);
        assertEquals(List.of("success", "close"), core.events);
    }

    @Test
    public void splashFinishedBeforeTheCountEndsStopsCounting() throws Exception {
        AdmobNativeSplashAdapter splash = splash();
        splash.handle(0);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        // finish() before the first tick: after 1.5 s of real time the label still reads "5", so
        // the countdown has stopped.
        splash.finish();
        Thread.sleep(1500);
        idle();
        assertTrue(find(ad, "5") != null);
    }

    @Test
    public void splashSkipClosesAndAContentAdWithoutLogoFails() throws Exception {
        splash().handle(0);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        find(content.getChildAt(content.getChildCount() - 1), "跳过").performClick();
        assertEquals(List.of("success", "close"), core.events);

        AdLoader.setDeliverContentAd(true);
        // A content ad without a logo is refused with "failed" rather than shown.
        AdLoader.setMissingAssets("logo");
        splash().handle(0);
        idle();
        assertEquals(List.of("success", "close", "failed"), core.events);
    }
}
