package app.ads.dialog;

/**
 * Switches the game sets for the promo dialogs.
 */
public class AdConfig {

    // Whether the dialogs offer the "more games" button.
    public static boolean moreGamesEnabled = false;

    // Last day (yyMMdd) on which a splash creative may show. Null or empty means no cutoff.
    public static String cutoffDate = null;

    /**
     * Reads moreGamesEnabled alone; cutoffDate plays no part in this check.
     */
    public static boolean isEnabled() {
        return moreGamesEnabled;
    }
}
