/*
 * Reads one ASN.1 value from raw DER bytes, bare Base64 text or a PEM block, keeping both the
 * decoded tree in root and its binary bytes in encoded. parse probes the first bytes through a
 * PushbackInputStream to choose a format, puts a Base64InputStream in front when the input is
 * text, and feeds DERCoder.decode through a TraceInputStream so the consumed bytes are captured
 * with the tree. The ASN1 constructor goes the other way and encodes a given tree. getComponent,
 * countComponents, getSequenceBytes and getFingerprint all read root or encoded, which the
 * no-argument constructor leaves null.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.pki.codec.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public class ASN1Info
{
    public static final int DER_FORMAT = 1;
    public static final int PEM_FORMAT = 2;
    /**
     * The bytes DERCoder consumed during parse, or DERCoder's output for the ASN1 constructor; set
     * to null after a failed parse.
     */
    public byte[] encoded = null;
    public ASN1 root = null;
    public int format = 1;

    public ASN1Info()
    {
    }

    public ASN1Info(ASN1 asn1) throws ASN1Exception {
        this.root = asn1;
        this.encoded = DERCoder.encode(asn1);
    }

    public ASN1Info(InputStream inputStream) throws ASN1Exception, IOException {
        parse(inputStream);
    }

    public ASN1Info(byte[] array) throws ASN1Exception {
        try {
            parse(new ByteArrayInputStream(array));
        }
        catch (IOException ex) {
            throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
        }
    }

    /**
     * Decodes BER length octets at index, returns the content length and writes the first content
     * offset into nextOffset[0]. Example: 0x82 0x01 0x0A uses two length octets, giving 0x010A =
     * 266 with nextOffset = index + 3.
     */
    private int readLength(byte[] array, int index, int[] nextOffset) throws ASN1Exception {
        int lengthByte = array[index++] & 0xFF;
        if (lengthByte <= 127) {
            nextOffset[0] = index;
            return lengthByte;
        }
        // 0x80 means indefinite length: nextOffset points just past it, and the result is the
        // distance to the first pair of zero bytes, not counting them.
        if (lengthByte == 128) {
            nextOffset[0] = index;
            // indefinite length: scan up to the two zero end-of-contents octets
            int i = index;
            try {
                for (; array[i] != 0 || array[i + 1] != 0; ++i) {}
            }
            catch (Exception ex) {
                // Running off the array without finding two zeros throws an index exception, which
                // is reported here as a decoding error.
                throw new ASN1Exception("ASN.1 무한 길이(indefinite length) 형식에 대한 복호화 오류 발생!");
            }
            return i - index;
        }
        // In the long form the low seven bits count the length octets. Four octets with the top
        // bit set wrap to a negative int, which callers must reject.
        lengthByte &= 0x7F;
        if (lengthByte <= 4) {
            if (index + lengthByte > array.length) {
                throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
            }
            int length = 0;
            while (--lengthByte >= 0) {
                length = (length << 8 | (array[index] & 0xFF));
                ++index;
            }
            nextOffset[0] = index;
            return length;
        }
        throw new ASN1Exception("ASN.1 객체의 크기가 너무 큽니다.");
    }

    /**
     * Renders the tree one node per line using ASN1.toString, indenting each level of Constructed
     * children four spaces more than its parent, so grandchildren of root get eight. A null node
     * yields an empty string.
     */
    public static String dump(ASN1 asn1, String s) {
        s = s + "    ";
        final String substring = s.substring(2);
        if (asn1 == null) {
            return "";
        }
        final StringBuffer sb = new StringBuffer(asn1.toString());
        sb.append("\n");
        if (asn1 instanceof Constructed) {
            try {
                for (int i = 0; i < asn1.countComponents(); ++i) {
                    sb.append(s);
                    sb.append(dump(asn1.getComponent(i), s));
                }
            }
            catch (ASN1Exception ex) {
                throw new RuntimeException(ex.toString());
            }
        }
        return sb.toString();
    }

    private void parse(InputStream inputStream) throws ASN1Exception, IOException {
        final PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream, 20);
        final byte[] array = new byte[10];
        final int probed = pushbackInputStream.read(array);
        boolean pemHeader;
        // A short read leaves zero bytes in the array, so input shorter than ten bytes never
        // matches the header.
        if (new String(array).equals("-----BEGIN")) {
            // skip the rest of the PEM header line
            int read;
            do {
                read = pushbackInputStream.read();
            } while (read != 13 && read != 10 && read != -1);
            if (read == 13) {
                pushbackInputStream.read();
            }
            this.format = 2;
            pemHeader = true;
            inputStream = new Base64InputStream(pushbackInputStream);
        }
        else {
            if (probed > 0) {
                pushbackInputStream.unread(array, 0, probed);
            }
            final int firstByte = pushbackInputStream.read();
            if (firstByte != -1) {
                pushbackInputStream.unread(firstByte);
            }
            // Bytes 65–77 and 103–122 are ASCII A–M and g–z, and such input is taken as headerless
            // Base64. A SEQUENCE tag byte (48) is outside both ranges and is read as raw bytes.
            if ((firstByte >= 65 && firstByte <= 77) || (firstByte >= 103 && firstByte <= 122)) {
                pemHeader = false;
                this.format = 2;
                inputStream = new Base64InputStream(pushbackInputStream);
            }
            else {
                pemHeader = false;
                this.format = 1;
                inputStream = pushbackInputStream;
            }
        }
        try {
            // With Base64 input the trace sits above the Base64InputStream, so encoded holds that
            // stream's output rather than the text.
            final TraceInputStream traceInputStream = new TraceInputStream(inputStream);
            this.root = DERCoder.decode(traceInputStream);
            this.encoded = traceInputStream.getTrace();
        }
        catch (ASN1Exception ex) {
            // On a decode error no partial tree or partial bytes are kept.
            this.root = null;
            this.encoded = null;
            throw ex;
        }
        if (!pemHeader) {
            return;
        }
        // skip the PEM footer line
        pushbackInputStream.skip(10L);
        int trailerByte;
        do {
            trailerByte = pushbackInputStream.read();
        } while (trailerByte != 13 && trailerByte != 10 && trailerByte != -1);
        if (trailerByte == 13) {
            pushbackInputStream.read();
        }
    }

    public ASN1 getComponent(final int n) throws ASN1Exception {
        return this.root.getComponent(n);
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(this.getEncoded());
    }

    /**
     * Returns the whole TLV of the first byte 48 found after the outer SEQUENCE header. Example:
     * 30 82 01 0A 30 81 F0 gives lengthBytes 2 and offset 4. readLength reads 0x81 0xF0 as 240
     * with nextOffset 7, so 240 + 7 - 4 = 243 bytes are copied from offset 4.
     */
    public byte[] getSequenceBytes() throws ASN1Exception {
        if (this.encoded[0] != 48) {
            throw new ASN1Exception("SEQUENCE 타입의 객체가 아닙니다.");
        }
        int lengthByte = this.encoded[1] & 0xFF;
        if (lengthByte == 128) {
            throw new ASN1Exception("ASN.1 무한 길이(indefinite length) 형식은 지원하지 않습니다.");
        }
        int lengthBytes = 0;
        if (lengthByte > 128) {
            lengthBytes = lengthByte & 0x7F;
        }
        int offset = 1 + lengthBytes + 1;
        while (offset < this.encoded.length && this.encoded[offset] != 48) {
            ++offset;
        }
        if (offset + 1 >= this.encoded.length) {
            throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
        }
        final int[] nextOffset = { 0 };
        final int length = this.readLength(this.encoded, offset + 1, nextOffset);
        // Rejects a wrapped negative length, and any length that would run past the end of
        // encoded.
        if (length < 0 || length > this.encoded.length - nextOffset[0]) {
            throw new ASN1Exception("ASN.1 객체의 크기가 너무 큽니다.");
        }
        final int size = length + nextOffset[0] - offset;
        final byte[] result = new byte[size];
        System.arraycopy(this.encoded, offset, result, 0, size);
        return result;
    }

    public ASN1 getRoot() {
        return this.root;
    }

    public int countComponents() throws ASN1Exception {
        return this.root.countComponents();
    }

    public byte[] getEncoded() {
        return this.encoded;
    }

    public byte[] getFingerprint() {
        MessageDigest2 instance;
        try {
            instance = MessageDigest2.getInstance("MD5", "hsjpki");
        }
        catch (AlgorithmNotFoundException ex) {
            throw new RuntimeException("MD5 알고리즘을 찾을 수 없습니다.");
        }
        catch (NoSuchProviderException2 ex2) {
            throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
        }
        instance.update(this.encoded);
        return instance.digest();
    }

    public String toString() {
        return dump(this.root, "");
    }
    
    /**
     * The one-argument read of FilterInputStream goes through the three-argument override, so it
     * is recorded too. skip is not overridden, so skipped bytes are never recorded.
     */
    public class TraceInputStream extends FilterInputStream
    {
		public ByteArrayOutputStream trace;
		
		public TraceInputStream(InputStream inputStream) {
			super(inputStream);
			this.trace = new ByteArrayOutputStream(8192);
		}
		
		public byte[] getTrace() {
			return this.trace.toByteArray();
		}
		
		public int read() throws IOException {
			final int read = super.in.read();
			if (read == -1) {
				return read;
			}
			this.trace.write(read);
			return read;
		}
		
		public int read(final byte[] array, final int n, final int n2) throws IOException {
			final int read = super.in.read(array, n, n2);
			// -1 at end of stream and 0 leave the trace unchanged.
			if (read > 0) {
				this.trace.write(array, n, read);
			}
			return read;
		}
    }
}
