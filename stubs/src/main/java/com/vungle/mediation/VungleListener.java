// Stand-in for the Vungle SDK and its AdMob mediation helper (not the real SDK): a small fake written
// from the project's callers so that the project's code can build and run under Robolectric.
// See VungleManager for the test switch.
package com.vungle.mediation;

/**
 * What a VungleManager listener waits for (init, one placement), and the calls it gets.
 * The manager calls onInitialized only on listeners with isWaitingInit(), and onAdAvailable /
 * onAdFailedToLoad only on listeners whose getWaitingForPlacement() is the loaded placement.
 */
public abstract class VungleListener {

    private String waitingForPlacement;
    private boolean waitingInit;

    public void waitForAd(String placement) {
        this.waitingForPlacement = placement;
    }

    public String getWaitingForPlacement() {
        return waitingForPlacement;
    }

    public void setWaitingInit(boolean waitingInit) {
        this.waitingInit = waitingInit;
    }

    public boolean isWaitingInit() {
        return waitingInit;
    }

    public abstract void onInitialized(boolean isSuccess);

    public abstract void onAdStart(String placement);

    public abstract void onAdEnd(String placement, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    public abstract void onAdAvailable();

    public abstract void onAdFailedToLoad();

    public abstract void onAdFail(String reason);
}
