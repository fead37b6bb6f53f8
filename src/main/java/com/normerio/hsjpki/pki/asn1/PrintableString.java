/*
 * Keeps a printable string as a Java String and converts it to and from raw content bytes using
 * the platform default charset. A single zero byte stands for a null value in both decode and
 * encode.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 인쇄가능문자열.<br/>
 * ASN.1 디스크립터: primitive<br/>
 * 디코딩 방식: 문자열<br/>
 * 인코딩 방식: 문자열
 */
public class PrintableString extends ASN1 {
	public String value;

	/**
	 * 생성자.
	 */
	public PrintableString() {
		type = ASN1Type.printableStringType;
	}

	/**
	 * String값으로 생성.
	 *
	 * @param value String값을 담고 있음
	 */
	public PrintableString(String value) {
		this();
		this.value = value;
	}

	@Override
	public void decode(InputStream bais, int length)
			throws IOException {
		if (length < 0) {
			throw new IOException("잘못된 길이입니다: " + length);
		}
		// Reads exactly length bytes, looping because read may return fewer. The buffer is capped
		// at 8192, so a length of 20000 is read as 8192, 8192 and 3616, and an early end of stream
		// throws EOFException.
		byte[] b = readContent(bais, length);
		// Length 0 yields an empty string, not null.
		if (length == 1 && b[0] == 0) { //null 캐릭터 처리
			value = null;
		} else {
			value = new String(b);
		}
	}

	private static byte[] readContent(InputStream is, int len) throws IOException {
		byte[] buf = new byte[Math.min(len, 8192)];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
		int remaining = len;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException("입력 스트림이 예상보다 일찍 끝났습니다.");
			}
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	@Override
	public void encode(OutputStream os)
			throws IOException {
		if (value == null) //null 캐릭터 처리
		{
			os.write(0x00);
		} else {
			os.write(value.getBytes());
		}
	}

	@Override
	public void setValue(Object value) {
		// Any non-String value throws ClassCastException.
		this.value = (String) value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return super.toString() + "\"" + value + "\"";
	}
}
