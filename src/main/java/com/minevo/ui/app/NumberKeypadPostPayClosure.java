/*
 * Long-press listener that takes the long press and does nothing with it.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayClosure
  implements View.OnLongClickListener
{
  public final NumberKeypadPostPay keypad;

  public NumberKeypadPostPayClosure(NumberKeypadPostPay keypad)
  {
    this.keypad = keypad;
  }

  @Override
  public boolean onLongClick(View paramView)
  {
    // True consumes the event.
    return true;
  }
}
