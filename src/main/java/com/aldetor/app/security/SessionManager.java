/*
 * Holds one process-wide session key and IV and uses them to encrypt and decrypt byte arrays with
 * SEED in CBC mode, with Base64 and EUC-KR helpers around them. The key material comes from one of
 * two paths: initData runs a network exchange and takes the key and IV from the registration
 * message, while initServerCert generates 16 random bytes for each and RSA-encrypts them with a
 * server certificate's public key for the caller to send. encrypt and decrypt read sessionKey and
 * sessionIv on every call, so one of those setup methods must run first. Errors surface as
 * CryptoException, mostly with a numeric code.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.network.ClientSocket;
import com.normerio.network.RegistMessage;

public class SessionManager {
	/**
	 * Created lazily by getInstance; being public, callers can also replace or clear it.
	 */
	public static SessionManager instance;
	public UtilCipher cipher;
	/**
	 * Raw key and IV shared by encrypt and decrypt; both stay null until initData or
	 * initServerCert sets them, and until then every encrypt or decrypt call fails.
	 */
	public byte[] sessionKey;
	public byte[] sessionIv;
	/**
	 * RSA-encrypted key and IV in the text form bin2str produces; only initServerCert fills them,
	 * so after initData they keep their previous values.
	 */
	public String encSessionKey = "";
	public String encSessionIv = "";

	public SessionManager() {
		cipher = new UtilCipher();
	}

	public static SessionManager getInstance() {
		if (instance != null) {
			return instance;
		}
		// The PKI provider is loaded only on first creation; later calls return the cached
		// instance.
		HsjpkiProvider.ensureMobileLoaded();
		instance = new SessionManager();
		return instance;
	}

	public String base64Decode(byte[] paramArrayOfbyte) throws CryptoException {
		String s = "";

		try {
			// The bytes become a String in the platform charset before decoding; decodeB64 returns
			// null for non-Base64 input, so new String then throws and the caller sees code 1011.
			byte[] arrayOfByte = StringUtility
					.decodeB64(new String(paramArrayOfbyte));
			s = new String(arrayOfByte);
		} catch (Exception exception) {
			throw new CryptoException(1011, exception.toString());
		}
		return s;
	}

	public byte[] base64Decode(String s) throws CryptoException {
		byte[] arrayOfByte = null;
		try {
			// Unlike the byte[] overload, invalid Base64 is not an error here: decodeB64 yields
			// null and that null is returned.
			arrayOfByte = StringUtility.decodeB64(s);
		} catch (Exception exception) {
			throw new CryptoException(1011, exception.toString());
		}
		return arrayOfByte;
	}

	public String base64DecodeHan(String s) throws CryptoException {
		String s1 = "";
		try {
			byte[] arrayOfByte = StringUtility.decodeB64(s);
			// Decoded bytes are always read as EUC-KR; invalid input gives null from decodeB64,
			// which makes this constructor throw and surfaces as code 1010.
			s1 = new String(arrayOfByte, "euc-kr");
		} catch (Exception exception) {
			throw new CryptoException(1010, exception.toString());
		}
		return s1;
	}

	public String base64Encode(String s) throws CryptoException {
		String s1 = null;
		// The platform default charset is used; null is rejected with code 1012 before reaching
		// the encoder.
		if (s != null) {
			byte[] arrayOfByte = s.getBytes();
			s1 = StringUtility.encodeB64(arrayOfByte);
		} else {
			throw new CryptoException(1012, "input string is null");
		}
		return s1;
	}

	public String base64Encode(byte[] paramArrayOfbyte) {
		// Returns an empty string when the encoder yields null.
		String s = StringUtility.encodeB64(paramArrayOfbyte);
		return s;
	}

	public String base64EncodeHan(String s) throws CryptoException {
		String s1 = "";
		try {
			byte[] arrayOfByte;
			// EUC-KR is used only when at least one Hangul character is present; otherwise the
			// platform default charset applies. base64DecodeHan always reads the result back as
			// EUC-KR.
			if (containsHangul(s)) {
				arrayOfByte = s.getBytes("euc-kr");
			} else {
				arrayOfByte = s.getBytes();
			}
			s1 = StringUtility.encodeB64(arrayOfByte);
		} catch (Exception exception) {
			throw new CryptoException(1011, exception.toString());
		}
		return s1;
	}

	public boolean containsHangul(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
			// Returns on the first character in any of the three Hangul blocks; an empty string
			// gives false.
			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock)
					|| Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
							.equals(unicodeBlock)
					|| Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock))
				return true;
		}
		return false;
	}

	public boolean containsHangul(byte[] paramArrayOfbyte) {
		for (int i = 0; i < paramArrayOfbyte.length; i++) {
			// Each byte is widened to a char on its own, with no charset decoding, and tested
			// against the same three blocks.
			char c = (char) paramArrayOfbyte[i];
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock)
					|| Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
							.equals(unicodeBlock)
					|| Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock))
				return true;
		}
		return false;
	}

	public byte[] decrypt(byte[] paramArrayOfbyte) throws CryptoException {
		byte[] arrayOfByte = null;
		try {
			// These checks throw inside the try, so the CryptoException catch below rewraps them:
			// the final message nests the original text after the decipherEx prefix, still with
			// code 1005.
			if (this.sessionKey == null) {
				throw new CryptoException(1005, "session key is null");
			}
			if (this.sessionIv == null) {
				throw new CryptoException(1005, "session iv is null");
			}
			if (paramArrayOfbyte == null) {
				throw new CryptoException(1005, "input data is null");
			}

			// The cipher is reconfigured on every call so it always uses the current key and IV,
			// even if a setup method replaced them since the last call.
			cipher.setInfo("SEED", "CBC",
					"PKCS5Padding", this.sessionKey, this.sessionIv);
			arrayOfByte = this.cipher.decryptByte2Byte(paramArrayOfbyte);
		} catch (CryptoException cryptoException) {
			throw new CryptoException(1005, "decipherEx CryptoException:"
					+ cryptoException.toString());
		} catch (Exception exception) {
			throw new CryptoException(1005, "decipherEx Exception:"
					+ exception.toString());
		}
		return arrayOfByte;
	}

	public byte[] encrypt(byte[] paramArrayOfbyte) throws CryptoException {
		byte[] arrayOfByte = null;
		try {
			// Same checks and rewrapping as decrypt, with code 1004 and the encipherEx prefix.
			if (this.sessionKey == null) {
				throw new CryptoException(1004, "session key is null");
			}
			if (this.sessionIv == null) {
				throw new CryptoException(1004, "session iv is null");
			}
			if (paramArrayOfbyte == null) {
				throw new CryptoException(1004, "input data is null");
			}

			cipher.setInfo("SEED", "CBC",
					"PKCS5Padding", this.sessionKey, this.sessionIv);
			arrayOfByte = this.cipher.encryptByte2Byte(paramArrayOfbyte);
		} catch (CryptoException cryptoException) {
			throw new CryptoException(1004, "encipherEx CryptoException:"
					+ cryptoException.toString());
		} catch (Exception exception) {
			throw new CryptoException(1004, "encipherEx Exception:"
					+ exception.toString());
		}
		return arrayOfByte;
	}

	public byte[] generateRandom(int paramInt) throws CryptoException {
		byte[] arrayOfByte = null;
		try {
			// Library failures are wrapped without a numeric code.
			arrayOfByte = HSJUtil.getRandom(paramInt);
		} catch (Exception exception) {
			throw new CryptoException(exception.toString());
		}
		return arrayOfByte;
	}

	public String getEncSessionIV() {
		return this.encSessionIv;
	}

	public String getEncSessionKey() {
		return this.encSessionKey;
	}

	public void initData(String ip, int port, String session)
			throws CryptoException {
		RegistMessage regMessage = new RegistMessage();
		ClientSocket client = new ClientSocket();
		try {
			// 보안채널 설정
			client.connect(ip, port);
			// Two round trips: the reply to the certificate request is parsed together with the
			// session string into the registration request, and the reply to that is trx.
			byte[] trx = client.sendAndReceive(regMessage
					.parseCertAndRegistKey(client.sendAndReceive(regMessage.makeCertRequest()),
							session));

			// Key and IV must be set from the message before decrypt below, which rejects a null
			// key or IV.
			sessionKey = regMessage.getClientRandom1();
			sessionIv = regMessage.getClientRandom2();

			byte[] data = regMessage.parseRegistKey(trx);
			// The exchange succeeds only if the reply decrypts, under the new key and IV, to
			// exactly the session string sent; sending "11223344" requires the decrypted bytes to
			// read "11223344".
			byte[] decrypted = decrypt(data);

			if (decrypted == null) {
				throw new CryptoException(2, "수신된 키 정보 복호화 실패");
			}

			if (!(new String(decrypted)).equals(session)) {
				throw new CryptoException(2, "수신된 키가 송신된 정보와 일치하지 않습니다.");
			}
		} catch (Exception e) {
			// Every failure, including the code-2 checks above, is rethrown as code 1 with the
			// original text in the message.
			throw new CryptoException(1, e.toString());
		} finally {
			try {
				// The socket is closed whether or not the exchange succeeded; errors from close
				// are swallowed so they cannot replace the original exception.
				client.close();
			} catch (Exception e) {
			}
		}
	}

	public void initServerCert(String paramString) throws CryptoException {
		byte[] arrayOfByte;
		try {
			// An empty string gets a message; a null one fails with a NullPointerException that
			// the generic catch wraps.
			if (paramString.length() == 0)
				throw new CryptoException(1,
						"parameter serverCert is empty");
			arrayOfByte = StringUtility.str2bin(paramString);
			// The new key and IV replace the old ones before the RSA steps, so if a later step
			// fails the fields hold the new values while encSessionKey and encSessionIv keep their
			// previous ones.
			this.sessionKey = generateRandom(16);
			this.sessionIv = generateRandom(16);
			// 서버 인증서 공개키로 세션키/IV 암호화
			X509Certificate x509Certificate = new X509Certificate(arrayOfByte);
			PublicKey2 publicKey = x509Certificate.getPublicKey();
			// Key and IV are encrypted as two separate RSA blocks, each with its own cipher
			// instance from the same public key.
			Cipher2 cipher2 = Cipher2.getInstance("RSA/2/PKCS1Padding",
					"hsjpki");
			cipher2.init(1, publicKey);
			arrayOfByte = cipher2.doFinal(this.sessionKey);
			this.encSessionKey = StringUtility.bin2str(arrayOfByte);
			cipher2 = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
			cipher2.init(1, publicKey);
			arrayOfByte = cipher2.doFinal(this.sessionIv);
			this.encSessionIv = StringUtility.bin2str(arrayOfByte);
		} catch (CryptoException cryptoException) {
			throw new CryptoException(cryptoException.toString());
		} catch (Exception exception) {
			throw new CryptoException(exception.toString());
		}
	}

	public static void main(String args[]) {
		try {
			SessionManager sm = SessionManager.getInstance();
			// Runs the network setup with the host from the aldetor.session.host system property,
			// port 9020 and session "11223344", then prints the encrypted form of "aaa" as
			// converted by bin2str.
			sm.initData(System.getProperty("aldetor.session.host", "192.168.0.16"), 9020, "11223344");
			System.out.println("aaa=" + StringUtility.bin2str(sm.encrypt("aaa".getBytes())));
			System.out.println("OK");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception:" + e.toString());
		}
	}

}
