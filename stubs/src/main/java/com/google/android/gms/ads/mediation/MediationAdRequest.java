// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads.mediation;

/** The request AdMob hands to a mediation adapter or custom event. */
public interface MediationAdRequest {
}
