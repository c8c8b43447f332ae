/*
 * Rewarded-video events as the app hears them, from load or load failure through reward to close.
 */
package com.jh.listenser;

public interface DAUVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String rewardType);

    void onVideoAdClosed();
}
