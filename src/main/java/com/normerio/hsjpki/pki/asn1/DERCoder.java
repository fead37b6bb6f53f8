package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * DER 포맷의 ASN.1 AnyObject를 다루기 위한 코더(coder)이다.
 * 디코딩(Decoding) 및 인코딩(Encoding)을 할 수 있다.
 * </p>
 */
public final class DERCoder {

	/**
	 * Two zero bytes form the end-of-contents marker of indefinite length encoding.
	 */
	public static final byte[] EOC_BYTES = new byte[2];

	public static final int BUFFER_SIZE = 8192;

	/** ASN1 구현 디버깅을 위한 플래그이다. */
	public static boolean debug = false;

	/**
	 * DER 포맷의 스트림을 읽고 이에 해당하는 ASN1값을 생성한다.
	 * @param in 입력 스트림
	 * @return 생성된 ASN1값이다.
	 * @exception ASN1Exception 스트림을 ASN1으로 복호화 하는 동안 발생하는 예외이다.
	 */
	public static ASN1 decode(InputStream in) throws ASN1Exception {
		int[] decodedLength = new int[1];
		return decodeTlv(new DERDecodeInputStream(in), decodedLength);
	}

	/**
	 * DER로 부호화된 데이터를 스트림에서 읽고 이에 해당하는 ASN1 개체를 생성한다.
	 * @param in 입력 스트림(DERDecodeInputStream)
	 * @param decodedLength 읽혀진 데이터의 길이가 저장된다.
	 * @return 생성된 ASN1 값
	 */
	public static ASN1 decodeTlv(InputStream in, int[] decodedLength) throws ASN1Exception {
		// in must be a DERDecodeInputStream. Its position before and after gives decodedLength,
		// header included.
		try {
			int readCount;
			int tagNumber;
			int tagClass;
			int tag;
			int byteLen;
			ASN1 an = null;

			readCount = ((DERDecodeInputStream)in).getPosition();
			tag = in.read() & 0xFF;
			// Bit 0x20 of the identifier byte is the constructed flag.
			boolean textSizeLarge = ((tag & 0x20) > 0);
			// The top two bits are the class: 0 universal, 64 application, 128 context specific,
			// 192 private.
			switch (tag & 0xC0) {
			case 64:
				tagClass = 64;
				break;
			case 128:
				tagClass = 128;
				break;
			case 192:
				tagClass = 192;
				break;
			default:
				tagClass = 0;
				break;
			}
			tagNumber = tag & 0x1F;
			// Low bits 0x1F mean a multi-byte tag number in base-128 digits, with the high bit set
			// on all but the last digit. For example, 0x81 0x05 gives 133.
			if (tagNumber == 0x1F) {
				tagNumber = 0;
				int next;
				do {
					tagNumber <<= 7;
					next = in.read();
					if (next < 0) {
						throw new ASN1Exception("태그 번호를 읽는 중 스트림이 끝났습니다.");
					}
					tagNumber |= next & 0x7F;
				} while ((next & 0x80) != 0);
			}
			byteLen = readLength(in);
			if (debug && byteLen < 0) {
				System.out.println("무한 길이 - 태그: " + tagNumber);
			}

			/* 스트림(서브 블록)의 내용을 디코딩하여 ANY 오브젝트를 생성한다. */
			try {
				an = ASN1Type.create(
						new ASN1Type(tagNumber, "복호화된 값", tagClass));
			} catch (InstantiationException e) {
				/* 생성에 실패한 경우 사설 또는 응용 태그이면 알 수 없는 태그로 처리한다. */
				if (tagClass == 192 ||
						tagClass == 64) {
					an = ASN1Type.create(
							new ASN1Type(0, "알 수 없는 태그", 0));
				}
			}
			an.constructed = textSizeLarge;
			an.decode(in, byteLen);
			decodedLength[0] = ((DERDecodeInputStream)in).getPosition() - readCount;
			return an;
		} catch(Exception any) {
			any.printStackTrace();
			throw new ASN1Exception("ASN.1 생성 오류 발생!!");
		}
	}

