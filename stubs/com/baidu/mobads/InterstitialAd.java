// Stand-in for the Baidu ads SDK (ad service): not the real SDK. See README.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.FullScreenAd;

/** A full-screen ad: loaded from its placement, answered later, shown once as a plain dialog. */
public class InterstitialAd {

    private final String placementId;
    private InterstitialAdListener listener = null;
    private String ad = null;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad = AdInventory.get(placementId);
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdFailed("No fill");
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (ad == null) {
            return;
        }
        String text = ad;
        ad = null;
        FullScreenAd.show(activity, text, new FullScreenAd.Events() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        if (listener != null) {
            listener.onAdPresent();
        }
    }
}
