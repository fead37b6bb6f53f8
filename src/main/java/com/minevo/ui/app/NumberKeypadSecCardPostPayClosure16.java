/*
 * Click listener that runs the keypad's onDelButtonClicked on every tap and then soundTok,
 * applying the delete before the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardPostPayClosure16
  implements View.OnClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure16(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public void onClick(View v)
  {
    this.keypad.onDelButtonClicked();
    this.keypad.soundTok();
  }
}
