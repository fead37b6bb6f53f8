/*
 * Touch listener that passes every touch event on to the view.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class NumberKeypadSecCardClosure15
implements View.OnTouchListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure15(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * Every path returns false, so ACTION_DOWN (0) and all other actions stay unconsumed. The
     * view's own click and long-click handling still receives them.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) return false;
        motionEvent.getAction();
        return false;
    }
}
