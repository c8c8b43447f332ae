// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
// See InneractiveAdManager for the test switch.
package com.fyber.inneractive.sdk.external;

/** Receives the video events of a full-screen ad it was added to (addContentController). */
public class InneractiveFullscreenVideoContentController {

    private VideoContentListener eventsListener;

    public InneractiveFullscreenVideoContentController() {
    }

    public void setEventsListener(VideoContentListener listener) {
        this.eventsListener = listener;
    }

    /** Lets a test make the calls the stand-in never makes itself (onPlayerError). */
    public VideoContentListener getEventsListener() {
        return eventsListener;
    }
}
