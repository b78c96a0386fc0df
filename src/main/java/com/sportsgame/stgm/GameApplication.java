package com.sportsgame.stgm;

import android.app.Application;

import com.sportsgame.stgm.ads.AdSize;

import java.io.File;

import app.ads.dialog.AdCreative;
import app.ads.dialog.AdRepository;

/**
 * The game's application: sets up the image cache folder and the screen metrics that the ad
 * layer reads.
 */
public class GameApplication extends Application {

    private static GameApplication instance = null;

    // Folder of the cached ad images.
    public static String BITMAPCACHE = null;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;

        File cache = new File(getCacheDir(), "images");
        cache.mkdirs();
        // ImageLoader and AdUtils resolve their cache files against this path, so no ad image work
        // may start before onCreate.
        BITMAPCACHE = cache.getPath();

        AdSize.init(this);
    }

    /** The splash creative that the game handed to AdRepository. */
    public AdCreative currentSplash() {
        return AdRepository.getCreative();
    }
}
