/*
 * Drives FacebookInterstitial and FacebookInterstitialPair through load, show and close, with the
 * interstitial placement filled before each test. A shown ad appears as the latest Robolectric
 * dialog. closeShownAd ends it by clicking the first Button in that dialog and then letting the
 * posted work run.
 */
package app.ads.dialog;

import static app.ads.dialog.Events.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.facebook.ads.AdInventory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookInterstitialTest {

    private final Events events = new Events();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Events.start();
        AdInventory.Creative creative = new AdInventory.Creative();
        creative.title = "Full screen ad";
        AdInventory.fill(AdUnitIds.interstitialId, creative);
    }

    private static void closeShownAd() {
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        Events.views(shown.getWindow().getDecorView(), Button.class).get(0).performClick();
        idle();
    }

    @Test
    public void loadsShowsAndDismisses() {
        FacebookInterstitial ad = new FacebookInterstitial(activity);
        ad.setListener(events);
        ad.loadAd();
        idle();
        assertTrue(ad.isAdReady());

        ad.showAd();
        // Showing uses up the loaded ad, so the ad is not ready again until another load.
        assertFalse(ad.isAdReady());
        assertTrue(Events.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Full screen ad"));
        closeShownAd();
        assertEquals(1, events.count("closed"));
    }

    @Test
    public void noLoadWhileOnScreenButOneFromOnAdClosedGoesAhead() {
        final FacebookInterstitial ad = new FacebookInterstitial(activity);
        Events events = new Events() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ad.loadAd();
            }
        };
        ad.setListener(events);
        ad.loadAd();
        idle();
        ad.showAd();
        // This load comes while the ad is on screen, and the assertions below show it brings no
        // receive.
        ad.loadAd();
        idle();
        assertEquals(1, events.count("receive"));
        assertFalse(ad.isAdReady());

        // Closing runs onAdClosed above, whose load does go ahead and makes the second receive.
        closeShownAd();
        assertEquals(2, events.count("receive"));
        assertTrue(ad.isAdReady());
    }

    @Test
    public void pairLoadsTheFirstThenTheOtherOnShow() {
        FacebookInterstitialPair pair = new FacebookInterstitialPair(activity);
        pair.setListener(events);
        pair.loadAd();
        // A second call before the first answer arrives starts no further load, so only one
        // receive follows.
        pair.loadAd();
        idle();
        assertEquals(1, events.count("receive"));
        assertTrue(pair.isAdReady());

        pair.showAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Showing one ad of the pair sets the other loading, so the pair is ready again once the
        // reply has run.
        idle();
        assertEquals(2, events.count("receive"));
        assertTrue(pair.isAdReady());
    }
}
