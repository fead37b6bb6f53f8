package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.ArrayUtil;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.codec.StreamCopier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * 임의의 바이트열(OCTET STRING).
 * <p/>
 * 값은 바이트 배열, 입력 스트림 또는 자식 OctetString들로 가질 수 있으며
 * 절단-전송 방식(chunk)으로 부호화할 수 있다.
 */
public class OctetString extends Constructed {
	/* 절단-전송방식 인코딩시 청크의 크기, -1 설정되지 않음 */
	public int chunkSize = -1;

	/* 값을 읽어 올 입력 스트림 */
	public InputStream source;

	/* 바이트 배열로 가진 값 */
	public byte[] content;


	/**
	 * 빈 OCTETSTRING.
	 */
	public OctetString() {
		type = ASN1Type.octetStringType;
	}

	/**
	 * 입력 스트림으로부터 OCTETSTRING.
	 *
	 * @param stream 입력 스트림
	 */
	public OctetString(InputStream stream) {
		this();
		source = stream;
		constructed = false;
	}

	/**
	 * 입력 스트림을 청크 단위로 절단 전송하는 OCTETSTRING.
	 *
	 * @param stream    입력 스트림
	 * @param chunkSize 청크 크기
	 */
	public OctetString(InputStream stream, int chunkSize) {
		this();
		source = stream;
		this.chunkSize = chunkSize;
		indefinite = true;
		constructed = true;
	}

	/**
	 * 바이트 배열로부터 OCTETSTRING.
	 *
	 * @param content 값 바이트
	 */
	public OctetString(byte[] content) {
		this();
		this.content = content;
		constructed = false;
	}

	/**
	 * 입력 스트림을 한 바이트씩 읽어 버퍼에 모으고, 버퍼가 cs 이상 차면
	 * OCTET STRING 조각으로 출력한다.
	 *
	 * @param is  입력 스트림
	 * @param os  출력 스트림
	 * @param bos 버퍼
	 * @param cs  절단 단위 크기
	 * @return 아직 출력되지 않은 나머지가 담긴 버퍼
	 * @throws IOException 입출력 오류
	 */
	private ByteArrayOutputStream copyChunks(InputStream is,
											 OutputStream os, ByteArrayOutputStream bos, int cs) throws IOException {
		// Bytes are moved through bos one at a time, and a segment is written only when the next
		// byte arrives. So the last segment, even a full one of exactly cs bytes, is always left
		// in the returned buffer for the caller to write.
		int i; // 읽은 바이트
		while ((i = is.read()) != -1) {
			// 현재 위치까지 버퍼에 기록된 양
			int bs = bos.size();

			// 버퍼의 크기가 입력된 chunksize 보다 같거나 크다면
			// 지금까지 저장된 바이트열을 조각으로 출력
			if (bs >= cs) {
				// Tag 0x04 marks each segment as a primitive OCTET STRING inside the constructed,
				// indefinite-length outer value.
				os.write(0x04); // OCTET STRING 태그
				DERCoder.writeLength(null, bs, os); // 조각 길이
				os.write(bos.toByteArray()); // 조각 데이터
				bos.reset(); // 버퍼 초기화
			}

			bos.write(i); // 바이트열에 값을 저장한다
		}
		return bos;
	}

	/**
	 * 값을 인코딩한다.
	 *
	 * @param os OutputStream 인스턴스, 값이 출력된다
	 */
	private ByteArrayOutputStream encodeChunked(OutputStream os,
												OctetString bs, ByteArrayOutputStream bos, int cs)
			throws IOException {
		// 인코딩할 ASN.1데이터가 primitive인 경우
		if (!bs.isConstructed()) {
			if (bs.content != null) {
				// 값복사가 아닌 바이트레벨로 복사
				InputStream is;

				// With cs of zero or less nothing is buffered and bos is returned untouched, which
				// is why encodeTo2 and toBytes can pass null for it.
				if (cs <= 0) {
					os.write(bs.content);
					return bos;
				} else {
					is = new ByteArrayInputStream(bs.content);
				}

				// The same bos is passed from child to child, so segment boundaries do not follow
				// child boundaries. For example, with cs 4, children of 3 and 3 bytes become one
				// 4-byte segment plus 2 bytes left over.
				return copyChunks(is, os, bos, cs);
			}

			// 필드가 입력된 스트림으로부터 읽은다음 출력한다
			// 사용자가 EOF를 가리켜 되읽을 수 없다면 예외처리를 시킨다.
			if (isExhausted(bs.source)) {
				throw new IOException("입력 스트림을 이미 읽었으므로 데이터를 쓸 수 없습니다.");
			}

			if (cs <= 0) {
				copyStream(bs.source, os);
				return bos;
			} else {
				return copyChunks(bs.source, os, bos, cs);
			}
		}
		// 인코딩할 ASN1 data가 constructed인 경우
		else {
			// OCTET STRING이 자식을 가진 경우

			if (bs.source == null) {
				// Each child must be an OctetString. The cast fails on anything else, which
				// insertElement already prevents.
				Enumeration os2 = bs.elements();

				while (os2.hasMoreElements()) {
					// 자식인 octetstring을 얻어 인코딩 함수를 실행한다.
					encodeChunked(os, (OctetString) os2.nextElement(), bos, cs);
				}

				return bos;
			} else {
				if (isExhausted(bs.source)) {
					throw new IOException("입력 스트림을 이미 읽었으므로 데이터를 쓸 수 없습니다.");
				}

				if (cs > 0) {
					return copyChunks(bs.source, os, bos, cs);
				} else {
					copyStream(bs.source, os);
				}
			}
		}
		return bos;
	}

