// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: its size from AdSize, and once loaded the placement's ad as a view. */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private AdListener listener = null;
    private int request = 0;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.max(0, (int) (adSize.width * density)));
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int id = ++request;
        AdInventory.answer(placementId, new AdInventory.Reply() {
            @Override
            public void onReply(AdInventory.Creative creative) {
                if (id != request || listener == null) {
                    return;
                }
                if (creative == null) {
                    listener.onError(AdView.this, new AdError("No fill"));
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText(creative.title);
                ad.setTextColor(Color.BLACK);
                ad.setBackgroundColor(Color.WHITE);
                ad.setGravity(Gravity.CENTER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(AdView.this);
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(AdView.this);
            }
        });
    }

    /** Drops the ad; an answer still on its way is ignored. */
    public void destroy() {
        request++;
        removeAllViews();
    }
}
