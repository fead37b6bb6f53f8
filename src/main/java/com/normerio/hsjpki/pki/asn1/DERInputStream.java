package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.math.BigInteger;

/**
 * DER 부호화 구조의 입력 스트림
 */
public class DERInputStream extends InputStream implements ASN1Constant {

	public InputStream source; //입력 스트림
	/**
	 * remaining is -2 when no count is kept (the root stream), -1 inside an indefinite-length
	 * object, and otherwise the bytes left in this object's content; read, skip and unread all
	 * rely on these three states.
	 */
	public int remaining = -2; //남은 바이트 갯수 (-2: 추적하지 않음, -1: 무한 길이)
	public int tag = -2; //스트림의 맨 앞 부분을 나타내는 태그
	public boolean ended = false; //스트림이 종료되었는지의 여부
	
	/**
	 * 지정된 입력 스트림에 대한 DERInputStream을 생성한다.
	 * @param source	기초로 할 입력 스트림
	 * @param remaining	DER 객체 구조의 나머지 바이트 수
	 * @param tag		DER 객체 구조의 맨 앞 부분을 나타내는 태그
	 */
	public DERInputStream(DERInputStream source, int remaining, int tag) {
		this.remaining = remaining;
		this.tag = tag;
		this.source = source;
	}
	
	/**
	 * 지정된 입력 스트림에 대한 DERInputStream을 생성한다.
	 * @param source	기초로 할 입력 스트림
	 */
	public DERInputStream(InputStream source) {
		// The pushback buffer of 32 bytes must hold the largest single unread, which is a
		// high-tag-number identifier of up to 10 bytes.
		this.source = new PushbackInputStream(source, 32);
	}
	
