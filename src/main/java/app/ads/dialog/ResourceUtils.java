package app.ads.dialog;

import android.content.Context;

/**
 * Looks resources up by name in the context's package, so the ad layer needs no R class.
 */
public class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        // Returns 0 when no drawable has that name, so callers must check before using the id.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
