package app.ads.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sportsgame.stgm.GameApplication;
import com.sportsgame.stgm.ads.AdBannerType;
import com.sportsgame.stgm.ads.AdSize;
import com.sportsgame.stgm.ads.canvas.listener.OnExitListener;
import com.sportsgame.stgm.ads.canvas.listener.OnMoreListener;
import com.sportsgame.stgm.ads.canvas.listener.OnNoListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Records what the library reports, and the host's part that the tests share. */
class Events implements AdClosedListener, OnExitListener, OnNoListener, OnMoreListener {

    /**
     * count holds the list's lock because Collections.frequency iterates, and a synchronized list
     * guards only single calls.
     */
    final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    public void onAdReceive() { seen.add("receive"); }
    public void onAdFailed(String reason) { seen.add("failed"); }
    public void onAdClosed() { seen.add("closed"); }
    public void onAdClick() { seen.add("click"); }
    public void onExitEvent() { seen.add("exit"); }
    public void onCancelEvent() { seen.add("cancel"); }
    public void onMoreClick() { seen.add("more"); }

    int count(String event) {
        synchronized (seen) {
            return Collections.frequency(seen, event);
        }
    }

    /** The game's activity, with the ad layer's state as a fresh game leaves it. */
    static Activity start() {
        com.facebook.ads.AdInventory.clear();
        com.baidu.mobads.AdInventory.clear();
        AdConfig.moreGamesEnabled = false;
        AdConfig.cutoffDate = null;
        AdRepository.setAdItems(new ArrayList<AdItem>());
        AdRepository.setCreative(null);
        AdSize.setBannerSize(null);
        GameActivityHolder.useLayoutParams = false;
        GameActivityHolder.bannerType = AdBannerType.CENTER_BOTTOM;
        GameActivityHolder.cachedSplash = null;
        GameActivityHolder.lastBackPressTime = -1L;
        // A fully set-up activity, stored where the ad layer looks for it.
        GameActivityHolder.activity = Robolectric.buildActivity(Activity.class).setup().get();
        return GameActivityHolder.activity;
    }

    static void idle() {
        // Runs the tasks posted to the main looper, as the UI thread would, including those from
        // runOnUiThread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for work on other threads; fails after 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // The 5 s limit makes a fetch that never lands fail the test instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** A real PNG written to dir under name. */
    static File png(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // The path is relative to the working directory, so tests must run from the module root.
        Files.copy(Paths.get("src/main/res/drawable/sportsgame_more_icon.png"), file.toPath());
        return file;
    }

    /** A native ad whose three images are files written to dir, given by file: URLs. */
    static com.facebook.ads.AdInventory.Creative nativeAd(File dir) throws Exception {
        com.facebook.ads.AdInventory.Creative ad = new com.facebook.ads.AdInventory.Creative();
        ad.title = "Game title";
        ad.body = "Game body";
        ad.callToAction = "Install";
        // file: URLs let ImageLoader fetch through URL.openStream with no network.
        ad.iconUrl = png(dir, "icon.png").toURI().toString();
        ad.coverUrl = png(dir, "cover.png").toURI().toString();
        ad.choicesIconUrl = png(dir, "choices.png").toURI().toString();
        ad.choicesLinkUrl = "https://choices.example/about";
        return ad;
    }

    /** Puts an image in the cache folder under the name the dialogs read for url. */
    static void cache(String url) throws Exception {
        // The same name ImageLoader.fetch uses for a URL with a '/' past its first character:
        // "img-" plus the hash of the last segment.
        png(new File(GameApplication.BITMAPCACHE), "img-" + url.substring(url.lastIndexOf('/') + 1).hashCode());
    }

    /** The address of the last view intent, or null. */
    static String opened() {
        // Takes the intent off the queue, so each started activity is read once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** The texts of the text views (buttons too) under root. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Taps each plain image under root that takes taps (image buttons left out). */
    static void tapImages(View root) {
        for (ImageView view : views(root, ImageView.class)) {
            if (!(view instanceof ImageButton) && view.hasOnClickListeners()) {
                view.performClick();
            }
        }
    }

    /** The views of that type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first, parent before children, so index 0 is the first match in layout order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
