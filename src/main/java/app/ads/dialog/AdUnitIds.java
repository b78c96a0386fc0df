package app.ads.dialog;

/**
 * Placement ids of the ad networks. The game sets its own before it creates any ad; these are
 * placeholders.
 */
public class AdUnitIds {

    // Baidu: app id, banner, interstitial.
    public static String[] baiduIds = {"baidu-app-id", "baidu-banner", "baidu-interstitial"};

    /**
     * The index order in baiduIds matters: SdkInit reads [0] and the interstitial tests fill [2].
     */
    public static String bannerId = "fb-banner";
    public static String interstitialId = "fb-interstitial";
    public static String nativeAdId = "fb-native";
    public static String nativeBannerId = "fb-native-banner";
    public static String nativeBannerRefreshId = "fb-native-banner-refresh";
}
