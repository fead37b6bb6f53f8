/*
 * Offers two ways to sign bytes with a stored certificate. signDirect works synchronously: it
 * looks up certificates for a common name through CertStatics, requires exactly one match, checks
 * the key password with Signer, and then signs. sign instead starts CertListForSign for a result,
 * leaving the choice of certificate and the signing to that activity.
 */
package com.minevo.ui.app.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.minevo.ui.app.CertListForSign;
import com.minevo.util.FileUtil;
import com.aldetor.app.security.Signer;
import com.aldetor.cert.one.CertItem;
import com.aldetor.cert.one.CertStatics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SignController
{
  /**
   * These hold the same single-character codes that signDirect returns, but signDirect builds its
   * own arrays rather than reading these fields.
   */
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

  // Returns the signed data, or a one-character error code ("1".."7") on failure
  public static byte[] signDirect(Context context, String signingAlgorithm, byte[] tobeSign, String userCN, String keyPassword)
  {
    // getCertInfoList fills this list and reports success through its boolean result.
    ArrayList certs = new ArrayList();
    byte[] result = null;
    if (!CertStatics.getCertInfoList(context, certs, userCN))
    {
      result = "1".getBytes();
    }
    else if (certs.size() == 1)
    {
      CertItem certItem = (CertItem)certs.get(0);
      try
      {
        byte[] certPem = FileUtil.readFileInByteArray(certItem.certFile);
        // The private key is the signpri.key (any case) found beside the certificate file.
        byte[] keyPem = FileUtil.readFileInByteArray(certItem.keyFile);
        Signer signer = new Signer();
        // A non-zero result from verifyPassword means the password did not open the key, so
        // signing is not attempted.
        if (signer.verifyPassword(keyPem, keyPassword) != 0)
        {
          result = "3".getBytes();
        }
        else
        {
          // genSignedDataAndRvalue signs tobeSign with the PEM certificate and key; a null return
          // is turned into code "4".
          result = signer.genSignedDataAndRvalue(tobeSign, keyPassword, signingAlgorithm, certPem, keyPem);
          if (result == null)
            result = "4".getBytes();
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        // FileNotFoundException is caught before its superclass IOException, so a missing
        // certificate or key file gives "5" and other read errors give "6".
        result = "5".getBytes();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        result = "6".getBytes();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Any other exception during reading, password checking or signing maps to "7".
        result = "7".getBytes();
      }
    }
    else
    {
      // Both zero and several matches land here, so nothing is signed unless exactly one
      // certificate matches userCN.
      result = "2".getBytes();
    }
    return result;
  }

  public void sign(Context context, String signingAlgorithm, byte[] tobeSign, String userCN, int resultCode)
  {
    Intent i = new Intent(context, CertListForSign.class);
    // 3 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION.
    i.setFlags(3);
    i.putExtra("TOBE_SIGN", tobeSign);
    i.putExtra("SIGN_ALG", signingAlgorithm);
    // Without userCN, the list activity gets no SELECT_USERCN extra. context must be an Activity,
    // and resultCode comes back as the requestCode in its onActivityResult.
    if (userCN != null)
      i.putExtra("SELECT_USERCN", userCN);
    ((Activity)context).startActivityForResult(i, resultCode);
  }
}
