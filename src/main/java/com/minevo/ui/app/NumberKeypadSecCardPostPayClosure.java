/*
 * Long-click listener for a NumberKeypadSecCardPostPay keypad that swallows the long press without
 * acting on it.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardPostPayClosure
  implements View.OnLongClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public boolean onLongClick(View v)
  {
    // Returning true consumes the event, so no click fires when the finger lifts.
    return true;
  }
}
