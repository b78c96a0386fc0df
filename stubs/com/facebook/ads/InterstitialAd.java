// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

import android.content.Context;

import standin.FullScreenAd;

/** A full-screen ad: loaded from its placement, shown once as a plain dialog. */
public class InterstitialAd extends LoadableAd {

    private final Context context;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return content != null;
    }

    public void show() {
        if (content == null) {
            return;
        }
        final InterstitialAdListener shown = (InterstitialAdListener) listener;
        String title = content.title;
        content = null;
        FullScreenAd.show(context, title, new FullScreenAd.Events() {
            @Override
            public void onClick() {
                if (shown != null) {
                    shown.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void onClosed() {
                if (shown != null) {
                    shown.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        if (shown != null) {
            shown.onInterstitialDisplayed(this);
        }
    }
}
