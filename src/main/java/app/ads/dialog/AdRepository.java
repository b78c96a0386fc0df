package app.ads.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The promo items and the current creative that the game hands in.
 */
public class AdRepository {

    private static List<AdItem> adItems = new ArrayList<>();
    private static AdCreative creative = null;

    public static List<AdItem> getAdItems() {
        return adItems;
    }

    /**
     * Keeps the list as given, not a copy, so the caller's later changes show through; null is
     * kept too, and getAdItems then returns null.
     */
    public static void setAdItems(List<AdItem> items) {
        adItems = items;
    }

    public static AdCreative getCreative() {
        return creative;
    }

    /**
     * Null clears the creative, and GameApplication.currentSplash then returns null.
     */
    public static void setCreative(AdCreative current) {
        creative = current;
    }
}
