// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

/** Banner sizes in dp. A width of -1 fills the parent. */
public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
