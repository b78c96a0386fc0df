package app.ads.dialog;

/**
 * Records the ad events that every wrapper shares: shown, clicked and closed.
 */
public class NativeAdManager {

    /**
     * Only logs; nothing here reaches a listener.
     */
    public static void onAdShow() {
        AdLog.log("Ad Show", "GameAD");
    }

    public static void onAdClick() {
        AdLog.log("Ad Click", "GameAD");
    }

    public static void onAdClose() {
        AdLog.log("Ad Close", "GameAD");
    }
}
