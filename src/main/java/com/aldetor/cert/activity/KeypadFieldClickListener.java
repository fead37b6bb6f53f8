/*
 * Stores the clicked view, cast to TextView, as the dialog's m_editTarget, then builds a local
 * KeypadConfig with a prompt and the length values 40 and 1. A view that is not a TextView makes
 * the cast throw ClassCastException.
 */
package com.aldetor.cert.activity;

import android.view.View;
import android.widget.TextView;

import com.aldetor.vkeypad.KeypadConfig;

public class KeypadFieldClickListener implements View.OnClickListener
{
  public final PasswordChangeDialog dialog1;
  
  public KeypadFieldClickListener(PasswordChangeDialog dialog1)
  {
    this.dialog1 = dialog1;
  }
      
  @Override
  public void onClick(View v) {
    this.dialog1.m_editTarget = (TextView) v;
    KeypadConfig keypadConfig = null;
    keypadConfig = new KeypadConfig();
    keypadConfig.setMessage("비밀번호를 입력하세요");
    keypadConfig.setLengthRange(40, 1);            
  }
}
