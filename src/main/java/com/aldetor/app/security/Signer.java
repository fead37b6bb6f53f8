/*
 * Unlocks a password-protected RSA private key and uses it to produce signatures: a raw SHA-1 or
 * SHA-256 signature (sign), PKCS#7 signed data (genGenericSignedData, genSignedDataAndRvalue) or
 * an Adobe PKCS#7 variant (genAdobeSignedData). Each method first decrypts the key blob with the
 * password and reports any failure at that step as a password error, then signs in a second try
 * block with its own error message. Results go into public fields read through the getters or, for
 * genSignedDataAndRvalue, straight to the caller. The key's extra bytes, called the R value here,
 * travel alongside the signature.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.AlgorithmNames;
import com.normerio.hsjpki.process.PkcsProcess;
import com.normerio.hsjpki.process.UtilPlainText;

import java.security.SecureRandom;

public class Signer {
	public static final String signMessageKey = "SIGN_MESSAGE";
	public static final String passwordKey = "PASSWORD";
	public static final String signResultKey = "SIGN_RESULT";
	public static final String signAlgKey = "SIGN_ALG";
	/**
	 * sign places the Base64 certificate between these two markers, with '|' separating it from
	 * each marker.
	 */
	public final String certBeginMarker = "-----BEGIN CERTIFICATE-----|";
	public final String certEndMarker = "|-----END CERTIFICATE-----";

	/**
	 * Set by sign (signerCert, signature, signerRvalue), by the gen methods (genericSignedData,
	 * genericRvalue) and by changePassword (privateKey); each holds the value from the most recent
	 * call that reached its assignment.
	 */
	public String signerCert = "";
	public String signature = "";
	public String signerRvalue = "";
	public byte[] genericSignedData = null;
	public byte[] genericRvalue = null;
	public byte[] privateKey = null;

	public Signer()
	{
		// Every instance ensures the PKI provider is loaded before any key or certificate is
		// parsed.
		HsjpkiProvider.ensureMobileLoaded();
	}

	public static void main(String args[]) {
		System.out.println("Hi!!! UNIKEY Java PKI. <pki-dev@mail.example>");
	}

	/**
	 * Returns 1 when the old password cannot unlock the key and 0 once the key is re-encrypted
	 * under the new one and stored in privateKey; failures after unlocking throw instead of
	 * returning a code.
	 */
	public int changePassword(byte[] paramSignerKey, String paramString1,
			String paramString2) throws CryptoException {
		EncPrivateKeyInfo encPrivateKeyInfo;
		try {
			// 복호화 하여 개인키 정보 가져옴
			encPrivateKeyInfo = new EncPrivateKeyInfo(
					paramSignerKey);
			encPrivateKeyInfo.decrypt(paramString1.toCharArray());
			// The result is discarded; the call sits in the first try so that any failure there
			// counts as a wrong password.
			encPrivateKeyInfo.getPrivateKey();
		} catch (Exception expKey) {
			return 1; // 패스워드 오류
		}
		try {
			// 새로운 패스워드로 암호화
			SecureRandom random = new SecureRandom();
			// Re-encrypts with PBE_SHA1_SEED and fresh randomness, then DER-encodes the whole
			// structure as the new key blob.
			encPrivateKeyInfo.encrypt(paramString2.toCharArray(),
					AlgorithmID.PBE_SHA1_SEED, random);
			byte data[] = DERCoder.encode(encPrivateKeyInfo.toASN1());
			ByteArray encSignerKey = new ByteArray(data);
			this.privateKey = encSignerKey.getBuffer();

		} catch (Exception expKey) {
			throw new CryptoException(("Signer.changePassword error : " + expKey
					.toString()));
		}
		return 0;
	}

	public void genAdobeSignedData(byte[] paramSignMessage, String paramString1, byte[] paramSignerCert, byte[] paramSignerKey, byte[] paramSignAlg, byte[] paramCRLCert) throws CryptoException {
		RSAPrivateKey RsaKey = null;
		// Any failure while parsing or decrypting the key blob, not only a wrong password, is
		// reported as ERR_PASS.
		try {
			// 복호화 하여 개인키 정보 가져옴
			EncPrivateKeyInfo encPrivateKeyInfo
			= new EncPrivateKeyInfo(paramSignerKey);
			// 개인키를 RSA객체로 변환(final)
			RsaKey = (RSAPrivateKey) encPrivateKeyInfo
			.decrypt(((new ByteArray(paramString1)).toChar()));
		} catch (Exception exception) {
			throw new CryptoException("ERR_PASS:패스워드가 일치하지 않습니다."); // 패스워드 오류
		}
		try {
			// The R value is stored before signing, so a signing failure leaves genericRvalue
			// updated but genericSignedData from the previous call.
			genericRvalue = RsaKey.getExtraBytes();
			PkcsProcess pkcsProcess = new PkcsProcess();
			// paramSignAlg and paramCRLCert are handed to the library unchanged.
			byte[] signedData = pkcsProcess.signAdobePkcs7(RsaKey, paramSignerCert, paramSignMessage, paramSignAlg, paramCRLCert);
			genericSignedData = signedData;
		} catch (Exception pkcs7Exc) {
			pkcs7Exc.printStackTrace();
			throw new CryptoException("ERR_EXCEPTION:"
					+ "Signer.genPKCS7SignedData : " + pkcs7Exc.toString());
		}
	}

	/**
	 * Like genAdobeSignedData but produces plain PKCS#7 signed data without the algorithm and CRL
	 * inputs; its password error text puts the code after the message.
	 */
	public void genGenericSignedData(byte[] paramSignMessage, String paramString1, String paramString2, byte[] paramSignerCert, byte[] paramSignerKey) throws CryptoException {
		RSAPrivateKey RsaKey = null;
		try {
			// 복호화 하여 개인키 정보 가져옴
			EncPrivateKeyInfo encPrivateKeyInfo
			= new EncPrivateKeyInfo(paramSignerKey);
			// 개인키를 RSA객체로 변환(final)
			RsaKey = (RSAPrivateKey) encPrivateKeyInfo
			.decrypt(((new ByteArray(paramString1)).toChar()));
		} catch (Exception exception) {
			throw new CryptoException("패스워드가 일치하지 않습니다.(ERR_PASS)"); // 패스워드 오류
		}
		try {
			genericRvalue = RsaKey.getExtraBytes();
			PkcsProcess pkcsProcess = new PkcsProcess();
			byte[] signedData = pkcsProcess
			.signPkcs7(RsaKey, paramSignerCert, paramSignMessage);
			genericSignedData = signedData;
		} catch (Exception pkcs7Exc) {
			pkcs7Exc.printStackTrace();
			throw new CryptoException("Signer.genSignedDataAndRvalue error : "
					+ pkcs7Exc.toString());
		}
	}

	/**
	 * Returns one ASN.1 structure holding the PKCS#7 signed data followed by the key's R value,
	 * added in that order; unlike the other gen methods it sets no fields.
	 */
	public byte[] genSignedDataAndRvalue(byte[] paramSignMessage,
			String paramString1, String paramString2, byte[] paramSignerCert,
			byte[] paramSignerKey) throws CryptoException {
		RSAPrivateKey RsaKey = null;
		byte[] ASN1message = null;
		try {
			// 복호화 하여 개인키 정보 가져옴
			EncPrivateKeyInfo encPrivateKeyInfo = new EncPrivateKeyInfo(
					paramSignerKey);

			// 개인키를 RSA객체로 변환(final)
			RsaKey = (RSAPrivateKey) encPrivateKeyInfo
					.decrypt(((new ByteArray(paramString1)).toChar()));
		} catch (Exception exception) {
			throw new CryptoException("패스워드가 일치하지 않습니다.(ERR_PASS)"); // 패스워드 오류
		}
		byte[] signatureBuffer = null;
		try {
			byte[] oRvalue = RsaKey.getExtraBytes();
			PkcsProcess pkcsProcess = new PkcsProcess();
			signatureBuffer = pkcsProcess.signPkcs7(RsaKey,
					paramSignerCert, paramSignMessage);
			UtilPlainText utilPlainText = new UtilPlainText();
			utilPlainText.add(signatureBuffer);
			utilPlainText.add(oRvalue);
			ByteArray ASN1 = utilPlainText.toASN1Object();
			ASN1message = ASN1.getBuffer();
		} catch (Exception pkcs7Exc) {
			pkcs7Exc.printStackTrace();
			throw new CryptoException("Signer.genSignedDataAndRvalue error : "
					+ pkcs7Exc.toString());
		}
		return ASN1message;
	}

	public byte[] getGenericRvalueByte() {
		return this.genericRvalue;
	}

	public byte[] getGenericSignedDataByte() {
		return this.genericSignedData;
	}

	public byte[] getPrivateKey() {
		return this.privateKey;
	}

	public String getSignerCert() {
		return this.signerCert;
	}

	public String getSignerRvalue() {
		return this.signerRvalue;
	}

	public String sign(byte[] paramSignMessage, String paramString1, String paramString2, byte[] paramSignerCert, byte[] paramSignerKey)
	throws CryptoException {
		RSAPrivateKey RsaKey = null;
		byte[] oRvalue = null;
		// 1 selects SHA-1 and 2 selects SHA-256.
		int signGubun = 1;
		try {
			EncPrivateKeyInfo encPrivateKeyInfo = new EncPrivateKeyInfo(paramSignerKey);
			RsaKey = (RSAPrivateKey) encPrivateKeyInfo.decrypt(((new ByteArray(paramString1)).toChar()));

			// 인증서 서명 알고리즘이 SHA2 계열이면 SHA-256 사용
			X509Certificate[] certs = { new X509Certificate(paramSignerCert) };
			// A substring test on the certificate's signature algorithm name: a name such as
			// SHA256withRSA contains "SHA2" and switches to SHA-256, while SHA1withRSA keeps
			// SHA-1.
			if (certs[0].getSigAlgName().indexOf("SHA2") > -1)
			{
				signGubun = 2;
			}
		} catch(Exception exception) {
			throw new CryptoException("패스워드가 일치하지 않습니다.(ERR_PASS)");
		}

		// This local shadows the signature field, which is therefore written through
		// this.signature.
		Signature2 signature = null;
		try {
			oRvalue = RsaKey.getExtraBytes();
			if (signGubun == 1)
				signature = Signature2.getInstance("SHA-1/RSA",AlgorithmNames.DEFAULT_ALGO);
			else
				signature = Signature2.getInstance("SHA-256/RSA",AlgorithmNames.DEFAULT_ALGO);
			signature.initSign(RsaKey);
			signature.update(paramSignMessage);
			// Signature, R value and certificate are each stored Base64-encoded; the returned
			// string equals the signature field.
			this.signature = StringUtility.encodeB64(signature.sign());
			signerRvalue = StringUtility.encodeB64(oRvalue);
			signerCert = (certBeginMarker + StringUtility.encodeB64(paramSignerCert))
			+ certEndMarker;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new CryptoException("Signer.sign error : "
					+ exception.toString());
		}
		return this.signature;
	}

	/**
	 * Returns 0 only when the password unlocks the key and the key carries an R value; the
	 * missing-R-value exception is thrown inside the try and caught, so it also yields 1, the same
	 * code as a wrong password.
	 */
	public int verifyPassword(byte[] paramSignerKey, String paramString) {
		try {
			// 복호화 하여 개인키 정보 가져옴
			EncPrivateKeyInfo encPrivateKeyInfo = new EncPrivateKeyInfo(
					paramSignerKey);
			encPrivateKeyInfo.decrypt(paramString.toCharArray());
			// 개인키를 RSA객체로 변환(final)
			RSAPrivateKey RsaKey = (RSAPrivateKey) encPrivateKeyInfo.getPrivateKey();
			byte[] oRvalue = RsaKey.getExtraBytes();
			if (oRvalue == null) {
				throw new CryptoException("개인키에 R값이 없습니다.(NO_VID_RVALUE)");
			}
		} catch (Exception e) {
			return 1; // 패스워드 오류
		}
		return 0;
	}

}
