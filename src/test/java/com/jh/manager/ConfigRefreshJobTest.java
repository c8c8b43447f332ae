/*
 * Checks how DAUAdsManagerAdmob reacts when the app hands DAUAdzManager a new set of zone configs:
 * a slot whose unit id changes is rebuilt and reloaded, while an unchanged or absent slot is left
 * as it was. setUp builds four slots (banner, interstitial, home interstitial and video, keyed "0"
 * to "3"), gives each its own Recorder and idles so each has loaded once. refresh replaces the
 * whole config map, unitIds reads the live ad objects by reflection, and loads counts load
 * callbacks per slot.
 */
package com.jh.manager;

import static com.jh.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigRefreshJobTest {
    private Activity activity;
    private DAUAdsManagerBase manager;
    /**
     * One recorder per slot, so each slot's loads are counted on their own.
     */
    private final Recorder banner = new Recorder(), inters = new Recorder(), home = new Recorder(), video = new Recorder();
    /**
     * Holds the latest refresh's configs; setUp reads the typed slots back from it by adzId.
     */
    private final Map<String, DAUAdzBaseConfig> configs = new HashMap<>();

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        activity = TestSupport.startActivity();
        manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
        refresh("b1", "i1", "h1", "v1");
        manager.initBanner((DAUBannerConfig) configs.get("0"), activity, banner);
        manager.initInterstitial((DAUInterstitialConfig) configs.get("1"), activity, inters);
        manager.initInterstitial((DAUInterstitialConfig) configs.get("2"), activity, home);
        manager.initVideo((DAUVideoConfig) configs.get("3"), activity, video);
        idle();
    }

    /** The app's config refresh: a slot given null is left out of the map. */
    private void refresh(String... unitIds) {
        // Parallel arrays by slot index: the two interstitials differ only in adzCode, and the
        // banner and video have none.
        DAUAdzBaseConfig[] slots = {new DAUBannerConfig(), new DAUInterstitialConfig(), new DAUInterstitialConfig(), new DAUVideoConfig()};
        int[] types = {DAULocalConfig.ADS_TYPE_BANNER, DAULocalConfig.ADS_TYPE_INTERS, DAULocalConfig.ADS_TYPE_INTERS, DAULocalConfig.ADS_TYPE_VIDEO};
        String[] codes = {null, "INTERSTITAL", "INTERSTITAL2", null};
        configs.clear();
        for (int i = 0; i < 4; i++) {
            if (unitIds[i] != null) {
                // The slot index becomes the adzId, giving the keys "0" to "3" that setUp reads.
                slots[i].adzId = "" + i;
                slots[i].adzType = types[i];
                slots[i].adzCode = codes[i];
                slots[i].adzUnionIdVals = unitIds[i];
                configs.put(slots[i].adzId, slots[i]);
            }
        }
        // Passes a copy, so clearing configs at the next refresh cannot change the map already
        // handed over.
        DAUAdzManager.getInstance().reSetConfig(new HashMap<>(configs));
        idle();
    }

    /** The unit ids of the banner and of both interstitials. */
    private String unitIds() throws Exception {
        String ids = "";
        // Private fields of DAUAdsManagerAdmob; the banner is an AdView and both interstitials are
        // InterstitialAd.
        for (String name : new String[]{"mBanner", "mInterstitialAd", "mInterstitialAd2"}) {
            Field f = DAUAdsManagerAdmob.class.getDeclaredField(name);
            f.setAccessible(true);
            Object ad = f.get(manager);
            ids += (ad instanceof AdView ? ((AdView) ad).getAdUnitId() : ((InterstitialAd) ad).getAdUnitId()) + " ";
        }
        return ids.trim();
    }

    /** Loads so far: banner, interstitial, home interstitial, video. */
    private String loads() {
        // Four counts joined, e.g. "2221" means banner and both interstitials loaded twice and
        // video once.
        return "" + banner.count("success") + inters.count("success") + home.count("success") + video.count("loaded");
    }

    @Test
    public void newConfigsReloadTheSlotsWithTheirNewUnitIds() throws Exception {
        assertEquals("1111", loads());
        refresh("b2", "i2", "h2", "v2");
        assertEquals("b2 i2 h2", unitIds());
        // Video stays at 1; its new unit id only shows up at the next loadVideo, as checked below.
        assertEquals("2221", loads());
        manager.loadVideo();
        idle();
        assertEquals("v2", MobileAds.getRewardedVideoAdInstance(activity).getAdUnitId());
    }

    @Test
    public void unchangedOrMissingSlotsAreLeftAlone() throws Exception {
        AdRequest last = MobileAds.getLastAdRequest();
        refresh("b1", "i1", "h1", "v1");
        // All nulls give an empty map; like the identical refresh before it, it makes no new ad
        // request.
        refresh(null, null, null, null);
        assertSame(last, MobileAds.getLastAdRequest());

        // Only the home unit changes, so only its count rises.
        refresh("b1", "i1", "h2", "v1");
        // Only slot 1 is given, with a new id; the slots left out keep their ids and counts,
        // giving banner 1, interstitial 2, home 2 and video 1.
        refresh(null, "i3", null, null);
        assertEquals("1221", loads());
        assertEquals("b1 i3 h2", unitIds());
    }
}
