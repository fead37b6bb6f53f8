/*
 * Checks a certificate against two inputs by comparing a hash stored in its subject alternative
 * name extension with one recomputed from the inputs. verifyIdentity parses the certificate and
 * takes the extension. extractHash finds a SHA-1 or SHA-256 algorithm identifier there and returns
 * the bytes that end the extension. verifyHash chooses the algorithm from that value's length and
 * compares it byte by byte with computeHash's double digest of the DER-encoded inputs.
 */
package com.normerio.hsjpki.common.util;

import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.crypto.provider.md.SHA256;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.PrintableString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509Certificate;

public class IdentityVerifier {
	private byte[] extractHash(byte[] content) {
		// Scan for a SHA-1 or SHA-256 algorithm OID; the hash value ends the content
		for (int start = 0; start < content.length; start++) {
			boolean onANS = false;
			// Matches the DER encoding of the SHA-1 OID 1.3.14.3.2.26.
			if ((start + 30 < content.length) && (content[start] == 0x06) && (content[start + 1] == 0x05)
					&& (content[start + 2] == 0x2B) && (content[start + 3] == 0x0E) && (content[start + 4] == 0x03)
					&& (content[start + 5] == 0x02) && (content[start + 6] == 0x1A)) {
				onANS = false;
			}
			else if ((start + 11 < content.length) && (content[start] == 0x06) && (content[start + 1] == 0x09)
					&& (content[start + 2] == 0x60) && (content[start + 3] == (byte) 0x86) && (content[start + 4] == 0x48)
					&& (content[start + 5] == 0x01) && (content[start + 6] == 0x65) && (content[start + 7] == 0x03)
					&& (content[start + 8] == 0x04) && (content[start + 9] == 0x02) && (content[start + 10] == 0x01)) {
				// The second test matched the DER-encoded SHA-256 OID 2.16.840.1.101.3.4.2.1.
				onANS = true;
			} else {
				continue;
			}

			int pos;
			byte[] compareBytes;
			byte[] extractedBytes;

			if (onANS == true) {
				// Skips the 11 OID bytes and the four that follow; exactly 32 bytes must then
				// remain, so the hash has to end the extension.
				pos = start + 11 + 4;
				if ((content.length - pos) != 32) {
					// The first OID match decides the result: a wrong remaining length returns
					// null instead of scanning further.
					return null;
				}
				extractedBytes = new byte[32];

				compareBytes = content;

				for (int i = 0; i < extractedBytes.length; i++)
					extractedBytes[i] = compareBytes[pos + i];
			} else {
				pos = start + 7 + 4;
				if ((content.length - pos) != 20) {
					return null;
				}
				extractedBytes = new byte[20];
				compareBytes = content;

				for (int i = 0; i < extractedBytes.length; i++)
					extractedBytes[i] = compareBytes[pos + i];
			}
			return extractedBytes;
		}
		return null;
	}

	private byte[] computeHash(byte[] interHSCI, byte[] sNIN, int hashLength) {
		// The inputs become SEQUENCE { PrintableString(interHSCI), BitString(sNIN) }, and that DER
		// encoding is what gets hashed.
		Constructed signature = new SEQUENCE();
		signature.addElement(new PrintableString(new String(interHSCI)));
		signature.addElement(new BitString(sNIN));

		ByteArray baTemp = new ByteArray(interHSCI);
		baTemp.add(sNIN);
		byte[] derHSCI = DERCoder.encode(signature);
		ByteArray baHash;

		// Double hash of the DER encoding
		if (hashLength == 1) {
			// hashLength 1 selects SHA-1; any other value, such as 256, selects SHA-256.
			MessageDigest2 hasher = new SHA1();
			baHash = new ByteArray(hasher.digest(hasher.digest(derHSCI)));
		} else {
			MessageDigest2 hasher = new SHA256();
			baHash = new ByteArray(hasher.digest(hasher.digest(derHSCI)));
		}
		return baHash.getBuffer();
	}

	public boolean verifyHash(byte[] interHSCI, byte[] sNIN, byte[] hHSCI) {

		byte[] computed_hHSCI;
		// A value of 20 bytes or fewer is treated as SHA-1, a longer one as SHA-256.
		if (hHSCI.length > 20)
			computed_hHSCI = computeHash(interHSCI, sNIN, 256);
		else
			computed_hHSCI = computeHash(interHSCI, sNIN, 1);

		if (computed_hHSCI.length != hHSCI.length)
			return false;

		for (int i = 0; i < computed_hHSCI.length; i++) {
			if (computed_hHSCI[i] != hHSCI[i])
				return false;
		}
		return true;
	}

	public boolean verifyIdentity(byte[] interHSCI, byte[] sNIN, byte[] serverCert) throws Exception {
		try {
			X509Certificate xCert = new X509Certificate(serverCert);
			byte[] nss = xCert.getExtensionValue("2.5.29.17");

			if (nss == null)
				return false;

			byte[] real_hHSCI = extractHash(nss);

			if (real_hHSCI == null)
				return false;
			else
				return verifyHash(interHSCI, sNIN, real_hHSCI);
		} catch (CertificateException2 ce) {
			ce.printStackTrace();
			// A certificate failure is printed and rethrown as a plain Exception that carries the
			// configured message.
			throw new Exception(ConfigText.getString("NOSUCH_ALGORITHM"));
		}
	}
}
