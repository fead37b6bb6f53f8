/*
 * Consumes long presses by returning true, so no further long-click handling runs for the attached
 * view.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPass20160621Closure4
  implements View.OnLongClickListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure4(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view)
  {
    return true;
  }
}
