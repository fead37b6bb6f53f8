/*
 * Checks a certificate or signed message by one of three routes and records the outcome in
 * errorCode and errorMessage, to be read after a false return. verifyCrl uses revocation lists
 * under configPath; verify sets up an OcspVerifier and branches on mode; verifyOcsp unwraps PKCS#7
 * SignedData and sends it Base64-encoded to a verification daemon.
 */
package com.minevo.pki;

import com.normerio.hsjpki.common.crl.CrlChecker;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.ContentStream;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.aldetor.app.security.StringUtility;
import com.aldetor.pki.ocsp.OcspVerifier;
import com.signkorea.sign.SKSignedDataInfo;
import com.signkorea.sign.SKVerifyExtInfo;
import com.signkorea.sign.SKVerifyc;

import java.io.ByteArrayInputStream;

public class CertVerifier {

	/**
	 * Mode flags that verify compares by equality; they are static and not final, so every
	 * instance shares them.
	 */
	public static int CRL_MODE = 0x01;
	public static int OCSP_MODE = 0x02;

	public final int ERROR_NONE = 0;
	public final int ERROR_FAILED = 1;

	public int defaultMode = 1;
	public int mode = OCSP_MODE;

	public int errorCode = 0;
	public String errorMessage = "";

	public String configPath = "";

	public int getErrorCode() {
		return errorCode;
	}

	private void setErrorMessage(String message) {
		errorMessage = message;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setConfigPath(String configFilePath) {
		configPath = configFilePath;
	}

	public boolean verifyCrl(byte[] message) {
		errorCode = ERROR_NONE;
		CrlChecker checker = new CrlChecker();
		checker.setCrlPath(configPath);
		if (checker.checkCert(message, false)) {
			return true;
		}
		// The checker's own code and description are copied, so errorCode then holds a library
		// code rather than ERROR_FAILED.
		errorCode = checker.getErrorCode();
		setErrorMessage("CertVerifyError(CRL) ERROR:" + checker.getErrorDesc());
		return false;
	}

	public boolean verify(byte[] message, String configFilePath, String ocspKeyCertPath, String ocspKeyPath,
			String crlPath, int timeoutOfOcspVerification) {
		errorCode = ERROR_NONE;

		OcspVerifier verifier = new OcspVerifier();
		// The folder must be accepted before either branch runs; a rejection is reported with the
		// Config-Path prefix.
		if (verifier.setCrlFolder(configFilePath)) {

			// Only an exact match with CRL_MODE (1) takes this branch; any other value, including
			// 3 with both flag bits set, goes to the OCSP branch.
			if (mode == CRL_MODE) {
				if (verifier.verifyResponse(message)) {
					return true;
				} else {
					errorCode = verifier.getCode();
					setErrorMessage("CertVerifyError(CRL) ERROR:" + verifier.getDescription() + ","
							+ verifier.getDebugInfo());
					return false;
				}
			} else {
				// The signer key, certificate and CRL path must load before checkCertificate;
				// failures here get the CONFIG prefix.
				if (verifier.loadOcspSigner(ocspKeyCertPath, ocspKeyPath, crlPath,
						timeoutOfOcspVerification) == false) {
					errorCode = verifier.getCode();
					setErrorMessage("CertVerifyError(CONFIG) ERROR:" + verifier.getDescription() + ","
							+ verifier.getDebugInfo());
					return false;
				}
				if (verifier.checkCertificate(message)) {
					return true;
				} else {
					errorCode = verifier.getCode();
					setErrorMessage("CertVerifyError(OCSP) ERROR:" + verifier.getDescription() + ","
							+ verifier.getDebugInfo());
					return false;
				}
			}
		} else {
			errorCode = verifier.getCode();
			setErrorMessage("CertVerifyError(Config-Path) ERROR:" + verifier.getDescription() + ","
					+ verifier.getDebugInfo());
			return false;
		}
	}

	public boolean verifyOcsp(byte[] message) {
		// Only errorCode is reset; on each failure below it stays 0 and only errorMessage changes,
		// so callers must check the boolean result.
		errorCode = 0;
		ContentInfo contentInfo = null;
		try {
			contentInfo = new ContentInfo(new ByteArrayInputStream(message));
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "Input message is not ContentInfo type.";
			return false;
		}
		// Only the pkcs7SignedData content type is accepted, and its inner content is re-encoded
		// to DER before being sent.
		ObjectID contentType = contentInfo.getContent().getContentType();
		if (!contentType.equals(ObjectID.pkcs7SignedData)) {
			errorMessage = "Message is not SignedData : contentType=" + contentType;
			return false;
		}
		ContentStream signedData = contentInfo.getContent();
		byte[] asn1Data = null;
		try {
			asn1Data = DERCoder.encode(signedData.toASN1());
		} catch (PKCSException e) {
			e.printStackTrace();
			errorMessage = "Content in SignedData is not ASN.1 data format.";
			return false;
		}
		int ret = -1;

		SKVerifyc scc = new SKVerifyc();
		SKSignedDataInfo sdi = new SKSignedDataInfo();
		SKVerifyExtInfo vi = new SKVerifyExtInfo();

		sdi.opcode = 46; // SignedData를 BASE64 인코딩하여 전달하는 Opcode
		try {
			sdi.signed_data = StringUtility.encodeB64(asn1Data).getBytes();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("signed data Hex encoding error:" + e.toString());
		}

		/**
		 * 서명검증 : 서명검증 데몬에 서명검증을 요청한다.
		 */
		ret = scc.verifySignExt("", 24098, sdi, vi);

		/**
		 * 서명 검증 결과에 따른 처리
		 */
		switch (ret) {
		// Result 0 means the signature verified; the certificate fields and the recovered
		// plaintext in vi and sdi are printed to standard output.
		case 0:
			System.out.println("OPcode\t\t: " + sdi.opcode + "번<br>");
			System.out.println("일련번호 : " + vi.Serial + "<br>");
			System.out.println("발급자DN\t: " + vi.Issuer + "<br>");
			System.out.println("사용자DN\t: " + vi.Subject + "<br>");
			System.out.println("시 작 일 : " + vi.From + "<br>");
			System.out.println("만 료 일 : " + vi.To + "<br>");
			System.out.println("정    책 : " + vi.policy + "<br>");
			System.out.println("분 배 점 : " + vi.distributionPoints + "<br>");
			System.out.println("공 개 키(hex) : " + vi.publicKey + "<br><br>");
			System.out.println("원    문\t: " + (new String(sdi.plaintext)) + "<br>");

			break;
		// 1 is a verification failure reported by the daemon; its message in sdi.errmsg is copied
		// into errorMessage.
		case 1:
			System.out.println("OPcode\t\t\t\t: " + sdi.opcode + "번");
			System.out.println("<<검증 실패>>");
			System.out.println("에러 메세지\t\t: " + sdi.errmsg);
			System.out.println("리턴 값\t\t\t: " + ret);
			System.out.println("SignedData:[" + new String(sdi.signed_data) + "]");

			errorMessage = "KOSCOM_OCSP: CPCode:" + sdi.opcode + ", ErrorMessage:" + sdi.errmsg + ", return Value:"
					+ ret;
			return false;
		// Any other value is treated as a communication failure with the daemon rather than a bad
		// signature.
		default:
			System.out.println("통신 실패 : " + ret + "<br>");
			System.out.println("에러 메세지\t\t: " + sdi.errmsg + "<br>");

			errorMessage = "KOSCOM_OCSP: communication error(ocsp service down...), ret=" + ret + ", msg:"
					+ sdi.errmsg;

			return false;

		}

		return true;
	}
}
