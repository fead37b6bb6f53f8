/*
 * Touch listener attached to a keypad view; it reads the action but acts on no event.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class NumberKeypadSecCardPostPayClosure15
  implements View.OnTouchListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure15(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() != 0)
      event.getAction();
    // Returning false leaves every touch unconsumed, so the view's own click and long-click
    // handling still run.
    return false;
  }
}
