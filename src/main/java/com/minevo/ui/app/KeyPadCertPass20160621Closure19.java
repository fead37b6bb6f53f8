/*
 * Touch listener that performs no action for any event; returning false means the touch is not
 * consumed.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20160621Closure19
  implements View.OnTouchListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure19(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() != 0)
      event.getAction();
    return false;
  }
}
