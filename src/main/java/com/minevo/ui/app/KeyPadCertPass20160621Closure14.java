/*
 * Touch listener that acts on no event and returns false, so the touch stays unconsumed and the
 * view's own handling goes ahead.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20160621Closure14
  implements View.OnTouchListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure14(KeyPadCertPass20160621 activity)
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
