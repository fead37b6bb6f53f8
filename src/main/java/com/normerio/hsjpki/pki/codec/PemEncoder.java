/*
 * Static helpers for hex and Base64 text, PEM blocks, stream reading and conversions between
 * arrays and Vectors. Base64 decoding reads through Base64InputStream into a byte buffer, and
 * encoding writes through Base64OutputStream. toPemBlock wraps line-broken Base64 output in
 * BEGIN/END markers, and pemCertificate and pemPrivateKey feed it the encoded bytes and a label.
 * The hex helpers print uppercase pairs separated by colons, and hexDecode reads them back.
 */
package com.normerio.hsjpki.pki.codec;

import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.certificate.Certificate2;
import com.normerio.hsjpki.crypto.certificate.CertificateEncodingException2;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Vector;

public class PemEncoder {

    /**
     * Letters count as 10 and up and are kept only when below radix r. With r of 16, 'f' gives 15
     * and 'G' (16) gives -1.
     */
    public static int hexDigitValue(char h, int r) {
        int d = -1;
        if (h >= '0' && h <= '9')
            d = h - '0';
        else if (h >= 'A' && h <= 'Z')
            d = h - 'A' + 10;
        else if (h >= 'a' && h <= 'z')
            d = h - 'a' + 10;
        return (d >= 0 && d < r) ? d : -1;
    }

