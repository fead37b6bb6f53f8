package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 인증서의 용도에 대해서 나타낸다.<BR>
 * X509 버전 3 인증서에서 제공하는 확장 기능이다.
 *
 * @see	X509BasicExtension
 *
 */
public class KeyUsage extends X509BasicExtension {
	/**
	 * KeyUsage 확장의 객체 식별자.
	 */
	public static final ObjectID OID = new ObjectID("2.5.29.15", "KeyUsage");

	/** 전자서명용 */
	public static final int DIGITAL_SIGNATURE = 1; // (1 << 0)

	/** 부인봉쇄용 */
	public static final int NON_REPUDIATION = 2; // (1 << 1)

	/** 키 암호화용 */
	public static final int KEY_ENCIPHERMENT = 4; // (1 << 2)

	/** 데이터 암호화용 */
	public static final int DATA_ENCIPHERMENT =	8; // (1 << 3)

	/** 키 교환용 */
	public static final int KEY_AGREEMENT =	16; // (1 << 4)

	/** 인증서 서명용 */
	public static final int KEY_CERT_SIGN =	32; // (1 << 5)

	/** CRL 서명용 */
	public static final int CRL_SIGN = 64; // (1 << 6)

	/** 암호화 전용 */
	public static final int ENCIPHER_ONLY = 128; // (1 << 7)

	/** 복호화 전용 */
	public static final int DECIPHER_ONLY = 256; // (1 << 8)

	/**
	 * KeyUsage 확장 용도
	 */	
	public int flags;

	/**
     * 인증서 용도를  설정하여 KeyUsage 객체를 생성한다. <BR>
     * flags 값은 KEY_CERT_SIGN | CRL_SIGN 처럼 OR 연산을 사용하여 2가지 이상의 용도를 지정할 수 있다.
	 * @param flags 용도 
	 */
	public KeyUsage(int flags) {
		this.flags = flags;
	}
	
	/**
     * KeyUsage 객체용 기본 생성자.
     * 인증서 용도는 decode를 수행하여 복원할 수 있다.
	 */
	public KeyUsage() {

	}
	
	@Override
	public ObjectID getObjectID() {
        return OID;
    }
	
	@Override
    public void decode(ASN1 asn) {
		int    extValue;
		String bits;
		// Throws ClassCastException when the value is not a BitString; nothing here catches it.
		BitString key = (BitString)asn;
		bits = key.toBitString();
		// Bit 0 of the BitString is the first character, so the string is reversed before parsing
		// as base 2. Example: "101" becomes "101" read as 5, which is DIGITAL_SIGNATURE |
		// KEY_ENCIPHERMENT.
		extValue = Integer.parseInt((new StringBuffer(bits)).reverse().toString(), 2);		
		this.flags = extValue;		
	}
	
	/**
     * 인증서의 용도 값을 지정한다.<BR>
     * flags 값은 KEY_CERT_SIGN | CRL_SIGN 처럼 OR 연산을 사용하여 2가지 이상의 용도를 지정할 수 있다.
	 *
	 * @param flags 키 용도
	 * @see #getFlags
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	@Override
	public int hashCode() {
		// The hash depends only on the OID, so all KeyUsage objects hash alike whatever their
		// flags.
		return KeyUsage.OID.hashCode();
	}

	@Override
    public ASN1 toASN1() {
		int flags;

		flags = this.flags;

		// BitString은 첫 비트부터 기록하므로 이진 문자열을 뒤집는다
		StringBuffer buf = new StringBuffer(Integer.toBinaryString(flags));
		buf.reverse();

		BitString bs = new BitString(buf.toString());
		return bs;
	}

	/**
     * 인증서의 용도 값을 구한다.
     *
     * @return	용도 값
     * @see #KeyUsage(int)
	 */
	public int getFlags() {
		return this.flags;
	}
	
	/**
     * 인증서의 용도에 대한 비트 값을 구한다.
     *
     * @return	용도에 대한 비트 값
     * @see #KeyUsage(int)
	 */
	public boolean[] getFlagBits() {
		// Nine entries cover DIGITAL_SIGNATURE through DECIPHER_ONLY; a flag value with a bit
		// above 8 set would index past the end.
		boolean[] arrayFlags = new boolean[9];
		int flags;
		int i = 0;
		
		flags = this.flags;
		
		// Index i follows the bit position, so arrayFlags[i] matches the constant 1 << i. Shifting
		// until zero stops early, and higher slots stay false.
		while (flags != 0) {
			if (( flags & 0x0001 ) != 0) {
				arrayFlags[i] = true;
			}
			i++;
			flags = flags >> 1;
		}
	
		return arrayFlags;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		if ((this.flags & DIGITAL_SIGNATURE) != 0)
			buf.append("전자서명용 | ");
		if ((this.flags & NON_REPUDIATION) != 0)
			buf.append("부인봉쇄용 | ");
		if ((this.flags & KEY_ENCIPHERMENT) != 0)
			buf.append("키 암호화용 | ");
		if ((this.flags & DATA_ENCIPHERMENT) != 0)
			buf.append("데이터 암호화용 | ");
		if ((this.flags & KEY_AGREEMENT) != 0)
			buf.append("키 교환용 | ");
		if ((this.flags & KEY_CERT_SIGN) != 0)
			buf.append("인증서 서명용 | ");
		if ((this.flags & CRL_SIGN) != 0)
			buf.append("CRL 서명용 | ");
		if ((this.flags & ENCIPHER_ONLY) != 0)
			buf.append("암호화 전용 | ");
		if ((this.flags & DECIPHER_ONLY) != 0)
			buf.append("복호화 전용 | ");

		// Removes the trailing " | " separator, which is three characters; an empty flag value
		// gives "".
		if (buf.length() > 0)
			buf.setLength(buf.length() - 3);

		return buf.toString();
	}

}
