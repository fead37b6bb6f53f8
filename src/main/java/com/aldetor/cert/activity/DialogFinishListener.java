/*
 * Calls finish on the PasswordChangeDialog given at construction when any button of the dialog it
 * is attached to is clicked.
 */
package com.aldetor.cert.activity;

import android.content.DialogInterface;

public class DialogFinishListener implements DialogInterface.OnClickListener
{
  public final PasswordChangeDialog dialog1;
  
  public DialogFinishListener(PasswordChangeDialog dialog1)
  {
    this.dialog1 = dialog1;
  }
      
  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    this.dialog1.finish();
  }
}
