// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
// See InneractiveAdManager for the test switch.
package com.fyber.inneractive.sdk.external;

/** The common base of the unit controllers a spot can hold. */
public abstract class InneractiveUnitController {

    /** The error handed to onAdEnteredErrorState. */
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    /** Set by InneractiveAdSpot.addUnitController. */
    InneractiveAdSpot adSpot;
}
