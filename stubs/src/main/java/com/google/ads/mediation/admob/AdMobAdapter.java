// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.ads.mediation.admob;

/**
 * The AdMob network's adapter. The project only uses the class as the key of
 * AdRequest.Builder.addNetworkExtrasBundle (for example {"npa": "1"}).
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
