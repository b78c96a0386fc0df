/*
 * Builds a banner view inside this RelativeLayout and loads ads into it, tracking the loaded and
 * loading state. The SDK banner size and the layout params are chosen from the device type, the
 * banner size setting and GameActivityHolder flags. Load errors retry automatically until three
 * failures in a row; a success resets that count. Results go to the optional AdClosedListener and
 * clicks go to NativeAdManager. destroyAd releases the SDK view and empties this layout.
 */
package app.ads.dialog;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.sportsgame.stgm.ads.AdBannerType;
import com.sportsgame.stgm.ads.AdSize;
import com.sportsgame.stgm.ads.mediation.facebook.FBListener;

public class FacebookBanner extends RelativeLayout {

    private AdView bannerView = null;
    private AdClosedListener listener = null;
    private boolean loaded = false;
    private boolean loading = false;

    /**
     * Counts consecutive load failures. Only a successful load sets it back to zero; destroyAd
     * leaves it unchanged.
     */
    private int failCount = 0;

    public FacebookBanner(final Activity activity) {
        super(activity);

        // With useLayoutParams set, every branch passes explicit params. Without it, tablets with
        // the 728 unit and other non-phones are added with addView's default params.
        if (GameActivityHolder.useLayoutParams) {
            // A non-phone with the 728 unit gets the 90-dp-tall SDK banner, stretched to full
            // width.
            if (!AdSize.isPhone() && AdSize.getBannerSize() == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                bannerView = new AdView(activity, AdUnitIds.bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                addView(bannerView,lp);
            } else if (AdSize.isPhone()) {
                LayoutParams lp;
                // The LEFT_CENTER type makes the phone banner full width and 50 dp high; other
                // types get a fixed 320 by 50 dp. At density 2.0 the fixed size is 640 by 100
                // pixels.
                if (AdBannerType.LEFT_CENTER == GameActivityHolder.bannerType) {
                    lp = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            (int)(50 * AdSize.getDensity()));
                    bannerView = new AdView(activity, AdUnitIds.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                } else {
                    lp = new LayoutParams(
                            (int)(320 * AdSize.getDensity()),
                            (int)(50 * AdSize.getDensity()));
                    bannerView = new AdView(activity, AdUnitIds.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                }
                addView(bannerView, lp);
            } else {
                // A non-phone without the 728 unit falls back to the 320x50 SDK size at full
                // width.
                bannerView = new AdView(activity, AdUnitIds.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                addView(bannerView,lp);
            }
        } else {
            if (!AdSize.isPhone() && AdSize.getBannerSize() == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                bannerView = new AdView(activity, AdUnitIds.bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                addView(bannerView);
            } else if (AdSize.isPhone()) {
                LayoutParams lp = new LayoutParams(
                        (int)(320 * AdSize.getDensity()),
                        (int)(50 * AdSize.getDensity()));
                bannerView = new AdView(activity, AdUnitIds.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                addView(bannerView, lp);
            } else {
                bannerView = new AdView(activity, AdUnitIds.bannerId, com.facebook.ads.AdSize.BANNER_320_50);
                addView(bannerView);
            }
        }

        bannerView.setAdListener(new FBListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AdLog.log("FB: Load Failed:" + (error != null ? error.getErrorMessage() : ""), "BannerAD");
                if (listener != null) {
                    listener.onAdFailed(null);
                }
                loaded = false;
                loading = false;

                // The listener is told of each failure before any retry. Trace: failures one and
                // two raise failCount to 1 and 2, and each calls loadAd again. The third raises it
                // to 3 and stops. loading is cleared just above, so the retry passes loadAd's
                // guard.
                failCount++;

                if (failCount < 3) {
                    loadAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.log("FB: Load Success", "BannerAD");
                if (listener != null) {
                    listener.onAdReceive();
                }
                loaded = true;
                loading = false;
                // Resetting here gives a later run of failures its full three attempts again.
                failCount = 0;
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                NativeAdManager.onAdClick();
            }
        });
    }

    public void loadAd() {
        if (!loading) {
            AdLog.log("FB: Load Ad:" + AdUnitIds.bannerId, "BannerAD");
            loaded = false;
            loading = true;
            // Exceptions from the SDK load call are printed and not rethrown. The request is then
            // over, so a later loadAd tries again.
            try {
                bannerView.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
                loading = false;
            }
        }
    }

    /**
     * Releases the SDK view, empties this layout and clears loaded. loading and failCount keep
     * their values.
     */
    public void destroyAd(Activity activity) {
        if(bannerView != null) {
            bannerView.destroy();
        }
        removeAllViews();

        loaded = false;
    }

    public void setListener(AdClosedListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
