/*
 * Walks a game session through the library in order: a banner, an interstitial, the exit promo
 * dialog and a splash. Each ad gets a Printer named for it, so the output shows which ad reported
 * what. The activity goes into GameActivityHolder first, and after each step, run pumps the main
 * looper so that posted callbacks and timers fire before the next step reads the state.
 */
package app.ads.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.facebook.ads.AdInventory;
import com.sportsgame.stgm.GameApplication;
import com.sportsgame.stgm.ads.canvas.listener.OnExitListener;
import com.sportsgame.stgm.ads.canvas.listener.OnMoreListener;
import com.sportsgame.stgm.ads.canvas.listener.OnNoListener;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The library at work, as a game drives it: run with mvn -B test -Dtest=Example. The game's part
 * (the activity, the ads on the stand-in networks, the player's taps) is done here; everything
 * else is the library's own.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Prints what one ad reports. */
    static class Printer implements AdClosedListener, OnExitListener, OnNoListener, OnMoreListener {
        final String name;

        Printer(String name) {
            this.name = name;
        }

        public void onAdReceive() { System.out.println(name + ": received"); }
        public void onAdFailed(String reason) { System.out.println(name + ": failed"); }
        public void onAdClosed() { System.out.println(name + ": closed"); }
        public void onAdClick() { System.out.println(name + ": clicked"); }
        public void onExitEvent() { System.out.println(name + ": exit"); }
        public void onCancelEvent() { System.out.println(name + ": cancel"); }
        public void onMoreClick() { System.out.println(name + ": more games"); }
    }

    /** The game's main loop: runs what is due on the UI thread, for a while. */
    private static void run(long millis) throws InterruptedException {
        // The loop is a do-while, so the looper is idled at least once even for a zero wait.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad layer reads the game's activity from here, so it is set before any ad is created.
        GameActivityHolder.activity = activity;

        // What the stand-in Facebook network holds.
        AdInventory.Creative ad = new AdInventory.Creative();
        ad.title = "Play Racing Stars";
        AdInventory.fill(AdUnitIds.bannerId, ad);
        // One creative fills both Facebook placements.
        AdInventory.fill(AdUnitIds.interstitialId, ad);

        FacebookBanner banner = new FacebookBanner(activity);
        banner.setListener(new Printer("banner"));
        // The banner is put on screen before it loads, as a game would place it.
        activity.addContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        banner.loadAd();
        run(100);
        System.out.println("banner: loaded " + banner.isAdLoaded());

        FacebookInterstitial interstitial = new FacebookInterstitial(activity);
        interstitial.setListener(new Printer("interstitial"));
        interstitial.loadAd();
        run(100);
        interstitial.showAd();
        System.out.println("interstitial: on screen " + ShadowDialog.getLatestDialog().isShowing());
        // The interstitial dialog's first Button is tapped to close it.
        Events.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(0).performClick();
        run(100);

        Printer exit = new Printer("exit dialog");
        // A single Printer serves as all three listeners, so each of its lines is labelled "exit
        // dialog".
        PromoDialog promo = new PromoDialog(activity, 101, exit, exit, exit);
        activity.addContentView(promo, new ViewGroup.LayoutParams(-1, -1));
        System.out.println("exit dialog: the player says cancel");
        // Taps the second ImageButton in layout order, after printing that the player cancels.
        Events.views(promo, ImageButton.class).get(1).performClick();

        // The splash creative, its image fetched into the cache as the game does at start.
        File image = Events.png(Files.createTempDirectory("splash").toFile(), "splash.png");
        AdCreative splash = new AdCreative();
        splash.imageUrl = image.toURI().toString();
        splash.landingUrl = "https://racing-stars.example/";
        splash.displaySeconds = 1;
        AdRepository.setCreative(splash);
        ImageLoader.load(activity, splash.imageUrl);
        // The cache name is "img-" plus the hash of "splash.png", the URL's last path segment, as
        // ImageLoader names it.
        File cached = new File(GameApplication.BITMAPCACHE, "img-" + image.getName().hashCode());
        // The fetch runs on ImageLoader's threads, so this waits until the file is written, or
        // fails after 5 s.
        Events.await(cached::exists);
        SplashDialog dialog = new SplashDialog(activity, "1", new Printer("splash"), new Printer("splash"), null, null);
        dialog.show();
        System.out.println("splash: on screen " + dialog.isShowing() + ", closes itself after 1 s");
        // Runs the looper beyond the 1 s set in displaySeconds, so the second line shows whether
        // the splash closed itself.
        run(1500);
        System.out.println("splash: on screen " + dialog.isShowing());
    }
}
