/* Stand-in for AdError of the unserved IMA SDK (see ImaSdkFactory); an Exception, as media3 takes it. */
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    public enum AdErrorCode {
        VAST_EMPTY_RESPONSE,
        VAST_LINEAR_ASSET_MISMATCH,
        UNKNOWN_ERROR
    }

    private final AdErrorCode errorCode;

    public AdError(AdErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }
}
