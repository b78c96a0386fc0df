package app.ads.dialog;

/**
 * What every ad wrapper and dialog reports to the game.
 */
public interface AdClosedListener {

    /**
     * Reported when an ad has loaded.
     */
    void onAdReceive();

    void onAdFailed(String reason);

    /**
     * NativeAdDialog reports this on every dismiss, whether from its close button or from back.
     */
    void onAdClosed();

    void onAdClick();
}
