package com.aldetor.cert.activity;

import android.view.View;
import android.widget.TextView;

public class SecondFieldClickListener implements View.OnClickListener
{
  public final PasswordDialogActivity dialog1;

  public SecondFieldClickListener(PasswordDialogActivity dialog1)
  {
    this.dialog1 = dialog1;
  }
      
  @Override
  public void onClick(View v) {
    this.dialog1.keypadTarget = (TextView) v;
  }
}
