/*
 * Turns text into a short decimal code. It hashes the text with SHA-256, writes the digest as 64
 * lowercase hex characters, and reads the byte values of four of those characters as a big-endian
 * int, which it reduces modulo ten to the power of length.
 */
package app.ui.drawer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    // Derives a numeric code of the given number of digits from the SHA-256 hex digest of the text.
    public static int hashToNumericCode(String text, int length) {
        StringBuffer sb = new StringBuffer();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = text.getBytes();
            byte[] digestBytes = messageDigest.digest(bytes);
            for (byte digestByte : digestBytes) {
                sb.append(Integer.toString((digestByte & 0xFF) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Ten to the power of length; the result is exact up to length 9, and above that the int
        // multiplication wraps.
        int modulus = 1;
        for (int i = 0; i < length; i++) {
            modulus *= 10;
        }

        String hash = sb.toString();
        byte[] hashBytes = hash.getBytes();
        // Every character is ASCII '0'-'9' or 'a'-'f', so offset stays between 1 and 28 and all
        // four bytes lie inside the 64 characters. For example, a first character 'a' (97) gives
        // 97 % 28 = 13 and offset 14; if the characters there are '3','f','0','a', value is
        // 862335073, which gives 335073 for length 6.
        int offset = Math.abs(hashBytes[0] % 28) + 1;
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value += (hashBytes[i + offset] & 0xFF) << (3 - i) * 8;
        }
        int code = Math.abs(value) % modulus;

        return code;
    }
}
