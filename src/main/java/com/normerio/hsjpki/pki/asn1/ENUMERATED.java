package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN.1 ENUMERATED 타입 객체
 */

public class ENUMERATED extends ASN1 {

	public int value = -1;
	
	/**
	 * 새로운 ENUMERATED객체를 생성한다.
	 */
	public ENUMERATED() {
		// The type tag is stored in type, which is an ASN1 field.
		type = ASN1Type.enumeratedType;
	}
	
	/**
	 * 새로운 ENUMERATED객체를 생성하여 주어진 열거형 데이터 값을 설정한다.
	 * @param ienum	열거형 데이터의 값
	 */
	public ENUMERATED(int ienum) {
		
		this();
		value = ienum;
	}
	
	/**
	 * 지정된 스트림에서 지정된 길이만큼의 바이트를 읽어 열거형 값을 설정한다.
	 * @param in		객체의 내용을 읽기 위한 입력 스트림
	 * @param length	읽기 위한 바이트 수
	 * @throws ASN1Exception
	 * @throws IOException
	 */
	@Override
	public void decode(InputStream in, int length) throws ASN1Exception, IOException {
		//최대 5바이트까지만 허용한다.
		if (length > 5)
			throw new ASN1Exception("ASN.1 ENUMERATED \ud0c0\uc785\uc73c\ub85c\ub294 \ub108\ubb34 \ud070 \uc815\uc218\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 =" + length);
		
		value = 0;
		while(--length >= 0)
			value = (value << 8) | (in.read() & 0xff);
	}
	
	/**
	 * 현재 객체의 내용을 지정된 스트림에 쓴다.
	 * 하위 바이트부터 기록하며, 부호를 보존하기 위해 필요하면 부호 확장 바이트를 마지막에 기록한다.
	 * @param out	이 객체의 데이터를 쓰기 위한 스트림
	 * @throws IOException
	 */
	@Override
	public void encode(OutputStream out) throws IOException {
		int i = value;
		byte b;
		do{
			// out.write keeps the low eight bits, so bytes come out least significant first.
			out.write(i);
			b = (byte)i;
			i >>= 8;
		} while(!((i == 0) || (i == -1)));
		
		// An extra sign byte is added when the last byte written has the wrong top bit; for
		// example 128 is written as 0x80 0x00.
		if (((i == 0) && (b < 0)) || ((i == -1) && (b >= 0)))
			out.write(i);
	}
	
	/**
	 * 이 객체의 값을 설정한다.
	 * @param v		Integer 형의 열거형 값
	 */
	@Override
	public void setValue(Object v) {
		value = ((Integer)v).intValue();
	}
	
	/**
	 * 이 객체의 값을 반환한다.
	 * @return	Integer 형의 열거형 값
	 */
	@Override
	public Object getValue() {
		return new Integer(value);
	}
	
	/**
	 * 이 객체의 문자열 표현을 반환한다.
	 * @return	이 객체의 문자열 표현
	 */
	@Override
	public String toString() {
		return super.toString() + value;
	}
}
