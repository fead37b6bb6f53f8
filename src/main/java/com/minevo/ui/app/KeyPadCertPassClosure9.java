/*
 * Click handler for bottom-row keys on the KeyPadCertPass keypad. It appends the code at
 * [keyboardType][tag] of the bottom code table to the encoded string and passes the label from the
 * same cell of getKeyLabels to onCharKeyClicked.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassClosure9
  implements View.OnClickListener
{
  public final KeyPadCertPass activity;

  public KeyPadCertPassClosure9(KeyPadCertPass activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
	  // Clicks are ignored once the shown text reaches maxlen. No highlight or sound is involved
	  // here.
	  if(KeyPadCertPass.getInputField(this.activity).getText().length() >= KeyPadCertPass.getMaxlen(this.activity)) return;
    KeyPadCertPass.setEncoded(this.activity, KeyPadCertPass.getEncoded(this.activity) + KeyPadCertPass.getEncodedBottom(this.activity)[KeyPadCertPass.getKeyboardType(this.activity)][((Integer)view.getTag()).intValue()]);
    this.activity.onCharKeyClicked(KeyPadCertPass.getKeyLabels(this.activity)[KeyPadCertPass.getKeyboardType(this.activity)][((Integer)view.getTag()).intValue()]);
  }
}
