package app.ads.dialog;

import android.view.animation.AlphaAnimation;

/**
 * Fades the ad in as the dialog opens.
 */
public class EntryAnimation extends AlphaAnimation {

    public EntryAnimation() {
        super(0f, 1f);
        // 500 ms, the same length as ExitAnimation's fade.
        setDuration(500);
    }
}
