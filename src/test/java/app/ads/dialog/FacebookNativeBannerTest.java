/*
 * Tests FacebookNativeBanner: what it renders from a native creative, how it retries when nothing
 * is filled, its choices link, and its timed refresh. The creative comes from Events.nativeAd. It
 * is filled into the native banner placement only by the tests that need a load to succeed.
 */
package app.ads.dialog;

import static app.ads.dialog.Events.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.facebook.ads.AdInventory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookNativeBannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Events events = new Events();
    private FacebookNativeBanner banner;
    private AdInventory.Creative content;

    @Before
    public void setUp() throws Exception {
        banner = new FacebookNativeBanner(Events.start());
        banner.setListener(events);
        content = Events.nativeAd(folder.getRoot());
    }

    @Test
    public void rendersTitleOrSubtitleBodyAndCallToAction() {
        AdInventory.fill(AdUnitIds.nativeBannerId, content);
        banner.loadAd();
        idle();
        assertTrue(banner.isAdReady());
        assertEquals(1, events.count("receive"));
        assertTrue(Events.texts(banner).containsAll(java.util.List.of("Game title", "Game body", "Install")));

        // The inventory keeps this same Creative object, so changing it here changes the next
        // answer. With a subtitle set, the subtitle is shown in place of the title.
        content.subtitle = "Game subtitle";
        banner.loadAd();
        idle();
        assertTrue(Events.texts(banner).contains("Game subtitle"));
        assertFalse(Events.texts(banner).contains("Game title"));
    }

    @Test
    public void threeFailuresReportOnce() {
        banner.loadAd();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each attempt's empty answer takes one main-looper task, so after two tasks no failure
        // has been reported yet.
        looper.runOneTask();
        looper.runOneTask();
        assertEquals(0, events.count("failed"));
        // The third empty answer is the first one reported, and draining the looper afterwards
        // adds no other.
        looper.runOneTask();
        assertEquals(1, events.count("failed"));
        idle();
        assertEquals(1, events.count("failed"));
        assertFalse(banner.isAdReady());
    }

    @Test
    public void choicesButtonOpensTheChoicesLink() {
        AdInventory.fill(AdUnitIds.nativeBannerId, content);
        banner.loadAd();
        idle();
        // The first Button in the banner is the choices button. Events.opened gives the link it
        // opened, which comes from the creative built by Events.nativeAd.
        Events.views(banner, Button.class).get(0).performClick();
        assertEquals("https://choices.example/about", Events.opened());

        // While a refresh loads, the banner on screen keeps its own link.
        banner.loadAd();
        Events.views(banner, Button.class).get(0).performClick();
        assertEquals("https://choices.example/about", Events.opened());
    }

    @Test
    public void refreshReloadsAfterTheIntervalAndZeroStopsIt() throws Exception {
        AdInventory.fill(AdUnitIds.nativeBannerId, content);
        banner.loadAd();
        idle();
        banner.setRefreshInterval(1);
        Events.await(() -> events.count("receive") == 2);

        banner.setRefreshInterval(0);
        // The pause gives a refresh that 0 had not stopped time to fire. The count staying at 2
        // shows that none did.
        Thread.sleep(1500);
        idle();
        assertEquals(2, events.count("receive"));
    }
}
