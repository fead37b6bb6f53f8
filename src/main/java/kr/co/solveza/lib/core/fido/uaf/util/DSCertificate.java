/*
 * Builds X.509 v3 certificates with the SpongyCastle builder and a JCA signer, generates RSA key
 * pairs, decodes PKCS#8 RSA private keys, and reads and writes whole files as raw bytes. main ties
 * these together: it makes a self-signed root, then signs six attestation certificates under the
 * root's private key, each for a key pair from CryptoHelper.generateKeyPair. It writes every
 * certificate and private key to the working directory and checks each chain with
 * DSCertPathValidator against the base64-encoded root. createCertificate always signs with
 * SHA256withRSA through the "SC" provider, so the signing key must be RSA, while the subject key
 * may be of another type. Most failures print a stack trace and return null or false.
 */
package kr.co.solveza.lib.core.fido.uaf.util;

import common.util.text.helper.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.auth.crypto.DSCertPathValidator;
import kr.co.solveza.lib.fido.uaf.util.Base64Helper;

import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.CertIOException;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

public class DSCertificate
{
    /**
     * Runs once when the class is loaded, so DebugLog is set up before any static method here,
     * including getPrivateKey's error wrapping, can use it.
     */
    static
    {
        DebugLog.initialize();
    }

    /**
     * Returns null if SHA1PRNG is missing, or if signing or conversion fails. A failure to add
     * basicConstraints is only printed, and the certificate is still built without the extension.
     */
    public static X509Certificate createCertificate(PublicKey publicKey,
                                                 PrivateKey privateKey,
                                                 X500Name subjectDN,
                                                 X500Name issuerDN,
                                                 boolean isRootCA)
    {
        X509Certificate cert = null;

        SecureRandom sr;
        try
        {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }

        // The serial is a random int made non-negative with Math.abs, so it fits in 31 bits and is
        // not tracked for uniqueness across calls.
        final BigInteger serial = BigInteger.valueOf(Math.abs(sr.nextInt()));

        final Date startDate = new Date(System.currentTimeMillis()); // time from which certificate is valid

        final GregorianCalendar expiryDate = new GregorianCalendar();
        expiryDate.setTime(startDate);
        // The certificate is valid for one calendar year from the moment of the call; a call at
        // 10:00 expires at 10:00 on the same day a year later.
        expiryDate.add(Calendar.YEAR, 1); // time after which certificate is not valid
        final Date endDate = expiryDate.getTime();

        // getEncoded on a public key yields the DER SubjectPublicKeyInfo, so it is parsed as an
        // ASN.1 sequence and embedded as is, which is why EC and RSA subject keys both work here.
        ASN1Sequence spkiSeq = ASN1Sequence.getInstance(publicKey.getEncoded());

        final SubjectPublicKeyInfo subPubKeyInfo = new SubjectPublicKeyInfo(spkiSeq);


        final X509v3CertificateBuilder certBuilder =
                new X509v3CertificateBuilder(issuerDN, serial, startDate, endDate, subjectDN, subPubKeyInfo);


        // Extensions --------------------------

        if(isRootCA)
        {
            try
            {
                // Marked critical with a path length of 0: the certificate may act as a CA, but no
                // further CA may appear below it in a chain.
                certBuilder.addExtension(Extension.basicConstraints, true, new BasicConstraints(0));  // Basic Constraints
            }
            catch (CertIOException e)
            {
                e.printStackTrace();
            }
        }

        // The converter and the signer both name the "SC" provider, so that provider must already
        // be registered with java.security.Security or build and getCertificate will fail.
        final JcaX509CertificateConverter converter = new JcaX509CertificateConverter().setProvider("SC");
        final ContentSigner signer;
        try
        {
            // The signature algorithm is fixed, so privateKey must be an RSA key whatever the
            // algorithm of the subject's publicKey is.
            signer = new JcaContentSignerBuilder("SHA256withRSA").setProvider("SC").build(privateKey);
            final X509CertificateHolder certHolder = certBuilder.build(signer);
            cert = (X509Certificate) converter.getCertificate(certHolder);

            return cert;
        }
        catch (OperatorCreationException e)
        {
            e.printStackTrace();
        }
        catch (CertificateException e2)
        {
            e2.printStackTrace();
        }

        // Reached only after a caught exception, when cert is still null.
        return cert;
    }

    /**
     * Returns a 2048-bit RSA pair seeded from SHA1PRNG, or null if either algorithm is
     * unavailable.
     */
    public static KeyPair generateRSAKeyPair()
    {
        SecureRandom srng = null;
        KeyPairGenerator kpg;
        try
        {
            srng = SecureRandom.getInstance("SHA1PRNG");
            kpg = KeyPairGenerator.getInstance("RSA");
        }
        catch (NoSuchAlgorithmException e1)
        {
            e1.printStackTrace();
            return null;
        }

        kpg.initialize(2048, srng);	// Generate 2048 Bit key

        return kpg.generateKeyPair();		// generate Key Pair
    }

