// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
// See InneractiveAdManager for the test switch.
package com.fyber.inneractive.sdk.external;

/** Why a request failed. The project maps the first three; any other goes to its default branch. */
public enum InneractiveErrorCode {
    /**
     * Fewer codes than the real SDK's enum.
     */
    CONNECTION_ERROR,
    CONNECTION_TIMEOUT,
    NO_FILL,
    SERVER_INTERNAL_ERROR
}
