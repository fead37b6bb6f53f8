/*
 * On click, accepts the entry only if isValid passes. It then clears HostActivity.keypadShowing,
 * puts changeText() into the "PASSWORD" extra, sets RESULT_OK (-1) and finishes. Otherwise nothing
 * happens.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPass20160621Closure5
  implements View.OnClickListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure5(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (KeyPadCertPass20160621.isValid(this.activity))
    {
      HostActivity.keypadShowing = false;
      Intent intent = new Intent();
      String password = this.activity.changeText();
      intent.putExtra("PASSWORD", password);
      this.activity.setResult(-1, intent);
      this.activity.finish();
    }
  }
}
