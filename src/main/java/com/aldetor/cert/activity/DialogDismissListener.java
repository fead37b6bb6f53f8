/*
 * Dismisses the dialog whose button was clicked, whichever button it was, and keeps the given
 * PasswordChangeDialog in a final field.
 */
package com.aldetor.cert.activity;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener
{
  public final PasswordChangeDialog dialog1;

  public DialogDismissListener(PasswordChangeDialog dialog1)
  {
    this.dialog1 = dialog1;
  }
      
  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }
}
