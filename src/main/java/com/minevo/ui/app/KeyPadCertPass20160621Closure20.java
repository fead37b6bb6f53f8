/*
 * On press, plays the key sound and redraws all four key rows for the current keyboard type,
 * without changing the type or the input. Other actions do nothing, and the touch is never
 * consumed.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20160621Closure20
  implements View.OnTouchListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure20(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
    {
      this.activity.soundTok();
      this.activity.setUIFirstRow();
      this.activity.setUISecondRow();
      this.activity.setUIThirdRow();
      this.activity.setUIFourthRow();
    }
    else
    {
      event.getAction();
    }


    return false;
  }
}
