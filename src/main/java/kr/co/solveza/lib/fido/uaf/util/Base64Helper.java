package kr.co.solveza.lib.fido.uaf.util;

import java.util.Base64;

/**
 * Standard Base64 (RFC 4648 §4): encoded on one line, decoded leniently (line breaks, tabs and
 * other characters outside the alphabet are skipped).
 */
public class Base64Helper {

	public static String encodeToString(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
