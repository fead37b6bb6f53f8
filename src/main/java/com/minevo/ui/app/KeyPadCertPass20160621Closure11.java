/*
 * Deletes the last typed character when the key is pressed, trimming the encoded string and the
 * input field together so they stay in step. Release does nothing, and the touch is never
 * consumed.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyPadCertPass20160621Closure11
  implements View.OnTouchListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure11(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
    {
      // The key sound plays before the empty check, so pressing on an empty field still sounds.
      this.activity.soundTok();
      if (KeyPadCertPass20160621.getInputField(this.activity).getText().length() == 0)
        return false;
      // each typed character is stored as a two-character code
      KeyPadCertPass20160621 keyPad = this.activity;
      String encoded = KeyPadCertPass20160621.getEncoded(keyPad);
      int i = KeyPadCertPass20160621.getEncoded(this.activity).length();
      // Two characters come off the encoded string for each shown character: encoded "ABCD" with
      // field "xy" becomes "AB" and "x". This needs at least two encoded characters whenever the
      // field is not empty.
      String trimmed = encoded.substring(0, i - 2);
      KeyPadCertPass20160621.setEncoded(keyPad, trimmed);
      EditText inputField = KeyPadCertPass20160621.getInputField(this.activity);
      int j = inputField.getText().length() - 1;
      inputField.setText(inputField.getText().subSequence(0, j));
      return false;
    }
    event.getAction();
    return false;
  }
}
