/*
 * Checks the report lines the ad stack sends to the local ReportServer. Each line must carry an
 * MD5 sign over the rest of the line and the shared fields. The tests also cover how the
 * adsUpMoreDtl switch, a missing application and a down server change what is sent. setUp resets
 * the SDK and the DAUConstant singleton, then sets channel metadata, app id and the test-AB suffix
 * that lines must echo. The first test collects lines from three senders (the AdMob manager, an
 * AdmobBannerAdapter and ReportManager) and awaits each by the parts it must contain.
 */
package com.jh.sdk;

import static com.jh.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.ads.ReportManager;
import com.jh.Recorder;
import com.jh.TestSupport;
import com.jh.adapters.AdmobBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.manager.DAUAdsManagerAdmob;
import com.jh.manager.DAUAdsManagerBase;
import com.pdragon.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReportingJobTest {
    private Activity activity;
    private TestSupport.ReportServer reports;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        // Cleared so the next DAUConstant.getInstance builds a new one after the values below are
        // in place.
        TestSupport.setStatic("com.jh.sdk.DAUConstant", "instance", null);
        reports = new TestSupport.ReportServer();
        activity = TestSupport.startActivity();
        Bundle meta = new Bundle();
        meta.putString("CHANNEL_NAME", "gp");
        // The channel name comes from manifest metadata; joined with chanl_TestAB "_B" it must
        // appear as chnl=gp_B.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        DAUAdzManager.getInstance().appId = "10001";
        DAUAdzManager.getInstance().chanl_TestAB = "_B";
    }

    @After
    public void tearDown() throws Exception {
        reports.close();
    }

    /** The report's sign is the lower-case MD5 of the text before "&sign=". */
    private static String signed(String line) throws Exception {
        // The last "&sign=" splits the line into signed text and sign; +6 below skips that marker.
        int at = line.lastIndexOf("&sign=");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(line.substring(0, at).getBytes(StandardCharsets.UTF_8));
        // %032x pads to 32 hex digits, so a digest starting with a zero byte still matches.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), line.substring(at + 6));
        return line;
    }

    @Test
    public void managerAdapterAndReportManagerReportsArriveSigned() throws Exception {
        DAUAdsManagerBase manager = DAUAdsManagerAdmob.getInstance();
        manager.initApplication(activity.getApplication());
        DAUBannerConfig banner = new DAUBannerConfig();
        banner.adzId = "bannerZone";
        banner.adzUnionIdVals = "ca-app-pub-banner";
        manager.initBanner(banner, activity, new Recorder());

        DAUBannerConfig zone = new DAUBannerConfig();
        zone.adzId = "adapterZone";
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        // adIdVals holds comma-separated ids, and handle(0) must accept the request for the
        // adapter's lines to follow.
        plat.platId = AdmobBannerAdapter.ADPLAT_ID;
        plat.adIdVals = "ca-app-pub-adapter,x";
        assertTrue(new AdmobBannerAdapter(new FrameLayout(activity), activity, zone, plat, new Recorder()).handle(0));
        idle();

        DAUVideoConfig video = new DAUVideoConfig();
        video.adzId = "videoZone";
        video.adzType = 4;
        // The video zone must be registered with adzType 4 for reportShowAd(4, 678) to name it as
        // adzId=videoZone.
        DAUAdzManager.getInstance().reSetConfig(Collections.<String, DAUAdzBaseConfig>singletonMap("videoZone", video));
        ReportManager.getInstance().reportShowAd(4, 678);

        // The manager's banner lines use platformId=108, while ReportManager's use the platform id
        // it is passed.
        String fromManager = signed(reports.await("&adzType=0&", "&platformId=108&adzId=bannerZone&", "&upType=2&"));
        signed(reports.await("&adzType=0&", "&platformId=108&adzId=adapterZone&", "&upType=1&"));
        signed(reports.await("&adzType=0&", "&platformId=108&adzId=adapterZone&", "&upType=2&"));
        // reportShowAd sends upType=3.
        String fromReportManager = signed(reports.await("&adzType=4&", "&platformId=678&adzId=videoZone&", "&upType=3&"));
        for (String line : new String[]{fromManager, fromReportManager}) {
            // Each line begins with appVer=1.0 followed by adzType, and carries the shared fields
            // below.
            assertTrue(line, line.startsWith("appVer=1.0&adzType="));
            for (String field : new String[]{"&appId=10001&", "&pkg=com.pdragon.game&", "&chnl=gp_B&", "&deviceId=", "&osVer=" + android.os.Build.VERSION.SDK_INT + "&", "&upVer=2.3&"}) {
                assertTrue(line, line.contains(field));
            }
            // With the detail switch off there is no aid field.
            assertFalse(line, line.contains("&aid="));
        }
    }

    @Test
    public void moreDetailSwitchAddsTheDeviceFields() throws Exception {
        // adsUpMoreDtl "1" inserts device fields such as aid, model, imei, imsi and mac after
        // isbroken.
        DAUAdzManager.getInstance().adsUpMoreDtl = "1";
        ReportManager.getInstance().reportClickAd(1, 678);
        String line = signed(reports.await("&adzType=1&", "&upType=4&"));
        for (String field : new String[]{"&isbroken=0&aid=", "&model=", "&imei=", "&imsi=", "&mac=", "&upVer="}) {
            assertTrue(line, line.contains(field));
        }

        // Back at "0", isbroken is followed directly by upVer.
        DAUAdzManager.getInstance().adsUpMoreDtl = "0";
        ReportManager.getInstance().reportClickAd(3, 678);
        line = signed(reports.await("&adzType=3&", "&upType=4&"));
        assertTrue(line, line.contains("&isbroken=0&upVer="));
        assertFalse(line, line.contains("&model="));
    }

    @Test
    public void paramsBuildBeforeTheApplicationExists() {
        Object app = UserApp.curApp();
        // With UserApp's static app cleared, the params must still build; finally puts it back
        // even when the check fails, so later tests keep an application.
        TestSupport.setStatic("com.pdragon.common.UserApp", "sApp", null);
        try {
            assertTrue(DAUConstant.getInstance().getParam(0, 108, "early").contains("&adzId=early&"));
        } finally {
            TestSupport.setStatic("com.pdragon.common.UserApp", "sApp", app);
        }
    }

    @Test
    public void reportWhileServerIsDownFailsQuietly() throws Exception {
        // With the server closed, this first report has nowhere to go and must not throw.
        reports.close();
        ReportManager.getInstance().reportRequestAd(0, 678);
        // Gives the failed send time to end before a new server opens.
        Thread.sleep(500);
        reports = new TestSupport.ReportServer();
        ReportManager.getInstance().reportRequestAd(1, 678);
        signed(reports.await("&adzType=1&", "&upType=1&"));
        // The lost report was not sent again to the new server.
        assertEquals(0, reports.count("&adzType=0&"));
    }
}
