/*
 * Click listener that calls the keypad's onRandomButtonClicked on each tap and then soundTok, so
 * the key sound follows the button's action.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardPostPayClosure13
  implements View.OnClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure13(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public void onClick(View v)
  {
    this.keypad.onRandomButtonClicked();
    this.keypad.soundTok();
  }
}
