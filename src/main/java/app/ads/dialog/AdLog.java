package app.ads.dialog;

import android.util.Log;

/**
 * Writes the ad layer's log lines to Android's log under the caller's tag.
 */
public class AdLog {

    /**
     * Every line goes out at debug level under the given tag.
     */
    public static void log(String message, String tag) {
        Log.d(tag, message);
    }
}
