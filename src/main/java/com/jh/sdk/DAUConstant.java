/*
 * Builds the query string that describes the app, the device and one ad request, and sends such
 * strings, with a signature added, to a report server on a background thread. getParam first calls
 * setParam, which fills shared fields on the lazily created singleton, and then joins those fields
 * with the ad zone type, platform id and zone id it is given. reportSever appends an MD5 sign of
 * the whole string and passes the result to NetUtil. Callers reach the shared fields through
 * getInstance(), but getParam reads the last five fields from the instance it is called on.
 */
package com.jh.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.jh.utils.ClassUtil;
import com.jh.utils.EncodeUtil;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.common.net.NetUtil;
import com.pdragon.common.utils.AdvertisingId;
import com.pdragon.common.utils.EncryptUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DAUConstant {

    public static final String Reprot_Server_Ip = "203.0.113.10";
    /**
     * Kept encoded and decoded with EncodeUtil.getBase64Decode on each send in reportSever.
     */
    public static final String Reprot_Server_Domain = "uNmL55WYtJXZoR3bn9GduAXdzRWY";
    public static final int Reprot_Server_Port = 7001;

    public static final double SDK_VER = 5.12;
    /**
     * Copied into upVer only when setParam refreshes its cached block, so a later change here is
     * not reported until the app id changes.
     */
    public static String UP_VER="2.3";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    static volatile DAUConstant instance;
    /**
     * Shared pool used by every reportSever call; it is rebuilt there if it is ever null.
     */
    ExecutorService service = Executors.newCachedThreadPool();
    private String appId;
    private String appVer;
    private String osVer;
    private String pkg;
    private String chnl;
    private String deviceId;
    private String isbroken;
    private String upVer;
    private String chnl_ab;
    private String insver;


    private String afId;
    private String media;
    private String camp;
    private String siteId;

    private String gaid;

    /**
     * Extra device identifiers that getParam adds only when the manager's adsUpMoreDtl is "1".
     */
    private String moreParam;

    public static DAUConstant getInstance(){
        if (null == instance){
            synchronized (DAUConstant.class){
                if (null == instance){
                    instance = new DAUConstant();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once and sends later on the pool; any exception is printed and not passed back.
     * For example, "a=1" is sent as "a=1&sign=" followed by the lower-cased MD5 of "a=1".
     */
    public void reportSever(final String param){
        if (service == null){
            service = Executors.newCachedThreadPool();
        }
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Append an MD5 signature of the parameters before sending
                    String paramOld = param;
                    String signString = EncryptUtil.getMD5String(paramOld);
                    paramOld += "&sign=" + signString.toLowerCase();
                    NetUtil.sendDataByDbtClient(paramOld,
                            EncodeUtil.getBase64Decode(Reprot_Server_Domain),
                            Reprot_Server_Ip, Reprot_Server_Port);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The guarded block runs only when the app exists and appId is empty or differs from the
     * manager's, so the device values are read once for each app id.
     */
    private  void setParam()
    {
        // Device and app values are only refreshed when the app id changes
        if (UserApp.curApp() != null && (TextUtils.isEmpty(appId) || ((!TextUtils.equals(appId, DAUAdzManager.getInstance().appId))))) {
            appId = DAUAdzManager.getInstance().appId;
            appVer = UserApp.getVersionName(null);
            osVer = String.valueOf(Build.VERSION.SDK_INT);
            pkg = UserApp.getAppPkgName(null);
            chnl_ab = UserApp.curApp().getUmengChannel();

            insver = BaseActivityHelper.getInstallVersion(UserApp.curApp());
            deviceId = UserApp.getDeviceId(false);

            if (UserApp.isRootSystem()){
                isbroken = String.valueOf(1);
            } else {
                isbroken = String.valueOf(0);
            }
            // The idfa, idfv and ouid keys are always sent empty; only the model value passes
            // through ClassUtil.toURLEncoded.
            moreParam = "&aid=" + UserApp.getAndroidId() + "&model=" + ClassUtil.toURLEncoded(UserApp.getMode())
                    + "&imei=" + UserApp.getIMEI() + "&imsi=" + UserApp.getIMSI() + "&idfa=" + "" + "&idfv=" + ""
                    + "&ouid=" + "" + "&mac=" + UserApp.getLocalMacAddress(UserApp.curApp());
            upVer = UP_VER;
        }
        // Rebuilt on every call, even before the app exists, from the static channel followed by
        // the manager's chanl_TestAB.
        chnl = UserApp.getAppChannelStatic() + DAUAdzManager.getInstance().chanl_TestAB;
        // Before the application exists the remaining fields keep their last values.
        if (UserApp.curApp() == null) {
            return;
        }

        // Read again on every call, unlike the cached block, so a later change to these values
        // reaches the next report.
        afId = UserApp.curApp().getAppsflyerId();
        media = UserApp.curApp().getAppsflyerMedia();
        camp = UserApp.curApp().getAppsflyerCamp();
        siteId = UserApp.curApp().getAppsflyerSetid();

        gaid = AdvertisingId.getIntance(UserApp.curApp()).getGAID();
    }

    /**
     * Fields that setParam has not yet filled appear as the text "null", because Java string
     * concatenation writes null that way (for example "appVer=null").
     */
    public String getParam(int adzType, int platformId, String adzId){
        getInstance().setParam();
        String moreDetail = TextUtils.equals(DAUAdzManager.getInstance().adsUpMoreDtl, "1") ? getInstance().moreParam : "";
        String param = "appVer=" + getInstance().appVer + "&adzType=" + adzType + "&osVer=" + getInstance().osVer +
                "&platformId=" + platformId + "&adzId=" + adzId + "&devType=1&appId=" +
                getInstance().appId + "&pkg=" + getInstance().pkg + "&chnl=" + getInstance().chnl + "&deviceId=" +
                getInstance().deviceId + "&isbroken=" + getInstance().isbroken + moreDetail +  "&upVer=" +
                getInstance().upVer + "&tchnl=" + getInstance().chnl_ab + "&insver=" + getInstance().insver +
                "&afId=" + afId + "&media=" + media + "&camp=" + camp + "&siteId=" + siteId + "&gaid=" + gaid;
        return param;
    }
}
