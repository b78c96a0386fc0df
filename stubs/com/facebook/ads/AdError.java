// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

/** Why a load failed. */
public class AdError {

    /**
     * Unlike the SDK's AdError, this has no error code.
     */
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
