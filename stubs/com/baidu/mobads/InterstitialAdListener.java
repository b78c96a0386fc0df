// Stand-in for the Baidu ads SDK (ad service): not the real SDK. See README.
package com.baidu.mobads;

public interface InterstitialAdListener {

    void onAdReady();

    void onAdPresent();

    void onAdDismissed();

    void onAdClick(InterstitialAd interstitialAd);

    void onAdFailed(String reason);
}
