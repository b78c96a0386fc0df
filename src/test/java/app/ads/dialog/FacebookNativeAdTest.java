/*
 * Tests FacebookNativeAd with a native creative from Events.nativeAd, whose images lie in a
 * temporary folder and which is filled into the native placement before each test. A load must
 * report one receive and save its three images to the bitmap cache. The ad must then show as a
 * NativeAdDialog that the X button closes.
 */
package app.ads.dialog;

import static app.ads.dialog.Events.idle;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.Button;

import com.facebook.ads.AdInventory;
import com.sportsgame.stgm.GameApplication;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Events events = new Events();
    private FacebookNativeAd ad;

    @Before
    public void setUp() throws Exception {
        ad = new FacebookNativeAd(Events.start());
        ad.setListener(events);
        AdInventory.fill(AdUnitIds.nativeAdId, Events.nativeAd(folder.getRoot()));
    }

    @Test
    public void loadsCachesImagesShowsAndCloses() throws Exception {
        ad.loadAd();
        idle();
        assertEquals(1, events.count("receive"));
        for (String name : new String[] {"icon.png", "cover.png", "choices.png"}) {
            // Each file is named img- plus the hashCode of the image's file name. The test waits
            // for each file rather than checking once, since it may appear after the receive.
            final File cached = new File(GameApplication.BITMAPCACHE, "img-" + name.hashCode());
            Events.await(cached::exists);
        }

        ad.showAd();
        assertFalse(ad.isAdReady());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NativeAdDialog);
        assertTrue(dialog.isShowing());
        List<String> texts = Events.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("Game title", "Game body", "Install")));

        for (Button button : Events.views(dialog.getWindow().getDecorView(), Button.class)) {
            // Only the button labelled X is clicked; the other buttons are left alone.
            if ("X".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, events.count("closed"));
    }

    @Test
    public void readyAdIsNotReplacedByASecondLoad() {
        ad.loadAd();
        idle();
        // A load while an ad is ready keeps that ad and brings no second receive.
        ad.loadAd();
        idle();
        assertEquals(1, events.count("receive"));
        assertTrue(ad.isAdReady());
    }
}
