/*
 * Checks BaiduInterstitial against its interstitial placement, either filled or left empty,
 * counting the events that it reports to an Events recorder.
 */
package app.ads.dialog;

import static app.ads.dialog.Events.idle;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.Button;

import com.baidu.mobads.AdInventory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaiduInterstitialTest {

    private final Events events = new Events();
    private BaiduInterstitial ad;

    @Before
    public void setUp() {
        ad = new BaiduInterstitial(Events.start());
        ad.setListener(events);
    }

    @Test
    public void loadsShowsOnceAndReportsClose() {
        // Index 2 of baiduIds is the interstitial placement.
        AdInventory.fill(AdUnitIds.baiduIds[2], "Baidu ad");
        ad.loadAd();
        idle();
        assertEquals(1, events.count("receive"));
        assertTrue(ad.isAdReady());

        ad.showAd();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(Events.texts(shown.getWindow().getDecorView()).contains("Baidu ad"));
        // A second showAd must open no new dialog, and after showing, the ad is no longer ready.
        ad.showAd();
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(ad.isAdReady());

        // The dialog's first Button closes it; exactly one closed event is expected.
        Events.views(shown.getWindow().getDecorView(), Button.class).get(0).performClick();
        idle();
        assertEquals(1, events.count("closed"));
    }

    @Test
    public void emptyPlacementFailsAndPendingLoadIsNotRepeated() {
        ad.loadAd();
        // The second load, made while the first is pending, yields no second event.
        ad.loadAd();
        idle();
        assertEquals(1, events.count("failed"));
        assertFalse(ad.isAdReady());

        AdInventory.fill(AdUnitIds.baiduIds[2], "Baidu ad");
        // A failed load does not block later ones; these two loads again give one event.
        ad.loadAd();
        ad.loadAd();
        idle();
        assertEquals(1, events.count("receive"));
    }
}
