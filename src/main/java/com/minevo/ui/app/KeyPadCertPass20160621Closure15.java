/*
 * Toggles the keyboard between type 2 and type 0, playing the key sound and redrawing all four
 * rows after each change.
 */
package com.minevo.ui.app;

import android.widget.CompoundButton;

public class KeyPadCertPass20160621Closure15
  implements CompoundButton.OnCheckedChangeListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure15(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    this.activity.soundTok();
    if (checked)
    {
      // While type 2 is on, shift is unchecked and disabled so it cannot be combined with that
      // layout.
      KeyPadCertPass20160621.getShiftBtn(this.activity).setChecked(false);
      KeyPadCertPass20160621.getShiftBtn(this.activity).setEnabled(false);
      KeyPadCertPass20160621.setKeyboardType(this.activity, 2);
    }
    else
    {
      // Unchecking always returns to type 0, whatever type was set before checking.
      KeyPadCertPass20160621.getShiftBtn(this.activity).setEnabled(true);
      KeyPadCertPass20160621.setKeyboardType(this.activity, 0);
    }
    this.activity.setUIFirstRow();
    this.activity.setUISecondRow();
    this.activity.setUIThirdRow();
    this.activity.setUIFourthRow();
  }
}
