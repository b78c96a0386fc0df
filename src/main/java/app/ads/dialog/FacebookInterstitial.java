/*
 * Wraps one SDK interstitial with three flags: ready, loading and showing. loadAd requests an ad,
 * the listener marks it ready or failed, showAd displays it, and dismissal clears showing again.
 * tag prefixes every log line, so two instances can be told apart. Events are passed on to the
 * optional AdClosedListener and to NativeAdManager.
 */
package app.ads.dialog;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.sportsgame.stgm.ads.mediation.facebook.FBInterstitialAdListener;

public class FacebookInterstitial {

    /**
     * Public so an owner can rename it after construction. It is read whenever a log line is
     * written, so a change applies from the next event.
     */
    public String tag = "FB";

    private InterstitialAd interstitialAd = null;
    private AdClosedListener listener = null;
    private boolean ready = false;
    private boolean loading = false;
    /**
     * True from a successful show until dismissal; while set, loadAd does nothing.
     */
    private boolean showing = false;

    public FacebookInterstitial(final Activity activity) {
        interstitialAd = new InterstitialAd(activity, AdUnitIds.interstitialId);
        interstitialAd.setAdListener(new FBInterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AdLog.log(tag + ": Load Failed:" + (error != null ? error.getErrorMessage() : ""), "GameAD");
                if (listener != null) {
                    listener.onAdFailed(null);
                }
                ready = false;
                loading = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.log(tag + ": Load Success", "GameAD");
                if (listener != null) {
                    listener.onAdReceive();
                }
                ready = true;
                loading = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                NativeAdManager.onAdClick();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdLog.log(tag + ": Close","GameAD");

                NativeAdManager.onAdClose();

                // showing is cleared before onAdClosed runs, so a listener that calls loadAd from
                // there starts a real request.
                showing = false;

                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public void loadAd() {
        // Skipped while a request is pending or while this ad is on screen.
        if (!loading && !showing) {
            AdLog.log(tag + ": Load Ad:" + AdUnitIds.interstitialId, "GameAD");
            ready = false;
            loading = true;

            // An exception thrown by the SDK load call is handled like a failed load: loading is
            // reset and the listener is told.
            try {
                interstitialAd.loadAd();
            } catch (Exception e) {
                AdLog.log(tag + ": Load failed:" + e.getMessage(), "GameAd");
                loading = false;
                if (listener != null) {
                    listener.onAdFailed(null);
                }
            }
        }
    }

    public void destroyAd(Activity activity) {
        interstitialAd.destroy();
        ready = false;
    }

    public void setListener(AdClosedListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        // Both this object's ready flag and the SDK's own isAdLoaded must agree before anything is
        // shown.
        if (isAdReady() && interstitialAd.isAdLoaded()) {
            AdLog.log(tag + ": Show Ad", "GameAD");
            ready = false;

            NativeAdManager.onAdShow();

            interstitialAd.show();

            // Set only after show() returns, and cleared by the dismissal callback.
            showing = true;
        }
    }
}
