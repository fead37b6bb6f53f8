/*
 * Click listener that passes the tapped view to the keypad's onNumberClicked and then plays the
 * key sound through soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardPostPayClosure8
  implements View.OnClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure8(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public void onClick(View v)
  {
    this.keypad.onNumberClicked(v);
    this.keypad.soundTok();
  }
}
