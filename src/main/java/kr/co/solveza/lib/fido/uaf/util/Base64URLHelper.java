package kr.co.solveza.lib.fido.uaf.util;

import java.util.Base64;

/**
 * URL-safe Base64 (RFC 4648 §5) used by the UAF messages: encoded without padding or line breaks,
 * decoded with or without padding.
 */
public class Base64URLHelper {

	public static String encodeToString(byte[] data) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return Base64.getUrlDecoder().decode(data.trim());
	}
}
