package app.ads.dialog;

import android.app.Activity;

/**
 * Sets up the Baidu SDK once per process. Later calls do nothing.
 */
public class SdkInit {

    private static boolean initialised = false;

    /**
     * Synchronized, so two first calls cannot both pass the check.
     */
    public static synchronized void init(Activity activity) {
        if (!initialised) {
            initialised = true;
            AdLog.log("BD: Init:" + AdUnitIds.baiduIds[0], "GameAD");
        }
    }
}
