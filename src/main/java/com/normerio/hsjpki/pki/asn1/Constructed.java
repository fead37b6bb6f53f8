/*
 * Base class for ASN.1 constructed values. It keeps the child values in a growable array, and
 * count is the number of slots in use. decode reads child TLVs through DERCoder.decodeTlv until
 * the declared length has been used up, or until an end-of-contents pair for indefinite length.
 * encode writes the children either forward with writeEncoded or backward with writeDer, matching
 * DEREncodeOutputStream, which stores bytes reversed.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public abstract class Constructed extends ASN1 {
	public static final int INITIAL_CAPACITY = 5;

	public ASN1[] elements;
	public int count;

	public Constructed() {
		super();
		elements = new ASN1[INITIAL_CAPACITY];
	}

	@Override
	public ASN1 getComponent(int number) {
		if (number > count) throw new ArrayIndexOutOfBoundsException();
		return elements[number];
	}

	public void setElement(int number, ASN1 an) {
		if (number > count) throw new ArrayIndexOutOfBoundsException();
		elements[number] = an;
		constructed = true;
	}

	@Override
	public void addElement(ASN1 an) {
		insertElement(an, count);
		constructed = true;
	}

	/**
	 * When the array is full its capacity doubles (5, then 10, then 20), and the elements from at
	 * onward move one slot right before the new element goes in.
	 */
	public synchronized void insertElement(ASN1 an, int at) {
		int newCapacity;
		if (count >= elements.length) {
			newCapacity = elements.length * 2;
			System.arraycopy(elements, 0, elements = new ASN1[newCapacity], 0, count);
		}
		if (at != count) {
			System.arraycopy(elements, at, elements, at + 1, count - at);
		}
		elements[at] = an;
		count++;
		constructed = true;
	}

	@Override
	public void decode(InputStream in, int len) throws ASN1Exception, IOException {
		int[] decodedLength = new int[1];
		constructed = true;
		if (len < 0) {
			indefinite = true;
			// Indefinite length: a zero byte must be followed by a second zero byte, which ends
			// the list. Any other byte is pushed back so decodeTlv can read it as a tag. This
			// needs a DERDecodeInputStream.
			while(true) {
				int next = in.read();
				if (next == 0) {
					if (in.read() == 0) {
						return;
					} else {
						throw new ASN1Exception("DER 복호화: 무한(indefinite) 길이의 두 번째 바이트가 0이 아닙니다.");
					}
				}
				/* EOC가 아니면 읽은 바이트를 되돌린다. */
				((DERDecodeInputStream)in).unread(next);
				addElement(DERCoder.decodeTlv(in, decodedLength));
			}
		} else {
			int totalLength = 0;
			// Adds up each child's consumed byte count from decodedLength. A length of 0 gives no
			// children.
			while (totalLength < len) {
				addElement(DERCoder.decodeTlv(in, decodedLength));
				totalLength += decodedLength[0];
			}
		}
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		if (encodeFlag) {
			for (int i=0; i<count; i++) {
				/* DER 포맷에 맞도록 길이정보 쓰임 */
				DERCoder.writeEncoded(elements[i], out, false);
			}
		} else {
			// Writes the last child first. Because DEREncodeOutputStream reverses everything at
			// toByteArray, children B then A come out as A then B.
			for (int i=count-1; i>=0; i--) {
				DERCoder.writeDer(elements[i], out);
			}
		}
	}

	@Override
	public void setValue(Object obj) {
		// Takes over the given array, and count becomes its full length, so the next add grows the
		// array.
		elements = (ASN1[])obj;
		count = elements.length;
		constructed = true;
	}

	@Override
	public Object getValue() {
		return elements;
	}

	public synchronized Enumeration elements() {
		return new MultipleArray(elements, count);
	}

	@Override
	public int countComponents() {
		return count;
	}

	public synchronized void removeElementAt(int at) {
		if (at > count) throw new ArrayIndexOutOfBoundsException();
		elements[at] = null;
		if (count - at - 1 > 0) {
			System.arraycopy(elements, at + 1, elements, at, count - at -1);
		}
		elements[--count] = null;
	}

	public synchronized void removeElement(ASN1 an) {
		for (int i = 0; i < count; i++) {
			if (an.equals(elements[i])) {
				removeElementAt(i);
				return;
			}
		}
	}

	public void writeContent(OutputStream out) throws IOException {
		encode(out);
	}
}
