/*
 * Tests VungleNativeAdapter on Robolectric against a VungleManager test double whose static state
 * is cleared around every test. Each test builds an adapter from a comma-separated id string and
 * calls handle(1). It then advances the main looper with idle or idleFor and checks the events a
 * Recorder collected. The cases cover a delivered and shown ad, two requests at once, init and
 * load failures, a late ad after the time-out, and malformed ids.
 */
package com.jh.adapters;

import static com.jh.TestSupport.idle;
import static com.jh.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.pdragon.ad.FeedAdsType;
import com.vungle.mediation.VungleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VungleNativeAdapterTest {
    private Activity activity;

    /**
     * resetVungle runs here as well as after each test, so leftover Vungle state from an earlier
     * test class cannot leak into the first test.
     */
    @Before
    public void setUp() {
        TestSupport.resetSdk();
        resetVungle();
        activity = TestSupport.startActivity();
    }

    @After
    public void resetVungle() {
        // The singleton field is nulled by reflection. sCounter and the pending load error are
        // static too, so all three are reset together.
        TestSupport.setStatic("com.vungle.mediation.VungleManager", "instance", null);
        VungleManager.sCounter = 0;
        VungleManager.setNextLoadError(null);
    }

    /**
     * ids becomes adIdVals unchanged. In the tests, the second comma-separated token is the
     * placement that loadNativeAd is later called with, for example "place" in "app,place".
     */
    private VungleNativeAdapter adapter(String ids, Recorder listener) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = VungleNativeAdapter.ADPLAT_ID;
        plat.adIdVals = ids;
        DAUNativeConfig config = new DAUNativeConfig();
        config.adzId = "nativeZone";
        return new VungleNativeAdapter(activity, config, plat, listener);
    }

    @Test
    public void nativeAdLoadsShowsInTheMediaViewAndIsRemoved() {
        Recorder listener = new Recorder();
        // handle returns true when the ids are accepted. One idle second lets the load finish, so
        // exactly one "success" is recorded.
        assertTrue(adapter("app,place", listener).handle(1));
        idleFor(1);
        assertEquals(Collections.singletonList("success"), listener.events);
        assertEquals(1, listener.nativeAds.size());
        DAUNativeAdsInfo ad = listener.nativeAds.get(0);
        Map<String, Object> content = ad.getContent();
        assertEquals("Vungle", content.get("company"));
        assertEquals(FeedAdsType.DATA_VIEW_ADMOB, content.get("type"));
        ViewGroup parent = (ViewGroup) content.get("parent_view");
        ViewGroup media = (ViewGroup) content.get("media_view");
        // The media view must sit inside the parent view handed to the listener, so showing the
        // parent also shows the media.
        assertSame(parent, media.getParent());

        // A second load for the same placement after delivery must produce neither another success
        // nor a failure, because this request has already been answered.
        VungleManager.getInstance(null, null).loadNativeAd("place");
        idle();
        assertEquals(1, listener.count("success"));
        assertEquals(0, listener.count("failed"));

        // Showing puts one child into the media view. Removal takes effect only after the looper
        // idles, which is why idle() comes before the check.
        ad.onShowNativeAd(parent);
        assertEquals(1, media.getChildCount());
        ad.onRemoveNativeAd(parent);
        idle();
        assertEquals(0, media.getChildCount());
        // Running past the time-out after a success must not add a late failure.
        idleFor(10);
        assertEquals(Collections.singletonList("success"), listener.events);
    }

    @Test
    public void twoRequestsAtOnceKeepTheirOwnListenerAndGetOneAdEach() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        adapter("app,place", first).handle(1);
        // Both adapters use the same placement. Each gets its own success, and sCounter ends at 2,
        // one load per request.
        adapter("app,place", second).handle(1);
        idleFor(11);
        assertEquals(Collections.singletonList("success"), first.events);
        assertEquals(Collections.singletonList("success"), second.events);
        assertEquals(2, VungleManager.sCounter);
    }

    @Test
    public void failedInitAndFailedLoadAreToldOnceAndEndTheRequest() {
        // "init" makes the next initialisation fail and "load" makes the next load fail. Clearing
        // the error to null between requests limits each error to one adapter.
        VungleManager.setNextLoadError("init");
        Recorder initFails = new Recorder();
        adapter("app,place", initFails).handle(1);
        idleFor(1);
        VungleManager.setNextLoadError(null);
        Recorder loads = new Recorder();
        adapter("app,place", loads).handle(1);
        idleFor(1);
        VungleManager.setNextLoadError("load");
        Recorder loadFails = new Recorder();
        adapter("app,other", loadFails).handle(1);
        idleFor(1);
        VungleManager.setNextLoadError(null);
        // A later load of "other" must not turn the already reported failure into a success.
        VungleManager.getInstance(null, null).loadNativeAd("other");
        idleFor(11);
        assertEquals(Collections.singletonList("failed"), initFails.events);
        assertEquals(Collections.singletonList("success"), loads.events);
        assertEquals(Collections.singletonList("failed"), loadFails.events);
    }

    @Test
    public void anAdAfterTheTimeOutIsOneFailure() {
        Recorder listener = new Recorder();
        adapter("app,place", listener).handle(1);
        // Moving the clock 10 seconds ahead before idling lets the time-out fire first. The ad
        // that arrives afterwards is ignored and one "failed" stays the only event.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        idle();
        VungleManager.getInstance(null, null).loadNativeAd("place");
        idleFor(11);
        assertEquals(Collections.singletonList("failed"), listener.events);
    }

    @Test
    public void missingOrEmptyIdsRefuseTheRequest() {
        Recorder listener = new Recorder();
        // The three id strings are "app" with no placement, "app," with an empty placement and
        // ",place" with an empty first part. Each must make handle return false without starting a
        // load or telling the listener anything, even after 11 seconds.
        for (String ids : Arrays.asList("app", "app,", ",place")) {
            assertFalse(ids, adapter(ids, listener).handle(1));
        }
        idleFor(11);
        assertEquals(0, VungleManager.sCounter);
        assertTrue(listener.events.isEmpty());
    }
}
