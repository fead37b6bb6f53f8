/*
 * Keeps the three strings given at construction and, on any button click, passes them unchanged
 * and in the same order to the dialog's showPasswordDialog.
 */
package com.aldetor.cert.activity;

import android.content.DialogInterface;

public class ShowPasswordDialogListener implements DialogInterface.OnClickListener
{
  public final PasswordChangeDialog dialog1;
    public final String pass1;
    public final String pass2;
    public final String pass3;

  public ShowPasswordDialogListener(PasswordChangeDialog dialog1, String pass1, String pass2, String pass3)
  {
    this.dialog1 = dialog1;
    this.pass1 = pass1;
    this.pass2 = pass2;
    this.pass3 = pass3;
  }
      
  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    this.dialog1.showPasswordDialog(this.pass1, this.pass2, this.pass3);
  }
}
