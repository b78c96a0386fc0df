/*
 * Builds PromoDialog in three modes, passing the same Events object as all three of its listeners,
 * and checks its buttons, texts and opened links. Mode 101 is the exit confirmation. Modes 102 and
 * 103 show promo items or the creative from AdRepository, and show the plain exit when nothing is
 * loaded. Static settings such as AdConfig.moreGamesEnabled and the repository contents are set
 * within the tests that use them.
 */
package app.ads.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Events events = new Events();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Events.start();
    }

    private PromoDialog open(int mode) {
        return new PromoDialog(activity, mode, events, events, events);
    }

    private static AdItem item(String title, String link, int linkType) {
        AdItem item = new AdItem();
        item.title = title;
        item.link = link;
        item.linkType = linkType;
        // The image URL is built from the title, so each item gets a different one.
        item.imageUrl = "http://promo.example/" + title + ".png";
        return item;
    }

    @Test
    public void exitConfirmButtons() {
        PromoDialog dialog = open(101);
        List<ImageButton> row = Events.views(dialog, ImageButton.class);
        assertEquals(2, row.size());
        // In the two-button row, index 1 cancels, and so does the dialog's first plain Button.
        // That gives two cancels without finishing the activity.
        row.get(1).performClick();
        Events.views(dialog, Button.class).get(0).performClick();
        assertEquals(2, events.count("cancel"));
        assertFalse(activity.isFinishing());
        row.get(0).performClick();
        // Index 0 confirms the exit and finishes the activity.
        assertTrue(activity.isFinishing());
        assertEquals(1, events.count("exit"));

        AdConfig.moreGamesEnabled = true;
        row = Events.views(open(101), ImageButton.class);
        // With more games enabled a third button appears, and index 1 is now the more-games
        // button.
        assertEquals(3, row.size());
        row.get(1).performClick();
        assertEquals(1, events.count("more"));
    }

    @Test
    public void withNothingLoadedPromoAndCreativeModesShowThePlainExit() {
        for (int mode : new int[] {102, 103}) {
            PromoDialog dialog = open(mode);
            assertTrue(Events.texts(dialog).contains("Are you sure to exit?"));
            Events.views(dialog, ImageButton.class).get(1).performClick();
        }
        assertEquals(2, events.count("cancel"));
    }

    @Test
    public void promoRowsForOneAndTwoItems() {
        AdRepository.setAdItems(List.of(item("One", "com.game.one", 0)));
        PromoDialog dialog = open(102);
        assertTrue(Events.texts(dialog).contains("One"));
        // One item gives three image buttons and two items give four, so each item adds one
        // button.
        assertEquals(3, Events.views(dialog, ImageButton.class).size());

        AdRepository.setAdItems(List.of(item("One", "com.game.one", 0), item("Two", "https://two.example/", 1)));
        dialog = open(102);
        assertTrue(Events.texts(dialog).containsAll(List.of("One", "Two")));
        List<ImageButton> buttons = Events.views(dialog, ImageButton.class);
        assertEquals(4, buttons.size());
        Set<String> opened = new HashSet<>();
        // The first two buttons are the items. A set is compared because the test does not fix
        // which button opens which item.
        for (int i = 0; i < 2; i++) {
            buttons.get(i).performClick();
            opened.add(Events.opened());
        }
        // linkType 0 turns a package name into a market details link, while linkType 1 opens the
        // link as given.
        assertEquals(Set.of("market://details?id=com.game.one", "https://two.example/"), opened);
    }

    @Test
    public void creativeLayoutFollowsOrientationAndOpensTheLink() throws Exception {
        AdCreative creative = new AdCreative();
        creative.title = "Creative title";
        creative.imagePath = Events.png(folder.getRoot(), "creative.png").getPath();
        creative.link = "com.game.creative";
        AdRepository.setCreative(creative);

        for (String orientation : new String[] {"port", "land"}) {
            // The plus prefix adds the orientation to the current qualifiers rather than replacing
            // them.
            RuntimeEnvironment.setQualifiers("+" + orientation);
            PromoDialog dialog = open(103);
            // Only the landscape reward panel writes the creative's title.
            assertEquals(orientation.equals("land"), Events.texts(dialog).contains("Creative title"));
            Events.tapImages(dialog);
            assertEquals("market://details?id=com.game.creative", Events.opened());
        }
    }
}
