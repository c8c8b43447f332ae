/*
 * Drives the AdMob splash flow of DAUAdsManagerAdmob under Robolectric and checks two things: the
 * ordered callbacks the Recorder hears, and which view ends up in the activity's content frame.
 * Each test starts from TestSupport.resetSdk, a fresh activity and the singleton manager, with the
 * manager's static TIME_OUT raised so that only the timeout test runs against 3 s. Ad contents are
 * steered through AdLoader hooks such as setMissingAssets. showSplash hands back the NativeAdView
 * the manager appended, and waitFor lets real time pass so the countdown and timeout can act.
 */
package com.jh.manager;

import static com.jh.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdView;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.config.DAUSplashConfig;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdmobSplashJobTest {
    private Activity activity;
    private DAUAdsManagerBase manager;
    private final Recorder listener = new Recorder();
    private ViewGroup content;

    /**
     * Writes the manager's static TIME_OUT by reflection, in milliseconds, so setting it before a
     * splash is shown decides which timeout that splash gets.
     */
    private static void timeOut(int ms) {
        TestSupport.setStatic("com.jh.manager.DAUAdsManagerAdmob", "TIME_OUT", ms);
    }

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        timeOut(60000); // a slow first build must not race the 3 s timeout
        activity = TestSupport.startActivity();
        manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
        content = activity.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so a splash left showing here would still be attached when
        // the next test uses the same manager; this clears it whatever the test did.
        manager.removeSplash(activity);
        // Puts TIME_OUT back to 3000 ms after setUp raised it.
        timeOut(3000);
    }

    /**
     * Idles the main looper once after showing, so an answer that arrives without delay has
     * already been reported before the view count is compared.
     */
    private NativeAdView showSplash() {
        DAUSplashConfig config = new DAUSplashConfig();
        config.adzId = "splashZone";
        config.adzUnionIdVals = "ca-app-pub-splash";
        // Counted first so the new child is found by index; for example, with 1 child before the
        // show, the ad is child 1, and an unchanged count means the load added nothing and null is
        // returned.
        int views = content.getChildCount();
        manager.showSplash(content, config, activity, listener);
        idle();
        return content.getChildCount() == views ? null : (NativeAdView) content.getChildAt(views);
    }

    /**
     * Casts without checking, so an asset that is not a TextView fails the test with
     * ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Real-time wait for the timer threads, running what they post, until the event or the end. */
    private void waitFor(double seconds, String event) throws InterruptedException {
        // Deadline in wall-clock ms, e.g. seconds 1.3 gives 1300 ms.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // A null event never ends the loop early, so waitFor(x, null) simply lets x seconds pass.
        while (System.currentTimeMillis() < end && (event == null || listener.count(event) == 0)) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void splashShowsTheAdFullScreenAndClosesOnTap() {
        // The xhdpi qualifier fixes the screen density, so the dip2px expectations below are fixed
        // pixel sizes.
        NativeAdView ad = showSplash();
        // success and show are both heard inside showSplash, before any countdown tick.
        assertEquals(Arrays.asList("success", "show"), listener.events);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().height);
        assertEquals("Test headline", text(ad.getHeadlineView()));
        assertEquals("Test body", text(ad.getBodyView()));
        assertEquals("Install", text(ad.getCallToActionView()));
        assertEquals(CommonUtil.dip2px(activity, 5), ((LinearLayout.LayoutParams) ad.getBodyView().getLayoutParams()).bottomMargin);
        // getTextSize returns pixels as a float; the 0 delta demands an exact match with dip2px.
        assertEquals(CommonUtil.dip2px(activity, 11), ((TextView) ad.getHeadlineView()).getTextSize(), 0);
        assertEquals(CommonUtil.dip2px(activity, 11), ((TextView) ad.getCallToActionView()).getTextSize(), 0);

        // The view with id 10008 is the skip box: its background comes from ic_ad_skip, child 0
        // holds the countdown text used in the next test, and child 1 is the Close button.
        ViewGroup skip = ad.findViewById(10008);
        assertEquals(R.drawable.ic_ad_skip, shadowOf(skip.getBackground()).getCreatedFromResId());
        assertEquals("Close", text(skip.getChildAt(1)));
        // The tap reports close at once, with no looper idle needed.
        skip.getChildAt(1).performClick();
        assertEquals(Arrays.asList("success", "show", "close"), listener.events);
    }

    @Test
    public void countdownClosesAtItsEndAndTheNextSplashCountsFromFiveUntilRemoveOrResume() throws Exception {
        TextView count = (TextView) ((ViewGroup) showSplash().findViewById(10008)).getChildAt(0);
        // Gives the countdown up to 9 s of real time to run out and report close on its own.
        waitFor(9, "close");
        assertEquals("0", text(count));
        // A further 1.3 s, longer than a tick, shows that the ended countdown reports no second
        // close.
        waitFor(1.3, null);
        assertEquals(1, listener.count("close"));

        count = (TextView) ((ViewGroup) showSplash().findViewById(10008)).getChildAt(0);
        // Removed before its first tick, so its label must stay at 5.
        manager.removeSplash(activity);
        TextView count2 = (TextView) ((ViewGroup) showSplash().findViewById(10008)).getChildAt(0);
        // resume also halts the third splash's countdown, since its label still reads 5 after the
        // wait below.
        manager.resume(activity);
        waitFor(1.3, null);
        assertEquals("5", text(count));
        assertEquals("5", text(count2));
        // Only the first splash, which ran out, ever reported close.
        assertEquals(1, listener.count("close"));
    }

    @Test
    public void installAdWithoutPriceOrContentAdWithoutLogoFails() {
        // An install ad lacking its price is refused and no view is added.
        AdLoader.setMissingAssets("price");
        assertEquals(null, showSplash());
        // Switches to a content ad, which is refused when its logo is missing.
        AdLoader.setDeliverContentAd(true);
        AdLoader.setMissingAssets("logo");
        assertEquals(null, showSplash());
        assertEquals(Arrays.asList("failed", "failed"), listener.events);

        // With nothing missing the content ad shows, and its call to action reads Open rather than
        // the install ad's Install.
        AdLoader.setMissingAssets();
        assertEquals("Open", text(showSplash().getCallToActionView()));
    }

    @Test
    public void noAnswerInThreeSecondsFailsOnceAndALateAdIsIgnored() throws Exception {
        // This is the only test that runs with the 3 s timeout.
        timeOut(3000);
        manager.showSplash(content, new DAUSplashConfig(), activity, listener);
        long start = System.currentTimeMillis();
        // Sleeps without idling the main looper, for up to 6 s, until the first event; the check
        // below then requires that at least 2.5 s passed, so the event came from the timeout and
        // not from a quick answer.
        while (listener.events.isEmpty() && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(50);
        }
        assertTrue(System.currentTimeMillis() - start >= 2500);
        int views = content.getChildCount();
        // Idling now lets the late answer run; it must add neither a second event nor a view.
        waitFor(0.5, null);
        assertEquals(Arrays.asList("failed"), listener.events);
        assertEquals(views, content.getChildCount());
    }
}
