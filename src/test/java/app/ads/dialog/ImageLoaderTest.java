/*
 * Checks that ImageLoader reuses a file already in GameApplication.BITMAPCACHE, and that a failed
 * fetch leaves both the view and the cache empty.
 */
package app.ads.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ImageView;

import com.sportsgame.stgm.GameApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cachedImageIsNotFetchedAgainAndTheViewGetsIt() throws Exception {
        Activity activity = Events.start();
        String url = Events.png(folder.getRoot(), "icon.png").toURI().toString();
        File cached = new File(GameApplication.BITMAPCACHE, "img-" + "icon.png".hashCode());
        // A different picture is copied in under the icon's cache name. Files.copy fails if that
        // file already exists, and the source path is relative to the working directory.
        Files.copy(new File("src/main/res/drawable/sportsgame_dialog_new.png").toPath(), cached.toPath());
        byte[] before = Files.readAllBytes(cached.toPath());

        ImageView view = new ImageView(activity);
        ImageLoader.load(activity, view, url);
        Events.await(() -> view.getDrawable() != null);
        // Unchanged bytes show that the cached file was not overwritten by a fetch of the icon.
        assertArrayEquals(before, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void failedFetchLeavesNothingInTheCache() throws Exception {
        Activity activity = Events.start();
        ImageView view = new ImageView(activity);
        ImageLoader.load(activity, view, new File(folder.getRoot(), "gone.png").toURI().toString());
        Thread.sleep(300);
        Events.idle();
        assertNull(view.getDrawable());
        // File.list returns null for a missing directory, so this check needs the cache directory
        // to exist.
        assertEquals(0, new File(GameApplication.BITMAPCACHE).list().length);
    }
}
