/*
 * Long-click listener for the keypad that consumes the long press and performs no action of its
 * own.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardPostPayClosure5
  implements View.OnLongClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure5(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public boolean onLongClick(View v)
  {
    // True marks the long press as handled, so no click follows it.
    return true;
  }
}