    public static byte[] hexDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int h1 = -1, h2 = -1;
        // Characters that are not hex digits are skipped, and a final unpaired digit is dropped.
        // "0A:ff" gives the bytes 0x0A and 0xFF.
        for (int i = 0, n = s.length(); i < n; i++) {
            if (h1 == -1)
                h1 = hexDigitValue(s.charAt(i), 16);
            else
                h2 = hexDigitValue(s.charAt(i), 16);
            if (h1 == -1 || h2 == -1)
                continue;
            else {
                int value = (h1 << 4) | h2;
                out.write(value);
                h1 = h2 = -1;
            }
        }
        return out.toByteArray();
    }

    public static String toHexByte(byte ch) {
        StringBuffer out = new StringBuffer(2);
        // Each nibble becomes '0'-'9' or uppercase 'A'-'F'. For example 0x3C gives "3C".
        byte n1 = (byte) ((ch & 0xf0) >> 4);
        byte n2 = (byte) (ch & 0x0f);
        if (n1 <= 9)
            n1 += '0';
        else {
            n1 += 'A';
            n1 -= 10;
        }
        out.append(new Character((char) n1));
        if (n2 <= 9)
            n2 += '0';
        else {
            n2 += 'A';
            n2 -= 10;
        }
        out.append(new Character((char) n2));
        return out.toString();
    }

    public static String intToHex(int i) {
        byte[] v = new byte[4];
        // Big-endian, so 0x01020304 gives "01:02:03:04".
        v[0] = (byte) (i >> 24);
        v[1] = (byte) (i >> 16);
        v[2] = (byte) (i >> 8);
        v[3] = (byte) i;
        return bytesToHex(v);
    }

    public static String longToHex(long l) {
        // The high and low halves are each printed as four pairs and joined by one more ':'.
        return intToHex((int) (l >> 32)) + ":" + intToHex(((int) l));
    }

    public static byte[] resizeBytes(byte[] value, int length) {
        byte[] copy = new byte[length];
        // Truncates when length is shorter than value and zero-pads when it is longer.
        System.arraycopy(value, 0, copy, 0, Math.min(length, value.length));
        return copy;
    }

    public static byte[] base64Decode(byte[] bytes) throws DecodingException {
        InputStream in = new Base64InputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int numRead = 0;
        try {
            // The loop stops when the decoding stream returns -1 at the end of input.
            while ((numRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            // Only the message survives the rethrow, not the original exception.
            throw new DecodingException(e.getMessage());
        }
        return out.toByteArray();
    }

    // Base64 bytes -> raw bytes, raw bytes -> integers
    public static int[] base64DecodeToInts(String base64) {
        try {
            byte[] raw = base64Decode(base64.getBytes());
            // Trailing bytes that do not fill a whole int are ignored, so 10 decoded bytes give 2
            // ints. A decoding error returns null.
            int[] vector = new int[raw.length / 4];
            ArrayUtil.bytesToInts(raw, 0, vector, 0, vector.length);
            return vector;
        } catch (DecodingException e) {
            return null;
        }
    }
    public static byte[] base64Encode(byte[] raw) {
        return base64EncodeWith(raw, false);
    }

    public static byte[] base64EncodeWith(byte[] raw, boolean lineBreaks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream b64Out = new Base64OutputStream(out, lineBreaks);
        try {
            b64Out.write(raw);
            b64Out.flush();
        } catch (IOException e) {
            throw new CodecException(e);
        }
        return out.toByteArray();
    }

    public static byte[] base64DecodeSafe(String base64) {
        try {
            // The string is turned into bytes with the platform default charset. Returns null
            // rather than throwing on malformed input.
            return base64Decode(base64.getBytes());
        } catch (DecodingException e) {
            return null;
        }
    }

    // drops the leading zero sign byte, if any
    public static byte[] toUnsignedBytes(BigInteger bi){
        byte[] tmp = bi.toByteArray();
        int length = tmp.length - 1;
        byte[] stripped = new byte[length];
        // toByteArray adds a leading 0 byte when the top bit of a positive value is set. For
        // example 255 gives {0x00, 0xFF}, which becomes {0xFF}. Zero gives the single byte {0}, so
        // it becomes an empty array.
        if (tmp[0] == 0) {
            ArrayUtil.copy(tmp, 1, stripped, 0, length);
            return stripped;
        }
        return tmp;
    }

    public static void readFully(byte[] buf, InputStream in) throws IOException {
        int remain = buf.length;
        int amount = 0;
        int offset = 0;
        // A single read may return fewer bytes than asked, so the loop runs until buf is full. End
        // of stream before that throws EOFException.
        do {
            amount = in.read(buf, offset, remain);
            if (amount < 0) throw new EOFException();
            offset += amount;
            remain -= amount;
        } while (remain > 0);
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(10240);
        byte[] b = new byte[10240];
        int n;
        while ((n = in.read(b)) != -1)
            bos.write(b, 0, n);
        return bos.toByteArray();
    }

    public static Vector toVector(Object [] v) {
        return new ArrayVector(v);
    }

    // String -> String (Java string literal as lines)
    public static String toJavaStringLiteral(byte[] base64) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    new ByteArrayInputStream(base64)));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            PrintWriter out = new PrintWriter(os);
            String next = null;
            String line;
            // One line is held back so that every line but the last ends in " +" and only the last
            // ends in ";".
            while ((line = in.readLine()) != null) {
                if (next != null) {
                    out.println("\"" + next + "\" +");
                }
                next = line;
            }
            out.println("\"" + next + "\";");
            out.flush();
            return new String(os.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public static String base64EncodeString(byte[] raw) {
        return toBase64Text(raw, false);
    }

    // raw bytes -> PEM format
    public static String toPemBlock(byte[] raw, String keyword, boolean binary) {
        ByteArrayOutputStream oupt = new ByteArrayOutputStream(10240);
        try {
            String sep = System.getProperty("line.separator");
            // A null keyword gets a default label. Markers and breaks use the platform line
            // separator.
            if (keyword == null) keyword = "PRIVACY-ENHANCED MESSAGE";
            oupt.write(("-----BEGIN " + keyword + "-----" + sep).getBytes());
            // With binary set, the raw bytes go between the markers unencoded.
            if(binary) oupt.write(raw);
            else oupt.write(base64EncodeWith(raw,true));
            oupt.write((sep + "-----END " + keyword + "-----" + sep).getBytes());
        } catch (IOException ignor) {
        }
        return new String(oupt.toByteArray());
    }

    // byte[] -> String (hex)
    public static String bytesToHex(byte[] b) {
        return toHexString(b,0,b.length);
    }

    public static String toHexString(byte[] b, int offset, int length) {
        // A range that runs past the end of b is shortened to the bytes available.
        if ( b.length < offset + length )
            length = b.length - offset;
        StringBuffer out = new StringBuffer(length * 2);
        boolean start = true;
        for (int i = 0; i < length; i++) {
            if (start)
                start = false;
            else
                out.append(":");
            byte cc = b[offset + i];
            out.append(toHexByte(cc));
        }
        return out.toString();
    }

    // raw bytes -> String (with wrapping)
    public static String toBase64Text(byte[] raw, boolean wrapping) {
        byte[] raw_bytes = base64Encode(raw);
        if (wrapping)
            return toJavaStringLiteral(raw_bytes);
        else
            return new String(raw_bytes);
    }

    public static X509Certificate[] toX509Certificates(Certificate2[] certs)
            throws CertificateException2 {
        if (certs == null)
            return null;
        X509Certificate[] cs = new X509Certificate[certs.length];
        for (int i = 0; i < certs.length; i++) {
            // Existing X509Certificate instances are reused. Any other certificate is rebuilt from
            // its encoded bytes, and order is kept.
            if (certs[i] instanceof X509Certificate) {
                cs[i] = (X509Certificate) certs[i];
                continue;
            }
            cs[i] = new X509Certificate(certs[i].getEncoded());
        }
        return cs;
    }

    public static Object[] toObjectArray(Vector source) {
        Object[] array = new Object[source.size()];
        source.copyInto(array);
        return array;
    }

    public static Object[] toTypedArray(Vector source, Class type) {
        // The array's runtime type is type[], so the result can be cast to it. An element of
        // another type makes copyInto throw ArrayStoreException.
        Object[] array = (Object[]) Array.newInstance(type, source.size());
        source.copyInto(array);
        return array;
    }

    public static Object[] resizeArray(Object[] array, int newLength) {
        // The copy keeps the source's component type and is truncated or null-padded to newLength.
        Object[] copy = (Object[]) Array.newInstance(array.getClass()
                .getComponentType(), newLength);
        System.arraycopy(array, 0, copy, 0, Math.min(newLength, array.length));
        return copy;
    }
    public static String pemPrivateKey(PrivateKey2 pk) {
        String fmt = pk.getFormat2();
        // The label comes from the key's format, so a format "X" gives "X PRIVATE KEY".
        return toPemBlock(pk.getEncoded2(),
                fmt+" PRIVATE KEY",false);
    }
    public static String pemCertificate(Certificate2 cert) {
        try {
            return toPemBlock(cert.getEncoded(),"CERTIFICATE",false);
        } catch (CertificateEncodingException2 e) {
            // An encoding failure yields null instead of an exception.
            return null;
        }
    }
}
