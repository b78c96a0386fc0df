/*
 * One-method callback for an exit event; the tests record each call.
 */
package com.sportsgame.stgm.ads.canvas.listener;

public interface OnExitListener {

    void onExitEvent();
}
