/*
 * Closes the keypad without a result: it resets HostActivity.keypadShowing, sets RESULT_CANCELED
 * (0) and finishes.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPass20160621Closure6
  implements View.OnClickListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure6(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    HostActivity.keypadShowing = false;
    this.activity.setResult(0);
    this.activity.finish();
  }
}
