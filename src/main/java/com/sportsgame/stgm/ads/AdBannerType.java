package com.sportsgame.stgm.ads;

/**
 * Where the game places its banner.
 */
public enum AdBannerType {
    /**
     * CENTER_BOTTOM is GameActivityHolder's default.
     */
    LEFT_CENTER, CENTER_BOTTOM
}
