/*
 * Exercises the UAF library without any device. Request messages are written to JSON, parsed back
 * and validated. Registration and authentication assertions are built, TLV-encoded and decoded,
 * RSA-PSS and P-256 signatures are made and checked, and policies are matched against
 * authenticator descriptions. The client processors RegReq and AuthReq produce responses that the
 * gateway verifiers RegResp and AuthResp then check. One self-signed attestation key and
 * certificate, made once per class, sign every registration and appear as the root in the
 * metadata, while a shared HMAC secret ties each header's server data to its user.
 */
package kr.co.solveza.lib.fido.uaf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Date;

import kr.co.solveza.lib.fido.uaf.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.fido.uaf.auth.assertion.AuthAssertionDecoder;
import kr.co.solveza.lib.fido.uaf.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.uaf.auth.assertion.RegAssertionDecoder;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoCommon;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.auth.crypto.RSASSA_PSS_SHA256;
import kr.co.solveza.lib.fido.uaf.auth.crypto.SECP256R1;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.processor.AuthPubKey;
import kr.co.solveza.lib.fido.uaf.processor.AuthReq;
import kr.co.solveza.lib.fido.uaf.processor.AuthResp;
import kr.co.solveza.lib.fido.uaf.processor.RegReq;
import kr.co.solveza.lib.fido.uaf.processor.RegResp;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationResponse;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorSignAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.ChannelBinding;
import kr.co.solveza.lib.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.fido.uaf.protocol.MatchCriteria;
import kr.co.solveza.lib.fido.uaf.protocol.OperationHeader;
import kr.co.solveza.lib.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationResponse;
import kr.co.solveza.lib.fido.uaf.protocol.ServerData;
import kr.co.solveza.lib.fido.uaf.protocol.Transaction;
import kr.co.solveza.lib.fido.uaf.protocol.TrustedFacets;
import kr.co.solveza.lib.fido.uaf.util.Base64Helper;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The UAF protocol library as the FIDO client and the gateway use it: messages in and out of JSON,
 * the TLV assertions, the signatures, the policy and the server-side verifiers.
 */
public class UafProtocolTest {
    /**
     * The AAID appears in the policy, the assertions and the metadata, and the verifier tests rely
     * on all three agreeing.
     */
    static final String AAID = "0071#0001";
    /**
     * The facet ID passed to the client processors and the only one the trusted-facet check in
     * expected() accepts.
     */
    static final String FACET = "android:apk-key-hash:dGVzdGZhY2V0";
    /**
     * Key for the server data HMAC made in header and checked by verifyServerData; both sides must
     * use this same value.
     */
    static final String SECRET = "gateway-secret";
    static KeyPair attestKey;
    static byte[] attestCert;

