/*
 * Handles touches on bottom-row character keys. On press (ACTION_DOWN, 0) it shows the key's
 * highlight, appends the key's code to the activity's encoded string and passes the key's label to
 * onCharKeyClicked. On release (ACTION_UP, 1) it hides the highlights again. The key is found
 * through the Integer tag on the view, used as the column index into the activity's tables, while
 * the keyboard type selects the row.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20160621Closure10
  implements View.OnTouchListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure10(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
    {
      // A press is ignored once the shown text reaches maxlen: with maxlen 8 and 8 characters
      // shown, nothing is highlighted, encoded or sounded.
      if (KeyPadCertPass20160621.getInputField(this.activity).getText().length() >= KeyPadCertPass20160621.getMaxlen(this.activity)) {
        return false;
      }
      KeyPadCertPass20160621.getBottomImgs(this.activity)[((Integer)view.getTag()).intValue()].setVisibility(0);
      KeyPadCertPass20160621 target = this.activity;
      KeyPadCertPass20160621 source = this.activity;
      // The code and the label come from the same [keyboardType][tag] cell, so the encoded string
      // grows by one code for each shown character.
      KeyPadCertPass20160621.setEncoded(target, KeyPadCertPass20160621.getEncoded(source) + KeyPadCertPass20160621.getEncodedBottom(this.activity)[KeyPadCertPass20160621.getKeyboardType(this.activity)][((Integer)view.getTag()).intValue()]);
      KeyPadCertPass20160621 keyPad = this.activity;
      keyPad.onCharKeyClicked(KeyPadCertPass20160621.getBottomKeyLabels(keyPad)[KeyPadCertPass20160621.getKeyboardType(this.activity)][((Integer)view.getTag()).intValue()]);
      if (KeyPadCertPass20160621.isShiftOn(this.activity))
      {
        // With shift on, a top-row highlight is shown too. Its index is stored on the activity so
        // that release hides the same image.
        KeyPadCertPass20160621.setKeyIndex(this.activity, KeyPadCertPass20160621.computeKeyIndex(this.activity, 2));
        KeyPadCertPass20160621.getTopImgs(this.activity)[KeyPadCertPass20160621.getKeyIndex(this.activity)]
		.setVisibility(0);
      }
      this.activity.soundTok();
    }
    else if (event.getAction() == 1) {
    	// Release hides the images (INVISIBLE, 4) even when the press was ignored at the length
    	// limit.
    	KeyPadCertPass20160621.getBottomImgs(this.activity)[((Integer)view.getTag()).intValue()].setVisibility(4);
      if (KeyPadCertPass20160621.isShiftOn(this.activity)) {
        KeyPadCertPass20160621.getTopImgs(this.activity)[KeyPadCertPass20160621.getKeyIndex(this.activity)].setVisibility(4);
        }
    }
    return false;
  }
}
