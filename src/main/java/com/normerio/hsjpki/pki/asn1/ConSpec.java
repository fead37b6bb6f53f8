package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Context specific 구조형 값을 표현한다.
 * <p>
 * type.tagNumber는 context specific 태그번호를 표현하며,
 * getElement(0)은 포함된 객체를 표현한다.
 * </p>
 */
public class ConSpec extends Constructed {
	/* 구조형 값을 분석하지 않고 유지할 경우의 원시 값 */
	public byte[] rawContent;

	/* 디폴트값은 false이지만, implicit을 적용한 경우 true가 된다. */
	public boolean implicit = false;

	public ConSpec() {
		super();
		// Works on a copy of the shared base type, so setting tagNumber changes only this value.
		type = (ASN1Type)ASN1Type.contextSpecificBase.clone();
	}

	/**
	 * implicit을 false로 설정하여 개체를 생성한다.
	 *
	 * @param contentNumber 동일 레벨에서의 context number를 지정한다.
	 * @param target 포함되는 ASN1 값
	 */
	public ConSpec(int contentNumber, ASN1 target) {
		this(contentNumber, target, false);
	}

	/**
	 * 개체를 생성한다.
	 *
	 * @param contentNumber 동일 레벨에서의 context number를 지정한다.
	 * @param target 포함되는 ASN1 값
	 * @param implicit IMPLICIT 태깅 적용 여부
	 */
	public ConSpec(int contentNumber, ASN1 target, boolean implicit) {
		this();
		addElement(target);
		type.tagNumber = contentNumber;
		this.implicit = implicit;

		/* 명시(explicit)인 경우 target을 포함하므로 항상 구조형이다. */
		constructed = (implicit ? target.constructed : true);

		// The wrapper uses the same length form as the target it contains.
		indefinite = target.indefinite;
	}

	/**
	 * 포함된 ASN1을 읽는다.
	 * 구조형이 아니면 원시 내용을 그대로 보유한다.
	 */
	@Override
	public void decode(InputStream in, int len)
			throws ASN1Exception, IOException {
		if (constructed) {
			super.decode(in, len);
		} else {
			// Primitive content cannot be parsed without knowing its type, so the bytes are kept
			// raw until applyType. Only implicit tagging yields primitive content here.
			rawContent = readRaw(in, len);
			implicit = true;
		}
	}

	private static byte[] readRaw(InputStream in, int len) throws ASN1Exception, IOException {
		if (len < 0) {
			throw new ASN1Exception("DER 복호화: 기본형 값의 길이가 올바르지 않습니다.");
		}
		// Reading in chunks of at most BUFFER_SIZE ties memory to the bytes actually read rather
		// than to the declared length.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, DERCoder.BUFFER_SIZE));
		int remaining = len;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, DERCoder.BUFFER_SIZE)];
			PemEncoder.readFully(chunk, in);
			buf.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return buf.toByteArray();
	}

	/**
	 * 포함된 ASN1을 쓴다.
	 */
	@Override
	public void encode(OutputStream out) throws IOException {
		if (rawContent != null) {
			if (constructed) {
				throw new CodecException("구조형(Constructed)이며 그 값은 null이 아닙니다.");
			}
			// Raw content is written unchanged, with no tag or length of its own.
			out.write(rawContent);
		} else {
			if (encodeFlag) {
				for (int i = 0; i < count; i++) {
					/* DER 포맷에 맞도록 길이정보 쓰임 */
					DERCoder.writeEncoded(elements[i], out, implicit);
				}
			} else {
				// Elements go out last to first because the reversing output stream restores their
				// order.
				for (int i = count - 1; i >= 0; i--) {
					DERCoder.writeValue(elements[i], out, implicit);
				}
			}
		}
	}

	/**
	 * implicit 태깅을 적용한 여부를 반환한다.
	 */
	public boolean isImplicit() {
		return implicit;
	}

	/**
	 * Context specfic 값을 반환하다.
	 *
	 * @return 데이터 객체
	 */
	@Override
	public Object getValue() {
		if (count == 1) {
			return elements[0];
		}
		// With no elements, the undecoded raw bytes are returned, which may be null.
		if (count == 0) {
			return rawContent;
		}
		return elements[0];
	}

	/**
	 * Context specific 값의 타입을 결정한다.
	 *
	 * @param type 적용할 타입
	 */
	public void applyType(ASN1Type type) throws ASN1Exception {
		// Already resolved values return early. This includes values converted by the explicit
		// branch below, which sets implicit to true.
		if (implicit && rawContent == null)return;
		ASN1 value;
		try {
			value = ASN1Type.create(type);
		} catch(Exception e) {
			throw new ASN1Exception("타입의 인스턴스 생성 중 오류 발생!");
		}
		if (implicit) {
			try {
				value.decode(new ByteArrayInputStream(rawContent), rawContent.length);
			} catch (IOException e) {
				throw new RuntimeException("ByteArrayInputStream 생성 중 오류 발생!");
			}
			addElement(value);
			constructed = value.constructed;
			rawContent = null;
		} else {
			/* 명시(explicit)인 경우 현재 요소들을 새 구조형 값으로 옮긴다. */
			Constructed constructed = (Constructed)value;
			constructed.elements = elements;
			constructed.count = count;
			value.constructed = true;
			elements = new ASN1[1];
			elements[0] = value;
			count = 1;
			this.constructed = true;
			implicit = true;
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		(((buf.append("[")).append(type.tagNumber)).append("] ")).append(implicit ? "IMPLICIT" : "EXPLICIT");
		return buf.toString();
	}
}