	/**
	 * 다음 ASN.1 객체의 태그를 읽는다. 스트림이 종료되었거나 0 태그(내용 끝)를 만나면 -1을 반환한다.
	 * 0 태그를 만나면 뒤따르는 0 길이 바이트까지 소비하고 ended 필드가 true가 된다.
	 * 스트림이 종료되었고 무한 길이 객체 안에 있다면 부모 스트림의 내용 끝도 처리한다.
	 * @param peek	true이면 읽은 태그 바이트를 스트림에 되돌려 놓는다.
	 * @return	다음 태그 또는 -1
	 * @throws IOException
	 */
	private int readTag(boolean peek) throws IOException {

		if (ended)
			return -1;
		
		int tagval = -1;
		int rawtype = read();
		
		if (rawtype == -1) {
			//EOF 도달
			ended = true;
			tagval = rawtype;
		} else if (rawtype == 0) {
			//태그 0: 무한 길이 부호화의 끝이어야 한다.
			if (remaining >= 0)
				throw new IOException("\ud0dc\uadf8 0\uc774 \ubc1c\uacac\ub418\uc5c8\uc9c0\ub9cc \ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
			
			ended = true;
			
			//잇따른 바이트는 여전히 0이어야 한다.
			if (read() != 0)
				throw new IOException("\ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uc758 \ub450\ubc88\uc9f8 \ubc14\uc774\ud2b8\uac00 0\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
		} else {
			// Only the low five bits are the tag number; class and constructed bits are dropped
			// here, so a context-specific [2] returns the same value as INTEGER.
			tagval = rawtype & 0x1f;
			
			//태그 번호가 31이면 뒤따르는 바이트들(각 7비트)로 태그 값이 표시된다.
			if (tagval == 31) {
				// Ten bytes cover the leading byte plus nine continuation bytes; a longer
				// identifier is rejected rather than overflowing the buffer.
				byte[] tagBytes = new byte[10];
				int count = 1;
				tagBytes[0] = (byte) rawtype;
				
				int nextb; // 다른 바이트로부터 태그 값을 읽기 위해 쓰이는 변수
				tagval = 0;
				
				do {
					nextb = read();
					if (nextb == -1)
						throw new EOFException();
					if (count >= tagBytes.length)
						throw new IOException("\ub108\ubb34 \ud070 ASN.1 \uac1d\uccb4\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 = " + count);
					tagBytes[count++] = (byte) nextb;
					// Each continuation byte adds seven bits, most significant first; for example
					// 0x81 0x05 gives (1 << 7) | 5 = 133.
					tagval = (tagval << 7) | (nextb & 0x7f);
				} while ((nextb & 0x80) != 0);
				
				// The whole identifier is pushed back in one call, so a peek leaves the stream
				// exactly where it was.
				if (peek)
					unreadBytes(tagBytes, count);
				
			} else if (peek) {
				//한 바이트가 태그를 정의한다.
				unreadByte(rawtype);
			}
		}
		
		//무한 길이 객체 안에서 스트림이 종료되었다면 부모 스트림의 내용 끝도 처리한다.
		if (ended && remaining != -2)
			((DERInputStream)source).skipEndOfContent();
		
		return tagval;
	}
	
	/**
	 * 이 스트림에 바이트를 반환한다.
	 * @param b
	 * @throws IOException
	 */
	private void unreadByte(int b) throws IOException {
		// Unread bytes go down to the root pushback stream, and each tracking level restores its
		// own counter, so every level's remaining stays consistent.
		if (source instanceof PushbackInputStream) {
			((PushbackInputStream)source).unread(b);
		} else { // 소스가 이 클래스의 인스턴스일 경우
			((DERInputStream)source).unreadByte(b);
		}
		
		//남은 바이트 수를 추적하는 경우 되돌린 만큼 카운터를 증가시킨다.
		if (remaining >= 0)
			remaining++;
	}
	
	/**
	 * 주어진 바이트를 이 스트림에 반환한다.
	 * @param b		되돌릴 바이트가 담긴 버퍼
	 * @param len	버퍼로부터 되돌릴 바이트 수
	 * @throws IOException
	 */
	private void unreadBytes(byte[] b, int len) throws IOException {
		if (source instanceof PushbackInputStream) {
			((PushbackInputStream)source).unread(b, 0, len);
		} else { // 소스가 이 클래스의 인스턴스일 경우
			((DERInputStream)source).unreadBytes(b, len);
		}
		//남은 바이트 수를 추적하는 경우 되돌린 만큼 카운터를 증가시킨다.
		if (remaining >= 0)
			remaining += len;
	}
	
	/**
	 * 현재 깊이에서 주어진 개수만큼의 객체를 스킵한다.
	 * 음수 값은 더 이상 읽을 객체가 없을 때까지 모두 스킵함을 의미한다.
	 * @param num	스킵할 객체의 최대 개수
	 * @return	스킵된 객체의 개수
	 * @throws IOException
	 */
	private int skipContents(int num) throws IOException {
		
		if (num < 0)
			num = Integer.MAX_VALUE;
		
		int level = 0;
		while (level < num) {
			
			//태그 읽기
			int tag = readTag(false);
			// Zero or -1 means end-of-content or end of stream, so skipping stops at the end of
			// the current level even when num is larger.
			if (tag <= 0)
				break;
			
			//스트림을 전진시키기 위해 길이를 읽는다.
			int content_length = readLength();
			if (content_length >= 0) {
				skip(content_length);
			} else {
				//길이값이 음수이면 무한길이(indefinite-length) 객체이므로 안에 있는 것을 스킵한다.
				DERInputStream nested = new DERInputStream(this, content_length, tag);
				nested.skipContents(-1);
			}
			level++;
		}
		return level;
	}
	
	/**
	 * 무한 길이 객체의 내용 끝(0 태그와 0 길이 바이트)을 소비하고 부모 스트림에도 전파한다.
	 * @throws IOException
	 */	
	private void skipEndOfContent() throws IOException {

		if (ended)
			throw new IOException("\uc2a4\ud2b8\ub9bc\uc774 \uc774\ubbf8 \uc885\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");

		// A nonzero byte is not an end-of-content marker, so it is pushed back and the parents are
		// not touched.
		int b = read();
		if (b > 0) {
			unreadByte(b);
			return;
		} else if (b == 0) {
			if (remaining >= 0)
				throw new IOException("\ud0dc\uadf8 0\uc774 \ubc1c\uacac\ub418\uc5c8\uc9c0\ub9cc \ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
			
			ended = true;
			
			if ((b = read()) != 0) {
				throw new IOException("\ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\uc758 \ub450\ubc88\uc9f8 \ubc14\uc774\ud2b8\uac00 0\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
			}
		}
		
		// The check continues upward, because one end-of-content can finish several nested
		// indefinite-length objects in a row.
		if (source instanceof DERInputStream)
			((DERInputStream)source).skipEndOfContent();
	}
	
	/**
	 * 객체의 길이 값을 읽는다. 고정 길이 객체는 음수가 아닌 값으로
	 * 무한 길이 객체는 -1로 반환한다.
	 * 길이 바이트 수가 4를 넘으면 에러를 발생시킨다.
	 * @return	남은 바이트 길이 또는 무한 길이를 나타내는 -1
	 * @throws IOException
	 */
	private int readLength() throws IOException {

		int i = read() & 0xff;
		
		// A first byte below 128 is the short form, and the length is that byte itself.
		if (i < 128)
			return i;
			
		if (i == 0x80)
			return -1;
		
		// In the long form the low seven bits give the count of length bytes that follow; for
		// example 0x82 0x01 0x00 means 256.
		int l = i & 0x7f;
		
		// l은 길이를 나타내는 뒤따르는 바이트 수이다. 최대 4바이트만 허용한다.
		if (l > 4)
			throw new IOException("\ub108\ubb34 \ud070 ASN.1 \uac1d\uccb4\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 = " + l);

		int result = 0;
		int b;
		
		while (--l >= 0) {
			b = read();
			result = (result << 8) | (b & 0xff);
		}
		
		// A fifth length byte can push the value past 31 bits and make it negative; it is also
		// rejected when it is larger than the bytes left in the parent.
		if (result < 0 || (remaining >= 0 && result > remaining))
			throw new IOException("\uc798\ubabb\ub41c ASN.1 \uae38\uc774\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 = " + result);
		
		return result;
	}
	
	/**
	 * 현재 객체의 내용을 주어진 길이만큼 읽어 byte[]로 반환한다.
	 * @param length	읽을 바이트 수
	 * @return	읽혀진 내용
	 * @throws IOException	길이가 음수이거나 스트림이 먼저 끝난 경우
	 */
	private byte[] readContentBytes(int length) throws IOException {
		if (length < 0)
			throw new IOException("\uc798\ubabb\ub41c ASN.1 \uae38\uc774\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 = " + length);
		
		// Reading in chunks of at most 8192 bytes keeps a large declared length from allocating
		// the whole array before any data has arrived.
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int left = length;
		while (left > 0) {
			int n = read(chunk, 0, Math.min(chunk.length, left));
			if (n < 0)
				throw new EOFException();
			out.write(chunk, 0, n);
			left -= n;
		}
		return out.toByteArray();
	}
	
	/**
	 * OBJECT IDENTIFIER 타입의 DER 객체를 파싱해서 OID값을 읽음
	 * @return	읽혀진 객체의 OID 값을 담은 ObjectID객체
	 * @throws IOException	다음 DER 객체가 OBJECT IDENTIFIER가 아니거나 스트림 읽기 도중에 I/O에러가 났을 경우
	 * @see ObjectID
	 */
	public ObjectID readObjectIdentifier() throws IOException {
		int tag = readTag(false);
		if(tag != 6)
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 OBJECT IDENTIFIER\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
		ObjectID oid = new ObjectID();
		oid.decode(this, readLength());
		return oid;	
	}
	
	/**
	 * 현재 객체에서 남은 바이트 수를 반환한다.
	 * @return	남은 바이트 수 (추적하지 않거나 무한 길이이면 음수)
	 */
	@Override
	public int available() {
		return remaining;
	}
	
	/**
	 * 다음 객체의 구성 비트가 설정되어 있는지 확인한다.
	 * 이 값은 현재 객체의 내용이 다른 객체를 포함하는지를 나타낸다.
	 * 이를 나타내는 객체의 예에는 SEQUENCE, SET 객체가 있다.
	 * @return	DER 구성 플래그가 설정되어 있으면 true
	 * @throws IOException	스트림 읽기에 에러가 발생했을 경우
	 */
	public boolean isConstructed() throws IOException {
		// 0x20 is the constructed bit of the identifier byte; only the first identifier byte is
		// inspected.
		return (readTagByte(true) & 0x20) == 32;
	}
	
	/**
	 * 다음 객체의 태그를 스트림에서 소비하지 않고 읽는다
	 * @return	다음 객체의 태그
	 * @throws IOException	스트림의 읽기가 실패한 경우
	 */
	public int peekTag() throws IOException {
		return readTag(true);
	}
	
	/**
	 * 다음 객체의 클래스 비트가 CONTEXT-SPECIFIC인지 확인한다.
	 * @return	CONTEXT-SPECIFIC 객체이면 true
	 * @throws IOException	스트림 읽기에 에러가 발생했을 경우
	 */
	public boolean isContextSpecific() throws IOException {
		// The top two bits 10 mark the context-specific class.
		return (readTagByte(true) & 0xc0) == 128;
	}
	
	/**
	 * 다음 옥텟열 객체의 내용을 전체적으로 byte[]로 읽어들인다. 다음 객체가 옥텟열이 아닐 경우 에러를 발생시킨다.
	 * @return	옥텟열 객체 전체가 담긴 byte[] 배열, 읽을 객체가 없으면 null
	 * @throws IOException	다음 객체가 옥텟열이 아니거나 스트림 읽기에 에러가 발생한 경우
	 */
	public byte[] readOctetStringBytes() throws IOException {

		int tag = readTag(false); // 태그를 읽는다. 읽을 객체가 없으면 readTag()은 -1을 반환한다.
		if (tag == -1)
			return null;
		
		if(tag != 4)
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 BIT STRING\uc774 \uc544\ub2d9\ub2c8\ub2e4.");

		int length = readLength();

		if (length >= 0) {
			return readContentBytes(length);
		} else {
			throw new IOException("DER \ubcf5\ud638\ud654 \uc624\ub958: \ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\ub294 \uae30\ubcf8\ud615 \uc625\ud14c\ud2b8 \ubb38\uc790\uc5f4\uc5d0 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
		}
	}

	/**
	 * 다음 옥텟열 객체를 데이터 스트림 형태로 읽어들인다.
	 * 만일 읽어들인 객체가 옥텟열이 아닐 경우 에러를 발생시킨다.
	 * @return	옥텟열 객체의 데이터를 읽어들일 수 있는 InputStream, 읽을 객체가 없으면 null
	 * @throws IOException	다음 객체가 옥텟열이 아니거나 스트림 읽기에 에러가 발생한 경우
	 */
	public InputStream readOctetStringStream() throws IOException {

		// The raw identifier byte is read here instead of calling readTag, so the constructed bit
		// in b is still available below.
		int b = read();
		if (b == -1)
			return null;

		if ((b & 0x1f) != 4)
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 OCTET STRING\uc774 \uc544\ub2d9\ub2c8\ub2e4.");

		int length = readLength();
		if ((b & 0x20) == 0) {
			//기본형 객체이기 때문에 길이는 알려져 있으며 객체의 내용은 적절히 크기를 가진 byte[] 형으로 읽을수 있다.
			byte[] content = readContentBytes(length);

			//다음 태그를 미리 읽어 무한 길이 객체의 끝을 처리한다.
			readTag(true);
			
			//읽은 객체를 내용이 담긴 스트림 형태로 반환한다.
			return new ByteArrayInputStream(content);
		}

		//구성형 무한 길이 객체이고 내포된 객체가 구성형이 아니면 내포된 옥텟열들을
		//하나의 스트림처럼 읽을 수 있도록 OctetStringInputStream으로 감싼다.
		DERInputStream stream = null;
		
		if (length == -1) {
			// When the first child is itself constructed, the caller gets the raw nested stream
			// instead of the concatenating wrapper.
			if (isConstructed()) {
				return new DERInputStream(this, length, b);
			}
			stream = new DERInputStream(this, length, b);
			return new OctetStringInputStream(this, stream);
		}
		return new DERInputStream(this, length, b);
	}
	
	/**
	 * 다음 CONTEXT-SPECIFIC 객체의 태그를 읽고, 그 자리에 주어진 암시적 태그를 되돌려 놓는다.
	 * 원래 객체가 구성형이면 암시적 태그에 구성 비트가 설정된다.
	 * @param implicitTag		내포된 객체의 암시적인 태그
	 * @return	읽혀진 CONTEXT-SPECIFIC 태그 번호
	 * @throws IOException	스트림을 읽기에 에러가 발생한 경우
	 */
	public int readContextTag(int implicitTag) throws IOException {

		if (!isContextSpecific())
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 CONTEXT-SPECIFIC\uc774 \uc544\ub2d9\ub2c8\ub2e4.");

		if(isConstructed())
			implicitTag |= 0x20;
		
		int nested_tag = readTag(false);
		// Only one byte is pushed back, so implicitTag must fit in a single identifier byte; the
		// original high-tag-number bytes are not restored.
		unreadByte(implicitTag);
		return nested_tag;
	}
	
	/**
	 * 다음 객체의 태그 바이트를 읽는다. 스트림이 끝부분에 도달했다면 -1의 결과값을 반환한다.
	 * @param peek	true이면 읽은 바이트를 스트림에 되돌려 놓는다.
	 * @return	다음 객체의 태그 바이트 또는 스트림이 끝부분에 도달했을 경우 -1
	 * @throws IOException	스트림 읽기에 에러가 발생한 경우
	 */
	public int readTagByte(boolean peek) throws IOException {
		int b = read();
		if (peek && b != -1)
			unreadByte(b);
		return b;
	}
	
	/**
	 * 다음 시퀀스 객체를 읽어들인다.
	 * 만일 다음 객체가 시퀀스가 아닐 경우 에러를 발생시킨다.
	 * @return	SEQUENCE 객체의 데이터를 읽어들일 수 있는 스트림
	 * @throws IOException	다음 객체가 시퀀스가 아닐 경우 또는 스트림 읽기에 에러가 난 경우
	 */
	public DERInputStream readSequence() throws IOException {

		int tag = readTag(false);
		if(tag != 16)
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 SEQUENCE\uac00 \uc544\ub2d9\ub2c8\ub2e4.");

		return new DERInputStream(this, readLength(), tag);
	}
	
	/**
	 * 다음 INTEGER 객체의 읽기를 시도한다
	 * @return	읽혀진 정수 값
	 * @throws IOException	다음 DER 객체가 INTEGER이 아닐때 또는 스트림 읽기 도중 I/O에러가 발생한 경우
	 */
	public BigInteger readInteger() throws IOException {
		if (readTag(false) != 2)
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 INTEGER\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
		
		byte[] content = readContentBytes(readLength());
		return new BigInteger(content);
	}
	
	/**
	 * 이 스트림으로부터 다음 바이트를 읽는다.
	 * @return	다음 바이트 또는 스트림이 끝에 도달했을 경우 -1
	 * @throws IOException	스트림 읽기에 에러가 발생한 경우
	 */
	@Override
	public int read() throws IOException {

		//읽은 바이트를 추적할 때
		if (remaining >= 0) {
			// A counted stream returns -1 when its content is used up, even if the underlying
			// source has more bytes.
			if (remaining <= 0)
				return -1;
			
			remaining--;
		}
		//스트림의 다음 바이트를 반환
		return source.read();
	}

	/**
	 * 이 스트림으로부터 현재 객체에 있는 데이터를 지정된 길이만큼 배열에 읽어 들인다.
	 * @param buffer	데이터를 읽기 위한 버퍼
	 * @param offset	데이터가 저장될 첫번째 위치
	 * @param length	읽기 위한 최대 바이트 수
	 * @return	읽혀진 바이트 수 이다. 스트림이 끝에 도달했을 경우 -1
	 * @throws IOException 스트림 읽기에 에러가 발생한 경우
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		// With no count kept, this can return fewer bytes than asked, as a plain InputStream may.
		if (remaining < 0)
			return source.read(buffer, offset, length);
		
		if (remaining > 0) {
			
			int toread = Math.min(length, remaining);
			// The counter is lowered before the loop, and the loop repeats until exactly toread
			// bytes arrive, so a short source read never leaves the count out of step.
			remaining -= toread;
			int readbytes = 0;
			
			while (readbytes < toread) {
				int read = source.read(buffer, offset, toread - readbytes);
				if (read < 0)
					throw new EOFException();
				readbytes += read;
				offset += read;
			}
			return toread;
		}
		
		return -1;
	}
	
	/**
	 * 이 스트림으로부터 현재 객체의 데이터를 지정된 크기 만큼 건너 뛴다.
	 * @param length	건너뛰고자 하는 바이트 수
	 * @return	건너 뛴 바이트 수
	 * @throws IOException
	 */
	@Override
	public long skip(long length) throws IOException {
		if (remaining < 0)
			return source.skip(length);
		
		// The requested length is capped at the bytes left in this object, but the value returned
		// is the capped request, not the count that source.skip reports.
		length = Math.min((int)length, remaining);
		long left = length;
		while (left > 0) {
			long n = source.skip(left);
			if (n <= 0) {
				if (source.read() < 0)
					throw new EOFException();
				n = 1;
			}
			left -= n;
		}
		if (length > 0)
			remaining -= length;
		return length;
	}
	
	/**
	 * 다음 CONTEXT-SPECIFIC 객체를 읽어들인다. 만일 읽어들인 객체가 CONTEXT-SPECIFIC 객체가 아닐 경우 에러를 발생시킨다.
	 * @return	CONTEXT-SPECIFIC 객체의 데이터를 읽어들일 수 있는 스트림
	 * @throws IOException
	 */
	public DERInputStream readContextSpecific() throws IOException {
		if (!isContextSpecific())
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 CONTEXT-SPECIFIC\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
		
		int tag = readTag(false);
		return new DERInputStream(this, readLength(), tag);
	}
	
	public class OctetStringInputStream extends InputStream {
		
		public final DERInputStream outer; // Outer stream
		public DERInputStream content; // Nested object inside the octet string
		
		//내포된 옥텟열들의 바이트를 하나의 스트림인 것처럼 읽기 위해 현재 옥텟열의 내용을 버퍼에 담아 두고,
		//모두 읽혀지면 다음 내포된 옥텟열을 읽어 들인다.
		public byte[] current_buffer; // 현재 내포된 OCTET STRING의 내용
		public int current_buffer_offset; // 버퍼에서 다음에 읽을 위치
		public int current_buffer_length; // 버퍼에 남은 바이트 수
		
		public boolean is_exhausted; // 더이상 읽을 내포된 옥텟열이 없다면 true
		
		/**
		 * 지정된 외부 스트림과 내포된 객체 스트림에 대한 옥텟열 스트림을 생성한다.
		 * @param outer	외부 스트림
		 * @param content	내포된 옥텟열들을 포함하는 스트림
		 */
		public OctetStringInputStream(DERInputStream outer, DERInputStream content) {
			this.outer = outer;
			this.content = content;
			is_exhausted = false;
		}
		
		/**
		 * 다음 내포된 OCTET_STRING을 버퍼로 읽어들인다.
		 * @return	OCTET_STRING의 길이, 더 이상 없으면 -1
		 * @throws IOException
		 */
		private int fillBuffer() throws IOException {
			
			//내포된 OCTET_STRING이 더이상 남아있지 않다.
			if (is_exhausted)
				return -1;
			
			current_buffer = content.readOctetStringBytes();
			//다음 OCTET_STRING이 존재하지 않을때만 실행
			if (current_buffer == null) {
				is_exhausted = true;
				return -1;
			}

			//새로운 버퍼가 읽혀졌으므로 개수를 조정한다.
			current_buffer_length = current_buffer.length;
			current_buffer_offset = 0;
			
			return current_buffer_length;
		}
		
		@Override
		public int read() throws IOException {
			while (current_buffer_length <= 0) {
				if (fillBuffer() == -1)
					return -1;
			}
			//남은 바이트 수를 하나 줄임
			current_buffer_length--;
			//인덱스로 사용되는 offset을 하나 증가
			return current_buffer[current_buffer_offset++] & 0xff;
		}
		
		@Override
		public int read(byte[] buffer, int offset, int len) throws IOException {
			
			int hasread = 0;
			
			while (true) {
				// When the current buffer holds the full request, the request is served from it
				// and the method returns; otherwise the buffer is drained and the next nested
				// string is loaded.
				if (current_buffer_length >= len) {
					System.arraycopy(current_buffer, current_buffer_offset, buffer, offset + hasread, len);
					current_buffer_length -= len;
					current_buffer_offset += len;
					return len + hasread;
				} else if (current_buffer_length > 0) {
					System.arraycopy(current_buffer, current_buffer_offset, buffer, offset + hasread, current_buffer_length);
					len -= current_buffer_length;
					hasread += current_buffer_length;
					current_buffer_length = 0;
				}
				
				if (fillBuffer() == -1)
					break;
			}
			 
			// -1 is returned only when no byte was copied, which follows the InputStream
			// end-of-stream convention.
			if (hasread == 0) {
				return -1;
			} else {
				return hasread;
			}
		}
	}
}
