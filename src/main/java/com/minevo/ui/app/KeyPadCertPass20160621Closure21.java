/*
 * Runnable that masks the input field's text.
 */
package com.minevo.ui.app;

import common.util.text.helper.DebugLog;

public class KeyPadCertPass20160621Closure21
  implements Runnable
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure21(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // replace the shown text with one '*' per character
    int i = KeyPadCertPass20160621.getInputField(this.activity).getText().length();
    // The length is read before clearing because it is the only record of how many characters to
    // mask. An empty field is simply cleared.
    KeyPadCertPass20160621.getInputField(this.activity).setText("");
    // The counter moves only through the value appendAndStep returns. That call receives the
    // current text, the "*", the field, j and the step 1.
    for (int j = 0; ; j = DebugLog.appendAndStep(new StringBuilder(String.valueOf(KeyPadCertPass20160621.getInputField(this.activity).getText().toString())), "*", KeyPadCertPass20160621.getInputField(this.activity), j, 1))
      if (j >= i)
        return;
  }
}
