/*
 * Records ad callbacks as short event names in one list, which tests compare in order or count.
 * Each adapter-tagged core callback forwards to its plain counterpart, so the adapter argument is
 * dropped and both routes log the same name. Names are shared across formats: every load failure
 * logs "failed", and banner, interstitial, splash and video closes all log "close", so an event
 * list does not show which format spoke.
 */
package com.jh;

import com.jh.adapters.DAUBannerAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.adapters.DAUSplashAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the app and the mediation caller: records, by name, every call the SDK makes on a
 * listener it was handed.
 */
public class Recorder implements DAUBannerListener, DAUInterstitialListener, DAUSplashListener, DAUVideoListener,
        DAUNativeListener, DAUBannerCoreListener, DAUInterstitialCoreListener, DAUSplashCoreListener,
        DAUNativeCoreListener, DAUVideoCoreListener {

    /**
     * A copy-on-write list lets callbacks on other threads append while a test thread reads or
     * compares it without a ConcurrentModificationException; entries keep the order of the add
     * calls.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Replaced, not appended, on each native success, so it holds only the latest list; null until
     * a native success arrives.
     */
    public List<DAUNativeAdsInfo> nativeAds;

    /**
     * Counts exact matches only, so count("close") covers video and non-video closes alike.
     */
    public int count(String event) {
        return Collections.frequency(events, event);
    }

    /**
     * One success name serves banner, interstitial and splash, through the core overloads below.
     */
    @Override public void onReceiveAdSuccess() { events.add("success"); }
    /**
     * The error text is dropped; tests see only that a failure happened.
     */
    @Override public void onReceiveAdFailed(String error) { events.add("failed"); }
    @Override public void onShowAd() { events.add("show"); }
    @Override public void onClickAd() { events.add("click"); }
    @Override public void onCloseAd() { events.add("close"); }

    @Override public void onVideoAdLoaded() { events.add("loaded"); }
    @Override public void onVideoAdFailedToLoad(String error) { events.add("failed"); }
    @Override public void onVideoStarted() { events.add("started"); }
    @Override public void onVideoCompleted() { events.add("completed"); }
    @Override public void onVideoRewarded(String rewardType) { events.add("rewarded"); }
    @Override public void onVideoAdClosed() { events.add("close"); }

    /**
     * Keeps the delivered list for content checks, then logs the same "success" as the other
     * formats.
     */
    @Override public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> ads) { nativeAds = ads; events.add("success"); }
    @Override public void onReceiveNativeAdFailed(String error) { events.add("failed"); }

    /**
     * From here on, each core overload calls the matching plain method and ignores the adapter.
     */
    @Override public void onReceiveAdSuccess(DAUBannerAdapter adapter) { onReceiveAdSuccess(); }
    @Override public void onReceiveAdFailed(DAUBannerAdapter adapter, String error) { onReceiveAdFailed(error); }
    @Override public void onShowAd(DAUBannerAdapter adapter) { onShowAd(); }
    @Override public void onClickAd(DAUBannerAdapter adapter) { onClickAd(); }
    @Override public void onCloseAd(DAUBannerAdapter adapter) { onCloseAd(); }

    @Override public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) { onReceiveAdSuccess(); }
    @Override public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error) { onReceiveAdFailed(error); }
    @Override public void onShowAd(DAUInterstitialAdapter adapter) { onShowAd(); }
    @Override public void onClickAd(DAUInterstitialAdapter adapter) { onClickAd(); }
    @Override public void onCloseAd(DAUInterstitialAdapter adapter) { onCloseAd(); }

    @Override public void onReceiveAdSuccess(DAUSplashAdapter adapter) { onReceiveAdSuccess(); }
    @Override public void onReceiveAdFailed(DAUSplashAdapter adapter, String error) { onReceiveAdFailed(error); }
    @Override public void onShowAd(DAUSplashAdapter adapter) { onShowAd(); }
    @Override public void onClickAd(DAUSplashAdapter adapter) { onClickAd(); }
    @Override public void onCloseAd(DAUSplashAdapter adapter) { onCloseAd(); }

    @Override public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> ads) { onReceiveNativeAdSuccess(ads); }
    @Override public void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error) { onReceiveNativeAdFailed(error); }
    /**
     * Native show and click reuse the plain "show" and "click" names.
     */
    @Override public void onShowNativeAd(DAUNativeAdapter adapter) { onShowAd(); }
    @Override public void onClickNativeAd(DAUNativeAdapter adapter) { onClickAd(); }

    @Override public void onVideoAdLoaded(DAUVideoAdapter adapter) { onVideoAdLoaded(); }
    @Override public void onVideoStarted(DAUVideoAdapter adapter) { onVideoStarted(); }
    @Override public void onVideoCompleted(DAUVideoAdapter adapter) { onVideoCompleted(); }
    /**
     * The reward name reaches onVideoRewarded but is not stored.
     */
    @Override public void onVideoRewarded(DAUVideoAdapter adapter, String rewardName) { onVideoRewarded(rewardName); }
    @Override public void onVideoAdClosed(DAUVideoAdapter adapter) { onVideoAdClosed(); }
}
