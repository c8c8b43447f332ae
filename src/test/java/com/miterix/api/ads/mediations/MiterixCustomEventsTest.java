/*
 * Exercises the three Miterix custom events that AdMob mediation calls (banner, interstitial and
 * rewarded video) against the Fyber Inneractive classes. It checks the callbacks they pass to the
 * host, the reports they send, and how bad parameters and load errors are handled. Host plays
 * AdMob's side for all three and logs each callback by a short name into events, so each test
 * compares one ordered list. controllerOf reaches into a custom event's private spot field for the
 * unit controller, whose events listener the tests call directly to fire clicks, app exits and
 * player errors. Each test begins with reset SDK state, no forced load error and a fresh report
 * server.
 */
package com.miterix.api.ads.mediations;

import static com.jh.TestSupport.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.inneractive.sdk.external.*;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.jh.TestSupport;
import com.pdragon.common.helpers.GDPRHelperTemplate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiterixCustomEventsTest {
    private Activity activity;
    private TestSupport.ReportServer reports;
    private final List<String> events = new ArrayList<>();
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        // The forced error is static, so it is cleared before and after each test to keep it from
        // failing other tests' loads.
        InneractiveAdManager.setNextLoadError(null);
        reports = new TestSupport.ReportServer();
        activity = TestSupport.startActivity();
    }

    @After
    public void tearDown() throws Exception {
        InneractiveAdManager.setNextLoadError(null);
        reports.close();
    }

    /** AdMob's side: records every call by name. */
    private class Host implements CustomEventBannerListener, CustomEventInterstitialListener, MediationRewardedVideoAdListener {
        /**
         * A loaded banner view must hold exactly one child; anything else is logged as empty.
         */
        public void onAdLoaded(View v) { events.add(((ViewGroup) v).getChildCount() == 1 ? "loaded" : "empty"); }
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailedToLoad(int code) { events.add("failed" + code); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdLeftApplication() { events.add("left"); }
        public void onAdClosed() { events.add("closed"); }
        public void onInitializationSucceeded(MediationRewardedVideoAdAdapter a) { events.add("init"); }
        public void onInitializationFailed(MediationRewardedVideoAdAdapter a, int code) { events.add("initFailed" + code); }
        /**
         * The rewarded overloads pass on to the plain ones, so every format logs the same names.
         */
        public void onAdLoaded(MediationRewardedVideoAdAdapter a) { onAdLoaded(); }
        public void onAdFailedToLoad(MediationRewardedVideoAdAdapter a, int code) { onAdFailedToLoad(code); }
        public void onAdOpened(MediationRewardedVideoAdAdapter a) { onAdOpened(); }
        public void onVideoStarted(MediationRewardedVideoAdAdapter a) { events.add("started"); }
        public void onAdClicked(MediationRewardedVideoAdAdapter a) { onAdClicked(); }
        public void onAdLeftApplication(MediationRewardedVideoAdAdapter a) { onAdLeftApplication(); }
        /**
         * Logs the reward amount, e.g. rewarded1.
         */
        public void onRewarded(MediationRewardedVideoAdAdapter a, RewardItem r) { events.add("rewarded" + r.getAmount()); }
        public void onAdClosed(MediationRewardedVideoAdAdapter a) { onAdClosed(); }
    }

    /** The Fyber unit controller of the custom event's live spot, where the SDK's events come from. */
    private static InneractiveUnitController controllerOf(Object customEvent, String spotField) throws Exception {
        // getDeclaredField finds only fields declared on the custom event's own class.
        Field f = customEvent.getClass().getDeclaredField(spotField);
        f.setAccessible(true);
        return ((InneractiveAdSpot) f.get(customEvent)).getSelectedUnitController();
    }

    /**
     * Rewarded video reads its server parameter from a Bundle under "parameter", in the same
     * comma-separated "app,spot" form the others take as a string.
     */
    private static Bundle parameter(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", value);
        return bundle;
    }

    @Test
    public void bannerLoadsReportsIsClickedAndClosesOnReturn() throws Exception {
        MiterixBannerForGoogle banner = new MiterixBannerForGoogle();
        // The request starts the Fyber manager and sets GDPR consent at once, while the load
        // finishes on idle.
        banner.requestBannerAd(activity, host, "app,spot", AdSize.BANNER, null, null);
        assertTrue(InneractiveManager.getInstance().isInit());
        // With no declined flag stored, consent is TRUE.
        assertEquals(Boolean.TRUE, InneractiveAdManager.getGdprConsent());
        idle();
        // A load brings report upTypes 1, 2 and 3 for adzType 0 on platform 678.
        for (String upType : new String[]{"1", "2", "3"}) {
            reports.await("adzType=0&", "platformId=678", "&upType=" + upType + "&");
        }
        InneractiveAdViewEventsListener ad = ((InneractiveAdViewUnitController) controllerOf(banner, "mBannerSpot")).getEventsListener();
        ad.onAdClicked(null);
        ad.onAdWillOpenExternalApp(null);
        // Returning to the app closes the ad; the second onResume must not report closed again.
        banner.onResume();
        banner.onResume();
        assertEquals(asList("loaded", "clicked", "opened", "left", "closed"), events);
        // The click is reported exactly once, as upType=4.
        assertEquals(1, reports.count("adzType=0&", "&upType=4&"));
    }

    @Test
    public void interstitialShowsWhenReadyAndTellsItsEvents() throws Exception {
        MiterixInterstitialForGoogle inters = new MiterixInterstitialForGoogle();
        // Showing before any request adds nothing to the log.
        inters.showInterstitial();
        inters.requestInterstitialAd(activity, host, "app,spot", null, null);
        // Before the load is delivered on idle, showing adds nothing either.
        inters.showInterstitial();
        idle();
        inters.showInterstitial();
        InneractiveFullscreenAdEventsListener ad = ((InneractiveFullscreenUnitController) controllerOf(inters, "mInterstitialSpot")).getEventsListener();
        ad.onAdClicked(null);
        ad.onAdWillOpenExternalApp(null);
        idle();
        inters.showInterstitial();
        idle();
        // Exactly one loaded, opened and closed each: the early shows add nothing and later calls
        // add no repeats.
        assertEquals(asList("loaded", "clicked", "left", "opened", "closed"), events);
        reports.await("adzType=1&", "platformId=678", "&upType=3&");
    }

    @Test
    public void rewardedVideoPlaysRewardsOnCompletionAndToldAPlayerError() throws Exception {
        MiterixRewardedVideoForGoogle video = new MiterixRewardedVideoForGoogle();
        // initialize reads the spot from the Bundle and answers init; the later loadAd relies on
        // it.
        video.initialize(activity, null, "user", host, parameter("app,spot"), null);
        video.loadAd(null, null, null);
        idle();
        video.showVideo();
        idle();
        ((InneractiveFullscreenUnitController) controllerOf(video, "mRewardedSpot")).getSelectedContentController()
                .getEventsListener().onPlayerError();
        // Playing to the end rewards 1 before closed, and the player error fired afterwards still
        // reaches the host as failed0.
        assertEquals(asList("init", "loaded", "opened", "started", "rewarded1", "closed", "failed0"), events);
    }

    @Test
    public void aMissingOrEmptySpotIdOrNoActivityIsAnInvalidRequest() throws Exception {
        // A null parameter, an empty spot after the comma, and no comma at all are each invalid.
        for (String param : new String[]{null, "app,", "app"}) {
            new MiterixBannerForGoogle().requestBannerAd(activity, host, param, AdSize.BANNER, null, null);
            new MiterixInterstitialForGoogle().requestInterstitialAd(activity, host, param, null, null);
            new MiterixRewardedVideoForGoogle().initialize(activity, null, "user", host, parameter(param), null);
        }
        // A valid parameter with an Application context instead of an Activity also fails init.
        new MiterixRewardedVideoForGoogle().initialize(activity.getApplication(), null, "user", host, parameter("app,spot"), null);
        idle();
        // Banner and interstitial answer failed1 and rewarded answers initFailed1, once for each
        // bad request.
        assertEquals(asList("failed1", "failed1", "initFailed1", "failed1", "failed1", "initFailed1",
                "failed1", "failed1", "initFailed1", "initFailed1"), events);
        // Invalid requests send no reports.
        assertEquals(0, reports.count("platformId=678"));
    }

    @Test
    public void declinedConsentIsToldToFyber() {
        // The declined flag in the GDPR preferences turns into FALSE consent at the next request.
        activity.getSharedPreferences(GDPRHelperTemplate.SP_NAME, 0).edit().putBoolean(GDPRHelperTemplate.KEY_CONSENT_DECLINED, true).commit();
        new MiterixInterstitialForGoogle().requestInterstitialAd(activity, host, "app,spot", null, null);
        assertEquals(Boolean.FALSE, InneractiveAdManager.getGdprConsent());
    }

    @Test
    public void fyberErrorsMapToNetworkNoFillOrInternal() {
        MiterixBannerForGoogle banner = new MiterixBannerForGoogle();
        MiterixInterstitialForGoogle inters = new MiterixInterstitialForGoogle();
        MiterixRewardedVideoForGoogle video = new MiterixRewardedVideoForGoogle();
        // Initialised once and reused for each error code below.
        video.initialize(activity, null, "user", host, parameter("app,spot"), null);
        List<String> expected = new ArrayList<>(asList("init"));
        // Expected AdMob code by InneractiveErrorCode ordinal, e.g. ordinal 2 gives failed3.
        String[] mapped = {"failed2", "failed2", "failed3", "failed0"};
        for (InneractiveErrorCode code : InneractiveErrorCode.values()) {
            // Makes the loads that follow fail with this code.
            InneractiveAdManager.setNextLoadError(code);
            banner.requestBannerAd(activity, host, "app,spot", AdSize.BANNER, null, null);
            inters.requestInterstitialAd(activity, host, "app,spot", null, null);
            video.loadAd(null, null, null);
            idle();
            // All three formats must pass on the same mapped code.
            expected.addAll(asList(mapped[code.ordinal()], mapped[code.ordinal()], mapped[code.ordinal()]));
        }
        assertEquals(expected, events);
    }
}
