/*
 * Checks how AdsUtil decides whether each ad kind may show. The rules are a minimum gap after an
 * interstitial, native or video closes, separate timers for the "home" place and other places,
 * fallback gaps with no config, a manifest switch that merges the two interstitial timers, and a
 * minimum play time. Time moves with idleFor on the looper clock, which the instrumented package
 * makes AdsUtil read. Play time is written straight into the DBTOnlineTime preferences. config
 * adds one zone to a growing map and pushes the whole map to DAUAdzManager, so earlier configs in
 * a test stay in force.
 */
package com.jh.utils;

import static com.jh.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jh.TestSupport;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that AdsUtil's System.currentTimeMillis() follows the looper's clock (idleFor).
@Config(instrumentedPackages = "com.jh.utils")
public class AdsUtilJobTest {
    private Activity activity;
    private AdsUtil ads;
    private final Map<String, DAUAdzBaseConfig> configs = new HashMap<>();

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        activity = TestSupport.startActivity();
        ads = AdsUtil.getInstance();
        idleFor(3600); // the looper clock starts near 0; a real epoch clock is far past every interval
    }

    private void config(DAUAdzBaseConfig c, int type, String code, double space, double delay) {
        // Ids zone0, zone1 and so on keep each config apart in the map.
        c.adzId = "zone" + configs.size();
        c.adzType = type;
        c.adzCode = code;
        // spaceTime is the gap in seconds after a close.
        c.spaceTime = space;
        // delayTime counts minutes of play: 1 unlocks at 60 s played, 2 at 120 s and 3 at 180 s,
        // as the last test shows.
        c.delayTime = delay;
        configs.put(c.adzId, c);
        DAUAdzManager.getInstance().reSetConfig(configs);
    }

    private void playedSeconds(long seconds) {
        // Play time is stored in ms under liveTimeMs; commit writes it before the next check.
        activity.getSharedPreferences("DBTOnlineTime", Context.MODE_PRIVATE).edit().putLong("liveTimeMs", seconds * 1000).commit();
    }

    /**
     * Reads the wait AdsUtil reports on registering the listener; the array lets the lambda write
     * it, and -1 remains if no call comes.
     */
    private int videoWait() {
        int[] left = {-1};
        ads.setVideoStatusListener(seconds -> left[0] = seconds);
        return left[0];
    }

    @Test
    public void homeAndOtherPlacesKeepOwnTimersAndVideoTellsTheWait() {
        // Other places get 60 s (INTERSTITAL), home 20 s (INTERSTITAL2) and video 50 s.
        config(new DAUInterstitialConfig(), 1, "INTERSTITAL", 60, 0);
        config(new DAUInterstitialConfig(), 1, "INTERSTITAL2", 20, 0);
        config(new DAUVideoConfig(), 4, null, 50, 0);
        assertTrue(ads.canShowIntertitial(activity, "level_end"));
        assertTrue(ads.canShowIntertitial(activity, "home"));
        assertEquals(0, videoWait());

        // A level_end close starts only the general timer, so home stays free until its own close.
        ads.setIntersClose("level_end");
        ads.setVideoClose();
        assertFalse(ads.canShowIntertitial(activity, "level_end"));
        assertTrue(ads.canShowIntertitial(activity, "home"));
        ads.setIntersClose("home");
        assertFalse(ads.canShowIntertitial(activity, "home"));

        idleFor(20);
        assertTrue(ads.canShowIntertitial(activity, "home"));
        assertFalse(ads.canShowIntertitial(activity, "level_end"));
        // 20 s after the video closed, 50 - 20 = 30 s remain.
        assertEquals(30, videoWait());
        idleFor(40);
        assertTrue(ads.canShowIntertitial(activity, "level_end"));
        // 60 s have now passed, beyond the 50 s video gap.
        assertEquals(0, videoWait());
    }

    @Test
    public void withoutConfigIntervalsFallBackTo30sAndNativeTo0() {
        // With no native config the gap is 0, so native may show straight after closing.
        ads.setNativeClose();
        assertTrue(ads.canShowNative(activity));
        ads.setIntersClose("level_end");
        // The fallback gap is 30 s: blocked at 29 s, free at 30 s.
        idleFor(29);
        assertFalse(ads.canShowIntertitial(activity, "level_end"));
        idleFor(1);
        assertTrue(ads.canShowIntertitial(activity, "level_end"));

        // Only slot 0 is configured: "home" does not borrow its 60 s.
        config(new DAUInterstitialConfig(), 1, "INTERSTITAL", 60, 0);
        config(new DAUNativeConfig(), 3, null, 10, 0);
        ads.setIntersClose("home");
        ads.setIntersClose("level_end");
        ads.setNativeClose();
        assertFalse(ads.canShowNative(activity));
        // After 30 s, native's 10 s and home's 30 s fallback have passed, but level_end's
        // configured 60 s has not.
        idleFor(30);
        assertTrue(ads.canShowNative(activity));
        assertTrue(ads.canShowIntertitial(activity, "home"));
        assertFalse(ads.canShowIntertitial(activity, "level_end"));
    }

    @Test
    public void isOnlyOneInterTimeMakesHomeShareTheGeneralTimer() {
        Bundle meta = new Bundle();
        // With isOnlyOneInterTime, home shares the general timer, whose gap of 10 s comes from
        // InterstititalIntervalTime rather than INTERSTITAL2's 5 s.
        meta.putBoolean("isOnlyOneInterTime", true);
        meta.putInt("InterstititalIntervalTime", 10);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        config(new DAUInterstitialConfig(), 1, "INTERSTITAL2", 5, 0);

        ads.setIntersClose("level_end");
        assertFalse(ads.canShowIntertitial(activity, "home"));
        idleFor(9);
        // A home close restarts the shared timer, so level_end is still blocked 9 s later and both
        // are free after 10 s.
        ads.setIntersClose("home");
        idleFor(9);
        assertFalse(ads.canShowIntertitial(activity, "level_end"));
        idleFor(1);
        assertTrue(ads.canShowIntertitial(activity, "home"));
    }

    @Test
    public void playTimeDelayBlocksEveryKindByItsOwnConfig() {
        // Every kind gets a 0 gap so only the play-time delay decides.
        config(new DAUBannerConfig(), 0, null, 0, 1);
        config(new DAUSplashConfig(), 2, null, 0, 1);
        config(new DAUNativeConfig(), 3, null, 0, 1);
        config(new DAUInterstitialConfig(), 1, "INTERSTITAL", 0, 1);
        config(new DAUInterstitialConfig(), 1, "INTERSTITAL2", 0, 2);
        config(new DAUVideoConfig(), 4, null, 0, 3);

        playedSeconds(59);
        assertFalse(ads.canShowBanner());
        assertFalse(ads.canShowSplash());
        assertFalse(ads.canShowNative(activity));
        assertFalse(ads.canShowIntertitial(activity, "level_end"));
        assertEquals(-1, videoWait());

        playedSeconds(60);
        assertTrue(ads.canShowBanner());
        assertTrue(ads.canShowSplash());
        assertTrue(ads.canShowNative(activity));
        assertTrue(ads.canShowIntertitial(activity, "level_end"));
        // Home's delay of 2 needs 120 s played.
        assertFalse(ads.canShowIntertitial(activity, "home"));
        assertEquals(-1, videoWait());

        playedSeconds(120);
        assertTrue(ads.canShowIntertitial(activity, "home"));
        assertEquals(-1, videoWait());
        playedSeconds(180);
        assertEquals(0, videoWait());
    }
}
