/*
 * Click listener that sends the entered PIN back to the calling activity, but only when isPinValid
 * accepts it.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCardPostPayClosure6
  implements View.OnClickListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure6(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public void onClick(View v)
  {
    // When the PIN is rejected, nothing happens and the keypad stays open.
    if (NumberKeypadSecCardPostPay.isPinValid(this.keypad))
    {
      HostActivity.keypadActive = false;
      Intent i = new Intent();
      i.putExtra("PASSWORD", NumberKeypadSecCardPostPay.access$3(this.keypad));
      // -1 is Activity.RESULT_OK, and the PIN is carried in the PASSWORD extra.
      this.keypad.setResult(-1, i);
      this.keypad.finish();
    }
  }
}
