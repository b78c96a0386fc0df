/*
 * Checks FacebookBanner's sizes and its load, retry and destroy behaviour against AdInventory and
 * AdView on an xhdpi screen, where one dp is two pixels. Each size assertion builds a fresh
 * banner, so static settings changed in between take effect. Those settings stay changed for the
 * rest of that test.
 */
package app.ads.dialog;

import static app.ads.dialog.Events.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.facebook.ads.AdInventory;
import com.facebook.ads.AdView;
import com.sportsgame.stgm.ads.AdBannerType;
import com.sportsgame.stgm.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FacebookBannerTest {

    private final Events events = new Events();

    /** Checks the SDK view's height and the layout params it was added with, in pixels. */
    private static void assertBanner(Activity activity, int adHeight, int width, int height) {
        // Child 0 is the AdView, whose minimum height is the AdSize height in dp times the
        // density.
        View view = new FacebookBanner(activity).getChildAt(0);
        assertTrue(view instanceof AdView);
        assertEquals(adHeight, view.getMinimumHeight());
        LayoutParams lp = view.getLayoutParams();
        assertEquals(width, lp.width);
        assertEquals(height, lp.height);
    }

    @Test
    public void phoneSizes() {
        Activity activity = Events.start();
        // 50 dp at density 2 gives 100 px, and 320 dp gives 640, which is the 320 by 50 banner
        // size.
        assertBanner(activity, 100, 640, 100);
        GameActivityHolder.useLayoutParams = true;
        assertBanner(activity, 100, 640, 100);
        GameActivityHolder.bannerType = AdBannerType.LEFT_CENTER;
        // useLayoutParams is still set, and the LEFT_CENTER type widens the params to MATCH_PARENT
        // while the height stays 100.
        assertBanner(activity, 100, LayoutParams.MATCH_PARENT, 100);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-xhdpi")
    public void tabletSizes() {
        Activity activity = Events.start();
        // On the sw800dp tablet the height is 180 px, that is 90 dp. Without useLayoutParams, both
        // params wrap content.
        assertBanner(activity, 180, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        GameActivityHolder.useLayoutParams = true;
        assertBanner(activity, 180, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        AdSize.setBannerSize(AdSize.AdBannerSize.ADSIZE_UNIT_320);
        // ADSIZE_UNIT_320 brings the height back to 50 dp, that is 100 px, while the params set
        // above stay.
        assertBanner(activity, 100, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Test
    public void loadsAndDestroys() {
        FacebookBanner banner = new FacebookBanner(Events.start());
        banner.setListener(events);
        AdInventory.Creative creative = new AdInventory.Creative();
        creative.title = "Banner ad";
        AdInventory.fill(AdUnitIds.bannerId, creative);
        banner.loadAd();
        idle();
        assertTrue(banner.isAdLoaded());
        assertEquals(1, events.count("receive"));
        assertTrue(Events.texts(banner).contains("Banner ad"));

        banner.destroyAd(null);
        assertEquals(0, banner.getChildCount());
        assertFalse(banner.isAdLoaded());
    }

    @Test
    public void noFillIsTriedThreeTimesThenStops() {
        FacebookBanner banner = new FacebookBanner(Events.start());
        banner.setListener(events);
        banner.loadAd();
        idle();
        // With nothing filled, each of the three attempts reports to the listener.
        assertEquals(3, events.count("failed"));
        assertFalse(banner.isAdLoaded());

        // Until a load succeeds, a later failure is not retried.
        banner.loadAd();
        idle();
        assertEquals(4, events.count("failed"));
    }
}
