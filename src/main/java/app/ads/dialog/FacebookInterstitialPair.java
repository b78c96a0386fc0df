/*
 * Keeps two interstitial instances so that one can load while the other is shown. showAd plays
 * whichever is ready, preferring the first, and starts loading the other. Both share one listener,
 * so it receives events from both; only their log tags, FB1 and FB2, tell them apart.
 */
package app.ads.dialog;

import android.app.Activity;

public class FacebookInterstitialPair {

    private FacebookInterstitial first = null;
    private FacebookInterstitial second = null;

    public FacebookInterstitialPair(final Activity activity) {
        first = new FacebookInterstitial(activity);
        second = new FacebookInterstitial(activity);

        first.tag = "FB1";
        second.tag = "FB2";
    }

    public void loadAd() {
        // Loads only the first instance, and only when neither holds an ad. The second one is
        // loaded only from showAd.
        if (!first.isAdReady() && !second.isAdReady())
            first.loadAd();
    }

    public void destroyAd(Activity activity) {
        first.destroyAd(activity);
        second.destroyAd(activity);
    }

    public void setListener(AdClosedListener listener) {
        first.setListener(listener);
        second.setListener(listener);
    }

    public boolean isAdReady() {
        return first.isAdReady() || second.isAdReady();
    }

    public void showAd() {
        if (first.isAdReady()) {
            first.showAd();

            // Trace: first ready and second idle means first is shown and second starts loading.
            // The next showAd shows second if it has loaded, then reloads first.
            if (!second.isAdReady()) {
                second.loadAd();
            }
        } else if (second.isAdReady()) {
            second.showAd();

            if (!first.isAdReady()) {
                first.loadAd();
            }
        } else {
            // With neither ready, nothing is shown and a load of the first instance is attempted
            // instead.
            loadAd();
        }
    }
}
