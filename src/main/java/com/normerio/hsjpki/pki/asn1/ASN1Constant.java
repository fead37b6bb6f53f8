package com.normerio.hsjpki.pki.asn1;

/**
 * ASN.1 의 타입에 대한 상수 값들을 포함하고 있습니다.
 */
public interface ASN1Constant {
	/** ASN.1 데이터 클래스 필드에 대한 타입 상수값 */
	int classUniversal	= 0;
	/**
	 * Class values are already shifted into the top two bits of the identifier octet. They combine
	 * by OR with flagConstructed and a tag number, for example 0x80 | 0x20 | 1 = 0xA1.
	 */
	int classApplication = 0x40;
	int classContextSpecific = 0x80;
	int classPrivate = 0xc0;

	/** ASN.1 PC 필드에 대한 상수값 */
	int flagConstructed = 0x20;

	/** ASN.1 데이터 타입 필드에 대한 타입 상수값 */
	int tagUnknown = 0;
	int tagBoolean = 1;
	int tagInteger = 2;
	int tagBitString = 3;
	int tagOctetString = 4;
	int tagNull = 5;
	int tagObjectIdentifier = 6;
	int tagUtf8String = 12;
	int tagEnumerated = 10;
	int tagSequence = 16;
	int tagSet = 17;
	int tagNumericString = 18;
	int tagPrintableString = 19;
	int tagT61String = 20;
	int tagIa5String = 22;
	int tagUtcTime = 23;
	int tagGeneralizedTime = 24;
	int tagVisibleString = 26;
	int tagGeneralString = 27;
	int tagMsString = 28;
	int tagUniString = 30;
}
