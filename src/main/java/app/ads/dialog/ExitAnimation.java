package app.ads.dialog;

import android.view.animation.AlphaAnimation;

/**
 * Fades the ad out within the 700 ms that SplashDialog waits before it closes, and keeps it hidden.
 */
public class ExitAnimation extends AlphaAnimation {

    public ExitAnimation() {
        super(1f, 0f);
        setDuration(500);
        // Without fill-after the view would snap back to full alpha when the fade ends.
        setFillAfter(true);
    }
}