	/**
	 * DER로 부호화된 데이터를 바이트열에서 읽고 이에 해당하는 ASN1 개체를 생성한다.
	 * @param src 부호화된 데이터
	 * @return 생성된 ASN1 값
	 * @exception ASN1Exception 바이트를 ASN1으로 복호화 하는 동안 발생하는 예외이다.
	 */
	public static ASN1 decodeBytes(byte[] src) throws ASN1Exception {
		int[] realLength = new int[1];
		return DERCoder.decodeTlv(new DERDecodeInputStream(
				new ByteArrayInputStream(src)), realLength);
	}
	/**
	 * 문법값의 길이를 쓴다.
	 *
	 * @param an ASN1 값
	 * @param bodyLen 문법값 길이
	 * @param out 출력 스트림
	 */
	public static void writeLength(ASN1 an, int bodyLen, OutputStream out) throws IOException {
		int i;
		int buf_len = 5;
		byte[] buf = new byte[buf_len];

		if (an != null) {
			if (an.isIndefinite()) {
				out.write(0x80);
				return;
			}
		}

		/* 문법값의 길이가 127을 넘지 않으면 주어진 길이를 그대로 쓴다. */
		if (bodyLen < 0 || bodyLen > 127) {
			/*
			 * 길이값이 음수이거나 127을 넘으면,
			 * 길이 바이트(0x80 플래그 포함)수를 바이트열에 맨 처음 쓰고,
			 * 그 다음엔 bodyLen값을 상위 바이트부터 쓴다.
			 */
			i = 1;
			// The four bytes are taken high first and leading zeros are dropped, so 300 becomes
			// 0x82 0x01 0x2C.
			for (int j = 3; j >= 0; j--) {
				int leftShift = j << 3;
				byte oneByte = (byte)(bodyLen >>> leftShift);
				if (oneByte != 0 || i != 1) {
					buf[i++] = oneByte;
				}
			}

			/* 길이 엘리먼트의 바이트 수를 설정한다. */
			buf[0] = (byte)((i - 1) | 0x80);

			/* 길이 데이터를 쓴다. */
			out.write(buf, 0, i);

		} else {

			/* 주어진 길이값이 127이하이면, 바로 대입 */
			out.write(bodyLen);
		}
	}
	/**
	 * 태그 값을 쓴다.
	 *
	 * @param an ASN1값
	 * @param out 출력스트림
	 */
	public static void writeTag(ASN1 an, OutputStream out) throws IOException {
		/* 태그(Tag)값을 쓰기 위해서, 먼저 태그 번호를 얻는다. */
		int tagNumber = an.getType().getTagNumber();
		int lowTag = tagNumber > 30 ? 31 : tagNumber;

		/* 값이 구조형(Constructed)인지 검사하여 구조형이면 구조형 비트(0x20) 설정 */
		int tag = (an.isConstructed()) ? lowTag | 0x20 : lowTag;

		/* 태그 클래스 비트를 지정한다. */
		tag |= an.getType().getTagClass();
		// Tag number digits go out lowest first with no 0x80 flag on that one, and the identifier
		// byte goes last. The reversing stream turns this into identifier, high digits, low digit.
		if (tagNumber > 30) {
			int shift = 0;
			while (tagNumber != 0) {
				int toWrite = shift | (tagNumber & 0x7F);
				out.write(toWrite);
				shift = 0x80;
				tagNumber >>>= 7;
			}
		}
		out.write(tag);
	}

	/**
	 * 유형화된 값을 쓴다.
	 *
	 * @param an ASN1값
	 * @param out 출력 스트림
	 * @param implicit IMPLICIT 적용 여부
	 */
	public static void writeValue(ASN1 an, OutputStream out, boolean implicit) throws IOException {
		// Parts are written back to front (end marker, content, length, tag), so after reversal
		// the order is tag, length, content, end marker.
		writeEocIfIndefinite(an, out);
		// The content length is measured as the growth of the stream size during encoding.
		int encodedLength = ((DEREncodeOutputStream)out).size();

		an.encodeWithNotify(out, false);
		encodedLength = ((DEREncodeOutputStream)out).size() - encodedLength;
		// With implicit tagging only the content is written here, without its own tag and length.
		if (!implicit) {
			writeLength(an, encodedLength, out);
			writeTag(an, out);
		}
	}

