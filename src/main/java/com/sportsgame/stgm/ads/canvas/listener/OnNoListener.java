/*
 * One-method callback for a cancel event; the tests record each call.
 */
package com.sportsgame.stgm.ads.canvas.listener;

public interface OnNoListener {

    void onCancelEvent();
}
