/*
 * Cancels the keypad on click: it clears HostActivity.keypadShowing, sets RESULT_CANCELED (0) with
 * no result data and finishes the activity.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPass20160621Closure3
  implements View.OnClickListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure3(KeyPadCertPass20160621 activity)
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