    /**
     * der must be a PKCS#8 encoding of an RSA private key, such as the .key files written by main.
     * Any failure, including a missing "SC" provider, is rethrown as the value
     * DebugLog.wrapException returns.
     */
    public static PrivateKey getPrivateKey(byte[] der) throws AuthException
    {
        try
        {
            return KeyFactory.getInstance("RSA", "SC").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        catch (Exception ex)
        {
            throw DebugLog.wrapException(ex, "인코딩된 개인키 바이트 배열로부터 개인키 생성시 에러가 발생함");
        }
    }


    public static void main(String args[]) throws CertificateEncodingException, AuthException
    {
        // ---------------  FIDO  Root KEY & CERT ---------------
        KeyPair keyPairSelfRootCA = generateRSAKeyPair();

        // Subject and issuer are the same name, so the root is self-signed; every attestation
        // certificate below uses this name as its issuer so the validator can link it to the root.
        X500Name subjectRootCA = new X500Name("C=KR,O=kica,CN=FIDO_Root");
        X500Name issuerRootCA = new X500Name("C=KR,O=kica,CN=FIDO_Root");
        // The root is signed with its own private key, and isRootCA is passed as false here, so no
        // basicConstraints extension is added to it.
        X509Certificate CertSelfRootCA = DSCertificate.createCertificate(keyPairSelfRootCA.getPublic(), keyPairSelfRootCA.getPrivate(), subjectRootCA, issuerRootCA, false);
        writeFile(CertSelfRootCA.getEncoded(), "fido_root_cert.cer");
        writeFile(keyPairSelfRootCA.getPrivate().getEncoded(), "fido_root_pri.key");


        //----------------------  Attestation --------------------------------------------
        //------------  SECP256R1 RAW -----------------------------------------
        // ECC KEY 생성( secp256r1)
        short alg = 1;
        // alg is passed straight to CryptoHelper.generateKeyPair; the sections that follow use the
        // values 1 to 6, one per section.
        KeyPair keyPairAttTmp = CryptoHelper.generateKeyPair(alg);
        X500Name subjectAttTmp = new X500Name("C=KR,O=kica,CN=0013#0001");
        X500Name issuerAttTmp = new X500Name("C=KR,O=kica,CN=FIDO_Root");

        // The attestation certificate is signed with the root's RSA private key, not with its own
        // key pair.
        X509Certificate attCertTmp = createCertificate(keyPairAttTmp.getPublic(), keyPairSelfRootCA.getPrivate(), subjectAttTmp, issuerAttTmp, false);

        writeFile(attCertTmp.getEncoded(), "fido_attSECP256R1_raw_cert.cer");
        writeFile(keyPairAttTmp.getPrivate().getEncoded(), "fido_attSECP256R1_raw_pri.key");


        // The trust anchor is given as a base64 string, while the chain to check is given as raw
        // DER bytes in att_cert.
        String[] trust_array={Base64Helper.encodeToString(CertSelfRootCA.getEncoded())};
        byte[][] att_cert={attCertTmp.getEncoded()};

        // One validator and one trust array serve all six checks; only slot 0 of att_cert is
        // overwritten before each validate call.
        DSCertPathValidator DSCM = new DSCertPathValidator();
        boolean IsValidate = DSCM.validate(trust_array, att_cert);
        System.out.println((IsValidate)?"SECP256R1 RAW = OK":"SECP256R1 RAW = FALSE");

        //------------  SECP256R1 DER -----------------------------------------
        alg = 2;
        keyPairAttTmp = CryptoHelper.generateKeyPair(alg);
        subjectAttTmp = new X500Name("C=KR,O=kica,CN=0013#0002");
        issuerAttTmp = new X500Name("C=KR,O=kica,CN=FIDO_Root");

        attCertTmp = createCertificate(keyPairAttTmp.getPublic(), keyPairSelfRootCA.getPrivate(), subjectAttTmp, issuerAttTmp, false);

        writeFile(attCertTmp.getEncoded(), "fido_attSECP256R1_der_cert.cer");
        writeFile(keyPairAttTmp.getPrivate().getEncoded(), "fido_attSECP256R1_der_pri.key");


        att_cert[0]=attCertTmp.getEncoded();

        IsValidate = DSCM.validate(trust_array, att_cert);
        System.out.println((IsValidate)?"SECP256R1 DER = OK":"SECP256R1 DER = FALSE");


        //------------  RSASSA_PSS RAW -----------------------------------------
        alg = 3;
        keyPairAttTmp = CryptoHelper.generateKeyPair(alg);
        subjectAttTmp = new X500Name("C=KR,O=kica,CN=0013#0003");
        issuerAttTmp = new X500Name("C=KR,O=kica,CN=FIDO_Root");

        attCertTmp = createCertificate(keyPairAttTmp.getPublic(), keyPairSelfRootCA.getPrivate(), subjectAttTmp, issuerAttTmp, false);

        writeFile(attCertTmp.getEncoded(), "fido_attRSASSA_PSS_raw_cert.cer");
        writeFile(keyPairAttTmp.getPrivate().getEncoded(), "fido_attRSASSA_PSS_raw_pri.key");


        att_cert[0]=attCertTmp.getEncoded();

        IsValidate = DSCM.validate(trust_array, att_cert);
        System.out.println((IsValidate)?"RSASSA_PSS RAW = OK":"RSASSA_PSS RAW = FALSE");


        //------------  RSASSA_PSS DER -----------------------------------------
        alg = 4;
        keyPairAttTmp = CryptoHelper.generateKeyPair(alg);
        subjectAttTmp = new X500Name("C=KR,O=kica,CN=0013#0004");
        issuerAttTmp = new X500Name("C=KR,O=kica,CN=FIDO_Root");

        attCertTmp = createCertificate(keyPairAttTmp.getPublic(), keyPairSelfRootCA.getPrivate(), subjectAttTmp, issuerAttTmp, false);

        writeFile(attCertTmp.getEncoded(), "fido_attRSASSA_PSS_der_cert.cer");
        writeFile(keyPairAttTmp.getPrivate().getEncoded(), "fido_attRSASSA_PSS_der_pri.key");


        att_cert[0]=attCertTmp.getEncoded();

        IsValidate = DSCM.validate(trust_array, att_cert);
        System.out.println((IsValidate)?"RSASSA_PSS DER = OK":"RSASSA_PSS DER = FALSE");

        //------------  SECP256K1 RAW -----------------------------------------
        alg = 5;
        keyPairAttTmp = CryptoHelper.generateKeyPair(alg);
        subjectAttTmp = new X500Name("C=KR,O=kica,CN=0013#0005");
        issuerAttTmp = new X500Name("C=KR,O=kica,CN=FIDO_Root");

        // This section and the next pass true, so these two attestation certificates carry a
        // critical basicConstraints with path length 0.
        attCertTmp = createCertificate(keyPairAttTmp.getPublic(), keyPairSelfRootCA.getPrivate(), subjectAttTmp, issuerAttTmp, true); // with basic constraints

        writeFile(attCertTmp.getEncoded(), "fido_attSECP256K1_raw_cert.cer");
        writeFile(keyPairAttTmp.getPrivate().getEncoded(), "fido_attSECP256K1_raw_pri.key");


        att_cert[0]=attCertTmp.getEncoded();

        IsValidate = DSCM.validate(trust_array, att_cert);
        System.out.println((IsValidate)?"SECP256K1 RAW = OK":"SECP256K1 RAW = FALSE");


        //------------  SECP256K1 DER -----------------------------------------
        alg = 6;
        keyPairAttTmp = CryptoHelper.generateKeyPair(alg);
        subjectAttTmp = new X500Name("C=KR,O=kica,CN=0013#0006");
        issuerAttTmp = new X500Name("C=KR,O=kica,CN=FIDO_Root");

        attCertTmp = createCertificate(keyPairAttTmp.getPublic(), keyPairSelfRootCA.getPrivate(), subjectAttTmp, issuerAttTmp, true);  // with basic constraints

        writeFile(attCertTmp.getEncoded(), "fido_attSECP256K1_der_cert.cer");
        writeFile(keyPairAttTmp.getPrivate().getEncoded(), "fido_attSECP256K1_der_pri.key");


        att_cert[0]=attCertTmp.getEncoded();

        IsValidate = DSCM.validate(trust_array, att_cert);
        System.out.println((IsValidate)?"SECP256K1 DER = OK":"SECP256K1 DER = FALSE");

    }

    /**
     * Reads the whole file in 512-byte chunks and returns its bytes, or null on a missing file or
     * a read error.
     */
    public static byte[] readFile(String file_name)
    {
        FileInputStream is;
        try
        {
            is = new FileInputStream(file_name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len;
            byte[] buf = new byte[512];

            while ((len = is.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
            is.close();
            return out.toByteArray();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        return null;
    }


    /**
     * Creates or truncates file_name and writes all of buf. Returns false only if opening or
     * writing throws; an error on close is ignored and still yields true.
     */
    public static boolean writeFile(byte[] buf, String file_name)
    {

        File f = null;
        FileOutputStream fos = null;


        try
        {
            f = new File(file_name);
            fos = new FileOutputStream(f);
            fos.write(buf);

        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            try
            {
                if (fos != null)
                    fos.close();
            }
            catch (IOException e)
            {
            }
        }
        return true;
    }
}
