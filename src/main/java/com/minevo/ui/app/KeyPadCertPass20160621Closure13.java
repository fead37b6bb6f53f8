/*
 * Switches the keyboard type when the toggle changes, to 1 when checked and 0 otherwise. It then
 * redraws all four key rows so the labels match the tables of the new type.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPass20160621Closure13
  implements CompoundButton.OnCheckedChangeListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure13(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    this.activity.soundTok();
    KeyPadCertPass20160621.setKeyboardType(this.activity, checked ? 1 : 0);
    this.activity.setUIFirstRow();
    this.activity.setUISecondRow();
    this.activity.setUIThirdRow();
    this.activity.setUIFourthRow();
  }
}
