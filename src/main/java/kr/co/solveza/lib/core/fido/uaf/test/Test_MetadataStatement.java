/*
 * Acts as a round-trip check for metadata statement JSON. test fills one statement with a value
 * for every field shown, serialises it with toJSON, parses the text back with fromJSON, serialises
 * the copy again and compares the two strings. It returns true only when they match ignoring
 * letter case, and returns false when parsing throws or the texts differ.
 */
package kr.co.solveza.lib.core.fido.uaf.test;

import kr.co.solveza.lib.core.fido.uaf.metadata.BiometricAccuracyDescriptor;
import kr.co.solveza.lib.core.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.core.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.core.fido.uaf.metadata.VerificationMethodDescriptor;
import kr.co.solveza.lib.core.fido.uaf.protocol.Version;

public class Test_MetadataStatement {

    /**
     * Builds fresh objects on each call and keeps no state between calls, so the result depends
     * only on the serialise and parse code.
     */
    public static boolean test() {
        MetadataStatement ms = new MetadataStatement();

        ms.setAaid("1234#5678");
        ms.setDescription("FIDO Alliance Sample UAF Authenticator");
        ms.setAuthenticatorVersion((short) 2);
        // The supported version list holds a single entry, 1.0, inside a one-element array.
        Version v = new Version();
        v.setMajor((short) 1);
        v.setMinor((short) 0);
        Version[] vs = new Version[1];
        vs[0] = v;
        ms.setUpv(vs);
        ms.setAssertionScheme("UAFV1TLV");
        ms.setAuthenticationAlgorithm((short) 1); // SECP256R1_ECDSA_SHA256_RAW
        ms.setPublicKeyAlgAndEncoding((short) 256);
        short[] attTypes = new short[1];
        // 15879 fits in a short, so the int literal is narrowed implicitly without a cast.
        attTypes[0] = 15879;
        ms.setAttestationType(attTypes);
        // ids is the single row of the two-dimensional array built below; it holds one descriptor
        // whose accuracy part carries a FAR of 0.001.
        VerificationMethodDescriptor[] ids = new VerificationMethodDescriptor[1];
        VerificationMethodDescriptor vmd = new VerificationMethodDescriptor();
        vmd.setUserVerification(0x10);
        BiometricAccuracyDescriptor bcd = new BiometricAccuracyDescriptor();
        bcd.setFAR(0.001d);
        vmd.setBaDesc(bcd);
        ids[0] = vmd;
        // The outer array has length one and its only row is ids, which means the JSON must
        // reproduce a nested array one level deep.
        VerificationMethodDescriptor[][] vm = new VerificationMethodDescriptor[1][];
        vm[0] = ids;
        ms.setUserVerificationDetails(vm);
        ms.setKeyProtection((short) 0x06); // 0x02 | TEE
        ms.setMatcherProtection((short) 0x02); // TEE
        ms.setAttachmentHintTypes(0x01);   // INTERNAL
        ms.setSecondFactorOnly(false);
        // As with the other flag fields, the value is cast to short because the setter takes a
        // short and an int literal is not narrowed in a method argument.
        ms.setTcDisplay((short) 0x04);
        ms.setTcDisplayContentType("image/png");
        // Width 320 and height 480 are int setters, while bit depth, colour type, compression,
        // filter and interlace take bytes and need explicit casts.
        DisplayPNGCharacteristicsDescriptor dpc = new DisplayPNGCharacteristicsDescriptor();
        dpc.setWidth(320);
        dpc.setHeight(480);
        dpc.setBitDepth((byte) 16);
        dpc.setColorType((byte) 2);
        dpc.setCompression((byte) 0);
        dpc.setFilter((byte) 0);
        dpc.setInterlace((byte) 0);
        DisplayPNGCharacteristicsDescriptor[] dd = new DisplayPNGCharacteristicsDescriptor[1];
        dd[0] = dpc;
        ms.setTcDisplayPNGCharacteristics(dd);
        // The root certificate string is passed through exactly as written. The round trip only
        // requires that it come back unchanged after serialisation.
        String[] root = new String[1];
        root[0] = "MIICPTCCAeOgAwIBAgIJAOuexvU3Oy2wMAoGCCqGSM49BAMCMHsxIDAeBgNVBAMMF1NhbXBsZSBBdHRlc3RhdGlvbiBSb290MRYwFAYDVQQKDA1GSURPIEFsbGlhbmNl\tMREwDwYDVQQLDAhVQUYgVFdHLDESMBAGA1UEBwwJUGFsbyBBbHRvMQswCQYDVQQIDAJDQTELMAkGA1UEBhMCVVMwHhcNMTQwNjE4MTMzMzMyWhcNNDExMTAzMTMzMzMyWjB7MSAwHgYDVQQDDBdTYW1wbGUgQXR0ZXN0YXRpb24gUm9vdDEWMBQGA1UECgwNRklETyBBbGxpYW5jZTERMA8GA1UECwwIVUFGIFRXRywxEjAQBgNVBAcMCVBhbG8gQWx0bzELMAkGA1UECAwCQ0ExCzAJBgNVBAYTAlVTMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEH8hv2D0HXa59/BmpQ7RZehL/FMGzFd1QBg9vAUpOZ3ajnuQ94PR7aMzH33nUSBr8fHYDrqOBb58pxGqHJRyX/6NQME4wHQYDVR0OBBYEFPoHA3CLhxFbC0It7zE4w8hk5EJ/MB8GA1UdIwQYMBaAFPoHA3CLhxFbC0It7zE4w8hk5EJ/MAwGA1UdEwQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIhAJ06QSXt9ihIbEKYKIjsPkriVdLIgtfsbDSu7ErJfzr4AiBqoYCZf0+zI55aQeAHjIzA9Xm63rruAxBZ9ps9z2XNlQ==";
        ms.setAttestationRootCertificates(root);
        // The icon is a data URI holding base64 PNG bytes. Like the certificate, it is compared as
        // opaque text.
        ms.setIcon("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAE8AAAAvCAYAAACiwJfcAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAahSURBVGhD7Zr5bxRlGMf9KzTB8AM/YEhE2W7pQZcWKKBclSpHATlELARE7kNECCA3FkWK0CKKSCFIsKBcgVCDWGNESdAYidwgggJBiRiMhFc/4wy8884zu9NdlnGTfZJP2n3nO++88933fveBBx+PqCzJkTUvBbLmpUDWvBTImpcCSZvXLCdX9R05Sk19bb5atf599fG+/erA541q47aP1LLVa9SIyVNUi8Ii8d5kGTsi30NFv7ai9n7QZPMwbdys2erU2XMqUdy8+ZcaNmGimE8yXN3RUd3a18nF0fUlovZ+0CTzWpd2Vj+eOm1bEyy6Dx4i5pUMGWveo506q227dtuWBIuffr6oWpV0FPNLhow1751Nm21LvPH3rVtWjfz66Lfql8tX7FRl9YFSXsmSseb9ceOGbYk7MNUcGPg8ZsbMe9rfQUaaV/JMX9sqdzDCSvp0kZHmTZg9x7bLHcMnThb16eJ+mVfQq8yaUZQNG64iXZ+0/kq6uOZFO0QtatdWKfXnRQ99Bj91R5OIFnk54jN0mkUiqlO3XDW+Ml+98mKB6tW7rWpZcPc+0zg4tLrYlUc86E6eGDjIMubVpcusearfgIYGRk6brhZVr/JcHzooL7550jedLExopWcApi2ZUqhu7JLvrVsQU81zkzOPeemMRYvVuQsX7PbiDQY5JvZonftK+1VY8H9utx530h0ob+jmRYqj6ouaYvEenW/WlYjp8cwbMm682tPwqW1R4tj/2SH13IRJYl4moZvXpiSqDr7dXtQHxa/PK3/+BWsK1dTgHu6V8tQJ3bwFkwpFrUOQ50s1r3levm8zZcq17+BBaw7K8lEK5qzkYeark9A8p7P3GzDK+nd3DQow+6UC8SVN82iuv38im7NtaXtV1CVq6Rgw4pksmbdi3bu2De7YfaBBxcqfvqPrUjFQNTQ22lfdUVVT68rTJKF5DnSmUjgdqg4mSS9pmsfDJR3G6ToH0iW9aV7LWLHYXKllTDt0LTAtkYIaamp1QjVv++uyGUxVdJ0DNVXSm+b1qRxpl84ddfX1Lp1O/d69tsod0vs5hGre9xu8o+fpLR1cGhNTD6Z57C9KMWXefJdOZ94bb9oqd1ROnS7qITTzHimMqivbO3g0DdVyk3WQBhBztK35YKNdOnc8O3acS6fDZFgKaXLsEJp5rdrliBqp89cJcs/m7Tvs0rkjGfN4b0kPoZn3UJuIOrnZ22yP1fmvUx+O5gSqebV1m+zSuYNVhq7TWbDiLVvljplLlop6CLXP+2qtvGLIL/1vimISdMBgzSoFZyu6Tqd+jzxgsPaV9BCqee/NjYk6v6lK9cwiUc/STtf1HDpM3b592y7h3Thx5ozK69HLpYWuAwaqS5cv26q7ceb8efVYaReP3iFU8zj1knSwZXHMmnCjY0Ogalo7UQfSCM3qQQr2H/XFP7ssXx45Yl91ByeCep4moZoH+1fG3xD4tT7x8kwyj8nwb9ev26V0B6d+7H4zKvudAH537FjqyzOHdJnHEuzmXq/WjxObvNMbv7nhywsX2aVsWtC8+48aLeapE7p5wKZi0A2AQRV5nvR4E+uJc+b61kApqInxBgmd/4V5QP/mt18HDC7sRHftmeu5lmhV0rn/ALX232bqd4BFnDx7Vi1cWS2uff0IbB47qexxmUj9QutYjupd3tYD6abWBBMrh+apNbOKrNF1+ugCa4riXGfwMPPtViavhU3YMOAAnuUb/R07L0yOSeOadE88ApsXFGff30ynhlJgM51CU6vN9EzgnpvHBFUyiVraePiwJ53DF5ZTZnomENg85kNUd2oJi2Wpr4OmmkfN4x4zHfiVFc8Dv8NzuhNqOidilGvA6DGueZwO78AAQn6ciEk6+rw5VcvjvqNDYPOoIUwaKShrxAuXLlkH4aYuGfMYDc10WF5Ta31hPJOfcUhrU/JlINi6c6elRYdBpo6++Yfjx61lGNfRm4MD5rJ1j3FoGHnjDSBNarYUgMLyMszKpb7tXpoHfPs8h3Wp1LzNfNk54XxC1wDGUmYzXYefh6z/cKtVm4EBxa9VQGDzYr3LrUMRjHEKkk7zaFKYQA2hGQU1z+85NFWpXDrkz3vx10GqxQ6BzeNboBk5n8k4nebRh+k1hWfxTF0D1EyWUs5nv+dgQqKaxzuCdE0isHl02NQ8ah0mXr12La3m0f9wik9+wLNTMY/86MPo8yi31OfxmT6PWoqG9+DZukYna56mSZt5WWSy5qVA1rwUyJqXAlnzkiai/gHSD7RkTyihogAAAABJRU5ErkJggg==");
        String json = ms.toJSON();
        MetadataStatement ms2;
        try {
            // Any exception from parsing, whatever its cause, is reported only as a false result.
            ms2 = MetadataStatement.fromJSON(json);
        } catch (Exception e) {
            return false;
        }
        // The comparison is on text, so toJSON has to emit fields in a stable order for identical
        // content to compare equal; letter case alone is ignored.
        if (json.equalsIgnoreCase(ms2.toJSON())) {
            return true;
        }
        return false;
    }

}
