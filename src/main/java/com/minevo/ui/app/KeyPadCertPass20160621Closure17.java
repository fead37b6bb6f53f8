package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20160621Closure17
  implements View.OnTouchListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure17(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
    {
      KeyPadCertPass20160621 target = this.activity;
      KeyPadCertPass20160621 source = this.activity;
      // The space key adds the fixed two-character code "IA", which keeps it in line with the
      // two-characters-per-key rule. Like the other keys, it is ignored at the length limit.
      if (KeyPadCertPass20160621.getInputField(this.activity).getText().length() >= KeyPadCertPass20160621.getMaxlen(this.activity)) {
        return false;
      }
      KeyPadCertPass20160621.setEncoded(target, KeyPadCertPass20160621.getEncoded(source) + "IA");
      KeyPadCertPass20160621 keyPad = this.activity;
      keyPad.onCharKeyClicked(" ");
      this.activity.soundTok();
    }
    else
    {
      event.getAction();
    }


    return false;
  }
}
