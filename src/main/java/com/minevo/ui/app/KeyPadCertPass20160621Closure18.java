/*
 * Flips the sound setting on the activity and persists the new value as "0" or "1" in
 * soundstatus.txt through FileStore.writeFile.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class KeyPadCertPass20160621Closure18
  implements CompoundButton.OnCheckedChangeListener
{
  public final KeyPadCertPass20160621 activity;

  public KeyPadCertPass20160621Closure18(KeyPadCertPass20160621 activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // The key sound plays before the flag changes.
    this.activity.soundTok();
    // The new value comes from the current flag, not from the checked argument: a flag of 1
    // becomes 0, and any other value becomes 1.
    if (KeyPadCertPass20160621.getSoundFlag(this.activity) == 1)
    {
      Log.d("KeyPadCertPass", "SOUND SET 0");
      KeyPadCertPass20160621.setSoundFlag(this.activity, 0);
      FileStore.writeFile(KeyPadCertPass20160621.getContext(this.activity), "soundstatus.txt", "0");
      return;
    }
    Log.d("KeyPadCertPass", "SOUND SET 1");
    KeyPadCertPass20160621.setSoundFlag(this.activity, 1);
    FileStore.writeFile(KeyPadCertPass20160621.getContext(this.activity), "soundstatus.txt", "1");
  }
}
