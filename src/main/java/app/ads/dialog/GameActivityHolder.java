package app.ads.dialog;

import android.app.Activity;

import com.sportsgame.stgm.ads.AdBannerType;

/**
 * State that the game sets for the ad layer: its activity and how banners are placed.
 */
public class GameActivityHolder {

    public static Activity activity = null;
    public static boolean useLayoutParams = false;
    public static AdBannerType bannerType = AdBannerType.CENTER_BOTTOM;
    // A splash creative kept aside; SplashDialog prefers it to the current one and then clears it.
    public static AdCreative cachedSplash = null;
    /**
     * -1 means no back press recorded yet; Events.start resets it to this.
     */
    public static long lastBackPressTime = -1L;
}
