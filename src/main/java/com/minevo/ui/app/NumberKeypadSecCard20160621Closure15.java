/*
 * Touch listener that lets every touch event pass through to the view.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class NumberKeypadSecCard20160621Closure15
implements View.OnTouchListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure15(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    /**
     * Both paths return false, so neither ACTION_DOWN (0) nor any other action is consumed. The
     * view's own click and long-click handling still receives the events.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) return false;
        motionEvent.getAction();
        return false;
    }
}
