// Stand-in for the InMobi SDK (not the real SDK): a small fake written from the project's callers
// so that the project's code can build and run under Robolectric. See InMobiSdk for the test switch.
package com.inmobi.ads;

/** The reason a load failed, as handed to onAdLoadFailed. */
public final class InMobiAdRequestStatus {

    public enum StatusCode {
        NO_ERROR("No error"),
        NETWORK_UNREACHABLE("Network unreachable"),
        NO_FILL("No fill"),
        REQUEST_INVALID("Invalid request"),
        REQUEST_TIMED_OUT("Request timed out"),
        SERVER_ERROR("Server error"),
        INTERNAL_ERROR("Internal error");

        private final String message;

        StatusCode(String message) {
            this.message = message;
        }
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return statusCode.message;
    }
}
