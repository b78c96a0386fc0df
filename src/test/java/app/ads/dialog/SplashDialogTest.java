/*
 * Tests SplashDialog against a creative in AdRepository whose image is cached or not by
 * Events.cache. The constructor decides the outcome at once, so events.seen holds receive or
 * failed before show is called; close and back then add closed. Tablet tests check the framed
 * portrait and featured landscape layouts. Two tests pass their own banner image and target URL
 * instead of the creative's.
 */
package app.ads.dialog;

import static app.ads.dialog.Events.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageButton;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {

    private static final String IMAGE = "http://cdn.example/splash/creative.png";

    private final Events events = new Events();
    private Activity activity;
    private AdCreative creative;

    @Before
    public void setUp() {
        activity = Events.start();
        creative = new AdCreative();
        creative.imageUrl = IMAGE;
        creative.landingUrl = "https://landing.example/";
        creative.title = "Splash title";
        creative.displaySeconds = 1;
        AdRepository.setCreative(creative);
    }

    private SplashDialog open(String type) {
        // Null banner path and URL leave the creative in AdRepository as the source of the image.
        return new SplashDialog(activity, type, events, events, null, null);
    }

    private static boolean backKey(SplashDialog dialog) {
        return dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void typeZeroFailsAtOnce() {
        open("0");
        // Type "0" fails in the constructor, with no show or idle.
        assertEquals(List.of("failed"), events.seen);
    }

    @Test
    public void cachedImageShowsThenClosesItselfOnce() throws Exception {
        Events.cache(IMAGE);
        SplashDialog dialog = open("1");
        assertEquals(List.of("receive"), events.seen);
        dialog.show();
        assertTrue(dialog.isShowing());
        // With displaySeconds 1 the dialog dismisses itself, and the later close call adds no
        // second closed.
        Events.await(() -> !dialog.isShowing());
        dialog.close();
        assertEquals(List.of("receive", "closed"), events.seen);
    }

    @Test
    public void missingImageOrPastCutoffFails() throws Exception {
        open("1");
        assertEquals(List.of("failed"), events.seen);

        Events.cache(IMAGE);
        // With the image cached, only the cutoff date differs between these opens. The first value
        // fails and the second gives a receive.
        AdConfig.cutoffDate = "000101";
        open("1");
        assertEquals(2, events.count("failed"));
        AdConfig.cutoffDate = "991231";
        open("1");
        assertEquals(1, events.count("receive"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void tabletFramedInPortraitFeaturedInLandscape() throws Exception {
        Events.cache(IMAGE);
        SplashDialog framed = open("1");
        framed.show();
        assertFalse(Events.texts(framed.getWindow().getDecorView()).contains("Splash title"));
        List<ImageButton> buttons = Events.views(framed.getWindow().getDecorView(), ImageButton.class);
        // The portrait tablet layout has only one image button, and clicking it closes the dialog.
        assertEquals(1, buttons.size());
        buttons.get(0).performClick();
        idle();
        assertFalse(framed.isShowing());

        RuntimeEnvironment.setQualifiers("+land");
        SplashDialog featured = open("1");
        featured.show();
        assertTrue(Events.texts(featured.getWindow().getDecorView()).contains("Splash title"));
        // Each successful open adds receive, and only the dismissed portrait dialog added closed.
        assertEquals(List.of("receive", "closed", "receive"), events.seen);
    }

    @Test
    public void givenBannerPathShowsAndATapOpensItsUrl() throws Exception {
        Events.cache("http://cdn.example/own/banner.png");
        SplashDialog dialog = new SplashDialog(activity, "1", events, events,
                "http://cdn.example/own/banner.png", "https://own.example/");
        assertEquals(List.of("receive"), events.seen);
        dialog.show();
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("https://own.example/", Events.opened());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void givenBannerPathFramedAndFeaturedOpenItsUrl() throws Exception {
        Events.cache("http://cdn.example/own/banner.png");
        for (String orientation : new String[] {"port", "land"}) {
            RuntimeEnvironment.setQualifiers("+" + orientation);
            SplashDialog dialog = new SplashDialog(activity, "1", events, events,
                    "http://cdn.example/own/banner.png", "https://own.example/");
            dialog.show();
            Events.tapImages(dialog.getWindow().getDecorView());
            assertEquals("https://own.example/", Events.opened());
        }
        // Only receives appear, since tapping the banner neither closes the dialog nor fails it.
        assertEquals(List.of("receive", "receive"), events.seen);
    }

    @Test
    public void closesOnceAndBackClosesUnlessTooSoon() throws Exception {
        Events.cache(IMAGE);
        SplashDialog dialog = open("1");
        dialog.show();
        dialog.close();
        // A second close is ignored, so one closed is counted.
        dialog.close();
        assertEquals(1, events.count("closed"));

        creative.displaySeconds = 0;
        dialog = open("1");
        dialog.show();
        // A back key within 1 to 3 s of the last one is swallowed; a later one goes through.
        GameActivityHolder.lastBackPressTime = System.currentTimeMillis();
        // A press at the same moment as the last one counts as too soon.
        assertFalse(backKey(dialog));
        GameActivityHolder.lastBackPressTime = System.currentTimeMillis() - 3000;
        assertTrue(backKey(dialog));
        // A back key that goes through resets lastBackPressTime to -1.
        assertEquals(-1L, GameActivityHolder.lastBackPressTime);
        dialog.onBackPressed();
        idle();
        // onBackPressed dismisses the dialog once the posted work runs, which adds the second
        // closed.
        assertFalse(dialog.isShowing());
        assertEquals(2, events.count("closed"));
    }
}