	public static byte[] encode(ASN1 an) {
		DEREncodeOutputStream os = new DEREncodeOutputStream(BUFFER_SIZE);
		// Holding the lock on an makes its synchronized methods, such as insertElement, wait until
		// encoding finishes.
		synchronized (an) {
			try {
				writeDer(an, os);
			} catch (java.io.IOException e) {
			}
		}
		return os.toByteArray();
	}

	/**
	 * DER 포맷을 쓴다.
	 *
	 * @param an ASN1값
	 * @param out 출력 스트림
	 * @exception IOException an을 out에 쓸 때 발생
	 */
	public static void writeDer(ASN1 an, OutputStream out) throws IOException {
		writeValue(an, out, false);
	}

	/**
	 * DER 포맷을 쓰고 출력 스트림 끝에 남아 있는 바이트화된 값들을 강제로 스트림밖으로 쓴다.
	 *
	 * @param an   ASN1값
	 * @param out  출력 스트림
	 * @exception IOException an을 out에 write()할 때 발생
	 */
	public static void writeDerAndFlush(ASN1 an, OutputStream out) throws IOException {
		writeEncoded(an, out, false);
		out.flush();
	}

	/**
	 * 현재 문법값의 길이를 스트림에서 읽고 반환한다.
	 * @param in 입력 스트림
	 * @return 읽혀진 길이를 적용한 필드 길이
	 * 만일 이 값이 -1이면 무한길이를 가리키는 플래그를 가지고 있다.
	 * @exception ASN1Exception 길이 필드가 너무 큰 경우
	 */
	public static int readLength(InputStream in) throws ASN1Exception, IOException {
		// A single byte below 0x80 is the length itself, so 0x05 means 5.
		int result = in.read() & 0xFF;

		/* 최상위 비트가 설정된 경우(긴 형식 또는 무한 길이) */
		if (result > 0x7f) {
			// 0x80 alone marks indefinite length, which is returned as -1.
			if (result == 0x80) {
				if (debug) {
					System.out.println("무한(indefinite) 길이 포맷이 검출되었습니다.");
				}
				return -1;
			}
			int fieldLen = result & 0x7f;
			if (fieldLen <= 4) {
				result = 0;
				while (--fieldLen >= 0) {
					result <<= 8;
					result |= in.read() & 0xFF;
				}
				// A four-byte length with the top bit set overflows int into a negative number and
				// is rejected.
				if (result < 0) {
					throw new ASN1Exception("너무 큰 ASN.1 객체입니다. 현재 길이 = " + (result & 0xFFFFFFFFL));
				}

			/* int가 4바이트이므로 길이 바이트는 4개까지만 허용한다. */
			} else {
				throw new ASN1Exception("너무 큰 ASN.1 객체입니다. 현재 길이 = " + fieldLen);
			}
		}
		return result;
	}

	/**
	 * 무한 길이인 경우 EOC 구분자를 스트림에 기록한다.
	 */
	public static void writeEocIfIndefinite(ASN1 an, OutputStream out) throws java.io.IOException {
		if (an.isIndefinite()) {
			out.write(EOC_BYTES);
		}
	}

	/**
	 * 주어진 an의 내용을 쓴다(write{Tag, Length}포함)
	 * @param an 현재 값
	 * @param out 인코딩 데이터가 쓰여지는 출력 스트림
	 * @param implicit implicit 태깅이 적용된 경우 참(true)
	 */
	public static void writeEncoded(ASN1 an, OutputStream out,
			boolean implicit) throws IOException {
		// Here bytes are written in reading order. An indefinite value gets tag, 0x80, content,
		// end marker; a definite value is fully encoded in a separate stream first.
		if (an.isIndefinite()) {
			if (!implicit) {
				writeTag(an, out);
				out.write(0x80);
			}
			an.encodeWithNotify(out, true);
			if (!implicit) {
				out.write(EOC_BYTES);
			}
		} else {
			out.write(encode(an));

		}
	}
}
