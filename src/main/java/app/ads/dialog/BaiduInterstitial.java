/*
 * Wraps one SDK interstitial ad in a small load-then-show cycle. loadAd starts a request, and the
 * listener set in the constructor flips adReady and loading when the SDK reports success or
 * failure. showAd displays the ad only when a loaded one is waiting. Each SDK event is passed on
 * to the optional AdClosedListener, and show, click and close are also reported to
 * NativeAdManager. Callbacks read the listener field when they fire, so setListener works before
 * or after a load.
 */
package app.ads.dialog;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class BaiduInterstitial {

    private InterstitialAd interstitialAd = null;
    private Activity activity = null;
    private AdClosedListener listener = null;
    private boolean adReady = false;
    private boolean loading = false;

    public BaiduInterstitial(final Activity activity) {
        // SDK setup runs before the InterstitialAd is built, so the SDK is initialised before the
        // ad object first uses it.
        SdkInit.init(activity);

        this.activity = activity;

        // The same entry, index 2 of AdUnitIds.baiduIds, is used for the request and for the load
        // log line.
        interstitialAd = new InterstitialAd(activity, AdUnitIds.baiduIds[2]);
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                AdLog.log("BD: Load Success", "GameAD");
                if (listener != null) {
                    listener.onAdReceive();
                }
                // adReady is set only after onAdReceive returns, so a listener that calls
                // isAdReady from inside that callback still sees false.
                adReady = true;
                loading = false;
            }

            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdDismissed() {
                AdLog.log("BD: Close", "GameAD");
                if (listener != null) {
                    listener.onAdClosed();
                }
                NativeAdManager.onAdClose();
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                NativeAdManager.onAdClick();
            }

            @Override
            public void onAdFailed(String reason) {
                AdLog.log("BD: Load Failed:" + reason, "GameAD");
                if (listener != null) {
                    listener.onAdFailed(null);
                }
                adReady = false;
                loading = false;
            }
        });
    }

    /**
     * The loading guard keeps repeated calls from starting a second request while one is pending.
     * adReady is cleared because the new request replaces any ad that was waiting.
     */
    public void loadAd() {
        if (!loading) {
            AdLog.log("BD: Load Ad:" + AdUnitIds.baiduIds[2], "GameAD");
            adReady = false;
            loading = true;
            interstitialAd.loadAd();
        }
    }

    public void reset(Activity activity) {
        adReady = false;
    }

    public void setListener(AdClosedListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void showAd() {
        if (isAdReady()) {
            AdLog.log("BD: Show Ad", "GameAD");
            // adReady is cleared before showing, so each loaded ad is shown at most once; another
            // loadAd is needed before the next show.
            adReady = false;

            NativeAdManager.onAdShow();

            interstitialAd.showAd(activity);
        }
    }
}
