package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;

/**
 * 쓰여진 바이트열을 뒤집어 쌓고, toByteArray()에서 다시 뒤집어 돌려주는 출력 스트림이다.
 * DER 값을 뒤에서부터 쓰는 데 쓰인다.
 */
public class DEREncodeOutputStream extends ByteArrayOutputStream {
	public DEREncodeOutputStream(int size) {
		super(size);
	}

	private void copyBytes(byte[] src, int src_off, byte[] dest, int dest_off, int len) {
		for (int i=0; i<len; i++) {
			dest[dest_off + i] = src[src_off + i];
		}
	}

	private byte[] reverse(byte[] value) {
		int len = value.length;
		for (int i=0, j=len-1; i<j; i++, j--) {
			byte buf = value[i];
			value[i] = value[j];
			value[j] = buf;
		}
		return value;
	}

	/**
	 * Each write keeps its own bytes in order, but writes come out last first: writing {1, 2} and
	 * then 3 yields 3, 1, 2.
	 */
	@Override
	public synchronized byte[] toByteArray() {
		/* 역순으로 쌓인 바이트를 원래 순서로 되돌린다. */
		return reverse(super.toByteArray());
	}

	@Override
	public void write(int b) {
		// A single byte needs no reversal.
		super.write(b);
	}

	@Override
	public void write(byte b[]) {
		// A copy is reversed so the caller's array stays unchanged.
		byte[] buf = (byte[])b.clone();
		super.write(reverse(buf), 0, buf.length);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		byte[] buf = new byte[len];
		copyBytes(b, off, buf, 0, len);
		super.write(reverse(buf), 0, len);
	}
}
