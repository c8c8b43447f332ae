/*
 * Tests native ad requests through DAUAdsManagerAdmob on Robolectric, with AdMob test doubles
 * whose AdLoader can deliver app-install or content ads and leave out chosen assets. request()
 * asks for one ad and returns the content map of the single ad handed to the listener, or null
 * when none came. The tests check which views each ad kind provides and that incomplete ads, ads
 * arriving after the activity finished and failed loads are handled as shown.
 */
package com.jh.manager;

import static com.jh.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUNativeConfig;
import com.pdragon.ad.FeedAdsType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdmobNativeJobTest {
    private Activity activity;
    private DAUAdsManagerBase manager;
    private Recorder listener;

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        activity = TestSupport.startActivity();
        manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
        listener = new Recorder();
    }

    private Map<String, Object> request() {
        DAUNativeConfig config = new DAUNativeConfig();
        config.adzId = "nativeZone";
        config.adzUnionIdVals = "ca-app-pub-native";
        // nativeAds is cleared first, so a null after idling means this request delivered nothing,
        // not a list left over from the previous request.
        listener.nativeAds = null;
        manager.requestNativeAds(config, 1, activity, listener);
        idle();
        if (listener.nativeAds == null) {
            return null;
        }
        assertEquals(1, listener.nativeAds.size());
        return listener.nativeAds.get(0).getContent();
    }

    @Test
    public void nativeAdsHandTheListenerTheirViews() {
        Map<String, Object> ad = request();
        // An app-install ad provides seven keys, including icon_view.
        assertEquals(new HashSet<>(Arrays.asList("parent_view", "active_view", "media_view", "icon_view",
                "title_view", "text_view", "type")), ad.keySet());
        NativeAppInstallAdView parent = (NativeAppInstallAdView) ad.get("parent_view");
        // The headline and call-to-action views handed to the listener are the same ones
        // registered on the ad's parent view.
        assertSame(ad.get("title_view"), parent.getHeadlineView());
        assertSame(ad.get("active_view"), parent.getCallToActionView());
        assertEquals("Test headline", ((TextView) ad.get("title_view")).getText().toString());
        assertEquals("Test body", ((TextView) ad.get("text_view")).getText().toString());
        assertEquals(FeedAdsType.DATA_VIEW_ADMOB, ad.get("type"));

        AdLoader.setDeliverContentAd(true);
        ad = request();
        // A content ad provides the same keys except icon_view, six in all.
        assertTrue(ad.get("parent_view") instanceof NativeContentAdView);
        assertEquals(new HashSet<>(Arrays.asList("parent_view", "active_view", "media_view",
                "title_view", "text_view", "type")), ad.keySet());
        assertEquals(Arrays.asList("success", "success"), listener.events);
    }

    @Test
    public void adsLackingAnAssetOrComingWhileFinishingAreDropped() {
        // An app-install ad without an icon and a content ad without a body are both dropped.
        AdLoader.setMissingAssets("icon");
        assertEquals(null, request());
        AdLoader.setDeliverContentAd(true);
        AdLoader.setMissingAssets("body");
        assertEquals(null, request());
        AdLoader.setMissingAssets();
        // After the activity finishes, even a complete ad is dropped. None of the three cases
        // tells the listener anything, not even a failure.
        activity.finish();
        assertEquals(null, request());
        assertEquals(Collections.emptyList(), listener.events);
    }

    @Test
    public void failedLoadIsTold() {
        // A no-fill load delivers no ad and is reported once as "failed".
        MobileAds.setLoadError(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(null, request());
        assertEquals(Collections.singletonList("failed"), listener.events);
    }
}
