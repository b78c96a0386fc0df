/*
 * Builds the whole dialog in its constructor from an already loaded native ad. The three images
 * are fetched by ImageLoader on its own threads and set on their views later, on the UI thread, so
 * the card first shows without them. The choices button logs a click and opens the ad's choices
 * link. Every way of closing, whether the close button or back, ends in the dismiss listener,
 * which logs the close and then notifies the caller.
 */
package app.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.sportsgame.stgm.ads.AdSize;

/**
 * Presents one loaded native ad full screen: the choices icon and a close button on top, then the
 * cover image, the icon with title and body, and the call-to-action. The whole card is registered
 * with the SDK, so a tap on it is a click on the ad.
 */
public class NativeAdDialog extends Dialog {

    /**
     * nativeAd must already be loaded, because its choices icon, cover image and icon are read and
     * dereferenced right away; listener may be null.
     */
    public NativeAdDialog(final Activity activity, final NativeAd nativeAd, final AdClosedListener listener) {
        super(activity);
        // This must run before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dp-to-pixel factor that AdSize read at start-up. Sizes below are dp times density,
        // so at density 2.0 the 300 dp card is 600 px wide.
        float density = AdSize.getDensity();

        RelativeLayout layout = new RelativeLayout(activity);
        // Alpha 0x80 over black dims the game behind the card.
        layout.setBackgroundColor(0x80000000);

        LinearLayout adView = new LinearLayout(activity);
        adView.setOrientation(LinearLayout.VERTICAL);
        adView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                (int) (300 * density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(adView, adViewParams);

        // Top row: the choices icon at the left, the close button at the right.
        RelativeLayout top = new RelativeLayout(activity);
        adView.addView(top, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (30 * density)));

        Button adChoices = new Button(activity);
        // The Button is not an ImageView, so ImageLoader sets the fetched icon as its background.
        ImageLoader.load(activity, adChoices, nativeAd.getAdChoicesIcon().getUrl());
        RelativeLayout.LayoutParams choicesParams = new RelativeLayout.LayoutParams((int) (15 * density), (int) (15 * density));
        choicesParams.addRule(RelativeLayout.CENTER_VERTICAL);
        choicesParams.setMargins((int) (4 * density), 0, 0, 0);
        top.addView(adChoices, choicesParams);
        adChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.log("FBN: Icon", "GameAD");

                // The click is logged on the shared ad log before the link is opened.
                NativeAdManager.onAdClick();

                // If no app can view the link, the failure is only logged and the dialog stays
                // open.
                AdUtils.openUrl(activity, nativeAd.getAdChoicesLinkUrl());
            }
        });

        Button close = new Button(activity);
        close.setText("X");
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (30 * density), (int) (30 * density));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top.addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss, so the close is reported once, by the dismiss listener
                // below.
                dismiss();
            }
        });

        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is fixed at 156 dp, so the card does not jump when the image arrives;
        // CENTER_CROP fills that box.
        ImageLoader.load(activity, cover, nativeAd.getAdCoverImage().getUrl());
        adView.addView(cover, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (156 * density)));

        LinearLayout info = new LinearLayout(activity);
        info.setOrientation(LinearLayout.HORIZONTAL);
        // The padding is 8 dp on each side, for example 16 px at density 2.0.
        int margin = (int) (8 * density);
        info.setPadding(margin, margin, margin, margin);
        adView.addView(info);

        ImageView icon = new ImageView(activity);
        ImageLoader.load(activity, icon, nativeAd.getAdIcon().getUrl());
        info.addView(icon, new LinearLayout.LayoutParams((int) (50 * density), (int) (50 * density)));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(margin, 0, 0, 0);
        info.addView(texts);

        TextView title = new TextView(activity);
        title.setText(nativeAd.getAdTitle());
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.BLACK);
        title.setTextSize(16f);
        // The title is kept to one line and the body to two, each ending in an ellipsis, so long
        // ad texts cannot grow the card.
        title.setLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);

        TextView body = new TextView(activity);
        body.setText(nativeAd.getAdBody());
        body.setTextColor(Color.BLACK);
        body.setTextSize(12f);
        body.setLines(2);
        body.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(body);

        TextView callToAction = new TextView(activity);
        callToAction.setText(nativeAd.getAdCallToAction());
        callToAction.setBackgroundColor(Color.parseColor("#65b436"));
        callToAction.setTextColor(Color.WHITE);
        callToAction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        callToAction.setTextSize(17f);
        callToAction.setGravity(Gravity.CENTER);
        adView.addView(callToAction, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        // The card, not the outer dimmed layout, is registered, so taps on the dim area are not ad
        // clicks.
        nativeAd.registerViewForInteraction(adView);

        setContentView(layout);

        // Both the close button and back end in dismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AdLog.log("FBN: Close", "GameAD");

                NativeAdManager.onAdClose();

                // A null listener is allowed; the close is then only logged.
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
