/*
 * Starts CertListForSignGeneric for a result, passing the bytes to sign, the algorithm name and an
 * optional common name. It is the same launch as SignController.sign but with a different target
 * activity.
 */
package com.minevo.ui.app.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.minevo.ui.app.CertListForSignGeneric;

public class SignedDataProcess
{
  public byte[] resultCode1 = "1".getBytes();
  public byte[] resultCode2 = "2".getBytes();
  public byte[] resultCode3 = "3".getBytes();
  public byte[] resultCode4 = "4".getBytes();
  public byte[] resultCode5 = "5".getBytes();
  public byte[] resultCode6 = "6".getBytes();
  public byte[] resultCode7 = "7".getBytes();
  public Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      }
    }
  };

  public void sign(Context context, String signingAlgorithm, byte[] tobeSign, String userCN, int resultCode)
  {
    Intent i = new Intent(context, CertListForSignGeneric.class);
    // 3 grants read and write URI permission to the started activity. The cast below requires
    // context to be an Activity, and resultCode is used as the request code.
    i.setFlags(3);
    i.putExtra("TOBE_SIGN", tobeSign);
    i.putExtra("SIGN_ALG", signingAlgorithm);
    if (userCN != null)
      i.putExtra("SELECT_USERCN", userCN);
    ((Activity)context).startActivityForResult(i, resultCode);
  }
}
