// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

/** What InterstitialAd and NativeAd share: a load from the placement, answered later. */
abstract class LoadableAd implements Ad {

    private final String placementId;
    AdListener listener = null;
    AdInventory.Creative content = null;
    private int request = 0;

    LoadableAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        final int id = ++request;
        AdInventory.answer(placementId, new AdInventory.Reply() {
            @Override
            public void onReply(AdInventory.Creative creative) {
                if (id != request) {
                    return;
                }
                content = creative;
                if (listener == null) {
                    return;
                }
                if (creative == null) {
                    // Every failure is "No fill" here; real AdErrors carry distinct codes.
                    listener.onError(LoadableAd.this, new AdError("No fill"));
                } else {
                    listener.onAdLoaded(LoadableAd.this);
                }
            }
        });
    }

    /** Drops the ad; an answer still on its way is ignored. */
    public void destroy() {
        request++;
        content = null;
    }
}
