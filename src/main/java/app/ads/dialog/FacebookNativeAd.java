/*
 * Loads one SDK native ad at a time and shows it in a NativeAdDialog. Each loadAd destroys the
 * previous NativeAd, builds a fresh one and attaches a listener. On success it sets ready,
 * requests the ad's three images, and then tells the listener. showAd uses up the ready ad once.
 * Clicks go to NativeAdManager and to the listener.
 */
package app.ads.dialog;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.sportsgame.stgm.ads.mediation.facebook.FBListener;

public class FacebookNativeAd {

    private NativeAd nativeAd = null;
    private Activity activity = null;
    private AdClosedListener listener = null;
    private boolean loading = false;
    private boolean ready = false;

    public FacebookNativeAd(final Activity activity) {

        this.activity = activity;
    }

    public void loadAd() {
        // Also skipped while an ad is ready, so a loaded ad is kept until showAd uses it up.
        if (!loading && !ready) {
            AdLog.log("FBN: Load Ad:" + AdUnitIds.nativeAdId, "GameAD");
            // Errors from destroying the old ad are printed and ignored, so a new ad is still
            // created.
            try {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ready = false;
            loading = true;
            nativeAd = new NativeAd(activity, AdUnitIds.nativeAdId);
            nativeAd.setAdListener(new FBListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    AdLog.log("FBN: Load Failed:" + (error != null ? error.getErrorMessage() : ""), "GameAD");
                    loading = false;
                    ready = false;
                    if (listener != null) {
                        listener.onAdFailed(null);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only onAdLoaded calls for the NativeAd currently held are acted on.
                    if(ad == nativeAd) {
                        AdLog.log("FBN: Load Success", "GameAD");
                        ready = true;
                        loading = false;
                        // The three image requests are made before the listener hears of success.
                        ImageLoader.load(activity, nativeAd.getAdChoicesIcon().getUrl());
                        ImageLoader.load(activity, nativeAd.getAdIcon().getUrl());
                        ImageLoader.load(activity, nativeAd.getAdCoverImage().getUrl());
                        if (listener != null) {
                            listener.onAdReceive();
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    NativeAdManager.onAdClick();

                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
            nativeAd.loadAd();
        }
    }

    public void setListener(AdClosedListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        if (ready) {
            AdLog.log("FBN: Show Ad", "GameAD");
            // ready is cleared so this ad is shown once. The dialog gets this NativeAd, and the
            // next loadAd destroys it before creating another.
            ready = false;

            NativeAdManager.onAdShow();

            new NativeAdDialog(activity, nativeAd, listener).show();
        }
    }
}
