/*
 * Builds and parses the client side of a certificate roaming exchange with a server, using
 * plain-text containers encoded through toASN1Object, SHA-1, SEED in CBC mode and encryption with
 * a certificate. The upload flow calls makeUploadInit, which stores authId and userInfo, then
 * makeRequestUpload, which packs those with the caller's data under a one-time key;
 * parseResponseUpload then checks the reply. The download flow needs makeDownloadInit, which
 * stores randomSalt, before parseResponaseDownload, which uses that salt to derive the decryption
 * key and fills result, cert, key or errorMsg. Each make and parse method turns any Error or
 * Exception into a new Exception of a fixed prefix plus the cause's toString, without attaching
 * the cause.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.RandomUtil;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class MakeRoamingMessage {
    /**
     * Set only by makeDownloadInit and read as 20 bytes by parseResponaseDownload, so parsing a
     * successful download reply on a fresh instance fails on the null salt.
     */
    public byte[] randomSalt;
    /**
     * Starts at -1 and is overwritten with item 0 of a download reply; only 0 leads to decryption
     * of cert and key.
     */
    public int result;
    /**
     * cert and key stay null until parseResponaseDownload decrypts a reply whose result is 0; they
     * are items 0 and 1 of the decrypted container.
     */
    public byte[] cert;
    public byte[] key;
    /**
     * Filled only from a download reply with a nonzero result, decoded with the platform default
     * charset.
     */
    public String errorMsg;
    /**
     * authId and userInfo are set by makeUploadInit and read by makeRequestUpload; calling the
     * latter first adds them while still null.
     */
    public String authId;
    public String userInfo;

    public MakeRoamingMessage() {
        this.randomSalt = null;
        this.result = -1;
        this.cert = null;
        this.key = null;
        this.errorMsg = null;
        this.authId = null;
        this.userInfo = null;
    }

    public byte[] getCert() {
        return this.cert;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public byte[] getKey() {
        return this.key;
    }

    public int getResult() {
        return this.result;
    }

    /**
     * Returns a two-item container: the encodeB64 text of SHA-1 over userNo's default-charset
     * bytes, then a fresh 20-byte salt. The salt replaces any earlier one, so a pending download
     * reply must be parsed before calling this again on the same instance.
     */
    public byte[] makeDownloadInit(String userNo) throws Exception {
        UtilPlainText tPlain = new UtilPlainText();
        try {
            MessageDigest2 digest = new SHA1();
            byte[] hash = digest.digest(userNo.getBytes());
            this.randomSalt = RandomUtil.randomBytes(20);
            tPlain.add(HSJUtil.encodeB64(hash));
            tPlain.add(this.randomSalt);
            return tPlain.toASN1Object().getBuffer();
        } catch (Error e) {
            // Errors are caught too and rethrown as a checked Exception; only the cause's text
            // survives.
            System.out.println("ERROR : MakeMessage.makeDownloadInit Error  :::" + e.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4." + e.toString());
        } catch (Exception e2) {
            System.out.println("ERROR : MakeMessage.makeDownloadInit Exception  :::" + e2.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.".concat(e2.toString()));
        }
    }

    /**
     * Packs authId, userInfo, userCert and message, encrypts them with SEED-CBC under a one-time
     * key, and returns a two-item container: the key material encrypted with the certificate in
     * encryptedCert, then the ciphertext.
     */
    public byte[] makeRequestUpload(byte[] userCert, byte[] message, byte[] encryptedCert) throws Exception {
        UtilPlainText tPlain1 = new UtilPlainText();
        UtilPlainText resultPlain = new UtilPlainText();
        try {
            tPlain1.add(this.authId);
            tPlain1.add(this.userInfo);
            tPlain1.add(userCert);
            tPlain1.add(message);
            byte[] plain = tPlain1.toASN1Object().getBuffer();
            byte[] pass = RandomUtil.randomBytes(32);
            byte[] pw = new byte[16];
            byte[] iv = new byte[16];
            // The first 16 random bytes become the key and the last 16 the IV; all 32 are
            // encrypted with the certificate, so the receiver can recover both.
            System.arraycopy(pass, 0, pw, 0, 16);
            System.arraycopy(pass, 16, iv, 0, 16);
            UtilCipher cipher = new UtilCipher();
            cipher.setInfo("SEED", "CBC", "PKCS5PADDING", pw, iv);
            byte[] crypted = cipher.encryptByte2Byte(plain);
            UtilCert tCert = new UtilCert();
            // If parsing fails, the exception thrown below is caught by the Exception handler in
            // this method and rewrapped, so callers see the generic prefix followed by the
            // specific text.
            if (tCert.parseCertData(encryptedCert)) {
                resultPlain.add(tCert.encryptWithCert(pass));
                resultPlain.add(crypted);
                return resultPlain.toASN1Object().getBuffer();
            }
            System.out.println("ERROR : \uc11c\ubc84 \uc778\uc99d\uc11c \ud30c\uc2f1 \uc624\ub958");
            throw new Exception("\uc11c\ubc84 \uc778\uc99d\uc11c \ud30c\uc2f1 \uc624\ub958\uc785\ub2c8\ub2e4.");
        } catch (Error e) {
            System.out.println("ERROR : MakeMessage.makeRequestUpload Error  :::" + e.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4." + e.toString());
        } catch (Exception e2) {
            System.out.println("ERROR : MakeMessage.makeRequestUpload Exception  :::" + e2.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.".concat(e2.toString()));
        }
    }

    /**
     * Stores authId and userInfo for makeRequestUpload and returns a one-item container holding
     * the text GETCERT.
     */
    public byte[] makeUploadInit(String userNo, String info) throws Exception {
        UtilPlainText tPlain = new UtilPlainText();
        try {
            this.authId = HSJUtil.encodeB64(new SHA1().digest(userNo.getBytes()));
            this.userInfo = info;
            // A failed length check throws, and that exception is rewrapped by the Exception
            // handler below.
            if (this.authId.length() >= 20) {
                tPlain.add("GETCERT");
                return tPlain.toASN1Object().getBuffer();
            }
            System.out.println("ERROR : \uc11c\ubc84\uc5d0 \uc804\uc1a1\ud560 AuthID \uc0dd\uc131 \uc911 Crypto Error:size=" + this.authId.length());
            throw new Exception("\uc11c\ubc84\uc5d0 \uc804\uc1a1\ud560 AuthID \uc0dd\uc131 \uc911 Crypto Error. AUTHID size=" + this.authId.length());
        } catch (Error e) {
            System.out.println("ERROR : MakeMessage.makeUploadInit Error  :::" + e.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4." + e.toString());
        } catch (Exception e2) {
            System.out.println("ERROR : MakeMessage.makeUploadInit Exception  :::" + e2.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.".concat(e2.toString()));
        }
    }

    /**
     * Reads item 0 as the result and item 1 as a payload; a nonzero result turns the payload into
     * errorMsg, while 0 decrypts it into cert and key. Returns the result in both cases.
     */
    public int parseResponaseDownload(byte[] bMessage, byte[] userNo) throws Exception {
        UtilPlainText tPlain = new UtilPlainText();
        byte[] encryptBuf;
        try {
            tPlain.fromASN1Object(new ByteArray(bMessage));
            // Items past index 1 are ignored; a missing item or a bad encoding is rewrapped by the
            // handlers.
            this.result = tPlain.getInt(0);
            encryptBuf = tPlain.getBytes(1);
        } catch (Error e) {
            System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::" + e.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4." + e.toString());
        } catch (Exception e2) {
            System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::" + e2.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.".concat(e2.toString()));
        }
        // A nonzero result returns before key derivation, so it works even without a prior
        // makeDownloadInit.
        if (this.result != 0) {
            this.errorMsg = new String(encryptBuf);
            return this.result;
        }
        byte[] decryptBuf;
        try {
            // key and IV come from SHA-1 over the first 8 bytes of userNo and the salt, in both orders
            MessageDigest2 hash = new SHA1();
            // buf holds 8 bytes of userNo plus the 20-byte salt; a userNo shorter than 8 bytes or
            // a null salt makes arraycopy throw, which the handlers rewrap.
            byte[] buf = new byte[28];
            System.arraycopy(userNo, 0, buf, 0, 8);
            System.arraycopy(this.randomSalt, 0, buf, 8, 20);
            byte[] pass = hash.digest(buf);
            byte[] pw = new byte[16];
            System.arraycopy(pass, 0, pw, 0, 16);
            // The second layout overwrites all 28 bytes, salt first and then userNo, so nothing of
            // the first layout remains; only the first 16 bytes of each 20-byte digest are used.
            System.arraycopy(this.randomSalt, 0, buf, 0, 20);
            System.arraycopy(userNo, 0, buf, 20, 8);
            byte[] iv = hash.digest(buf);
            byte[] ivbuf = new byte[16];
            System.arraycopy(iv, 0, ivbuf, 0, 16);
            UtilCipher cipher = new UtilCipher();
            cipher.setInfo("SEED", "CBC", "PKCS5PADDING", pw, ivbuf);
            decryptBuf = cipher.decryptByte2Byte(encryptBuf);
        } catch (Error e3) {
            System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::" + e3.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4." + e3.toString());
        } catch (Exception e4) {
            System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::" + e4.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.".concat(e4.toString()));
        }
        // A null decryption result is only logged here; the next block still tries to parse it.
        if (decryptBuf == null) {
            System.out.println("decrypt error. byKeyCert = null");
        } else {
            System.out.println("byKeyCert length=" + decryptBuf.length);
        }
        try {
            tPlain.clear();
            // clear() empties the container that held the outer reply, so indices 0 and 1 now
            // refer to the decrypted items.
            tPlain.fromASN1Object(new ByteArray(decryptBuf));
            System.out.println("KeyCert count=" + tPlain.count());
            this.cert = tPlain.getBytes(0);
            this.key = tPlain.getBytes(1);
        } catch (Error e5) {
            System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::" + e5.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4." + e5.toString());
        } catch (Exception e6) {
            System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::" + e6.toString());
            throw new Exception("PlainText \uc791\uc131\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.".concat(e6.toString()));
        }
        // Reaching here means result is 0 and cert and key are set.
        return this.result;
    }

    /**
     * Success needs exactly two items with item 0 starting with byte 48. Any other count reads
     * item 2 as the server's error text, so a reply with fewer than three items fails on that read
     * and is rewrapped.
     */
    public void parseResponseUpload(byte[] bMessage) throws Exception {
        UtilPlainText tPlain = new UtilPlainText();
        try {
            tPlain.fromASN1Object(new ByteArray(bMessage));
            if (tPlain.count() != 2) {
                byte[] errmsg = tPlain.getBytes(2);
                String str = new String(errmsg);
                System.out.println("ERROR : \uc11c\ubc84\uc5d0\uc11c \uc5d0\ub7ec\uba54\uc2dc\uc9c0\uac00 \uc804\uc1a1\ub418\uc5c8\uc2b5\ub2c8\ub2e4 :::" + str);
                throw new Exception("\uc11c\ubc84\uc5d0\uc11c \uc5d0\ub7ec\uba54\uc2dc\uc9c0\uac00 \uc804\uc1a1\ub418\uc5c8\uc2b5\ub2c8\ub2e4." + str);
            }
            byte[] bResult = tPlain.getBytes(0);
            byte[] bError = tPlain.getBytes(1);
            // A null or empty item 0 counts as failure, and item 1 is shown as the error text.
            if (bResult != null && bResult.length > 0 && bResult[0] == 48) {
                return;
            }
            System.out.println("ERROR : \uc11c\ubc84 \uc5d0\ub7ec  :::" + new String(bError));
            throw new Exception("\uc778\uc99d\uc11c \ub0b4\ubcf4\ub0b4\uae30 \uc2dc \uc11c\ubc84\uc5d0\uc11c \uc5d0\ub7ec\ub97c \uc804\uc1a1\ud588\uc2b5\ub2c8\ub2e4.:" + new String(bError));
        } catch (Error e) {
            System.out.println("ERROR : MakeMessage.parseServerCert Error  :::" + e.toString());
            throw new Exception("\uc778\uc99d\uc11c \ub0b4\ubcf4\ub0b4\uae30 \ucd5c\uc885 \uacb0\uacfc \ud30c\uc2f1 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.1" + e.toString());
        } catch (Exception e2) {
            System.out.println("ERROR : MakeMessage.parseServerCert Exception  :::" + e2.toString());
            throw new Exception("\uc778\uc99d\uc11c \ub0b4\ubcf4\ub0b4\uae30 \ucd5c\uc885 \uacb0\uacfc \ud30c\uc2f1  \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.2".concat(e2.toString()));
        }
    }

    /**
     * With one item, that item is returned; with two, item 1 is reported as the server's error;
     * any other count throws with COUNT=n. Each throw passes through the Exception handler and
     * gains a second prefix.
     */
    public byte[] parseServerCert(byte[] bMessage) throws Exception {
        UtilPlainText tPlain = new UtilPlainText();
        try {
            tPlain.fromASN1Object(new ByteArray(bMessage));
            if (tPlain.count() == 1) {
                return tPlain.getBytes(0);
            }
            if (tPlain.count() == 2) {
                byte[] bError = tPlain.getBytes(1);
                String str = new String(bError);
                System.out.println("ERROR : \uc11c\ubc84\uc5d0\uc11c \uc5d0\ub7ec\uba54\uc2dc\uc9c0\uac00 \uc804\uc1a1\ub418\uc5c8\uc2b5\ub2c8\ub2e4 :::" + str);
                throw new Exception("\uc11c\ubc84\uc5d0\uc11c \uc5d0\ub7ec\uba54\uc2dc\uc9c0\uac00 \uc804\uc1a1\ub418\uc5c8\uc2b5\ub2c8\ub2e4." + str);
            }
            String str2 = new String("COUNT=" + tPlain.count());
            System.out.println("ERROR : \uc218\uc2e0 \uba54\uc2dc\uc9c0 \uc624\ub958 :::" + str2);
            throw new Exception("\uc218\uc2e0 \uba54\uc2dc\uc9c0 \uc624\ub958:" + str2);
        } catch (Error e) {
            System.out.println("ERROR : MakeMessage.parseServerCert Error  :::" + e.toString());
            throw new Exception("\uc11c\ubc84\uc778\uc99d\uc11c \ud30c\uc2f1 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4." + e.toString());
        } catch (Exception e2) {
            System.out.println("ERROR : MakeMessage.parseServerCert Exception  :::" + e2.toString());
            throw new Exception("\uc11c\ubc84\uc778\uc99d\uc11c \ud30c\uc2f1 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.".concat(e2.toString()));
        }
    }
}
