package com.sportsgame.stgm.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the device, read once from the display at start-up, and the banner size the
 * game configures.
 */
public class AdSize {

    public enum AdBannerSize {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    // Smallest width of 600 dp or more.
    public static boolean isTablet = false;

    private static Context context = null;
    private static float density = 1f;
    private static int screenHeight = 0;
    private static float scale = 1f;
    private static AdBannerSize bannerSize = null;

    /**
     * Until this runs, the getters return 1, 0 and 1, and isLandscape has no context to read and
     * throws.
     */
    public static void init(Context appContext) {
        context = appContext;
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        density = metrics.density;
        // Height in pixels as the display reported it at init, in the orientation of that moment.
        screenHeight = metrics.heightPixels;
        // Pixels per design unit: the dialogs are designed for a 360-unit shorter side.
        scale = Math.min(metrics.widthPixels, metrics.heightPixels) / 360f;
        // Scale example: 1080 × 1920 px gives 1080 / 360 = 3 px per unit. The smallest width does
        // not change when the device turns, so isTablet stays fixed.
        isTablet = appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static float getDensity() {
        return density;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getScale() {
        return scale;
    }

    public static boolean isPhone() {
        return !isTablet;
    }

    /** The orientation now, read at each call. */
    public static boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The size the game set, else 728 on tablets and 320 on phones. */
    public static AdBannerSize getBannerSize() {
        // setBannerSize(null) returns to the device-based default.
        if (bannerSize != null) {
            return bannerSize;
        }
        return isTablet ? AdBannerSize.ADSIZE_UNIT_728 : AdBannerSize.ADSIZE_UNIT_320;
    }

    public static void setBannerSize(AdBannerSize size) {
        bannerSize = size;
    }
}
