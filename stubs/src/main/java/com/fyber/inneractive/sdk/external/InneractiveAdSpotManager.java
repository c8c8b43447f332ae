// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
// See InneractiveAdManager for the test switch.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdSpotManager {

    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    private InneractiveAdSpotManager() {
    }

    public static InneractiveAdSpotManager get() {
        return INSTANCE;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
