/*
 * Shows native ads as a banner built by hand. loadAd requests a new NativeAd; on success, renderAd
 * replaces this layout's content with a white panel holding an icon, title, body, call-to-action
 * block and choices icon, and registers the panel with the SDK. nativeAd is the latest request and
 * shownAd the ad on screen; the two differ while a refresh is loading. An optional Timer calls
 * loadAd on the UI thread at a fixed interval. Failures retry until three in a row, and only then
 * is the listener told.
 */
package app.ads.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.sportsgame.stgm.ads.AdSize;
import com.sportsgame.stgm.ads.mediation.facebook.FBListener;

import java.util.Timer;
import java.util.TimerTask;

public class FacebookNativeBanner extends RelativeLayout  {

    /**
     * The latest requested ad, replaced at the start of each loadAd, before that request has
     * loaded.
     */
    private NativeAd nativeAd = null;
    /**
     * The ad whose views are on screen. renderAd sets it and destroys the previous one.
     */
    private NativeAd shownAd = null;
    private Activity activity = null;
    private AdClosedListener listener = null;
    private boolean loading = false;
    private boolean ready = false;
    /**
     * Consecutive load failures, reset on each success.
     */
    private int failCount = 0;
    private Timer refreshTimer = null;

    public FacebookNativeBanner(final Activity activity) {
        super(activity);

        this.activity = activity;
    }

