/*
 * Moves a user's certificate and private key between this client and a roaming server over a
 * socket, reporting each outcome as an int code with a text reason left in errorString. Callers
 * first set server, port and user name through initData or initPutData, then call processRoaming
 * to download or processPutRoaming to upload. A download is one request/response exchange whose
 * parsed reply fills certificate and privateKey. An upload is two exchanges on one open
 * connection: the first fetches the server certificate, and the second request is built with it.
 * Both paths share timeoutSeconds and the naming rule: downloadName when non-empty, otherwise
 * userName.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.common.util.IdentityVerifier;
import com.normerio.hsjpki.process.KeyCertLoader;
import com.normerio.network.ClientSocket;

public class RoamingService {

  /**
   * The download and upload paths return 0 on success or one of INPUT_NOT_SET, MESSAGE_ERROR,
   * SOCKET_ERROR or PARSE_ERROR, with the reason in errorString.
   */
  public static final int INPUT_NOT_SET = 1;

  public static final int SERVER_ERROR = 2;

  public static final int MESSAGE_ERROR = 3;

  public static final int SOCKET_ERROR = 4;

  public static final int PARSE_ERROR = 5;

  public static final int RESULT_STATUS_7 = 7;

  public static final int INPUT_ERROR = 8;

  public static final int RESULT_STATUS_9 = 9;

  public static final int RESULT_TIMEOUT = 10;

  public static final int RESULT_STATUS_11 = 11;

  /**
   * Host, port and user name must all be set, with the port zero or above, before either transfer
   * runs; otherwise it returns INPUT_NOT_SET.
   */
  public String serverHost = null;

  public int serverPort = -1;

  /**
   * Optional name sent to the server in place of userName; null or empty falls back to userName.
   */
  public String downloadName = null;

  public String userName = null;

  /**
   * After a download this holds the key returned by the server; after initPutData it holds the
   * still-encrypted key that an upload sends.
   */
  public byte[] privateKey = null;

  public byte[] certificate = null;

  /**
   * Cleared at the start of each transfer and set on every failure path of a transfer, so it only
   * describes the latest call.
   */
  public String errorString = "";

  /**
   * Socket timeout in seconds, converted to milliseconds before use; the value -1 leaves the
   * socket's own timeout untouched. The process methods that take a timeout overwrite it with a
   * clamped value.
   */
  public int timeoutSeconds = 10;

  static {
    // Loads the crypto provider once, when the class is first initialised, before any message is
    // built or key decrypted.
    HsjpkiProvider.ensureMobileLoaded();
  }

  /**
   * Builds a download-init message, does one send-and-receive, then parses the reply; on status 0
   * the parsed certificate and key replace the fields. Each stage maps its own failure to its own
   * code, so a caller can tell input, message, socket and parse failures apart.
   */
  private int downloadRoaming() {
    this.errorString = "";
    MakeRoamingMessage mrMsg;
    byte[] btMsg;

    if ((this.serverHost == null) || (this.serverPort < 0) || (this.userName == null)) {
      this.errorString = "Input value setting error.";
      return INPUT_NOT_SET;
    }
    mrMsg = new MakeRoamingMessage();
    try {
      String sNameForDown = this.downloadName;
      // For example downloadName "" with userName "user01" sends the init for "user01".
      if (this.downloadName == null || this.downloadName.length() < 1) {
        sNameForDown = this.userName;
      }
      btMsg = mrMsg.makeDownloadInit(sNameForDown);
      if (btMsg == null) {
        this.errorString = "DownloadInt message is null";
        return MESSAGE_ERROR;
      }
    } catch (Exception localException) {
      localException.printStackTrace();
      System.out.println("makeDownloadInit exception:" + localException.toString());

      this.errorString = "makeDownloadInit exception";
      return MESSAGE_ERROR;
    }
      
    try {
      ClientSocket clientSock = new ClientSocket();
      // A timeout of 10 becomes 10000 milliseconds here; -1 skips setTimeout.
      if (this.timeoutSeconds != -1) {
        clientSock.setTimeout(1000 * this.timeoutSeconds);
      }
      clientSock.connect(this.serverHost, this.serverPort);
      btMsg = clientSock.sendAndReceive(btMsg);
      // The connection is closed after the single exchange, before the reply is checked.
      clientSock.close();
      if (btMsg == null) {
        this.errorString = "Recv data is null.";
        return SOCKET_ERROR;
      }
    } catch (Exception localException1) {
      localException1.printStackTrace();
      System.out.println("clientSock exception:" + localException1.toString());
      this.errorString = ("Socket exception. SVR:" + this.serverHost + ",PORT:" + this.serverPort);
      return SOCKET_ERROR;
    }
      
    int iStatus;
    try {
      // The user name's bytes go to the parser together with the reply; any non-zero status is
      // reported as PARSE_ERROR with the parser's message.
      iStatus = mrMsg.parseResponaseDownload(btMsg, this.userName.getBytes());
      if (iStatus != 0) {
        this.errorString = ("Recv data parsing error(" + iStatus + "):" + mrMsg.getErrorMsg());
        return PARSE_ERROR;
      }
    } catch (Exception localException2) {
      localException2.printStackTrace();
      System.out.println("parseResponaseDownload exception:" + localException2.toString());

      this.errorString = ("Recv data parsing exception:" + mrMsg.getErrorMsg());
      return PARSE_ERROR;
    }
    // Only reached when parsing returned 0, so iStatus below is always 0.
    this.certificate = mrMsg.getCert();
    this.privateKey = mrMsg.getKey();
    return iStatus;
  }
  public byte[] getCertificate() {
    return this.certificate;
  }

  public String getErrorString() {
    return this.errorString;
  }

  public byte[] getPrivateKey() {
    return this.privateKey;
  }

  /**
   * Download setup that clears downloadName, so the user name itself is requested.
   */
  public void initData(String host, int port, String userName) {
    this.serverHost = host;
    this.serverPort = port;
    this.downloadName = null;
    this.userName = userName;
  }

  /**
   * Download setup with a separate name to request; the user name is still passed to the reply
   * parser.
   */
  public void initData(String host, int port, String downloadName, String userName) {
    this.serverHost = host;
    this.serverPort = port;
    this.downloadName = downloadName;
    this.userName = userName;
  }

  /**
   * Upload setup: stores the certificate and encrypted key as given, then decrypts the key with
   * the password only to check it against the certificate and identity. Returns 0 when the check
   * passes, 1 when decryption throws, 2 when it yields null and 3 when verification fails or
   * throws; the fields keep their new values in every case.
   */
  public int initPutData(String dn, int port, String identity, String userName, byte[] certData, byte[] encryptedPrivateKey, String certPassword) {
    this.serverHost = dn;
    this.serverPort = port;
    this.downloadName = null;
    this.userName = userName;
    this.certificate = certData;
    this.privateKey = encryptedPrivateKey;
    byte[] decryptedKey = null;
    try {
      decryptedKey = KeyCertLoader.decryptPrivateKeyBytes(this.privateKey, certPassword);
    } catch(Exception e) {
      e.printStackTrace();
      return 1;
    }

    if(decryptedKey == null) {
      return 2;
    }

    IdentityVerifier iv = new IdentityVerifier();
    try {
      // identity.getBytes uses the platform default charset.
      if(!iv.verifyIdentity(identity.getBytes(), decryptedKey, this.certificate)) {
        return 3;
      }
    } catch(Exception e) {
      e.printStackTrace();
      return 3;
    }

    return 0;
  }

  /**
   * For example 0 is stored as 1 and 45 as 30; the stored value stays in timeoutSeconds for later
   * calls.
   */
  public int processPutRoaming(int timeout) {
    // timeout is clamped to 1..30 seconds
    if (timeout < 1) {
      this.timeoutSeconds = 1;
    } else if (timeout > 30) {
      this.timeoutSeconds = 30;
    } else {
      this.timeoutSeconds = timeout;
    }

    return uploadRoaming();
  }

  /**
   * Same clamping as processPutRoaming, followed by a download.
   */
  public int processRoaming(int timeout) {
    // timeout is clamped to 1..30 seconds
    if (timeout < 1) {
      this.timeoutSeconds = 1;
    } else if (timeout > 30) {
      this.timeoutSeconds = 30;
    } else {
      this.timeoutSeconds = timeout;
    }
    return downloadRoaming();
  }

  /**
   * Downloads with whatever timeoutSeconds already holds: 10 by default, or the value left by an
   * earlier call.
   */
  public int processRoaming() {
    return downloadRoaming();
  }

  public void setCertificate(byte[] certificate) {
    this.certificate = certificate;
  }

  public void setPrivateKey(byte[] privateKey) {
    this.privateKey = privateKey;
  }

  /**
   * Runs the two-step upload: upload-init goes out and the server certificate comes back, then the
   * upload request built from the stored certificate, key and that server certificate goes out and
   * the server's final reply comes back. The socket stays open between the two exchanges, so the
   * second request travels over the same connection.
   */
  private int uploadRoaming() {
    this.errorString = "";

    if ((this.serverHost == null) || (this.serverPort < 0) || (this.userName == null)) {
      this.errorString = "Input value setting error.";
      return INPUT_NOT_SET;
    }
	// Size floors on the data to upload: a certificate under 1000 bytes or a key under 500 bytes
	// is refused as INPUT_NOT_SET, with the length in errorString.
	if (this.certificate.length < 1000) {
      this.errorString = ("Certificate data length is " + this.certificate.length);
      return INPUT_NOT_SET;
	} else if (this.privateKey.length < 500) {
      this.errorString = ("PrivateKey data length is " + this.privateKey.length);
      return INPUT_NOT_SET;
    }

    MakeRoamingMessage mrMsg = new MakeRoamingMessage();
    byte[] btMsg = null;
    try {
      String sNameForUp = this.downloadName;
      if (sNameForUp == null || sNameForUp.length() < 1 ) {
        sNameForUp = this.userName;
      }
      // The init message carries both the name to store under and the user name.
      btMsg = mrMsg.makeUploadInit(sNameForUp, this.userName);
      if (btMsg == null) {
        this.errorString = "UploadInit message is null";
        return MESSAGE_ERROR;
      }
    } catch (Exception localException) {
      localException.printStackTrace();
      System.out.println("makeUploadInit exception:" + localException.toString());
      this.errorString = ("makeUploadInit exception:" + localException.toString());
      return MESSAGE_ERROR;
    }

    ClientSocket clientSock = new ClientSocket();
    try {
      if (this.timeoutSeconds != -1) {
        clientSock.setTimeout(1000 * this.timeoutSeconds);
      }

      clientSock.connect(this.serverHost, this.serverPort);
      btMsg = clientSock.sendAndReceive(btMsg);
    } catch (Exception localException1) {
      localException1.printStackTrace();
      System.out.println("clientSock exception1:" + localException1.toString());
      try
      {
        clientSock.close();
      }
      catch (Exception localException4) {
        localException4.printStackTrace();
      }

      this.errorString = ("Socket exception2. SVR:" + this.serverHost + ",PORT:" + this.serverPort);
      return SOCKET_ERROR;
    }

    if (btMsg == null) {
      this.errorString = "Recv data is null.";
      return SOCKET_ERROR;
    }

    byte[] serverCert = null;
    try
    {
      // The first reply must yield the server certificate, because the upload request below cannot
      // be built without it.
      serverCert = mrMsg.parseServerCert(btMsg);
      if (serverCert == null)
      {
        try
        {
          clientSock.close();
        }
        catch (Exception localException3) {
          localException3.printStackTrace();
        }

        this.errorString = "Server Certificate data is null.";
        return PARSE_ERROR;
      }
    } catch (Exception localException2) {
      localException2.printStackTrace();
      System.out.println("parseServerCert exception3:" + localException2.toString());
      try
      {
        clientSock.close();
      }
      catch (Exception localException3) {
        localException3.printStackTrace();
      }

      this.errorString = ("parseServerCert exception:" + localException2.toString());
      return PARSE_ERROR;
    }

    byte[] btMsgRequestUpload = null;
    try
    {
      btMsgRequestUpload = mrMsg.makeRequestUpload(this.certificate, this.privateKey, serverCert);
    } catch (Exception localException2) {
      localException2.printStackTrace();
      System.out.println("makeRequestUpload exception:" + localException2.toString());
      try
      {
        clientSock.close();
      }
      catch (Exception localException3) {
        localException3.printStackTrace();
      }

      this.errorString = ("makeRequestUpload exception4:" + localException2.toString());
      return MESSAGE_ERROR;
    }

    if (btMsgRequestUpload == null)
    {
      try
      {
        clientSock.close();
      }
      catch (Exception localException2) {
        localException2.printStackTrace();
      }

      this.errorString = "RequestUpload message is null";
      return MESSAGE_ERROR;
    }

    try
    {
      if (this.timeoutSeconds != -1) {
        btMsg = clientSock.sendAndReceive(btMsgRequestUpload);
      }
      clientSock.close();
    } catch (Exception localException4) {
      localException4.printStackTrace();
      System.out.println("clientSock exception(btMsgRequestUpload):" + localException4.toString());
      this.errorString = ("Socket exception(btMsgRequestUpload). SVR:" + this.serverHost + ",PORT:" + this.serverPort);
      return SOCKET_ERROR;
    }

    if (btMsg == null) {
      this.errorString = "Recv data is null.";
      return SOCKET_ERROR;
    }

    try {
      // Only an exception from parsing the final reply counts as failure here; otherwise the
      // upload returns 0.
      mrMsg.parseResponseUpload(btMsg);
    } catch (Exception localException5) {
      localException5.printStackTrace();
      System.out.println("ERROR:" + localException5.toString());
      this.errorString = ("ERROR:" + localException5.toString());

      return PARSE_ERROR;
    }

    return 0;
  }
}
