/*
 * Builds one sample UAF metadata statement with fixed field values, serializes it to JSON, parses
 * that JSON back, serializes again and reports whether the two strings match ignoring case. test
 * returns false if parsing throws or the strings differ. Only fields that toJSON writes are
 * checked: a field toJSON omits is omitted on both sides, while one it writes but fromJSON does
 * not restore shows up as a mismatch.
 */
package kr.co.solveza.lib.fido.uaf.test;

import kr.co.solveza.lib.fido.uaf.metadata.BiometricAccuracyDescriptor;
import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.metadata.VerificationMethodDescriptor;
import kr.co.solveza.lib.fido.uaf.protocol.Version;

public class Test_MetadataStatement {

	public static boolean test() {

		MetadataStatement metadataStatement = new MetadataStatement();
		metadataStatement.setAaid("1234#5678");
		metadataStatement.setDescription("FIDO Alliance Sample UAF Authenticator");
		metadataStatement.setAuthenticatorVersion((short) 2);
		Version version = new Version();
		version.setMajor((short) 1);
		version.setMinor((short) 0);
		// upv holds a single protocol version, 1.0.
		metadataStatement.setUpv(new Version[] { version });
		metadataStatement.setAssertionScheme("UAFV1TLV");
		metadataStatement.setAuthenticationAlgorithm((short) 1);
		metadataStatement.setPublicKeyAlgAndEncoding((short) 256);
		// attestationType is an array even though one entry is given here.
		metadataStatement.setAttestationType(new short[] { (short) 15879 });
		VerificationMethodDescriptor verificationMethod = new VerificationMethodDescriptor();
		verificationMethod.setUserVerification(16);
		BiometricAccuracyDescriptor biometricAccuracy = new BiometricAccuracyDescriptor();
		biometricAccuracy.setFAR(0.001d);
		verificationMethod.setBaDesc(biometricAccuracy);
		// The outer array lists alternatives and each inner array the methods combined in one
		// alternative; here there is one alternative with one method, whose accuracy descriptor
		// carries only a FAR of 0.001.
		metadataStatement.setUserVerificationDetails(new VerificationMethodDescriptor[][] {
				new VerificationMethodDescriptor[] { verificationMethod } });

		metadataStatement.setKeyProtection((short) 6);
		metadataStatement.setMatcherProtection((short) 2);
		metadataStatement.setAttachmentHintTypes(1);
		metadataStatement.setSecondFactorOnly(false);
		metadataStatement.setTcDisplay((short) 4);
		metadataStatement.setTcDisplayContentType("image/png");
		DisplayPNGCharacteristicsDescriptor pngCharacteristics = new DisplayPNGCharacteristicsDescriptor();
		pngCharacteristics.setWidth(320);
		pngCharacteristics.setHeight(480);
		// The byte casts are needed because these setters take byte; together they describe one
		// 320 by 480 pixel entry.
		pngCharacteristics.setBitDepth((byte) 16);
		pngCharacteristics.setColorType((byte) 2);
		pngCharacteristics.setCompression((byte) 0);
		pngCharacteristics.setFilter((byte) 0);
		pngCharacteristics.setInterlace((byte) 0);
		metadataStatement.setTcDisplayPNGCharacteristics(new DisplayPNGCharacteristicsDescriptor[] { pngCharacteristics });
		// The certificate string is stored exactly as written, escapes included, so the round trip
		// also shows whether the JSON encoder and parser preserve it unchanged.
		metadataStatement.setAttestationRootCertificates(new String[] {
				"MIICPTCCAeOgAwIBAgIJAOuexvU3Oy2wMAoGCCqGSM49BAMCMHsxIDAeBgNVBAMMF1NhbXBsZSBBdHRlc3RhdGlvbiBSb290MRYwFAYDVQQKDA1GSURPIEFsbGlhbmNl\tMREwDwYDVQQLDAhVQUYgVFdHLDESMBAGA1UEBwwJUGFsbyBBbHRvMQswCQYDVQQIDAJDQTELMAkGA1UEBhMCVVMwHhcNMTQwNjE4MTMzMzMyWhcNNDExMTAzMTMzMzMyWjB7MSAwHgYDVQQDDBdTYW1wbGUgQXR0ZXN0YXRpb24gUm9vdDEWMBQGA1UECgwNRklETyBBbGxpYW5jZTERMA8GA1UECwwIVUFGIFRXRywxEjAQBgNVBAcMCVBhbG8gQWx0bzELMAkGA1UECAwCQ0ExCzAJBgNVBAYTAlVTMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEH8hv2D0HXa59/BmpQ7RZehL/FMGzFd1QBg9vAUpOZ3ajnuQ94PR7aMzH33nUSBr8fHYDrqOBb58pxGqHJRyX/6NQME4wHQYDVR0OBBYEFPoHA3CLhxFbC0It7zE4w8hk5EJ/MB8GA1UdIwQYMBaAFPoHA3CLhxFbC0It7zE4w8hk5EJ/MAwGA1UdEwQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIhAJ06QSXt9ihIbEKYKIjsPkriVdLIgtfsbDSu7ErJfzr4AiBqoYCZf0+zI55aQeAHjIzA9Xm63rruAxBZ9ps9z2XNlQ=="
		});
		// The icon is one long data URL string and is compared like any other field.
		metadataStatement.setIcon("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAE8AAAAvCAYAAACiwJfcAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAahSURBVGhD7Zr5bxRlGMf9KzTB8AM/YEhE2W7pQZcWKKBclSpHATlELARE7kNECCA3FkWK0CKKSCFIsKBcgVCDWGNESdAYidwgggJBiRiMhFc/4wy8884zu9NdlnGTfZJP2n3nO++88933fveBBx+PqCzJkTUvBbLmpUDWvBTImpcCSZvXLCdX9R05Sk19bb5atf599fG+/erA541q47aP1LLVa9SIyVNUi8Ii8d5kGTsi30NFv7ai9n7QZPMwbdys2erU2XMqUdy8+ZcaNmGimE8yXN3RUd3a18nF0fUlovZ+0CTzWpd2Vj+eOm1bEyy6Dx4i5pUMGWveo506q227dtuWBIuffr6oWpV0FPNLhow1751Nm21LvPH3rVtWjfz66Lfql8tX7FRl9YFSXsmSseb9ceOGbYk7MNUcGPg8ZsbMe9rfQUaaV/JMX9sqdzDCSvp0kZHmTZg9x7bLHcMnThb16eJ+mVfQq8yaUZQNG64iXZ+0/kq6uOZFO0QtatdWKfXnRQ99Bj91R5OIFnk54jN0mkUiqlO3XDW+Ml+98mKB6tW7rWpZcPc+0zg4tLrYlUc86E6eGDjIMubVpcusearfgIYGRk6brhZVr/JcHzooL7550jedLExopWcApi2ZUqhu7JLvrVsQU81zkzOPeemMRYvVuQsX7PbiDQY5JvZonftK+1VY8H9utx530h0ob+jmRYqj6ouaYvEenW/WlYjp8cwbMm682tPwqW1R4tj/2SH13IRJYl4moZvXpiSqDr7dXtQHxa/PK3/+BWsK1dTgHu6V8tQJ3bwFkwpFrUOQ50s1r3levm8zZcq17+BBaw7K8lEK5qzkYeark9A8p7P3GzDK+nd3DQow+6UC8SVN82iuv38im7NtaXtV1CVq6Rgw4pksmbdi3bu2De7YfaBBxcqfvqPrUjFQNTQ22lfdUVVT68rTJKF5DnSmUjgdqg4mSS9pmsfDJR3G6ToH0iW9aV7LWLHYXKllTDt0LTAtkYIaamp1QjVv++uyGUxVdJ0DNVXSm+b1qRxpl84ddfX1Lp1O/d69tsod0vs5hGre9xu8o+fpLR1cGhNTD6Z57C9KMWXefJdOZ94bb9oqd1ROnS7qITTzHimMqivbO3g0DdVyk3WQBhBztK35YKNdOnc8O3acS6fDZFgKaXLsEJp5rdrliBqp89cJcs/m7Tvs0rkjGfN4b0kPoZn3UJuIOrnZ22yP1fmvUx+O5gSqebV1m+zSuYNVhq7TWbDiLVvljplLlop6CLXP+2qtvGLIL/1vimISdMBgzSoFZyu6Tqd+jzxgsPaV9BCqee/NjYk6v6lK9cwiUc/STtf1HDpM3b592y7h3Thx5ozK69HLpYWuAwaqS5cv26q7ceb8efVYaReP3iFU8zj1knSwZXHMmnCjY0Ogalo7UQfSCM3qQQr2H/XFP7ssXx45Yl91ByeCep4moZoH+1fG3xD4tT7x8kwyj8nwb9ev26V0B6d+7H4zKvudAH537FjqyzOHdJnHEuzmXq/WjxObvNMbv7nhywsX2aVsWtC8+48aLeapE7p5wKZi0A2AQRV5nvR4E+uJc+b61kApqInxBgmd/4V5QP/mt18HDC7sRHftmeu5lmhV0rn/ALX232bqd4BFnDx7Vi1cWS2uff0IbB47qexxmUj9QutYjupd3tYD6abWBBMrh+apNbOKrNF1+ugCa4riXGfwMPPtViavhU3YMOAAnuUb/R07L0yOSeOadE88ApsXFGff30ynhlJgM51CU6vN9EzgnpvHBFUyiVraePiwJ53DF5ZTZnomENg85kNUd2oJi2Wpr4OmmkfN4x4zHfiVFc8Dv8NzuhNqOidilGvA6DGueZwO78AAQn6ciEk6+rw5VcvjvqNDYPOoIUwaKShrxAuXLlkH4aYuGfMYDc10WF5Ta31hPJOfcUhrU/JlINi6c6elRYdBpo6++Yfjx61lGNfRm4MD5rJ1j3FoGHnjDSBNarYUgMLyMszKpb7tXpoHfPs8h3Wp1LzNfNk54XxC1wDGUmYzXYefh6z/cKtVm4EBxa9VQGDzYr3LrUMRjHEKkk7zaFKYQA2hGQU1z+85NFWpXDrkz3vx10GqxQ6BzeNboBk5n8k4nebRh+k1hWfxTF0D1EyWUs5nv+dgQqKaxzuCdE0isHl02NQ8ah0mXr12La3m0f9wik9+wLNTMY/86MPo8yi31OfxmT6PWoqG9+DZukYna56mSZt5WWSy5qVA1rwUyJqXAlnzkiai/gHSD7RkTyihogAAAABJRU5ErkJggg==");
		// This first serialization is the reference the rebuilt object must reproduce.
		String jsonMetadataStatement = metadataStatement.toJSON();
		try {
			// The variable is replaced by the parsed object, so the later toJSON call reflects
			// only what fromJSON restored.
			metadataStatement = MetadataStatement.fromJSON(jsonMetadataStatement);
		} catch (Exception e) {
			// A parse failure counts as a failed test instead of propagating to the caller.
			return false;
		}

		// Whole-string comparison also needs toJSON to emit fields in the same order both times;
		// differences only in letter case are accepted.
		if (jsonMetadataStatement.equalsIgnoreCase(metadataStatement.toJSON()))
			return true;
		return false;
	}
}
