// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

/**
 * Unlike the SDK's AdListener, this has no onLoggingImpression.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
