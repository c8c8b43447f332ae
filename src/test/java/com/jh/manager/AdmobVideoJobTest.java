/*
 * Checks the rewarded-video path of DAUAdsManagerAdmob: load, readiness, show, the order of
 * listener callbacks, the report lines that reach the local ReportServer, and when a failed load
 * is retried. Each test gets reset SDK state, a new report server, an activity and the initialised
 * singleton manager, and the server is closed afterwards. The Recorder subclass logs rewards
 * together with their type in the same ordered event list as the other callbacks.
 */
package com.jh.manager;

import static com.jh.TestSupport.idle;
import static com.jh.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUVideoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdmobVideoJobTest {
    private Activity activity;
    private DAUAdsManagerBase manager;
    private TestSupport.ReportServer reports;
    private final Recorder listener = new Recorder() {
        @Override
        public void onVideoRewarded(String rewardType) {
            events.add("rewarded " + rewardType);
        }
    };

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
     * Loading starts here, but its result is only delivered once the looper is idled.
     */
    private void initVideo() {
        DAUVideoConfig config = new DAUVideoConfig();
        config.adzId = "videoZone";
        config.adzUnionIdVals = "ca-app-pub-video";
        manager.initVideo(config, activity, listener);
    }

    @Test
    public void loadedVideoShowsRewardsReportsAndReloads() throws Exception {
        initVideo();
        idle();
        assertEquals(Arrays.asList("loaded"), listener.events);
        assertTrue(manager.isVideoReady());
        // await blocks until a line holding all the given parts arrives; a first load brings one
        // upType=1 and one upType=2 line for this zone.
        reports.await("adzType=4", "platformId=108", "adzId=videoZone", "&upType=1&");
        reports.await("adzId=videoZone", "&upType=2&");

        // Showing consumes the loaded ad, so readiness drops before the looper runs.
        manager.showVideo();
        assertFalse(manager.isVideoReady());
        idle();
        // Closing the video starts a new load, hence the trailing loaded.
        assertEquals(Arrays.asList("loaded", "started", "rewarded reward", "completed", "close", "loaded"), listener.events);
        reports.await("adzId=videoZone", "&upType=3&");
        reports.await("adzId=videoZone", "&upType=4&");
        // Two upType=1 lines, one for the first load and one for the reload after close.
        assertEquals(2, reports.count("adzId=videoZone", "&upType=1&"));
        assertTrue(manager.isVideoReady());
    }

    @Test
    public void showingWithNothingLoadedIsToldAsAFailureAndShowsNothing() {
        initVideo();
        // Shown before the first load was delivered, so it reports failed and nothing plays.
        manager.showVideo();
        idle();
        // The first of these shows plays the loaded ad; the second, made before idling, finds
        // nothing loaded and fails at once, which is why that failed comes before started in the
        // expected list.
        manager.showVideo();
        manager.showVideo();
        idle();
        assertEquals(Arrays.asList("failed", "loaded", "failed", "started", "rewarded reward", "completed", "close", "loaded"),
                listener.events);
    }

    /**
     * Checks the next failed arrives exactly seconds later on the looper clock; for seconds 5,
     * idling 4 s adds nothing and 1 s more adds one.
     */
    private void assertRetryAfter(int seconds) {
        int failed = listener.count("failed");
        idleFor(seconds - 1);
        assertEquals(failed, listener.count("failed"));
        idleFor(1);
        assertEquals(failed + 1, listener.count("failed"));
    }

    @Test
    public void failedLoadsBackOffFiveTimesFiveSecondsThenAMinute() {
        // Every load fails with a network error from here on.
        MobileAds.setLoadError(AdRequest.ERROR_CODE_NETWORK_ERROR);
        initVideo();
        idle();
        assertEquals(1, listener.count("failed"));
        // Five retries 5 s apart, then a 60 s gap, after which the 5 s spacing starts over.
        for (int i = 0; i < 5; i++) {
            assertRetryAfter(5);
        }
        assertRetryAfter(60);
        assertRetryAfter(5);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network marked disconnected, one more retry comes after 5 s, and after that
        // the gaps stay at 60 s.
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertRetryAfter(5);
        assertRetryAfter(60);
        assertRetryAfter(60);
    }
}
