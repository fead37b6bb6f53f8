/*
 * Checked-change listener that flips the keypad's sound setting and saves it to soundstatus.txt
 * through FileStore. The new state comes from the stored flag read by access$20, not from
 * isChecked: a stored 1 becomes 0, and any other value becomes 1.
 */
package com.minevo.ui.app;

import android.content.Context;
import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class NumberKeypadSecCardPostPayClosure14
  implements CompoundButton.OnCheckedChangeListener
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure14(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The tick is played before the flag changes.
    this.keypad.soundTok();
    if (NumberKeypadSecCardPostPay.access$20(this.keypad) == 1)
    {
      Log.d("KeyPadCertPass", "SOUND SET 0");
      NumberKeypadSecCardPostPay.access$21(this.keypad, 0);
      Context localContext2 = NumberKeypadSecCardPostPay.access$11(this.keypad);
      // Writing the text "0" or "1" keeps the file in step with the in-memory flag set just above.
      FileStore.writeFile(localContext2, "soundstatus.txt", "0");
      return;
    }
    Log.d("KeyPadCertPass", "SOUND SET 1");
    NumberKeypadSecCardPostPay.access$21(this.keypad, 1);
    Context localContext1 = NumberKeypadSecCardPostPay.access$11(this.keypad);
    FileStore.writeFile(localContext1, "soundstatus.txt", "1");
  }
}
