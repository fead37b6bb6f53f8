/*
 * Handles touches on number-row keys. On press (ACTION_DOWN, 0) it highlights the key, appends its
 * code from the number code table to the encoded string and passes its label to onCharKeyClicked.
 * On release (ACTION_UP, 1) it hides the highlights. The view's Integer tag is the column index
 * and the keyboard type is the row index into both tables.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20160621Closure7
  implements View.OnTouchListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure7(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
    {
      // A press is ignored at the limit: with maxlen 6 and 6 characters shown, nothing is
      // highlighted, encoded or sounded.
      if (KeyPadCertPass20160621.getInputField(this.activity).getText().length() >= KeyPadCertPass20160621.getMaxlen(this.activity)) {
        return false;
      }
      KeyPadCertPass20160621.getImgs(this.activity)[((Integer)view.getTag()).intValue()].setVisibility(0);
      KeyPadCertPass20160621 target = this.activity;
      KeyPadCertPass20160621 source = this.activity;
      // Code and label share the [keyboardType][tag] cell, which keeps one code per shown
      // character.
      KeyPadCertPass20160621.setEncoded(target, KeyPadCertPass20160621.getEncoded(source) + KeyPadCertPass20160621.getEncodedNum(this.activity)[KeyPadCertPass20160621.getKeyboardType(this.activity)][((Integer)view.getTag()).intValue()]);
      KeyPadCertPass20160621 keyPad = this.activity;
      keyPad.onCharKeyClicked(KeyPadCertPass20160621.getNumberKeyLabels(keyPad)[KeyPadCertPass20160621.getKeyboardType(this.activity)][((Integer)view.getTag()).intValue()]);
      if (KeyPadCertPass20160621.isShiftOn(this.activity))
      {
        // With shift on, a highlight in the translImgs row is also shown. Its index is stored so
        // that release hides that same image.
        KeyPadCertPass20160621.setKeyIndex(this.activity, KeyPadCertPass20160621.computeKeyIndex(this.activity, 3));
        KeyPadCertPass20160621.getTranslImgs(this.activity)[KeyPadCertPass20160621.getKeyIndex(this.activity)]
		.setVisibility(0);
      }
      this.activity.soundTok();
    }
    else if (event.getAction() == 1) {
    	// Release hides the images (INVISIBLE, 4) even after a press that was ignored at the
    	// limit.
    	KeyPadCertPass20160621.getImgs(this.activity)[((Integer)view.getTag()).intValue()].setVisibility(4);
      if (KeyPadCertPass20160621.isShiftOn(this.activity)) {
        KeyPadCertPass20160621.getTranslImgs(this.activity)[KeyPadCertPass20160621.getKeyIndex(this.activity)].setVisibility(4);
        }
    }
    return false;
  }
}