	private String describe(boolean pm, String prefix) {
		String childPrefix; // 자식 요소 표시에 쓸 PREFIX
		StringBuffer b = new StringBuffer();

		b.append(prefix + super.toString());

		if (constructed) {
			// 레벨이 아래로 내려갔으므로 PREFIX를 변경
			childPrefix = prefix + " ";

			if (count > 0) {
				b.append(count + " 개의 요소\n");

				// 자식 요소를 들여쓴 PREFIX로 표시한다
				for (int i = 0; i < count; i++) {
					b.append(((OctetString) elements[i]).describe(true, childPrefix));
				}
			} else {
				// A constructed value with no children is a chunked stream, so its chunk size and
				// source are shown in place of children.
				b.append("블럭 크기: " + chunkSize + " 출처: " + source + "\n");
			}
		} // end of 자식 노드 표시 IF

		else {
			if (content != null) {
				// pm true prints every byte. Otherwise only the first 5 bytes are printed, and
				// "..." is added when more exist.
				if (pm) {
					b.append(content.length + " 바이트: " +
							PemEncoder.toHexString(content, 0, content.length) + "\n");
				} else {
					b.append(content.length + " 바이트: " +
							PemEncoder.toHexString(content, 0, 5));

					if (content.length > 5) {
						b.append("...\n");
					} else {
						b.append("\n");
					}
				}
			} else {
				b.append(source + "\n");
			}
		} // end of 부모+자식 노드 표시 IF~else 구문

		return b.toString();
	}

