/*
 * Sets the dialog's m_editTarget to the clicked view cast to TextView; a view of another type
 * makes the cast throw.
 */
package com.aldetor.cert.activity;

import android.view.View;
import android.widget.TextView;

public class SecondFieldClickListener implements View.OnClickListener
{
  public final PasswordChangeDialog dialog1;

  public SecondFieldClickListener(PasswordChangeDialog dialog1)
  {
    this.dialog1 = dialog1;
  }
      
  @Override
  public void onClick(View v) {
    this.dialog1.m_editTarget = (TextView) v;
  }
}
