package kr.co.solveza.lib.fido.authenticator.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The authenticator's secret store: the attestation key and metadata of AAID 0071#0001, the
 * AES key that hides the customer rows and the user secrets (made at random on the first start and
 * kept in the app's private preferences, see init), and the cloud API key.
 * The attestation key and certificate (assets/attest.cer) were made for this project only.
 */
public class IOnePassSecretLib {

	public static final String TAG = "IOnePassSecretLib";

	/** System property that holds the cloud API key; the cloud stand-in uses the same default. */
	public static final String CLOUD_API_KEY_PROPERTY = "ionepass.cloud.apikey";
	public static final String DEFAULT_CLOUD_API_KEY = "iop-local-cloud-api-key";

	private static byte[] secretKey;
	private static final String IV = "IOP0071#0001-ivs";

	// PKCS#8 DER of the RSA-2048 attestation private key, Base64
	private static final String[] ATTEST_KEY = {
			"MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCugaRLlbd2U6ZuTq2Hlo+vk2PX2ZWc+hv7/LdmWY9+4BiN",
			"9d7pagU30LIh4aXU+yYUOcpZ1aya2ZxfHWpgYVepffM/IC0cSJpas2szgK3qDgEaWl7oR7USovrVoww6OTj9yq3UP8L07dlO",
			"CwzoVqBHvrK94RhVkC3nqsSijPWuGdlqgxl+i0ohZM2XqGVqvYXlgrmNh6XmXKJjOgkhB/n4wlTiyq40PbUKnfMwBPaUghm3",
			"az2MtVLnEKOJCSwLK2fznrgLLMU3MfKDbENOYkskU9sOwTkdAvA6Y0l9uOmh9+F9oQpddUYKbq7YRHnBqies0pjDVylGFG1W",
			"9X353IAjAgMBAAECggEATr9F6q3nGkhpREHQ4Oy6blqupYsUjr/2vOGvyUoFDRYHPpiDPQWQ0T0mBVAUS2YCKwJhI+TefQpS",
			"HEHj7RZAPsYNbKESej7xGJj6eUVKNeKX8NJzHZKuTXiqhJmNPQDxjOVXR/519Z0XgLZP3tCoh3ewpSrclk/3xyEylr/RZfyY",
			"D5VQWzw7vsIIx8033sO8W8eDZJlUHXQ1bSUm0vfpAfxW48TWvZ/Gel8c3q1TopNRShZysN3TBYG5Y9BLAhgRRepi9pZJuJQ/",
			"LeOhw6vABWA7RdRfHEy9ci9Fnau8i+opQwMmuEFE7mgZUDdwttcFpJzMs2vL2fKWN3Fo8/ZTAQKBgQDueSsxLb3CamwTSEF+",
			"zFOeIiGlAdPpZ++mSWxbay35W4FcUJ0dFBb6EEfCkxdkjnPDqscUfZqisg3LjZ2gPQ+ADDWMzEL3HGXd/26qPkgbhNbU4D2R",
			"HrdZ8oQljFuFCE38MnSP57Lgbxpox5S16iTEJ+NptR34TRZh509ivP0HYwKBgQC7VPKYYQlwsqU3XBv+E9AtiWsGWTZsFnqI",
			"aCwRDGhhcaqjkNAKU5ChTVqKufWZx88uaK1CkPX8nOoPzTc86J9ZDwHo2AgU/euS3G7k2IQbSdLsVWa4CUXOjkIQ1sdGPLTp",
			"3w23Y0l54euw95ggGQiqUDJT4JnESXUDyKNrZm3gQQKBgDXvBYu70pzzwLmjr9xjjc3H3mAZR7oUHak4Fd+fH+izf1BHkyEO",
			"eBvaLsCcz7+YUCpCp3/E4IJHTsNopeulo6nMGRhc4hBNReStbnPmXhyLMKM4i/QURFd9d9GeKtytgiW1q5MYTeZgelKUQNfb",
			"urD6bH5tzfdoR9WgoN2t7HQNAoGAeL6+R110ekGLoG0sVc5rho5mf4cNPwoWHMoYbTy0Iuri896pWZ6XQIDddUF7fo19iwpJ",
			"cviAtTxm2ZyKmCXQX9T+hBiKzQ0FxHl0uOid7gDdhRtexAymBAdJqhTmCO2kJoJxEt1aRMdL5ZsRYM8B+NUMO2gvdIdsdu3h",
			"953kAIECgYBjRt2QXV4McKb7pT0hOJWdzwqVwj8U/Yzi/AMdaONE+WSAT4ujDWVlBGurrxaGqNdOzF6ww67FXJX9YOii8diC",
			"dYoF1ax9s+YdaT10RjJq/gHcP+pZ9ZFt0GydItQz6t+wZloOjPoA9X63sgMnISjYsdJRgzEcO34rE+vkCTRvaA=="
	};

	// DER of the attestation certificate (the same bytes as assets/attest.cer), Base64
	private static final String[] ATTEST_CERT = {
			"MIIDvzCCAqegAwIBAgIUGcoSZUyUapxQbzELQJ+yksv+Wn4wDQYJKoZIhvcNAQELBQAwbjELMAkGA1UEBhMCS1IxHjAcBgNV",
			"BAoMFWlPbmVQYXNzIFByb2plY3QgVGVzdDEZMBcGA1UECwwQRklETyBBdHRlc3RhdGlvbjEkMCIGA1UEAwwbSU9QIEF1dGhl",
			"bnRpY2F0b3IgMDA3MSMwMDAxMCAXDTI2MTIxMzIzMjkzOVoYDzIwNTExMjA3MjMyOTM5WjBuMQswCQYDVQQGEwJLUjEeMBwG",
			"A1UECgwVaU9uZVBhc3MgUHJvamVjdCBUZXN0MRkwFwYDVQQLDBBGSURPIEF0dGVzdGF0aW9uMSQwIgYDVQQDDBtJT1AgQXV0",
			"aGVudGljYXRvciAwMDcxIzAwMDEwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCugaRLlbd2U6ZuTq2Hlo+vk2PX",
			"2ZWc+hv7/LdmWY9+4BiN9d7pagU30LIh4aXU+yYUOcpZ1aya2ZxfHWpgYVepffM/IC0cSJpas2szgK3qDgEaWl7oR7USovrV",
			"oww6OTj9yq3UP8L07dlOCwzoVqBHvrK94RhVkC3nqsSijPWuGdlqgxl+i0ohZM2XqGVqvYXlgrmNh6XmXKJjOgkhB/n4wlTi",
			"yq40PbUKnfMwBPaUghm3az2MtVLnEKOJCSwLK2fznrgLLMU3MfKDbENOYkskU9sOwTkdAvA6Y0l9uOmh9+F9oQpddUYKbq7Y",
			"RHnBqies0pjDVylGFG1W9X353IAjAgMBAAGjUzBRMB0GA1UdDgQWBBRb6SgRbKwhl/MSTGq1lo9rh6xTBzAfBgNVHSMEGDAW",
			"gBRb6SgRbKwhl/MSTGq1lo9rh6xTBzAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQCPY+TxzbZOe2NiyBxU",
			"FqCFwT8OTKXqVY6av3NXuj57a5R3LFTW3S6ijqySygZlgLA2ARzAh2cEnqcgMFmmWOazJpQtSOukpvIJaqQKc7WdK18++Zpp",
			"9FmUsxvmurFLtfQWHXMNsX3c+zHPZna8IRuftNTnXsjTBNLCVqVZSLUpY5NtmLFRjSg6p2Z8D0scxRFlhED4s01lNjlX3Cdp",
			"96nup4JQjo8xbqSl1pwCZrIV/+vo1fgmMPSc1Z6XQ0H3zUD6izQhXwa9VPVLPHIMwWA8OxihBnj+YIOzqcDgaGbLvsdQ/nQ0",
			"NkUZU8Tv1IISI259JlZRU/wgPpjb2PJ5i3bH"
	};

	/** Reads this install's AES key from the app's private preferences; the first start makes and keeps a random one. */
	public static synchronized void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String key = prefs.getString("key", null);
		if (key == null) {
			byte[] fresh = new byte[32];
			new SecureRandom().nextBytes(fresh);
			key = Base64.encodeToString(fresh, Base64.NO_WRAP);
			prefs.edit().putString("key", key).commit();
		}
		secretKey = Base64.decode(key, Base64.NO_WRAP);
	}

	public static String getCloudApiKey() {
		return System.getProperty(CLOUD_API_KEY_PROPERTY, DEFAULT_CLOUD_API_KEY);
	}

	/** CBC IV of the wrap key cipher (16 characters). */
	public static String getIv() {
		return IV;
	}

	/** Metadata statement of the authenticator 0071#0001, in pieces the reader joins. */
	public static String[] getMetadata() {
		return new String[] {
			"{\"aaid\":\"0071#0001\",\"description\":\"IOP All Authenticator\",\"authenticatorVersion\":1,",
			"\"upv\":[{\"major\":1,\"minor\":0},{\"major\":1,\"minor\":1}],\"assertionScheme\":\"UAFV1TLV\",",
			"\"authenticationAlgorithm\":4,\"publicKeyAlgAndEncoding\":258,\"attestationTypes\":[15879],",
			"\"userVerificationDetails\":[[{\"userVerification\":2}],[{\"userVerification\":4}],[{\"userVerification\":128}]],",
			"\"keyProtection\":1,\"matcherProtection\":1,\"attachmentHint\":1,\"isSecondFactorOnly\":false,",
			"\"tcDisplay\":1,\"tcDisplayContentType\":\"text/plain\",",
			"\"attestationRootCertificates\":[\"" + join(ATTEST_CERT) + "\"]}"
		};
	}

	/** PKCS#8 DER of the attestation private key. */
	public static byte[] e() {
		return Base64.decode(join(ATTEST_KEY), Base64.NO_WRAP);
	}

	/** Encrypts a stored value (deterministic, so it can stand in a WHERE clause); Base64 text. */
	public static String encrypt(String plain) {
		if (plain == null) return null;
		byte[] out = aes(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
		return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String enc) {
		if (enc == null) return null;
		try {
			byte[] out = aes(Cipher.DECRYPT_MODE, Base64.decode(enc, Base64.NO_WRAP));
			return out == null ? null : new String(out, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** decrypt */
	public static String a(String enc) {
		return decrypt(enc);
	}

	/** encrypt */
	public static String b(String plain) {
		return encrypt(plain);
	}

	/** AES-256 of a user secret (PIN, pattern, fingerprint data). */
	public static byte[] c(byte[] secret) {
		if (secret == null) return null;
		return aes(Cipher.ENCRYPT_MODE, secret);
	}

	/** SHA-256 */
	public static byte[] d(byte[] data) {
		if (data == null) return null;
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static byte[] aes(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(secretKey, "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII)));
			return cipher.doFinal(input);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String join(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) sb.append(p);
		return sb.toString();
	}
}
