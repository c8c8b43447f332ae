/*
 * Tests the two AdMob interstitial slots of DAUAdsManagerAdmob on Robolectric, with AdMob test
 * doubles and a local ReportServer. The adzCode "INTERSTITAL" fills mInterstitialAd and
 * "INTERSTITAL2" fills mInterstitialAd2. In the tests, the name "home" shows and checks the second
 * slot, while null and "level_end" use the first. The tests cover loading, showing, reload timing
 * after a close, the two-second show gate, and retries after a failed load. Each slot has its own
 * Recorder.
 */
package com.jh.manager;

import static com.jh.TestSupport.idle;
import static com.jh.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUInterstitialConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialJobTest {
    private Activity activity;
    private DAUAdsManagerBase manager;
    private final Recorder main = new Recorder();
    private final Recorder home = new Recorder();
    private TestSupport.ReportServer reports;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        reports = new TestSupport.ReportServer();
        activity = TestSupport.startActivity();
        manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reports.close();
    }

    /**
     * The slot's InterstitialAd is read from the manager's private field by reflection. The field
     * is chosen by adzCode, and the ad unit id is "ca-app-pub-" followed by adzId.
     */
    private InterstitialAd init(String adzCode, String adzId, Recorder listener) throws Exception {
        DAUInterstitialConfig config = new DAUInterstitialConfig();
        config.adzId = adzId;
        config.adzCode = adzCode;
        config.adzUnionIdVals = "ca-app-pub-" + adzId;
        manager.initInterstitial(config, activity, listener);
        Field f = DAUAdsManagerAdmob.class.getDeclaredField("INTERSTITAL".equals(adzCode) ? "mInterstitialAd" : "mInterstitialAd2");
        f.setAccessible(true);
        return (InterstitialAd) f.get(manager);
    }

    @Test
    public void bothSlotsLoadAndTheDefaultShowsReportsAndReloads() throws Exception {
        InterstitialAd ad = init("INTERSTITAL", "inters", main);
        InterstitialAd homeAd = init("INTERSTITAL2", "homeInters", home);
        assertEquals("ca-app-pub-inters", ad.getAdUnitId());
        assertEquals("ca-app-pub-homeInters", homeAd.getAdUnitId());
        idle();
        assertEquals(Arrays.asList("success"), main.events);
        assertEquals(Arrays.asList("success"), home.events);
        assertTrue(manager.isInterstitialReady("level_end") && manager.isInterstitialReady("home"));
        reports.await("adzType=1", "platformId=108", "adzId=inters", "&upType=1&");
        reports.await("adzId=inters", "&upType=2&");

        manager.showInterstitial("level_end");
        // Readiness drops as soon as show is called, before the posted show task has run.
        assertFalse(manager.isInterstitialReady("level_end"));
        // Running one main-looper task performs the posted show, so the listener can then be
        // triggered on a displayed ad.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Leaving the application counts as a click. The subsequent idle produces the close,
        // giving success, show, click, close.
        ad.getAdListener().onAdLeftApplication();
        idle();
        assertEquals(Arrays.asList("success", "show", "click", "close"), main.events);
        reports.await("adzId=inters", "&upType=3&");
        reports.await("adzId=inters", "&upType=4&");

        // The reload after a close is not ready 2 seconds later but is ready at 3. After that, 30
        // more seconds bring no further success, so only one reload happens.
        idleFor(2);
        assertFalse(manager.isInterstitialReady(null));
        idleFor(1);
        assertTrue(manager.isInterstitialReady(null));
        assertEquals(2, main.count("success"));
        idleFor(30);
        assertEquals(2, main.count("success"));
    }

    @Test
    public void homeUsesTheSecondSlotAndAnUninitialisedOneShowsNothing() throws Exception {
        InterstitialAd ad = init("INTERSTITAL", "inters", main);
        idle();
        // Showing "home" while the second slot is uninitialised shows nothing. It also does not
        // fall back to the first slot, whose events stay at "success".
        manager.showInterstitial("home");
        idle();
        assertEquals(Arrays.asList("success"), main.events);

        InterstitialAd homeAd = init("INTERSTITAL2", "homeInters", home);
        idle();
        manager.showInterstitial("home");
        idle();
        // Showing the home slot leaves the first slot loaded and ready. Only the home slot is
        // consumed, and it is reloaded within 3 seconds.
        assertTrue(ad.isLoaded() && manager.isInterstitialReady(null));
        assertFalse(manager.isInterstitialReady("home"));
        assertEquals(Arrays.asList("success", "show", "close"), home.events);
        assertEquals(Arrays.asList("success"), main.events);
        reports.await("adzId=homeInters", "&upType=3&");
        idleFor(3);
        assertTrue(homeAd.isLoaded() && manager.isInterstitialReady("home"));
    }

    @Test
    public void showWithinTwoSecondsOfACloseOrOfANotLoadedSlotDoesNothing() throws Exception {
        init("INTERSTITAL", "inters", main);
        init("INTERSTITAL2", "homeInters", home);
        idle();
        // The first slot closes here, and a "home" show inside the next two seconds is ignored, so
        // home stays ready with only "success".
        manager.showInterstitial(null);
        idle();
        manager.showInterstitial("home");
        idle();
        assertTrue(manager.isInterstitialReady("home"));
        assertEquals(Arrays.asList("success"), home.events);

        // Thread.sleep moves real time forward, unlike idleFor, which only advances the looper
        // clock.
        Thread.sleep(2100);
        // Past the gate, the first slot is still reloading and not loaded, so this show does
        // nothing and its show count stays 1. The home slot then shows and closes.
        manager.showInterstitial(null);
        idle();
        assertEquals(1, main.count("show"));
        manager.showInterstitial("home");
        idle();
        assertEquals(Arrays.asList("success", "show", "close"), home.events);
    }

    @Test
    public void failedLoadRetriesAndSilentLoadFallsBackAfterThirtySeconds() throws Exception {
        // With a no-fill error the home slot reports "failed". The error is cleared before the
        // later retry.
        MobileAds.setLoadError(AdRequest.ERROR_CODE_NO_FILL);
        init("INTERSTITAL2", "homeInters", home);
        idle();
        assertEquals(Arrays.asList("failed"), home.events);
        MobileAds.clearLoadError();

        InterstitialAd ad = init("INTERSTITAL", "inters", main);
        // The first slot's listener is detached while its load completes, then reattached, so that
        // load finishes without telling the manager.
        AdListener listener = ad.getAdListener();
        ad.setAdListener(null);
        idle();
        ad.setAdListener(listener);
        // At 29 seconds neither slot has new events. At the 30th second the home slot's retry
        // succeeds and the first slot reports success. That makes two load reports for the home
        // zone.
        idleFor(29);
        assertEquals(Arrays.asList("failed"), home.events);
        assertTrue(main.events.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList("failed", "success"), home.events);
        assertEquals(Arrays.asList("success"), main.events);
        assertTrue(manager.isInterstitialReady("home") && manager.isInterstitialReady(null));
        assertEquals(2, reports.count("adzId=homeInters", "&upType=1&"));
    }
}
