package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class SeedSessionCipher {
	public static SeedSessionCipher instance = null;
	public byte[] sessionKey = null;
	public byte[] sessionIv = null;
	public PublicKey2 publicKey = null;
	public final int randomIdLength = 15;
	public String clientRandomId = null;
	public String encryptedKey = null;
	public String str_charset = "UTF-8"; /* (default)환경 */
	public boolean debug = false;
	public UtilCipher util = new UtilCipher();
	
	public SeedSessionCipher() {
		// The provider is loaded before any cipher is requested, including the "hsjpki" lookup in
		// setCertificate.
		HsjpkiProvider.ensureMobileLoaded();
	}
	
	/**
	 * This instance is created lazily and shared. All callers see the same session key, iv and
	 * client id.
	 */
	public static SeedSessionCipher getInstance() {
		if (instance != null) return instance;
		instance = new SeedSessionCipher();
		return instance;
	}
	
	private byte[] generateRandom(int length) throws Exception {
		byte[] rand = null;
		try {
			rand = HSJUtil.getRandom(length);
		} catch (Exception e) {
			throw new Exception("generateRandom exception:"+e);
		}
		return rand;
	}
	
	// 세션 key 와 iv 로 SEED/CBC 복호화
	private byte[] decipher(byte[] aesDec) throws Exception {
		byte[] in = null;
		byte[] outDec = null;
		try {
			if (sessionKey == null) throw new Exception("session key is null");
			if (sessionIv == null) throw new Exception("session iv is null");
			if (aesDec == null) throw new Exception("input data is null");
			in = aesDec;
			// setInfo runs on every call because util is shared with encipher. It must hold the
			// current session key and iv before decrypting.
			util.setInfo("SEED", "CBC", "PKCS5Padding", sessionKey, sessionIv);
			outDec = util.decryptByte2Byte(in);
			if (debug) {
				System.out.println("DECIPHER::CID(STR):["+clientRandomId+"]");
				System.out.println("DECIPHER::KEY:["+HSJUtil.bin2str(sessionKey)+"]");
				System.out.println("DECIPHER::IV:["+HSJUtil.bin2str(sessionIv)+"]");
				System.out.println("DECIPHER::IN:["+HSJUtil.bin2str(in)+"]");
				System.out.println("DECIPHER::IN(STR):["+new String(outDec)+"]");
			}
		} catch (Exception e) {
			throw new Exception("decipher Exception:"+e);
		}
		return outDec;
	}

	private byte[] stringToBinary(String str) throws Exception {
		if (str == null) throw new Exception("input string is null");
		byte[] tmp = null;
		tmp = str.getBytes(str_charset); //charset
		return new ByteArray(tmp).str2bin().getBuffer();
	}

	// 세션 key 와 iv 로 SEED/CBC 암호화
	// * 암호화하려는 데이터는 UTF8 또는 EUC-KR 인코딩 상태로 입력 받아야 함
	private byte[] encipher(byte[] innerData) throws Exception {
		byte[] aesEnc = null;
		byte[] out = null;
		try {
			if (sessionKey == null) throw new Exception("session key is null");
			if (sessionIv == null) throw new Exception("session iv is null");
			if (innerData == null) throw new Exception("input data is null");
			aesEnc = innerData;
			util.setInfo("SEED", "CBC", "PKCS5Padding", sessionKey, sessionIv);
			out = util.encryptByte2Byte(aesEnc);
			if (debug) {
				System.out.println("ENCIPHER::CID(STR):["+clientRandomId+"]");
				System.out.println("ENCIPHER::KEY:["+HSJUtil.bin2str(sessionKey)+"]");
				System.out.println("ENCIPHER::IV:["+HSJUtil.bin2str(sessionIv)+"]");
				System.out.println("ENCIPHER::IN(STR):["+new String(innerData)+"]");
				System.out.println("ENCIPHER::OUT:["+HSJUtil.bin2str(out)+"]");
			}
		} catch (Exception e) {
			throw new Exception("encipher Exception:"+e);
		}
		return out;
	}

	private String binaryToString(byte[] plain) throws Exception {
		if (plain == null) throw new Exception("input byte[] is null");
		return new String(new ByteArray(plain).bin2str().getBuffer());
	}

	//////////////////////////////////////////////////
	// 입력문자열 (UTF-8 또는 EUC-KR) 한글 포함 여부 검사
	//////////////////////////////////////////////////
	// containsHangul(String)
	private boolean containsHangul(String text) {
		for (int i = 0; i < text.length(); i++) {
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(text.charAt(i));
			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) ||
				Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock) ||
				Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock))
				return true;
		}
		return false;
	}
	// containsHangul(byte[])
	private boolean containsHangul(byte[] encptxt_b) {
		for (int i=0; i<encptxt_b.length; i++) {
			Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of((char)encptxt_b[i]);
			if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) ||
				Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock) ||
				Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock))
				return true;
		}
		return false;
	}

	////////////////////////////////////////////////
	// 기본환경(Default) UTF-8
	///////////////////////////////////////////////
	// (암호화와 복호화 모두 동일 charset 입력과 출력임)
	public String decryptText(String cipherText) {
		return this.decryptWithCharset(cipherText, str_charset);
	}
	public String encryptText(String plainText) throws Exception {
		return this.encryptWithClientId(plainText, str_charset);
	}
	////////////////////////////////////////////////


	// 암호화 세션 진행을 위한 session key 와 session iv 를 생성하고,
	// Cetificate 의 공개키(RSA)로 암호화하여 전송용 key string 을 준비한다.

	// (2-1) setCertificate()
	// * 입력 Cetificate
	// * 입력 charset
	// 		: 입력 charset 과 출력 charset 은 동일한 charset (즉 EUC-KR 또는 UTF8로 입력 받아서, EUC-KR 또는 UTF8 로 출력)
	// 		: 즉, 복호화와 암호화의 charset 값은 동일해야 함
	// 		: false(EUC-KR), true(UTF-8)
	public void setCertificate(String base64EncodedCert, boolean charset) throws Exception {
		try {
			byte[] cert = null;
			// Clearing the id makes the next encryptWithClientId create a new one and send the
			// freshly encrypted key with it. Every new certificate therefore starts a new session.
			clientRandomId = null;

			if (base64EncodedCert.length() == 0) throw new Exception("input certificate is empty");

			cert = stringToBinary(base64EncodedCert);
			// Any decoded certificate under 1000 bytes is rejected before parsing.
			if (cert.length < 1000) throw new Exception("Cetificate is abnormal. Decoding size is " + cert.length + " bytes.");

			// charset 설정
			str_charset = charset ? "UTF-8":"EUC-KR";
			// session key, session iv 생성
			sessionKey = generateRandom(16);
			sessionIv = generateRandom(16);
			// session key + session iv 를 RSA 방식으로 전송 할 단위로 준비
			byte[] rsaKeyIv = new byte[32];
			System.arraycopy(sessionKey, 0, rsaKeyIv, 0, 16);
			System.arraycopy(sessionIv,  0, rsaKeyIv,16, 16);
			// session key <--> RSA KEY(PUB) 암호화
			publicKey = new X509Certificate(cert).getPublicKey();
			Cipher2 rsaPub = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
			rsaPub.init(1, publicKey);
			byte[] outKeyIv = rsaPub.doFinal(rsaKeyIv);
			// 암호화된 key+iv 의 hex string
			encryptedKey = binaryToString(outKeyIv);
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

	// (디버깅용!!)
	public void setDebug(boolean bflag) {
		this.debug = bflag;
	}


	// (3-1) 복호화
	// 		String decryptWithCharset(String str, String charset)
	// 		* 입력 hex string
	// 		* 입력 charset
	// 		: 입력 charset 과 출력 charset 은 동일한 charset (즉 EUC-KR 또는 UTF8로 입력 받아서, EUC-KR 또는 UTF8 로 출력)
	// 		: 즉, 복호화와 암호화의 charset 값은 동일해야 함
	// 		: * 기본 ENV(UTF-8)
	public String decryptWithCharset(String hexStr, String charset) {
		StringBuffer   clearStr = new StringBuffer();
		byte[] input = null;
		byte[] output = null;
		try {
			if(hexStr == null) throw new Exception("input String is null.");
			// The id is set only by encryptWithClientId. At least one message must have been
			// encrypted since the last setCertificate before anything can be decrypted.
			if(clientRandomId == null) throw new Exception("Empty ClientRandomID");
			try {
				input = stringToBinary(hexStr);
				if(input == null) throw new Exception("input String is abnormal. str2bin return null.");
				output = decipher(input);
				// The charset must match the one used to encode the plain text before encryption,
				// or the characters come out garbled.
				clearStr.append(new String(output, charset));
			} catch (Exception e) {
				throw new Exception(e.toString());
			}
		} catch (Exception e) {
			// 선언되지 않은 checked 예외를 그대로 다시 던짐
			throw sneakyThrow(e);
		}
		return clearStr.toString();
	}

	// (3-2) 암호화
	// 		String encryptWithClientId (String str, String charSet)
	// 		* 입력 clear text
	// 		: 입력 charset 과 출력 charset 은 동일한 charset (즉 EUC-KR 또는 UTF8로 입력 받아서, EUC-KR 또는 UTF8 로 출력)
	// 		: 즉, 복호화와 암호화의 charset 값은 동일해야 함
	// 		: * 기본 ENV(UTF-8)
	public String encryptWithClientId (String str, String charSet) throws Exception {
		if(str == null) throw new Exception("input String is null.");

		boolean clientRandomIdFlag = false;
		// A null id marks the first message of a session. Only that message carries the KEY part.
		if(clientRandomId == null) {
			//clientRandomId init
			clientRandomId = binaryToString(generateRandom(randomIdLength));
			clientRandomIdFlag = true;
		}

		byte[] input = null;
		byte[] output = null;
		StringBuffer   cipherString = new StringBuffer();

		try {
			// The plain bytes use the charSet argument, not str_charset. The decrypting side must
			// use the same charset.
			input = str.getBytes(charSet); //용도상 charSet 을 여기서 사용함

			String outTmpStr = (binaryToString(encipher(input)));
			// 최초라면, CLIENTRANDOMID 와 KEY 를 포함해서 전송하고
			// 최초가 아니라면, KEY 값은 필요 없다. 기 동기화 되었으므로
			if(clientRandomIdFlag) {
				cipherString.append("CID:");
				cipherString.append(clientRandomId);
				cipherString.append("#");
				cipherString.append("KEY:");
				cipherString.append(encryptedKey);
				cipherString.append("#");

				cipherString.append("DATA:");
				cipherString.append(outTmpStr);
			} else {
				cipherString.append("CID:");
				cipherString.append(clientRandomId);
				cipherString.append("#");
				cipherString.append("DATA:");
				cipherString.append(outTmpStr);
			}
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
		return cipherString.toString();
	}

	/////////////////////////////////////////////////////
	// simple encryption (Client/Server)
	// 
	// (str_charset 은 client 가 지시하는 값으로 한다.)
	public String encryptWithKeyIv(String text, String key, String iv, String str_charset) throws Exception {
		String encptxt = "";
		try {
			// Lengths are counted in chars, but getBytes() uses the platform default charset. Key
			// and iv reach 16 bytes only when every char encodes to one byte.
			if(key.length() != 16) 		throw new Exception("key length is not 16.");
			if(iv.length() != 16) 		throw new Exception("iv length is not 16.");
			if(text.length() < 1) 		throw new Exception("input data length is 0.");

			byte[] in_b = null;
			byte[] enc_b = null;
			// A separate UtilCipher is used so the session settings held in util are not replaced.
			UtilCipher util_tmp = new UtilCipher();
			util_tmp.setInfo("SEED", "CBC", "PKCS5Padding", key.getBytes(), iv.getBytes());
			in_b = text.getBytes(str_charset);
			enc_b = util_tmp.encryptByte2Byte(in_b);
			//DEBUGGING
			if (debug) {
				System.out.println("ENCIPHER::KEY:["+HSJUtil.bin2str(key.getBytes())+"]");
				System.out.println("ENCIPHER::IV:["+HSJUtil.bin2str(iv.getBytes())+"]");
				System.out.println("ENCIPHER::IN(STR):["+text+"]");
				System.out.println("ENCIPHER::OUT:["+HSJUtil.bin2str(enc_b)+"]");
			}
			encptxt = binaryToString(enc_b);
		} catch(Exception e) {
			throw new Exception("simpleEncrypt Exception:"+e);
		}
		return encptxt;
	}

	// 주어진 key/iv 로 hex string 입력을 SEED/CBC 복호화
	public String decryptWithKeyIv(String encptxt, String key, String iv, String str_charset) throws Exception {
		String cleartxt = null;
		try {
			if(key.length() != 16) 		throw new Exception("key length is not 16.");
			if(iv.length() != 16) 		throw new Exception("iv length is not 16.");
			if(encptxt.length() < 1) 	throw new Exception("input data length is 0.");

			// Two hex chars make one byte, so an odd length cannot be decoded.
			if (encptxt.length() % 2 != 0) throw new Exception("input data is not hex string(mod 2 is not 0).");

			byte[] out_b = null;
			byte[] dec_b = null;
			out_b = stringToBinary(encptxt);
			if(out_b == null) 				throw new Exception("input data is not hex string(converting data is null).");
			// SEED works on 16-byte blocks and PKCS5 padding always adds at least one byte. For
			// example, 5 plain bytes give 16 cipher bytes (32 hex chars), and 16 plain bytes give
			// 32.
			if (out_b.length % 16 != 0) 	throw new Exception("input data is not enc data(mod 16 is not 0).");
			UtilCipher util_tmp = new UtilCipher();
			util_tmp.setInfo("SEED", "CBC", "PKCS5Padding", key.getBytes(), iv.getBytes());
			dec_b = util_tmp.decryptByte2Byte(out_b);
			cleartxt = new String(dec_b, str_charset);
			if (debug) {
				System.out.println("DECIPHER::KEY:["+HSJUtil.bin2str(key.getBytes())+"]");
				System.out.println("DECIPHER::IV:["+HSJUtil.bin2str(iv.getBytes())+"]");
				System.out.println("DECIPHER::IN(STR):["+encptxt+"]");
				System.out.println("DECIPHER::OUT:["+cleartxt+"]");
			}
		} catch(Exception e) {
			throw new Exception("decipher Exception:"+e);
		}
		return cleartxt;
	}

	/**
	 * The type parameter is inferred as RuntimeException at the call site, so a checked exception
	 * escapes without a throws clause. The RuntimeException return type only lets callers write
	 * "throw sneakyThrow(e)"; the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
