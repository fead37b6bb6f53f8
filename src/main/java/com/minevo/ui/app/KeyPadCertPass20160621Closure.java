/*
 * Consumes long presses on the view it is attached to: returning true marks the event handled, so
 * nothing further reacts to it.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPass20160621Closure
  implements View.OnLongClickListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view)
  {
    return true;
  }
}
