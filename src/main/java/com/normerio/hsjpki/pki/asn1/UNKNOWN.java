package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 알수없는 테그를 가진 ASN1의 처리 클래스이다.
 * 단순히 디코딩 처리만 하며, 값은 바이트 배열로 보관된다.
 *
 */
public class UNKNOWN extends Constructed {

	public byte[] data;

	public UNKNOWN() {
		type = ASN1Type.unknownType; 
	}

	@Override
	public void encode(OutputStream outs) {
	}

	@Override
	public void decode(InputStream ins, int esl) throws IOException
	{
	
		// The esl content bytes are read raw, whether or not the tag is constructed.
		data = new byte[esl];
		// 값을 바이트 배열로 읽는다.
		PemEncoder.readFully(data, ins);
	}

	@Override
	public void setValue(Object obj) {
		data = (byte[]) obj;
	}

	@Override
	public Object getValue() {
		// 이것이 구조화되지 않았으면 데이터를 반환한다.
		if (constructed == false) 
			return data;
		else
			return super.getValue();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (constructed) {
			// Only the tag number is known, so that and the component count are all that is shown.
			sb.append("[").append(type.tagNumber).append("] ").append(count).append(" 개의 구성요소");
		} else {
			sb.append("[").append(type.tagNumber).append("]");
		}

		return sb.toString();
	}
}