    private void renderAd() {
        // nativeAd is null until the first loadAd. renderAd is only reached from onAdLoaded for
        // the current nativeAd.
        if (nativeAd != null) {
            removeAllViews();
            // The ad shown until now leaves the screen with its views, so it is released.
            if (shownAd != null) {
                shownAd.destroy();
            }
            shownAd = nativeAd;

            RelativeLayout adView = new RelativeLayout(activity);
            adView.setBackgroundColor(Color.WHITE);

            ImageView nativeAdIcon = new ImageView(activity);

            TextView nativeAdTitle = new TextView(activity);
            nativeAdTitle.setGravity(Gravity.CENTER_VERTICAL);
            nativeAdTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nativeAdTitle.setTextColor(Color.BLACK);
            TextView nativeAdDesc = new TextView(activity);
            nativeAdDesc.setGravity(Gravity.TOP);
            nativeAdDesc.setTextColor(Color.BLACK);

            RelativeLayout.LayoutParams adViewParams;
            RelativeLayout.LayoutParams iconParams;
            RelativeLayout.LayoutParams textsParams;
            RelativeLayout.LayoutParams callParams;
            // Three size sets, one per banner size. Trace for the 468 unit on a phone at density
            // 2.0: panel 640x100 px, icon 100x100, call block 220 px wide, text margins 96 left
            // and 220 right.
            if (AdSize.getBannerSize() == AdSize.AdBannerSize.ADSIZE_UNIT_468) {
                adViewParams = AdSize.isPhone() ? new RelativeLayout.LayoutParams(
                        (int) (320 * AdSize.getDensity()),
                        (int) (50 * AdSize.getDensity())) : new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (60 * AdSize.getDensity()));
                iconParams = new RelativeLayout.LayoutParams(
                        (int) (50 * AdSize.getDensity()),
                        (int) (50 * AdSize.getDensity()));
                textsParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                nativeAdTitle.setTextSize(12f);
                nativeAdDesc.setTextSize(12f);
                // The side margins keep the text between the icon on the left and the call block
                // on the right; the right margin equals the call block's width.
                textsParams.leftMargin = (int) (48 * AdSize.getDensity());
                textsParams.rightMargin = (int) (110 * AdSize.getDensity());
                callParams = new RelativeLayout.LayoutParams(
                        (int) (110 * AdSize.getDensity()),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            } else if (AdSize.getBannerSize() == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                adViewParams = AdSize.isPhone() ? new RelativeLayout.LayoutParams(
                        (int) (400 * AdSize.getDensity()),
                        (int) (72 * AdSize.getDensity())) : new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (72 * AdSize.getDensity()));
                iconParams = new RelativeLayout.LayoutParams((int) (72 * AdSize.getDensity()), (int) (72 * AdSize.getDensity()));
                textsParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                nativeAdTitle.setTextSize(15f);
                nativeAdDesc.setTextSize(15f);
                textsParams.leftMargin = (int) (72 * AdSize.getDensity());
                textsParams.rightMargin = (int) (144 * AdSize.getDensity());
                callParams = new RelativeLayout.LayoutParams((int) (144 * AdSize.getDensity()), RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                // The default case uses a 50-dp-tall panel and a 100-dp call block.
                adViewParams = AdSize.isPhone() ? new RelativeLayout.LayoutParams((int)(320 * AdSize.getDensity()), (int)(50 * AdSize.getDensity()))
                        : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(50 * AdSize.getDensity()));
                iconParams = new RelativeLayout.LayoutParams((int)(50 * AdSize.getDensity()), (int)(50 * AdSize.getDensity()));
                textsParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                nativeAdTitle.setTextSize(10f);
                nativeAdDesc.setTextSize(10f);
                textsParams.leftMargin = (int) (50 * AdSize.getDensity());
                textsParams.rightMargin = (int) (100 * AdSize.getDensity());
                callParams = new RelativeLayout.LayoutParams(
                        (int)(100 * AdSize.getDensity()),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            // The icon is pinned left and the call block right (see callParams), leaving the text
            // between them.
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // Phones inset the icon by 2 dp at top, left and bottom.
            if (AdSize.isPhone()) {
                int px = (int) (2 * AdSize.getDensity());
                iconParams.setMargins(px, px, 0, px);
            }
            addView(adView, adViewParams);
            // A non-empty subtitle is shown instead of the title.
            nativeAdTitle.setText(!TextUtils.isEmpty(nativeAd.getAdSubtitle()) ?
                    nativeAd.getAdSubtitle() : nativeAd.getAdTitle());
            nativeAdDesc.setText(nativeAd.getAdBody());

            adView.addView(nativeAdIcon, iconParams);

            LinearLayout textsLayout = new LinearLayout(activity);
            textsLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Title and body get equal weight, so they split the text column's height.
            titleParams.weight = 1;
            titleParams.setMargins(
                    (int)(8 * AdSize.getDensity()),
                    (int)(6 * AdSize.getDensity()),
                    0, 0);
            textsLayout.addView(nativeAdTitle, titleParams);
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            descParams.weight = 1;
            descParams.setMargins(
                    (int)(8 * AdSize.getDensity()),
                    (int)(3 * AdSize.getDensity()),
                    0,
                    (int)(5 * AdSize.getDensity()));
            textsLayout.addView(nativeAdDesc, descParams);

            adView.addView(textsLayout, textsParams);
            // The title is kept to one line and the body to two, each cut with an ellipsis at the
            // end.
            nativeAdTitle.setLines(1);
            nativeAdTitle.setEllipsize(TextUtils.TruncateAt.END);
            nativeAdDesc.setLines(2);
            nativeAdDesc.setEllipsize(TextUtils.TruncateAt.END);

            LinearLayout callToAction = new LinearLayout(activity);
            callToAction.setBackgroundColor(Color.parseColor("#65b436"));

            callParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            callToAction.setGravity(Gravity.CENTER);
            TextView textCall = new TextView(activity);
            textCall.setTextColor(Color.WHITE);
            textCall.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textCall.setText(nativeAd.getAdCallToAction());
            textCall.setTextSize(17f);
            callToAction.addView(textCall, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            adView.addView(callToAction, callParams);

            ImageLoader.load(activity, nativeAdIcon, nativeAd.getAdIcon().getUrl());

            Button adChoices = new Button(activity);
            ImageLoader.load(activity, adChoices, nativeAd.getAdChoicesIcon().getUrl());

            // The choices icon is 15x15 dp in the panel's bottom-left corner with 2 dp margins. It
            // is added after the icon, so it draws on top of it.
            RelativeLayout.LayoutParams choicesParams = new RelativeLayout.LayoutParams((int)(15 * AdSize.getDensity()), (int)(15 * AdSize.getDensity()));
            choicesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            choicesParams.setMargins((int)(2 * AdSize.getDensity()), 0, 0, (int)(2 * AdSize.getDensity()));
            adView.addView(adChoices, choicesParams);

            // The whole panel is registered, so taps anywhere on it reach the SDK, which reports
            // them through onAdClicked.
            nativeAd.registerViewForInteraction(adView);

            adChoices.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.log("FBN: Icon", "BannerAD");

                    NativeAdManager.onAdClick();

                    // The link comes from the ad on screen, even while a refresh is loading the
                    // next one.
                    AdUtils.openUrl(activity, shownAd.getAdChoicesLinkUrl());
                }
            });
        }
    }

    public void loadAd() {
        // Only a pending request blocks a new one; a ready ad does not, so a refresh replaces it.
        // ready stays true after the first success.
        if (!loading) {
            AdLog.log("FBN: Load Ad:" + AdUnitIds.nativeBannerId, "BannerAD");
            loading = true;
            // nativeAd is replaced before its load starts, so a late onAdLoaded from an older
            // request fails the ad == nativeAd check and is dropped.
            nativeAd = new NativeAd(activity, AdUnitIds.nativeBannerId);
            nativeAd.setAdListener(new FBListener(){
                @Override
                public void onError(Ad ad, AdError error) {
                    AdLog.log("FBN: Load Failed:" + (error != null ? error.getErrorMessage() : ""), "BannerAD");

                    loading = false;

                    failCount++;

                    // Trace: three failed loads make two automatic retries and then one onAdFailed
                    // call. The loading flag was cleared above so the retry can start.
                    if (failCount < 3) {
                        loadAd();
                    } else {
                        if (listener != null) {
                            listener.onAdFailed(null);
                        }
                    }
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    if(ad == nativeAd) {
                        AdLog.log("FBN: Load Success", "BannerAD");
                        ready = true;
                        loading = false;

                        failCount = 0;

                        renderAd();

                        if (listener != null) {
                            listener.onAdReceive();
                        }
                    }
                }
                @Override
                public void onAdClicked(Ad ad) {
                    NativeAdManager.onAdClick();

                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Starts a timer when none exists and seconds is positive, and cancels it when one exists and
     * seconds is zero or less. All other calls do nothing, so changing the interval needs a call
     * with 0 first. With 30, the first refresh comes after 30000 ms and then every 30000 ms.
     */
    public void setRefreshInterval(int seconds) {
        if (refreshTimer == null) {
            if (seconds > 0) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread. loadAd, and the renderAd it
                        // leads to, change views, so the work is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdLog.log("FBN: Refresh Ad:" + AdUnitIds.nativeBannerRefreshId, "BannerAD");
                                loadAd();
                            }
                        });
                    }
                }, seconds * 1000, seconds * 1000);
            }
        } else {
            if (seconds <= 0) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }

    public void setListener(AdClosedListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }
}
