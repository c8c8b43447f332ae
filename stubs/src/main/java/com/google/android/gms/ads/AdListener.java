// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads;

/** Receives the events of an ad. Every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
