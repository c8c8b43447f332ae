/*
 * What the app hears of a native request: the list of ads, or an error.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeListener {
    void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds);

    void onReceiveNativeAdFailed(String error);
}
