package app.ads.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.sportsgame.stgm.GameApplication;

import java.io.File;

/**
 * Static helpers of the promo dialogs: opening links, picking random rows and reading cached
 * images.
 */
public class AdUtils {

    /**
     * Opens url as given, like openLink with type 1; a device with no app for it only logs.
     */
    public static void openUrl(Activity activity, String url) {
        view(activity, url);
    }

    /**
     * linkType 1 opens link as a web address in the browser. Any other type takes link for an
     * app's package and opens it on the store.
     */
    public static void openLink(Context context, String link, int linkType) {
        view(context, linkType == 1 ? link : "market://details?id=" + link);
    }

    /**
     * Logs adId for the click, then opens exactly as openLink does.
     */
    public static void openCreativeLink(Context context, String link, int linkType, String adId) {
        AdLog.log("Click Creative:" + adId, "GameAD");
        openLink(context, link, linkType);
    }

    /**
     * url is opened as given, with no store prefix; clickData only goes to the log.
     */
    public static void handleClick(Context context, String url, String clickData) {
        AdLog.log("Click Splash:" + clickData, "GameAD");
        view(context, url);
    }

    private static void view(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        // A context that is not an activity has no task to start into, so Android requires
        // NEW_TASK from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLog.log("No app opens " + address, "GameAD");
        }
    }

    /**
     * count distinct numbers from min to max, both inclusive, in random order. Throws
     * IllegalArgumentException when the range holds fewer than count numbers.
     */
    public static int[] randomIndices(int min, int max, int count) {
        // max below min gives an empty pool instead of a negative array size.
        int[] pool = new int[Math.max(0, max - min + 1)];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = min + i;
        }
        // A count above the pool size reaches nextInt with a bound of 0 or less, which throws
        // IllegalArgumentException; a negative count throws NegativeArraySizeException here.
        int[] picked = new int[count];
        for (int i = 0; i < count; i++) {
            // Picks from the part of the pool not yet taken, then moves the pick out of it.
            int j = i + RandomUtils.nextInt(pool.length - i);
            picked[i] = pool[j];
            // Example: min 3, max 5, count 2 gives pool [3,4,5]; picking j=2 yields 5 and slot 2
            // takes 3, so the next pick is from 4 and 3 in slots 1 and 2.
            pool[j] = pool[i];
        }
        return picked;
    }

    /** The bitmap cached under key in GameApplication.BITMAPCACHE, or null when there is none. */
    public static Bitmap loadBitmap(String key) {
        // key is the cache file name as ImageLoader writes it ("img-" plus a hash), not the URL.
        File file = new File(GameApplication.BITMAPCACHE, key);
        // A file that exists but does not decode also yields null.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static BitmapDrawable createBackground(Bitmap bitmap) {
        // getInstance returns null until GameApplication.onCreate has run, so this must not be
        // called earlier.
        return new BitmapDrawable(GameApplication.getInstance().getResources(), bitmap);
    }
}
