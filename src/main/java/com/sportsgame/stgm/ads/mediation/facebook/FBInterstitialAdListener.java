package com.sportsgame.stgm.ads.mediation.facebook;

import com.facebook.ads.InterstitialAdListener;

/**
 * The Facebook SDK's interstitial listener, as the ad wrappers implement it.
 */
public interface FBInterstitialAdListener extends InterstitialAdListener {
}