	/**
	 * 스트림의 자료를 복제한다.
	 *
	 * @param is 원본 스트림
	 * @param os 대상 스트림
	 * @throws IOException 복제 오류가 발생하였을경우
	 */
	private void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] b = new byte[1024];

		while (true) {
			int l = is.read(b);

			if (l > 0) {
				os.write(b, 0, l);
			} else {
				break;
			}
		}
	}

	private static boolean isExhausted(InputStream is) throws IOException {
		if (!is.markSupported()) {
			return false;
		}
		is.mark(1);
		int b = is.read();
		is.reset();
		return b == -1;
	}

	private boolean valuesEqual(Object met, Object obj,
								OctetString me, OctetString ob) {
		// 두개 객체의 값이 모두 null인경우 true 둘중에 하나만 값이 널이면 false
		if (met == null && obj == null) {
			return true;
		} else if (met == null && obj != null) {
			return false;
		} else if (met != null && obj == null) {
			return false;
		}

		// Streams are compared with InputStream.equals, never by reading their contents.
		if (met instanceof InputStream) {
			if (!(obj instanceof InputStream)) {
				return false;
			}

			return met.equals(obj);
		}

		if (!(obj instanceof byte[])) {
			return false;
		}

		// 바이트 배열 값을 비교한다.
		return ArrayUtil.areEqual((byte[]) met, (byte[]) obj);
	}

	@Override
	public synchronized void insertElement(ASN1 obj, int index) {
		if (!(obj instanceof OctetString)) {
			throw new CodecException("OctetString의 인스턴스만으로는 현재 객체에 추가할 수 없습니다.");
		}

		// Children may only be added while the value holds neither bytes nor a stream, so exactly
		// one representation is in use.
		if ((content != null) || (source != null)) {
			throw new CodecException("단순히 OctetString 객체에 구성요소를 추가할 수는 없습니다.");
		}

		super.insertElement(obj, index);
	}

	/*
	* 스트림으로 부터 길이만큼 읽어 디코딩한다.
	* @param os InputStream 인스턴스
	* @param len 길이
	*/
	@Override
	public void decode(InputStream os, int len) throws ASN1Exception, IOException {
		// 복합 데이터 구조인경우의 디코딩 처리
		if (constructed) {
			super.decode(os, len);
		} else {
			// A negative len means indefinite length, which only the constructed form may use.
			if (len >= 0) {
				content = readContent(os, len);
				constructed = false;
			}
			// primitive 형식에서 무한 길이는 허용되지 않으므로
			// 오류를 발생시킬 것
			else {
				throw new IOException("DER 복호화 오류: 무한(indefinite) 길이의 부호화는 기본형(primitive) 옥테트 문자열에 허용되지 않습니다.");
			}
		}
	}

	/**
	 * 스트림에서 len 바이트를 읽는다. 버퍼는 실제로 읽은 양에 맞추어 늘어난다.
	 *
	 * @param is  입력 스트림
	 * @param len 읽을 길이
	 * @return 읽은 바이트
	 * @throws IOException 입출력 오류 또는 스트림이 먼저 끝난 경우
	 */
	private static byte[] readContent(InputStream is, int len) throws IOException {
		// The buffer is capped at 8192 bytes so that a large declared length does not allocate
		// memory before the data arrives. For example, len 20000 is read in pieces of at most 8192
		// bytes. len 0 returns an empty array.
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

	/**
	* DER-부호화된 분절을 씁니다.
	*
	* @param os OutputSteam 인스턴스, 여기에 값이 출력됩니다.
	*/
	@Override
	public void encode(OutputStream os) throws IOException {
		ByteArrayOutputStream buf;

		// Byte content is written as it is, whatever the constructed flag says.
		if (content != null) {
			os.write(content);
		}
		else if (constructed && (source == null)) {
			// 이제 이 세그멘트 또한 복합 데이터 형식(constructed) 이므로...
			super.encode(os);
		} else if (constructed) {
			// 청크 크기 단위로 읽어 OCTET STRING 조각으로 출력한다.
			if (encodeFlag && (chunkSize > 0)) {
				int l;
				byte[] b = new byte[chunkSize];

				while (true) {
					l = source.read(b);

					if (l < 0) {
						break;
					}

					// Each non-empty read becomes one segment of that many bytes, which may be
					// fewer than chunkSize. Zero-length reads produce no segment.
					if (l > 0) {
						os.write(0x04);
						DERCoder.writeLength(null, l, os);
						os.write(b, 0, l);
					}
				}

				return;
			}

			buf = new ByteArrayOutputStream();

			StreamCopier sc = new StreamCopier(source, buf);
			sc.copy();

			byte[] b = buf.toByteArray();


			// A DEREncodeOutputStream (encodeFlag false) takes the parts last to first.
			if (encodeFlag) {
				os.write(0x04);
				DERCoder.writeLength(null, b.length, os);
				os.write(b);
			} else {
				os.write(b);
				DERCoder.writeLength(null, b.length, os);
				os.write(0x04);
			}

			return;
		} else {
			if (encodeFlag) {
				StreamCopier sc = new StreamCopier(source, os);
				sc.copy();

				return;
			}

			buf = new ByteArrayOutputStream();

			StreamCopier sc = new StreamCopier(source, buf);
			sc.copy();

			os.write(buf.toByteArray());
		}
	}

	/**
	 * 스트림을 절단전송 방식으로 출력한다.
	 *
	 * @param os        출력할 스트림
	 * @param chunkSize 단위 청크 사이즈
	 * @throws IOException 에러 발생시
	 */
	public void writeChunked(OutputStream os, int chunkSize)
			throws IOException {
		// 청크 값이 오지 않을시 1024로 지정
		this.chunkSize = chunkSize > 0 ? chunkSize : 1024;

		// 0x24 is the constructed OCTET STRING tag and 0x80 opens an indefinite length. The two
		// 0x00 bytes at the end are the end-of-contents marker that closes it.
		os.write(0x24);
		os.write(0x80);

		// 값을 조각으로 나누어 os에 기록하고 남은 버퍼를 구한다
		ByteArrayOutputStream bos = encodeChunked(os, this,
				new ByteArrayOutputStream(this.chunkSize), this.chunkSize);

		// 현재 스트림에 저장된 정보 추출 및 기록
		int i = bos.size();

		// Writes the remainder that copyChunks always leaves behind. It is skipped only when the
		// value was empty.
		if (i > 0) {
			os.write(0x04);
			DERCoder.writeLength(null, i, os);
			os.write(bos.toByteArray());
		}

		// 최종적으로 0x00으로 두번 씀으로서 마지막을 표시
		os.write(0x00);
		os.write(0x00);
	}

	/**
	 * 바이트 배열 또는 입력 스트림을 값으로 설정한다.
	 *
	 * @param value byte[] 또는 InputStream 값
	 */
	@Override
	public void setValue(Object value) {
		// Every representation is cleared first. A value that is neither byte[] nor InputStream,
		// including null, leaves the string empty.
		content = null;
		source = null;
		elements = null;
		count = 0;

		if (value instanceof byte[]) {
			content = (byte[]) value;
			indefinite = false;
			constructed = false;
			chunkSize = -1;
			return;
		}

		if (value instanceof InputStream) {
			source = (InputStream) value;

			// A stream only becomes a primitive, definite-length value when no chunk size was set.
			// Otherwise the chunked setup from the constructor is kept.
			if (chunkSize == -1) {
				indefinite = false;
				constructed = false;
			}
		}
	}

	/**
	 * ASN.1 구조 값의 길이 부호화 방식을 설정/해제한다.
	 *
	 * @param indefinite 값이 true이면 무한 길이 부호화로 전환한다. false이면 길이 값 부호화로 전환한다.
	 */
	@Override
	public void setIndefinite(boolean indefinite) {
		this.indefinite = indefinite;

		// 절단 전송 방식으로 인코딩이 예정된 경우
		if (chunkSize > 0) {
			this.indefinite = true;
		}

		// primitive type이면서 값을 가지고 있는 경우 indefinite로
		// 변경될 수 없으므로 확인한다.
		if (!isConstructed() && ((content != null) || (source != null))) {
			this.indefinite = false;
		}
	}

	/**
	 * 현재 값을 추출한다.
	 *
	 * @return 값이 배열인 경우 바이트 배열이 반환되고  그 외는 InputStream 인스턴스가 반환된다.
	 */
	@Override
	public Object getValue() {
		if (content != null) {
			return content;
		} else {
			return source;
		}
	}

	/**
	 * 내용 바이트를 조각으로 나누지 않고 그대로 기록한다.
	 *
	 * @param os OutputStream 인스턴트
	 */
	public void encodeTo2(OutputStream os) throws IOException {
		encodeChunked(os, this, null, 0);
	}

	/**
	 * 현재 객체와 obj객체의 값이 일치하는지 확인하다.
	 *
	 * @param obj Object이나 OCTETSTRING만을 대상으로한다.
	 * @return 값이 같으면 true 아니면 false
	 */
	@Override
	public boolean equals(Object obj) {
		// ASN.1자료형과는 일치하지 않음
		if (!(obj instanceof OctetString)) {
			return false;
		}

		OctetString cme = (OctetString) obj;

		if (isConstructed() != cme.isConstructed()) {
			return false;
		}

		if (isIndefinite() != cme.isIndefinite()) {
			return false;
		}

		// 복합 자료구조인경우
		if (isConstructed()) {
			int cc = countComponents();

			if (cc != cme.countComponents()) {
				return false;
			}

			// 자식이 없으면 청크 크기를 비교한다
			if (cc == 0) {
				if (chunkSize != cme.getChunkSize()) {
					return false;
				}
			} else {
				boolean flag = true;

				for (int i = 0; i < cc; i++) {
					flag &= ((OctetString) getComponent(i)).equals(cme.getComponent(i));

					if (!flag) {
						return false;
					}
				}

				return flag;
			}
		}

		return valuesEqual(getValue(), cme.getValue(), this, cme);
	}

	/**
	 * 절단 전송 시 사용하는 청크 크기를 반환한다.
	 *
	 * @return 청크 크기, 설정되지 않았으면 -1
	 */
	public int getChunkSize() {
		return chunkSize;
	}

	/**
	 * 현재 객체에 대한 표시를 얻는다(디버깅을 염두에 둔 경우).
	 */
	public String toDisplayString(boolean nested) {
		return describe(true, "");
	}

	/**
	 * OCTETSTRING의 복사본을 생성한다.
	 *
	 * @return 복사된 OctetString
	 * @throws IOException 값을 부호화하는 중 오류가 발생한 경우
	 */
	public OctetString copy()
			throws IOException {
		// 값을 복사해서 생성한다.
		if (content != null) {
			return new OctetString(content);
		} // 스트림을 생성한다.
		else if (source != null) {
			// The copy shares the same InputStream, so reading either one consumes the other's
			// data.
			return new OctetString(source);
		} else {
			// A value built from children is flattened into one primitive byte array.
			return new OctetString(toBytes());
		}

	}

	/**
	 * 현재 객체를 문자열로 표시한다.
	 *
	 * @return 표시 문자열
	 */
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(super.toString());

		if (constructed) {
			if (count > 0) {
				b.append(count + " 개의 요소");
			} else {
				b.append("블럭 크기: " + chunkSize + " 스트림: " + source);
			}
		} else if (content == null) {
			b.append(source);
		} else {
			b.append(content.length + " 바이트: " +
					PemEncoder.toHexString(content, 0, 5));

			if (content.length > 5) {
				b.append("...");
			}
		} // end of IF~else

		return b.toString();
	}

	/**
	 * 바이트로 전환한다
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		encodeChunked(bos, this, null, 0);
		return bos.toByteArray();
	}
} // end of public class OctetString extends Constructed

// End of OctetString.java
