/*
 * Long-click listener that clears the keypad's entry by setting the value held through access$13
 * to an empty string and emptying both masked display fields.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardPostPayClosure17
  implements View.OnLongClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure17(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public boolean onLongClick(View v)
  {
    NumberKeypadSecCardPostPay.access$13(this.keypad, "");
    NumberKeypadSecCardPostPay.access$16(this.keypad).setText("");
    NumberKeypadSecCardPostPay.access$15(this.keypad).setText("");
    // False leaves the long press unconsumed, so the view's click listener can also fire on
    // release.
    return false;
  }
}
