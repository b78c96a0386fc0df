// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A native ad: the placement's fields, for the app to lay out itself. */
public class NativeAd extends LoadableAd {

    /** An image of the ad, by its address. */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * This stub ignores the context, which the real SDK uses to load the ad.
     */
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public String getAdTitle() {
        return content == null ? null : content.title;
    }

    public String getAdSubtitle() {
        return content == null ? null : content.subtitle;
    }

    public String getAdBody() {
        return content == null ? null : content.body;
    }

    public String getAdCallToAction() {
        return content == null ? null : content.callToAction;
    }

    public Image getAdIcon() {
        return content == null ? null : new Image(content.iconUrl);
    }

    public Image getAdCoverImage() {
        return content == null ? null : new Image(content.coverUrl);
    }

    public Image getAdChoicesIcon() {
        return content == null ? null : new Image(content.choicesIconUrl);
    }

    public String getAdChoicesLinkUrl() {
        return content == null ? null : content.choicesLinkUrl;
    }

    /** A tap on the view is a click on the ad. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}
