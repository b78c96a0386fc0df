package app.ads.dialog;

/**
 * One promoted game in the exit dialog's rows.
 */
public class AdItem {

    /**
     * A web address or a package name, as linkType says; AdUtils.openLink tells them apart.
     */
    public String link;
    // 1: link is a web address; otherwise it is an app's package, opened on the store.
    public int linkType;
    public String imageUrl;
    public String title;
    public String description;
}