    @BeforeClass
    public static void keys() throws Exception {
        // Algorithm 4 is the signature algorithm every assertion here declares. The certificate
        // below is signed with SHA256withRSA by this same key over its own public key, so it is
        // self-signed.
        attestKey = CryptoHelper.generateKeyPair((short) 4);
        X500Name name = new X500Name("CN=Test Attestation 0071#0001");
        // Valid from one day before now until about a year after, so the validity window holds
        // whenever the test runs. The basic constraints extension marks it as a CA, the form in
        // which metadata() lists it as the root.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L * 365),
                name, attestKey.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        attestCert = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(attestKey.getPrivate())).getEncoded();
    }

    static Policy policy(String aaid) {
        // One accepted group holding one criterion that names only the given AAID, with no
        // disallowed list.
        MatchCriteria mc = new MatchCriteria();
        mc.addAAID(aaid);
        Policy p = new Policy();
        p.setAccepted(new MatchCriteria[][]{{mc}});
        return p;
    }

    static OperationHeader header(OperationHeader h, String user, byte[] challenge) {
        h.setAppID("");
        // Server data is made from the user name and the base64url challenge, then sealed with an
        // HMAC under SECRET. The verifier test shows a check under another user name returning
        // 1491 instead of 0.
        h.setServerData(new ServerData(user, Base64URLHelper.encodeToString(challenge)).generateHMAC(SECRET));
        return h;
    }

    static String regRequest(String user, byte[] challenge) {
        RegistrationRequest r = new RegistrationRequest();
        r.setHeader(header(r.getHeader(), user, challenge));
        r.setChallenge(challenge);
        r.setUserName(user);
        r.setPolicy(policy(AAID));
        // The round-trip tests compare this JSON with toJSON of the parsed copy, so any difference
        // in field order or formatting between writing and parsing shows up as a mismatch.
        return r.toJSON();
    }

    static String authRequest(String user, byte[] challenge, Transaction[] tx) {
        AuthenticationRequest a = new AuthenticationRequest();
        a.setHeader(header(a.getHeader(), user, challenge));
        a.setChallenge(challenge);
        a.setPolicy(policy(AAID));
        a.setTransaction(tx);
        return a.toJSON();
    }

    static String channelBinding(String serverData) {
        ChannelBinding cb = new ChannelBinding();
        // The header's server data string, base64url-decoded, fills the TLS server certificate
        // field. expected() decodes the same string the same way, so client and gateway carry the
        // same channel binding.
        cb.setTLSServerCertificate(Base64URLHelper.decode(serverData));
        return cb.toJSON();
    }

    static AuthenticatorInfo info(String aaid, String... keyIds) {
        AuthenticatorInfo info = new AuthenticatorInfo();
        info.setAAID(aaid);
        info.setAuthenticatorIndex((short) 0);
        // Key IDs are set only when given. An info without them is what the Auth match in the
        // policy test rejects.
        if (keyIds.length > 0) info.setKeyID(keyIds);
        return info;
    }

    static FinalChallengeParams expected(String challenge, String serverData) {
        // The final challenge parameters the gateway is told to expect: the facet, the original
        // challenge in base64url and the channel binding the client sent. The anonymous
        // TrustedFacets accepts only FACET.
        FinalChallengeParams fcp = new FinalChallengeParams();
        fcp.setAppID(FACET);
        fcp.setChallenge(challenge);
        fcp.setTrustedFacets(new TrustedFacets() {
            @Override
            public boolean verifyFacetID(String id) {
                return FACET.equals(id);
            }
        });
        ChannelBinding cb = new ChannelBinding();
        cb.setTLSServerCertificate(Base64URLHelper.decode(serverData));
        fcp.setChannelBinding(cb);
        return fcp;
    }

    static MetadataStatement metadata() throws Exception {
        // Each field mirrors regAssertion: the AAID, algorithm 4, public key encoding 258, and
        // attestation type 15879, which is 0x3E07, the value the decoded assertion reports. The
        // attestation certificate is the only listed root.
        return MetadataStatement.fromJSON("{\"aaid\":\"" + AAID + "\",\"authenticatorVersion\":1,\"assertionScheme\":\"UAFV1TLV\","
                + "\"authenticationAlgorithm\":4,\"publicKeyAlgAndEncoding\":258,\"attestationTypes\":[15879],"
                + "\"attestationRootCertificates\":[\"" + Base64Helper.encodeToString(attestCert) + "\"]}");
    }

    /** what the authenticator makes for a registration: a new key and a signed KRD */
    static RegAssertion regAssertion(byte[] fch, KeyPair userKey, byte[] keyId) throws Exception {
        RegAssertion ra = new RegAssertion();
        ra.setAAID(AAID.getBytes());
        ra.setAuthenticatorVersion((short) 1);
        ra.setAuthenticationMode((byte) 1);
        ra.setSignatureAlgAndEncoding((short) 4);
        ra.setPublicKeyAlgAndEncoding((short) 258);
        ra.setFinalChallenge(fch);
        ra.setKeyId(keyId);
        // Both counters start at 0 for a new registration; the authentication assertion below uses
        // a sign counter of 1.
        ra.setSignCounter(0);
        ra.setRegCounter(0);
        // The user's public key is stored in raw form, converted from its encoded form; the
        // verifier test reads it back through getPublicKey.
        ra.setPublicKey(RSASSA_PSS_SHA256.getRawPublicKey(userKey.getPublic().getEncoded()));
        ra.setAttestationBasicFull(true);
        ra.setCertificates(new byte[][]{attestCert});
        // The KRD is signed with the attestation private key, and together with the attached
        // certificate and the basic-full flag this gives type 0x3E07. The forged case in the
        // verifier test re-signs it with the user key instead.
        ra.setSignature(CryptoCommon.sign_RSASSA_PSS_SHA256_DER_Signature(ra.encode_KRD(), attestKey.getPrivate()));
        return ra;
    }

    static AuthAssertion authAssertion(byte[] fch, KeyPair userKey, byte[] keyId) throws Exception {
        // Builds an authentication assertion over the given final challenge hash and signs its
        // signed-data block with the user's private key. The gateway checks this against the
        // public key kept from registration.
        AuthAssertion aa = new AuthAssertion();
        aa.setAAID(AAID.getBytes());
        aa.setAuthenticatorVersion((short) 1);
        aa.setAuthenticationMode((byte) 1);
        aa.setSignatureAlgAndEncoding((short) 4);
        aa.setAuthnrNonce(new byte[8]);
        aa.setFinalChallenge(fch);
        aa.setKeyId(keyId);
        aa.setSignCounter(1);
        aa.setSignature(CryptoCommon.sign_RSASSA_PSS_SHA256_DER_Signature(aa.encode_SignedData(), userKey.getPrivate()));
        return aa;
    }

    @Test
    public void registrationRequestParsedAndWrittenBack() throws Exception {
        byte[] challenge = new byte[32];
        // A random 32-byte challenge, so each run checks a different value.
        new SecureRandom().nextBytes(challenge);
        String json = regRequest("user01", challenge);

        RegistrationRequest parsed = new RegistrationRequest();
        parsed.fromJSON(json);
        parsed.validate();
        assertEquals("user01", parsed.getUsername());
        assertEquals(Base64URLHelper.encodeToString(challenge), parsed.getChallenge());
        assertEquals("Reg", parsed.getHeader().getOp().toString());
        assertNotNull(parsed.getPolicy().findAAID(AAID));
        // Writing the parsed request back must give the original JSON text exactly.
        assertEquals(json, parsed.toJSON());

        // a challenge below 8 characters is refused
        parsed.setChallenge(new byte[3]);
        try {
            parsed.validate();
            fail("short challenge accepted");
        } catch (Exception expected) {
        }
    }

    @Test
    public void authenticationRequestWithTransactionParsedAndWrittenBack() throws Exception {
        Transaction tx = new Transaction();
        tx.setContentType(Transaction.text);
        tx.setTextContent("pay 1000 won");
        // Nine challenge bytes encode to twelve base64url characters, enough to pass validate.
        String json = authRequest("user01", new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, new Transaction[]{tx});

        AuthenticationRequest parsed = new AuthenticationRequest();
        parsed.fromJSON(json);
        parsed.validate();
        assertEquals("Auth", parsed.getHeader().getOp().toString());
        // The transaction text must survive the parse and come back unchanged.
        assertEquals("pay 1000 won", parsed.getTransaction()[0].getTextContent());
        assertEquals(json, parsed.toJSON());
    }

    @Test
    public void assertionsEncodedAndDecodedThroughTlv() throws Exception {
        KeyPair userKey = CryptoHelper.generateKeyPair((short) 4);
        // The final challenge here is only a hash of a fixed string, since this test covers the
        // TLV round trip and no request is involved.
        byte[] fch = CryptoHelper.hashWithSHA256("fcp".getBytes());
        byte[] keyId = new byte[32];
        new SecureRandom().nextBytes(keyId);

        RegAssertion ra = regAssertion(fch, userKey, keyId);
        RegAssertion decoded = new RegAssertionDecoder().decode(ra.encode());
        assertNotNull(decoded);
        // Besides field equality, the decoder must report attestation type 0x3E07 and hand back
        // exactly the KRD bytes that were signed.
        assertTrue(decoded.equal(ra));
        assertEquals(0x3E07, decoded.getAttestationType());
        assertArrayEquals(ra.encode_KRD(), decoded.getKRD());

        AuthAssertion aa = authAssertion(fch, userKey, keyId);
        AuthAssertion decodedAuth = new AuthAssertionDecoder().decode(aa.encode());
        assertNotNull(decodedAuth);
        assertArrayEquals(keyId, decodedAuth.getKeyId());
        assertArrayEquals(fch, decodedAuth.getFinalChallenge());
        assertEquals(Integer.valueOf(1), decodedAuth.getSignCounter());
        // Likewise the signed data recovered from the decoded TLV must equal the bytes
        // authAssertion signed.
        assertArrayEquals(aa.encode_SignedData(), decodedAuth.getSignedData());

        // a truncated TLV does not decode
        byte[] tlv = aa.encode();
        // The last ten bytes are dropped. Decoding must throw, and any exception type counts.
        byte[] cut = new byte[tlv.length - 10];
        System.arraycopy(tlv, 0, cut, 0, cut.length);
        try {
            new AuthAssertionDecoder().decode(cut);
            fail("truncated TLV decoded");
        } catch (Exception expected) {
        }
    }

    @Test
    public void signaturesMadeAndVerified() throws Exception {
        byte[] data = "to be signed".getBytes();
        // Differs from data only by one trailing character, so each negative check below shows the
        // verifier depends on the content.
        byte[] other = "to be signed!".getBytes();

        KeyPair rsa = RSASSA_PSS_SHA256.generateKey();
        byte[] sig = RSASSA_PSS_SHA256.sign(data, rsa.getPrivate());
        assertTrue(RSASSA_PSS_SHA256.verify(data, sig, rsa.getPublic()));
        assertFalse(RSASSA_PSS_SHA256.verify(other, sig, rsa.getPublic()));
        // the raw public key form carries the same key
        byte[] raw = RSASSA_PSS_SHA256.getRawPublicKey(rsa.getPublic().getEncoded());
        assertTrue(RSASSA_PSS_SHA256.verify(data, sig, RSASSA_PSS_SHA256.getPublicKeyfromRaw(raw)));
        // DER and raw signature encodings convert into each other
        byte[] der = RSASSA_PSS_SHA256.getDEREncodedSignature(sig);
        assertTrue(CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(data, der, rsa.getPublic()));

        KeyPair ec = SECP256R1.generateKey();
        byte[] ecSig = SECP256R1.sign(data, ec.getPrivate());
        assertTrue(SECP256R1.verify(data, ecSig, ec.getPublic()));
        assertFalse(SECP256R1.verify(other, ecSig, ec.getPublic()));
        byte[] ecRaw = SECP256R1.getRawPublicKey(ec.getPublic().getEncoded());
        assertTrue(SECP256R1.verify(data, ecSig, SECP256R1.getPublicKeyfromRaw(ecRaw)));
        // The DER ECDSA signature is converted to raw form and checked with the raw-signature
        // verifier, the EC counterpart of the RSA DER check above.
        byte[] ecRawSig = SECP256R1.getRawSignature(ecSig);
        assertTrue(CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(data, ecRawSig, ec.getPublic()));
    }

    @Test
    public void policyMatchesTheAuthenticatorItAllowsOnly() {
        Policy p = policy(AAID);
        AuthenticatorInfo ours = info(AAID);
        AuthenticatorInfo other = info("ABCD#0001");

        // findMatches returns one row per accepted group that matched. With other and ours offered
        // for Reg, the single row holds only ours.
        AuthenticatorInfo[][] reg = p.findMatches(new AuthenticatorInfo[]{other, ours}, "Reg");
        assertEquals(1, reg.length);
        assertEquals(AAID, reg[0][0].getAAID());
        // Offering only the other AAID yields no rows, and findAAID returns null for an AAID the
        // policy does not name.
        assertEquals(0, p.findMatches(new AuthenticatorInfo[]{other}, "Reg").length);
        assertNull(p.findAAID("ABCD#0001"));

        // a disallowed authenticator is refused even when accepted
        MatchCriteria no = new MatchCriteria();
        no.addAAID(AAID);
        p.setDisallowed(new MatchCriteria[]{no});
        assertEquals(0, p.findMatches(new AuthenticatorInfo[]{ours}, "Reg").length);

        // authentication needs a registered key; keyIDs in the policy narrow the keys offered
        Policy auth = policy(AAID);
        // For Auth the same policy finds nothing for an info that carries no key IDs.
        assertEquals(0, auth.findMatches(new AuthenticatorInfo[]{ours}, "Auth").length);
        auth.getAccepted()[0][0].addKeyID("k2");
        // With k2 added to the criterion, an authenticator holding k1 and k2 matches with only k2
        // kept, and one holding only k1 matches nothing.
        AuthenticatorInfo[][] m = auth.findMatches(new AuthenticatorInfo[]{info(AAID, "k1", "k2")}, "Auth");
        assertEquals(1, m.length);
        assertArrayEquals(new String[]{"k2"}, m[0][0].getKeyID());
        assertEquals(0, auth.findMatches(new AuthenticatorInfo[]{info(AAID, "k1")}, "Auth").length);
    }

    /** The gateway's verifiers accept a genuine registration and authentication and refuse tampered ones */
    @Test
    public void serverVerifiersAcceptGenuineAndRefuseTamperedResponses() throws Exception {
        // One user key and key ID serve both the registration and the later authentication, so the
        // key kept from registration is the one that verifies the authentication.
        KeyPair userKey = CryptoHelper.generateKeyPair((short) 4);
        byte[] keyId = new byte[32];
        new SecureRandom().nextBytes(keyId);
        byte[] challenge = new byte[32];
        new SecureRandom().nextBytes(challenge);

        // client side of a registration
        String reqJson = regRequest("user01", challenge);
        RegReq regReq = new RegReq();
        regReq.parseMessage(reqJson);
        regReq.setAuthenticatorInfos(new AuthenticatorInfo[]{info(AAID)});
        String serverData = regReq.getRegisterRequest().getHeader().getServerData();
        // process returns one match for the single authenticator and fixes the final challenge
        // params string. The assertion's final challenge is the SHA-256 hash of that exact string.
        assertEquals(1, regReq.process(FACET, channelBinding(serverData)).length);
        String fcParams = regReq.getFinalChallengeParams();
        RegistrationResponse regResponse = new RegistrationResponse();
        // The response reuses the request header, so the server data and its HMAC come back
        // unchanged for verifyServerData.
        regResponse.setHeader(regReq.getRegisterRequest().getHeader());
        regResponse.setFCParams(fcParams);
        AuthenticatorRegistrationAssertion ara = new AuthenticatorRegistrationAssertion();
        ara.setAssertionScheme("UAFV1TLV");
        ara.setAssertion(Base64URLHelper.encodeToString(
                regAssertion(CryptoHelper.hashWithSHA256(fcParams.getBytes()), userKey, keyId).encode()));
        regResponse.addAssertion(ara);

        // server side
        RegResp regResp = new RegResp();
        regResp.parseMessage(regResponse.toJSON());
        // Returns 0 for the user the server data was made for, and 1491 for another name under the
        // same secret.
        assertEquals(0, regResp.verifyServerData("user01", SECRET));
        assertEquals(1491, regResp.verifyServerData("someone", SECRET));
        // Before verify, the gateway is given the expected final challenge params, the policy and
        // the metadata keyed by AAID. verify returns the assertions that passed.
        regResp.setFCParams(expected(Base64URLHelper.encodeToString(challenge), serverData));
        regResp.setServerPolicy(policy(AAID));
        regResp.setMetadataStatements(Collections.singletonMap(AAID, metadata()));
        AuthenticatorRegistrationAssertion[] passed = regResp.verify();
        assertNotNull(passed);
        AuthPubKey pub = new AuthPubKey();
        // The passed assertion's key ID, public key, key format and signing algorithm become the
        // registered key used for the authentication below.
        pub.setKeyId(passed[0].getKeyID());
        pub.setPublicKey(passed[0].getPublicKey());
        pub.setPublicKeyFormat(passed[0].getPublicKeyAlgAndEncoding());
        pub.setSignAlgorithm(passed[0].getSignatureAlgAndEncoding());

        // a registration signed by another key is refused
        RegAssertion forged = regAssertion(CryptoHelper.hashWithSHA256(fcParams.getBytes()), userKey, keyId);
        // The forged assertion is the genuine one re-signed with the user key instead of the
        // attestation key. Because ara is reused, regResponse now carries it, and verify returns
        // null rather than throwing.
        forged.setSignature(CryptoCommon.sign_RSASSA_PSS_SHA256_DER_Signature(forged.encode_KRD(), userKey.getPrivate()));
        ara.setAssertion(Base64URLHelper.encodeToString(forged.encode()));
        RegResp forgedResp = new RegResp();
        forgedResp.parseMessage(regResponse.toJSON());
        forgedResp.setFCParams(expected(Base64URLHelper.encodeToString(challenge), serverData));
        forgedResp.setServerPolicy(policy(AAID));
        forgedResp.setMetadataStatements(Collections.singletonMap(AAID, metadata()));
        assertNull(forgedResp.verify());

        // client side of an authentication with the registered key
        byte[] authChallenge = new byte[32];
        new SecureRandom().nextBytes(authChallenge);
        AuthReq authReq = new AuthReq();
        authReq.parseMessage(authRequest("user01", authChallenge, null));
        // The client is told its authenticator holds the registered key ID, so process yields
        // exactly one match.
        authReq.setAuthenticatorInfos(new AuthenticatorInfo[]{info(AAID, pub.getKeyId())});
        String authServerData = authReq.getAuthReq().getHeader().getServerData();
        assertEquals(1, authReq.process(FACET, channelBinding(authServerData)).length);
        String authFc = authReq.getFinalChallengeParams();
        AuthenticationResponse authResponse = new AuthenticationResponse();
        authResponse.setHeader(authReq.getAuthReq().getHeader());
        authResponse.setFcParams(authFc);
        AuthenticatorSignAssertion asa = new AuthenticatorSignAssertion();
        asa.setAssertionScheme("UAFV1TLV");
        asa.setAssertion(Base64URLHelper.encodeToString(
                authAssertion(CryptoHelper.hashWithSHA256(authFc.getBytes()), userKey, keyId).encode()));
        authResponse.addAssertion(asa);

        // The genuine response gives a non-null result.
        assertNotNull(verifyAuth(authResponse.toJSON(), authChallenge, authServerData, pub));

        // the same response with a changed signature byte is refused
        byte[] tampered = Base64URLHelper.decode(asa.getAssertion());
        // Flips the lowest bit of the final byte; the verifier refuses by returning null.
        tampered[tampered.length - 1] ^= 1;
        asa.setAssertion(Base64URLHelper.encodeToString(tampered));
        assertNull(verifyAuth(authResponse.toJSON(), authChallenge, authServerData, pub));

        // a response to another challenge is refused
        try {
            // Verifying against the registration challenge instead of the authentication one fails
            // differently: AuthResp throws UAFException with status 1498 instead of returning
            // null.
            verifyAuth(authResponse.toJSON(), challenge, authServerData, pub);
            fail("challenge mismatch accepted");
        } catch (UAFException e) {
            assertEquals(1498, e.getStatusCode());
        }
    }

    /** an authentication made with a key the gateway does not hold is refused, not thrown */
    @Test
    public void authenticationWithUnregisteredKeyRefused() throws Exception {
        byte[] challenge = new byte[32];
        new SecureRandom().nextBytes(challenge);
        AuthReq authReq = new AuthReq();
        authReq.parseMessage(authRequest("user01", challenge, null));
        // The client claims key k1 so that the policy offers a match. The assertion is then signed
        // by a fresh key pair unrelated to anything the gateway holds.
        authReq.setAuthenticatorInfos(new AuthenticatorInfo[]{info(AAID, "k1")});
        String serverData = authReq.getAuthReq().getHeader().getServerData();
        authReq.process(FACET, channelBinding(serverData));
        String fc = authReq.getFinalChallengeParams();
        AuthenticationResponse response = new AuthenticationResponse();
        response.setHeader(authReq.getAuthReq().getHeader());
        response.setFcParams(fc);
        AuthenticatorSignAssertion asa = new AuthenticatorSignAssertion();
        asa.setAssertionScheme("UAFV1TLV");
        asa.setAssertion(Base64URLHelper.encodeToString(authAssertion(CryptoHelper.hashWithSHA256(fc.getBytes()),
                CryptoHelper.generateKeyPair((short) 4), new byte[32]).encode()));
        response.addAssertion(asa);

        AuthPubKey other = new AuthPubKey();
        // The gateway's only key entry is k1, with no public key set and an ID that is not the
        // assertion's key ID; verify returns null rather than throwing.
        other.setKeyId("k1");
        assertNull(verifyAuth(response.toJSON(), challenge, serverData, other));
    }

    static AuthenticatorSignAssertion[] verifyAuth(String json, byte[] challenge, String serverData, AuthPubKey pub)
            throws Exception {
        // Builds a new gateway verifier for each call. It receives the expected params for this
        // challenge and server data, the metadata, and a one-entry key map keyed by pub's key ID.
        // The result of verify() is returned, null when refused, and a UAFException propagates to
        // the caller, as the challenge mismatch case shows.
        AuthResp authResp = new AuthResp();
        authResp.parseMessage(json);
        authResp.setFCParams(expected(Base64URLHelper.encodeToString(challenge), serverData));
        authResp.setMetadataStatements(Collections.singletonMap(AAID, metadata()));
        authResp.setPublicKey(Collections.singletonMap(pub.getKeyId(), pub));
        return authResp.verify();
    }
}
