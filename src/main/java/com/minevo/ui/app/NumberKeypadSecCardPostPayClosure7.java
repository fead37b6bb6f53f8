/*
 * Click listener that cancels the keypad. It clears HostActivity.keypadActive, sets result 0
 * (Activity.RESULT_CANCELED) and finishes with no PIN attached.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCardPostPayClosure7
  implements View.OnClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure7(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public void onClick(View v)
  {
    HostActivity.keypadActive = false;
    this.keypad.setResult(0);
    this.keypad.finish();
  }
}
