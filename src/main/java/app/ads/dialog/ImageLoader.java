package app.ads.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.sportsgame.stgm.GameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches ad images off the UI thread into GameApplication.BITMAPCACHE, under the name that the
 * dialogs read back: "img-" plus the hash of the URL's last path segment (of the whole URL when
 * it has no '/' after the first character). A file already cached is not fetched again.
 */
public class ImageLoader {

    /**
     * Two worker threads, so at most two downloads run at once; further loads wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void load(Activity activity, String url) {
        load(activity, null, url);
    }

    /** As load(activity, url), then sets the bitmap on the view: an ImageView's image, another view's background. */
    public static void load(final Activity activity, final View view, final String url) {
        // A null URL is ignored without a log line or any callback.
        if (url == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = fetch(url);
                // With no view there is nothing to set; fetching into the cache was the whole job.
                if (file == null || view == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                // A file that does not decode leaves the view as it was.
                if (bitmap == null) {
                    return;
                }
                // Views may only be changed on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            view.setBackground(AdUtils.createBackground(bitmap));
                        }
                    }
                });
            }
        });
    }

    private static File fetch(String url) {
        int point = url.lastIndexOf('/');
        String name = "img-" + (point > 0 ? url.substring(point + 1) : url).hashCode();
        File file = new File(GameApplication.BITMAPCACHE, name);
        if (file.exists()) {
            return file;
        }
        // Written to a temporary file first, so a reader never sees half an image.
        File part = new File(GameApplication.BITMAPCACHE, name + "." + Thread.currentThread().getId());
        // Each worker writes its own part file, suffixed with its thread id, so two fetches of one
        // URL do not write into the same file.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            AdLog.log("Image Failed:" + url + ":" + e.getMessage(), "GameAD");
            // Drops the half-written part so it is never renamed into place.
            part.delete();
            return null;
        }
        // A failed rename still returns the file if it now exists, as when another worker placed
        // it first.
        return part.renameTo(file) || file.exists() ? file : null;
    }
}
