package app.ads.dialog;

/**
 * A full creative: the splash ad and the exit dialog's large promo.
 */
public class AdCreative {

    public String imageUrl;
    public String imagePath;
    public String landingUrl;
    public String link;
    // As AdItem.linkType.
    public int linkType;
    public String adId;
    public String title;
    public String tag;
    public String clickData;
    /**
     * Seconds the splash stays on screen; Example sets 1.
     */
    public int displaySeconds;
}
