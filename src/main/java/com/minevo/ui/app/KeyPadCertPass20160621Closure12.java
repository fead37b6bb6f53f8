/*
 * Clears the typed entry on a long press. The encoded string and the field are both emptied so
 * they stay in step, and returning false leaves the long press unconsumed.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPass20160621Closure12
  implements View.OnLongClickListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure12(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view)
  {
    this.activity.soundTok();
    KeyPadCertPass20160621.setEncoded(this.activity, "");
    KeyPadCertPass20160621.getInputField(this.activity).setText("");
    return false;
  }
}
