/*
 * Holds the extended key usage extension as a Vector of key purpose identifiers, with common
 * purposes given as constants. decode appends each component of the given value, and
 * addKeyPurposeId and removeKeyPurposeId edit the list. getKeyPurposeIds returns a copy as an
 * ObjectID array. toASN1 places the stored elements into a SEQUENCE in order, and toString prints
 * each one by its display name.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Vector;

/**
확장필드 '확장 키 용도' 를 수용하는 클래스

*/
public class ExtendedKeyUsage extends X509BasicExtension {

	public static final ObjectID
		extendedKeyUsageOid =
			new ObjectID("2.5.29.37", "ExtendedKeyUsage"),

		tlsWebServerAuthOid =
			new ObjectID("1.3.6.1.5.5.7.3.1", "TLS 웹 서버 인증"),

		tlsWebClientAuthOid =
			new ObjectID("1.3.6.1.5.5.7.3.2", "TLS 웹 클라이언트 인증"),

		codeSigningOid =
			new ObjectID("1.3.6.1.5.5.7.3.3", "코드 서명"),

		emailProtectionOid =
			new ObjectID("1.3.6.1.5.5.7.3.4", "전자우편 보호"),

		timeStampingOid =
			new ObjectID("1.3.6.1.5.5.7.3.8", "타임스탬프"),

		ocspSigningOid =
			new ObjectID("1.3.6.1.5.5.7.3.9", "OCSP 서명");


	public Vector keyPurposeIds = new Vector();

	/**
	 * 확장필드의 오브젝트 식별자를 돌려준다.
	 *
	 */
	@Override
	public ObjectID getObjectID() {
		return extendedKeyUsageOid;
	}

	/**
	 * 확장필드 문자열에서 확장필드의 정보를 추출한다.
	 */
	@Override
	public void decode(ASN1 asn1) throws X509ExtensionException {
		try {
			for (int i = 0; i < asn1.countComponents(); i++)
				keyPurposeIds.addElement(asn1.getComponent(i));
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(
                    "복호화 예외 오류: " + e.getMessage());
		}
	}

	public boolean removeKeyPurposeId(ObjectID keyPurposeId) {
		// removeElement matches with equals and removes only the first match, returning false when
		// none is found.
		return keyPurposeIds.removeElement(keyPurposeId);
	}

	public ObjectID[] getKeyPurposeIds() {
		ObjectID[] result = new ObjectID[keyPurposeIds.size()];
		// The fresh array keeps callers from changing the Vector through the result; every element
		// must be an ObjectID, or copyInto throws ArrayStoreException.
		keyPurposeIds.copyInto(result);
		return result;
	}

	public void clearKeyPurposeIds() {
		keyPurposeIds.removeAllElements();
	}

	@Override
	public int hashCode() {
		return extendedKeyUsageOid.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		SEQUENCE result = new SEQUENCE();

		for (int i = 0; i < keyPurposeIds.size(); i++)
			result.addElement((ASN1) keyPurposeIds.elementAt(i));

		return result;
	}

	public void addKeyPurposeId(ObjectID o) {
		keyPurposeIds.addElement(o);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < keyPurposeIds.size(); i++)
			sb.append("키 용도 식별자 " + i + ": " +
                    ((ObjectID) keyPurposeIds.elementAt(i)).displayName()
				+ "\n");

		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);
		return sb.toString();
	}

}
