// Stand-in for the Vungle SDK and its AdMob mediation helper (not the real SDK): a small fake written
// from the project's callers so that the project's code can build and run under Robolectric.
// See VungleManager for the test switch.
package com.vungle.warren;

/** Play settings; the project only creates one, and the stand-in has no settings. */
public class AdConfig {

    public AdConfig() {
    }
}
