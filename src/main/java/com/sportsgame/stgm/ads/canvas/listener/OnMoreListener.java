/*
 * One-method callback for a "more" click; the tests record each call.
 */
package com.sportsgame.stgm.ads.canvas.listener;

public interface OnMoreListener {

    void onMoreClick();
}
