/*
 * Collects up to thirty byte-string entries and converts them to and from a DER-style ASN.1
 * SEQUENCE whose elements are all OCTET STRINGs (tag 0x04). Each add overload fills the next slot
 * of entries and advances used. toASN1Object sizes every element, then writes 0x30, the sequence
 * length, and each element's tag, length and value; fromASN1Object clears the list and refills it
 * by walking that same layout. lengthSize, lengthToByte and readLength hold the length-header
 * rules shared by both directions. The static test routines compare results and timings against
 * UtilPlainText.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

import java.security.SecureRandom;

public class SimpleUtilPlainText {

	/**
	 * Fixed number of slots; no add method checks it, so a thirty-first add without clear throws
	 * ArrayIndexOutOfBoundsException when storing into entries.
	 */
	public final int capacity = 30;
	/**
	 * Slots 0 to used-1 each hold a non-null ByteArray after any add or decoded element; slots
	 * from used onward are never read by get, count or toASN1Object.
	 */
	public ByteArray entries[] = new ByteArray[capacity];
	/**
	 * Count of filled slots, and also the index the next add writes to.
	 */
	public int used = 0;
	
	public SimpleUtilPlainText() {
		// make array and initialize
		entries = new ByteArray[capacity];
		// Replaces the field-initialized array with a fresh one of capacity slots, so each
		// instance starts empty.
		used = 0;
	}

	
	
	/**
	 * 원시 데이터를 추가한다.
	 * 
	 * @param data
	 */
	public void add(char data) {
		
		// Every overload allocates the entry first, so a null or zero input still takes a slot and
		// encodes as the empty element 04 00.
		this.entries[this.used] = new ByteArray();
		// Character 0 is treated as no data, giving an empty entry rather than a single zero byte.
		if (data != (char)0) {
			byte temp[] = new byte[1];
			// The cast keeps only the low 8 bits, so a char above 0xFF loses its high byte, e.g.
			// 0x0141 becomes 0x41.
			temp[0] = (byte)data;
			this.entries[this.used].add(temp);
		}
		
		this.used++;
		return;
	}
	
	/**
	 * 정수형 데이터를 추가한다. 
	 * 내부적으로 문자열 형태로 전환하여 저장된다.
	 * 
	 * @param data
	 */
	public void add(int data) {
		
		// Stored as decimal text, not binary: 1234 becomes the four-character string "1234", and
		// -7 becomes "-7".
		String sData = Integer.toString(data);
		
		this.entries[this.used] = new ByteArray();
		this.entries[this.used].add(sData);
		this.used++;
		return;
	}
	
	/**
	 * long형 데이터를 추가한다. 
	 * 내부적으로 문자열 형태로 전환하여 저장된다.
	 * 
	 * @param data
	 */
	public void add(long data) {
		
		// Same decimal-text rule as the int overload, e.g. 9000000000 is kept as its ten digits.
		String sData = Long.toString(data);
		
		this.entries[this.used] = new ByteArray();
		this.entries[this.used].add(sData);
		this.used++;
		return;
	}
	
	/**
	 * 바이트 배열을 추가한다.
	 * 
	 * @param data
	 */
	public void add(ByteArray data) {
		
		this.entries[this.used] = new ByteArray();
		if (data != null) {
			this.entries[this.used].add(data);
		}
		this.used++;
		return;
	}

	/**
	 * 문자열을 추가한다.
	 * 
	 * @param data
	 */
	public void add(String data) {
		
		this.entries[this.used] = new ByteArray();
		if (data != null) {
			this.entries[this.used].add(data);
		}
		this.used++;
		return;
	}

	/**
	 * 원시 데이터를 추가한다.
	 * 
	 * @param data
	 */
	public void add(byte data[]) {
		
		this.entries[this.used] = new ByteArray();
		if (data != null) {
			this.entries[this.used].add(data);
		}
		this.used++;
		return;
	}

	/**
	 * 원시 데이터를 추가한다.
	 * 
	 * @param data
	 */
	public void add(char data[]) {

		this.entries[this.used] = new ByteArray();
		if (data != null) {
			
			// Each char is narrowed to its low byte, as in the single-char overload; unlike that
			// overload, a zero char here is kept as a 0x00 byte, and an empty array gives an empty
			// entry.
			byte temp[] = new byte[data.length];
			for (int i = 0; i < data.length; i++) {
				temp[i] = (byte)data[i];
			}
			this.entries[this.used].add(temp);			
		}
		this.used++;
		return;		
		
	}

	/**
	 * 데이터를 초기화한다.
	 */
	public void clear() {

		int i = 0;
		
		// Resets the count and drops every slot reference, so later get calls on old indices
		// return empty results.
		this.used = 0;
		
		for (i = 0; i < capacity; i++) {
			this.entries[i] = null;
		}
		
		return;
	}
	
	/**
	 * 데이터 개수를 반환한다.
	 * 
	 * @return
	 */
	public int count() {

		return this.used;
	}
	
	/**
	 * ASN.1 byte 배열을 이용하여 데이터를 추가한다.
	 * 
	 * @param data
	 * @return
	 */
	public int fromASN1Object(ByteArray data) {
		
		// Clears before any check, so every failure return leaves the list holding only the
		// elements decoded before the error.
		clear();
		
		// Return codes: 0 success, 1 data too short, 2 null input, 3 outer tag not 0x30, 5 element
		// tag not 0x04.
		if (data == null) {
			return 2;		// Null 값
		}
		
		// Two bytes is the smallest possible sequence, 30 00.
		if (data.getLength() < 2) {
			return 1;			// DER 데이터 길이가 부족함 
		}
		
		byte buf[] = data.getBuffer();
		int pos = 0;
		
		// 초기 값은 sequence 값이어야 한다. - 0x30
		if (buf[pos] != 0x30) {
			return 3;
		}
		
		pos++;
		
		// 뒤에 값들의 전체 길이를 구한다. - (내용 혹은 테그 + 길이 +값)
		int totalLength = readLength(buf, pos);
		// Skips the length header, whose size is derived from the decoded value; a length of 300
		// read from 82 01 2C advances pos by 3.
		pos += lengthSize(totalLength);
		
		// pos now points at the first element, so pos plus the declared length must fit inside the
		// input.
		if (data.getLength() < totalLength + pos) {
			return 1;			// 전체 길이가 부족함.
		}

		// The bound is the input's full length rather than totalLength, so every byte after the
		// header is read as part of some element.
		for ( ; data.getLength() >= pos + 1; ) {

			// 값의 길이가 최소 1이므로 
			
			if (buf[pos] != 0x04) {
				return 5;
			}
			
			pos++;
	
			// Same header decoding as for the sequence; a zero length (04 00) yields an empty
			// entry and the loop continues.
			int length = readLength(buf, pos);
			pos += lengthSize(length);
			
			if (data.getLength() < pos + length) {
				return 1;		// 전체 길이가 부족함.
			}
			
			// Each decoded element takes the next slot; more than capacity elements throws
			// ArrayIndexOutOfBoundsException.
			this.entries[this.used] = new ByteArray();
			
			// 버퍼에서 길이만큼 설정
			this.entries[this.used].setBuffer(buf, pos, length);
			this.used++;
			
			// Skips the value so pos lands on the next tag.
			pos += length;
			
		}
		
		return 0;
	}
	
	/**
	 * 특정 위치의 데이터를 읽어온다.
	 * 
	 * @param index
	 * @return 읽어온 바이트 배열, 오류 발생시 길이가 0인 배열을 반환함.
	 */
	public ByteArray get(int index) {

		// Negative indices, and indices at or above used, get a new empty ByteArray instead of an
		// exception.
		ByteArray temp = new ByteArray();
		
		if (index < 0) {
			return temp;
		}
		
		if (index >= this.used) {
			return temp;
		}

		// Returns the stored object itself, so changes made through it alter what toASN1Object
		// will encode.
		return this.entries[index];
	}

	/**
	 * 바이트 버퍼를 읽어온다.
	 * 
	 * @param index
	 * @return
	 */
	public byte[] getBytes(int index) {

		// 읽어온 바이트 버퍼  
		byte buf[] = null;
		
		ByteArray temp = new ByteArray();
		
		temp = get(index);
		// Zero length covers both an out-of-range index and an empty entry; callers get null in
		// either case.
		if (temp.getLength() == 0) {
			return null;
		}
		
		buf = temp.getBuffer();
		
		return buf;
	}
	
	/**
	 * 지정된 크기의 임의의 바이트 데이터를 구성한다.
	 * 
	 * @param size
	 * @return
	 */
	public byte[] getRandom(int size) {
		
		int i = 0;
		byte res[] = null;
		
		// Sizes of zero or below give null rather than an empty array.
		if (size < 1) {
			return null;
		}
		
		res = new byte[size];
		SecureRandom r = new SecureRandom();
		
		for (i = 0; i < size; i++) {
			// nextInt() % 256 can be negative, but the byte cast keeps the low 8 bits, so all 256
			// byte values can still appear.
			res[i] = (byte)( r.nextInt() % 256 );
		}
		return res;
	}
	
	/**
	 * 길이 값으로 필요한 길이 바이트를 구한다.
	 * 
	 * @param len
	 * @return
	 */
	public int lengthSize(int len) {
		
		// Counts the whole header, including the 0x8n prefix: 100 needs 1 byte, 200 needs 2 (81
		// C8), 300 needs 3 (82 01 2C), and any larger value 4; this matches lengthToByte for
		// values up to 0xFFFFFF.
		if (len <= 127) {
			return 1;
		} else if (len <= 255) {
			return 2;
		} else if (len <= 65535) {
			return 3;
		}

		// 4바이트로 길이 표현을 사용함.
		return 4;
	}
	
	/**
	 * 길이를 바이트 배열로 변환한다.
	 * (앞자리 0 은 배제함)
	 * 
	 * @param length
	 * @return
	 */
	public byte[] lengthToByte(int length) {
		
		// Short form is one byte holding the value; long form is 0x80 plus the count of value
		// bytes, followed by the value big-endian with its leading zero bytes removed.
		byte buf[] = null;
		
		if (length < 0 || length > 127) {
			
			// 127 보다 클 경우 
			byte temp[] = new byte[5];
			int i = 0;
			int k = 0;
			int j = 0;
			
			// temp[0] is reserved for the prefix byte, so value bytes start at index 1.
			j = 1;
			for (i = 3; i >= 0; i--) {
				
				// j advances only once a non-zero byte is written, so leading zeros keep
				// overwriting temp[1]. For 300 (0x0000012C): 00 and 00 land in temp[1], 01 stays
				// there and j becomes 2, then 2C goes to temp[2] and j becomes 3.
				temp[j] = (byte)(length >>> (i * 8));
				
				// 앞에 0 인 데이터는 배제함. 
				if (temp[j] != 0 || j != 1) {
					j++;
				}
				
			}

			// j-1 is the number of value bytes, giving 0x82 for 300 and the result 82 01 2C; a
			// negative length keeps all four bytes and gets the prefix 0x84.
			temp[k] = (byte)((0x80)|(j-1));
			buf = new byte[j];
			for (i = 0 ; i < j; i++) {
				buf[i] = temp[i];
			}
			
		} else {
			// 127 이하일 경우
			buf = new byte[1];
			// Values 0 to 127 fit the short form directly, e.g. 5 becomes 05.
			buf[0] = (byte)length;
		}
		
		return buf;
	}
	
	/**
	 * 바이트 버퍼의 특정 위치에서 길이 값을 추출한다. 
	 * 단, 길이값의 위치까지 offset 을 넘겨주어야 한다.
	 * 
	 * @param bytesData 바이트 버퍼
	 * @param offset 추출할 길이의 시작 offset
	 * @return 변환된 길이값, 음수인 경우는 오류를 의미함.
	 */
	public int readLength(byte[] bytesData, int offset) {
		
		// offset must point at the first length byte; pos then walks through any long-form bytes.
		int res = 0;	// 반환할 최종 길이값
		
		int pos = offset;

		int init = 0;
		int tmp = 0;
		
		// byte -> int type 변환
		init = (int)(bytesData[pos] & 0xFF);
		pos++;
		
		// Short form: the byte itself is the length, e.g. 0x05 returns 5.
		if (init <= 0x7F) {
			// 길이 바이트가 단일값인 경우
			return init;
		}

		// 무한(indefinite length) 길이 포맷 처리
		if (init == 0x80) {
			// A lone 0x80 is the indefinite-length marker, which is reported as -1 after printing
			// a message.
			System.out.println("무한(indefinite) 길이 포맷이 검출되었습니다.");
			return -1;
		}
		
		// 길이 바이트 수가 4를 초과하는 경우
		if ( (init & 0x7f) > 4) {
			System.out.println("너무 큰 ASN.1 객체입니다. 현재 길이 = " + (init & 0x7f));
			return -1;
		}
		
		// 하위 7bit 값은 길이 바이트 수
		tmp = init & 0x7f;
		
		// Runs once per length byte, shifting earlier bytes up: for 82 01 2C, res becomes 0x01 and
		// then 0x012C = 300.
		while (--tmp >= 0) {
			
			res <<= 8;
			res |= (int)(bytesData[pos] & 0xFF);
			pos++;
					
		}
		return res;
	}

	/**
	 * 해당 데이터를 ASN.1 형식으로 추출한다.
	 * 
	 * @return
	 */
	public ByteArray toASN1Object() {
		
		// 한개의 sequence 값으로 표현되므로.
		
			
		// ASN.1 변환할 전체 바이트 수
		int totalByteSize = 0;
		
		// 길이 값을 체크하면서 계산한다. 
		for(int i = 0; i < used; i++) {
				
			// Per element, the size is one tag byte, a header sized as in lengthSize, and then the
			// data; "abcde" adds 1 + 1 + 5 = 7.
			totalByteSize += 1;						// 태그(0x04) 1바이트, 빈문자열은 "04 00" 형태
			// These thresholds repeat lengthSize and must match the byte counts lengthToByte
			// writes; otherwise the arraycopy calls below would not fill bufOutput exactly.
			if ( this.entries[i].getLength() <= 127 ) {
				totalByteSize += 1;
				
			} else if ( this.entries[i].getLength() <= 255 ) {
				totalByteSize += 2;
				
			} else if ( this.entries[i].getLength() <= 65535 ) {
				totalByteSize += 3;
				
			} else {
				totalByteSize += 4;
			}
			
			totalByteSize += this.entries[i].getLength();
		}
		
		// The header is written before the body; with no entries the total is 0, giving 30 00, and
		// the body block is skipped.
		ByteArray output = new ByteArray();
		
		// 최초는 30 을 계산한다.
		byte temp[] = new byte[1];
		temp[0] = 0x30;
		output.add(temp);
		
		// 길이 바이트 영역을 계산한다.
		temp = lengthToByte(totalByteSize);
		output.add(temp);
		
		// 전체 바이트가 0 일 경우에는 0x30 00 만 리턴하고 끝낸다.	
		if (totalByteSize > 0) {
			
			// Body buffer sized by the first pass, with j as the write position; one "abcde" entry
			// gives 30 07 04 05 followed by its five bytes.
			byte bufOutput[] = new byte[totalByteSize];
			
			int i = 0;
			int j = 0;
			
			j = 0;
			for (i = 0; i < used; i++) {
				
				// 데이터 영역을 구성한다.
				bufOutput[j] = 0x04;
				j++;
				
				// 길이를 기록한다.
				temp = lengthToByte(this.entries[i].getLength());
				
				System.arraycopy(temp, 0, bufOutput, j, temp.length);
				j += temp.length;
				
				// 데이터를 기록한다.
				System.arraycopy(this.entries[i].getBuffer(), 0, bufOutput, j, this.entries[i].getLength());
				
				// 다음 주소를 설정한다.
				j += this.entries[i].getLength();
			}
			
			output.add(bufOutput);
			
		}
		
		return output;
	}
	
	public static void main(String[] args) {

		// Only the random round-trip test runs from main.
		test3();
	}

	
	// 랜덤 테스트 루틴
	public static void test3() {

		// Each class encodes the same data in the first pair; each object of the second pair
		// decodes the other class's output.
		SimpleUtilPlainText pt_s = new SimpleUtilPlainText();
		UtilPlainText pt_o = new UtilPlainText();
		
		SimpleUtilPlainText pt_s2 = new SimpleUtilPlainText();
		UtilPlainText pt_o2 = new UtilPlainText();
		
		int i = 0;
		int j = 0;
		int k = 0;
		
		ByteArray ba1 = null;
		ByteArray ba2 = null;
		
		// Element size i grows from 1 to 4999, with 20 elements per round, so one-, two- and
		// three-byte element headers all occur. At i=4999 the body is 20 * (1 + 3 + 4999) = 100060
		// bytes, and the outer header is 83 01 86 DC.
		for (i = 1; i < 5000; i++) {
			
			pt_s.clear();
			pt_o.clear();
			
			for (j = 0; j < 20; j++) {
				
				byte b[] = pt_s.getRandom(i);
				
				
				pt_s.add(b);
				pt_o.add(b);
				
			}
			
			ba1 = pt_s.toASN1Object();
			ba2 = pt_o.toASN1Object();
			
			if (ba1.bin2str().equals(ba2.bin2str())) {
				if (i % 500 == 0) {
					System.out.println("OK i=" + i + ",j=" + j);
				}
				
				// Fresh decoders are made each round; fromASN1Object clears on entry anyway.
				pt_s2 = new SimpleUtilPlainText();
				pt_o2 = new UtilPlainText();

				// ASN.1 데이터 해석 테스트
				if (pt_s2.fromASN1Object(ba2) != 0) {
					System.out.println("NO(pt_s.fromASN1Object(ba2)) i=" + i + ",j=" + j);
					return;
				}
				
				if (pt_o2.fromASN1Object(ba1) != 0) {
					System.out.println("NO(pt_o.fromASN1Object(ba1)) i=" + i + ",j=" + j);
					return;
				}
				
				// Both decoders must report the same element count, 20 here, before the per-index
				// loop runs; any mismatch ends the test with a message.
				if (pt_s2.count() == pt_o2.count()) {

					for (k = 0; k < pt_s2.count(); k++) {
						
						pt_s2.get(k);
						pt_o2.get(k);
						
						if (ba1.bin2str().equals(ba2.bin2str())) {
							if (i % 1000 == 0) {
								System.out.println("OK i=" + i + ",j=" + j + ",k=" + k);
							}
						} else {
							System.out.println("NO i=" + i + ",j=" + j + ",k=" + k);
							return;
						}
					}
					
				} else {
					System.out.println("NO(count) s=" + pt_s2.count() + ",o=" + pt_o2.count());
					return;
				}
				
			} else {
				System.out.println("NO i=" + i + ",j=" + j);
				return;
			}
			
		}
		
		System.out.println("DATA=[" + ba1.bin2str() + "]");
		System.out.println("DATA=[" + ba2.bin2str() + "]");
		
		if (ba1.bin2str().equals(ba2.bin2str())) {
			System.out.println("OK");
		} else {
			System.out.println("NO");
		}
		
		
	}
	
	/**
	 * Encodes three strings once, times 100000 decodes of that encoding with each class, then
	 * prints both re-encodings, the elapsed seconds and the decoded entries.
	 */
	public static void test2() {
		
		SimpleUtilPlainText pt_s = new SimpleUtilPlainText();
		UtilPlainText pt_o = new UtilPlainText();
		
		ByteArray ba1;
		ByteArray ba2;
		
		long tickMilliSec1 = 0;
		long tickMilliSec2 = 0;
		long tickMilliSec3 = 0;
		long tickMilliSec4 = 0;
		
		
		int i;
		double fIntSec;
		
		tickMilliSec1 = System.currentTimeMillis();
		
		pt_s.clear();
		pt_s.add("abcde");
		pt_s.add("AAAAAAAAAAAAAAAAAAAA");	// 20 asci
		pt_s.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");

		ba1 = pt_s.toASN1Object();
		
		for (i = 0; i < 100000; i++) {
			pt_s.fromASN1Object(ba1);
		}
		
		tickMilliSec2 = System.currentTimeMillis();
		
		// The second timer starts right after the first stops, so each printed time covers only
		// its own class's loop.
		tickMilliSec3 = System.currentTimeMillis();
		
		pt_o.clear();
		pt_o.add("abcde");
		pt_o.add("AAAAAAAAAAAAAAAAAAAA");	// 20 asci
		pt_o.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
		
		ba2 = pt_o.toASN1Object();
		
		for (i = 0; i < 100000; i++) {
			pt_o.fromASN1Object(ba2);
		}
		
		tickMilliSec4 = System.currentTimeMillis();
		
		ba1 = pt_s.toASN1Object();
		ba2 = pt_o.toASN1Object();
		
		System.out.println("DATA=[" + ba1.bin2str() + "]");
		System.out.println("DATA=[" + ba2.bin2str() + "]");
		
		if (ba1.bin2str().equals(ba2.bin2str()) ) {
			System.out.println("OK");
		} else {
			System.out.println("NO");
			
		}
		
		// Subtracting 0.0 makes the millisecond difference a double before the division by 1000.
		fIntSec = (tickMilliSec2 -tickMilliSec1 - 0.0) / 1000.0;
		
		System.out.println("SIMPLE=" + String.format("%4.3f", fIntSec));
		
		System.out.println("ORG   =" + String.format("%4.3f", (tickMilliSec4 -tickMilliSec3 - 0.0) / 1000.0));

		for (i = 0; i < pt_s.count(); i++) {
			System.out.println("[" + i + "]=[" + new String(pt_s.getBytes(i)) + "]");
		}
		
		System.out.println("SIMPLE=" + String.format("%4.3f", fIntSec));

	}
	
	
	/**
	 * Times 100000 rounds of clear, three adds and encode for each class, then checks that the
	 * last encodings from the two classes match.
	 */
	public static void test1() {

		SimpleUtilPlainText pt_s = new SimpleUtilPlainText();
		UtilPlainText pt_o = new UtilPlainText();
		
		ByteArray ba1;
		ByteArray ba2;
		
		long tickMilliSec1 = 0;
		long tickMilliSec2 = 0;
		long tickMilliSec3 = 0;
		long tickMilliSec4 = 0;
		
		
		int i;
		double fIntSec;
		
		tickMilliSec1 = System.currentTimeMillis();
		
		for (i = 0; i < 100000; i++) {
			
			pt_s.clear();
			
			pt_s.add("abcde");
			pt_s.add("AAAAAAAAAAAAAAAAAAAA");	// 20 asci
			pt_s.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
			
			ba1 = pt_s.toASN1Object();
			
		}
		
		tickMilliSec2 = System.currentTimeMillis();
		
		tickMilliSec3 = System.currentTimeMillis();
		
		for (i = 0; i < 100000; i++) {
			
			pt_o.clear();
			
			pt_o.add("abcde");
			pt_o.add("AAAAAAAAAAAAAAAAAAAA");	// 20 asci
			pt_o.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
			
			ba2 = pt_o.toASN1Object();
			
			
		}
		
		tickMilliSec4 = System.currentTimeMillis();
		
		
		ba1 = pt_s.toASN1Object();
		ba2 = pt_o.toASN1Object();
		
		
		System.out.println("DATA=[" + ba1.bin2str() + "]");
		System.out.println("DATA=[" + ba2.bin2str() + "]");
		
		if (ba1.bin2str().equals(ba2.bin2str()) ) {
			System.out.println("OK");
		} else {
			System.out.println("NO");
			
		}
		
		fIntSec = (tickMilliSec2 -tickMilliSec1 - 0.0) / 1000.0;
		
		System.out.println("SIMPLE=" + String.format("%4.3f", fIntSec));
		
		fIntSec = (tickMilliSec4 -tickMilliSec3 - 0.0) / 1000.0;
		System.out.println("ORG   =" + String.format("%4.3f", fIntSec));
	}
	
}
