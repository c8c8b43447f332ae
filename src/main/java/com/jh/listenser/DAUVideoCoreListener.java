/*
 * Callbacks a video adapter sends to its driver, from load through start, completion and reward to
 * close; there is no failure callback.
 */
package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

public interface DAUVideoCoreListener {
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String rewardName);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}
