/*
 * Checks a string against an expected suffix of a code built from its SHA-1 digest, and records a
 * match in the static flag isv, which isVerified reads. Loading the class installs the HSJProvider
 * with the "mobile" argument before any method runs.
 */
package kr.co.nortafen.uniappkey.keypad;

import com.normerio.hsjpki.toolkit.HSJProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CertVerifier {

	public static boolean isv = false;

	static {
		// Attach & Install Provider 
		HSJProvider.installProvider("mobile");
	}

	public static String toHexString(final byte[] buffer) {
		SecureBuffer sb = new SecureBuffer(buffer);
		return sb.toHex().toString(); 
	}

	public static boolean isVerified() {
		return isv;
	}

	public static boolean verifyHashSuffix(final String var, final String suffix) {
		if (suffix == null || suffix.length() < 1 || var == null || var.length() < 1) return false;

		String tmp = var + "";
		byte[] hash = null;
		MessageDigest md = null;
		tmp = tmp.toLowerCase();

		try {
			md = MessageDigest.getInstance("SHA1");
			md.update(tmp.getBytes());
			hash = md.digest();

			SecureBuffer safeBuffer = new SecureBuffer(hash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}	

		// pick ten digest bytes in a fixed order (index 9 twice)
		byte[] role = new byte[10];

		int jj = 0;
		// Bytes are picked in ascending loop order, not in the order of the if blocks, so role
		// becomes hash bytes 1, 2, 3, 6, 7, 9, 9, 10, 14, 15. Because role starts at zero, += acts
		// as plain assignment.
		for (int ii = 0; ii < 20; ii++) {
			if (ii == 6) {
				role[jj] += hash[ii]; jj++;
			}	

			if (ii == 9) {
				role[jj] += hash[ii]; jj++;
			}

			if (ii == 10) {
				role[jj] += hash[ii]; jj++;
			}

			if (ii == 2) {
				role[jj] += hash[ii]; jj++;
			}	

			if (ii == 1) {
				role[jj] += hash[ii]; jj++;
			}

			if (ii == 15) {
				role[jj] += hash[ii]; jj++;
			}

			if (ii == 3) {
				role[jj] += hash[ii]; jj++;
			}

			if (ii == 7) {
				role[jj] += hash[ii]; jj++;
			}

			if (ii == 9) {
				role[jj] += hash[ii]; jj++;
			}

			if (ii == 14) {
				role[jj] += hash[ii]; jj++;
			}	
		}	

		String hashChar = null;

		try {
			hashChar = toHexString(role);
			hashChar = hashChar.toUpperCase(); 
		} catch (Exception e) {
			e.printStackTrace();
		}	

		// The match is case-sensitive against uppercase text, so a suffix with any lowercase
		// letter never matches. A match sets isv, and nothing in this class clears it.
		if (hashChar.endsWith(suffix) == true) {
			isv = true; return true; 
		}	

		else return false;	
	}	
}
