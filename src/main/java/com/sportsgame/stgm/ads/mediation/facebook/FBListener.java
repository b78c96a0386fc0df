package com.sportsgame.stgm.ads.mediation.facebook;

import com.facebook.ads.AdListener;

/**
 * The Facebook SDK's ad listener, as the ad wrappers implement it.
 */
public interface FBListener extends AdListener {
}
