/*
 * Checks a user certificate against a table of CA certificates that every instance shares. CA
 * certificates arrive as file paths, Base64 strings or DER bytes, and each route ends in
 * setCaInfosByDer, which replaces the static caInfos. User certificates arrive as a path or Base64
 * and end in verifyUserCert2. That method finds the CA whose subject DN matches the issuer DN,
 * checks the validity window, then verifies the signature over the TBS bytes with that CA's key. A
 * CA load must come before verification, though not on the same instance, as main shows. Failures
 * are thrown as Exception prefixed with logPrefix; success only sets verifyResult.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.hsjpki.toolkit.HSJProvider;

import java.io.ByteArrayInputStream;
import java.util.Date;

public class  CertVerifyWithCa
{
	public final String logPrefix = "CertVerifyWithCA:";
	/**
	 * Static, so a load through any instance serves all instances. It stays null until the first
	 * load. setCaInfosByDer assigns a new array before parsing, so if parsing fails at index i,
	 * entries from i onward keep null fields.
	 */
	public static CaInfo[] caInfos = null;

	/**
	 * Set only when a verification succeeds; a later failed call throws and leaves the previous
	 * message in place.
	 */
	public String verifyResult = "";

	/**
	 * Inner (non-static) class, so instances are created through an enclosing object, as
	 * setCaInfosByDer does. Verification reads only publicKey and subjectDn; serial and notAfter
	 * (yyyyMMdd) are only printed.
	 */
	public class CaInfo
	{
		public String serial = null;
		public String subjectDn = null;
		public String notAfter = null;
		public PublicKey2 publicKey = null;
	}

	public CertVerifyWithCa()
	{
	}

	/**
	 * Returns false when the signature simply does not match. Library failures are rethrown as
	 * Exception tagged with their category, so callers can tell a mismatch from an error.
	 */
	private boolean verifySignature(String sigAlgo, PublicKey2 caPubKey, byte[] vid, byte[] sig) throws Exception
	{
		try {
			Signature2 systemSignature = Signature2.getInstance(sigAlgo, AlgorithmNames.DEFAULT_ALGO);
			systemSignature.initVerify(caPubKey);
			systemSignature.update(vid);
			
			return systemSignature.verify(sig);
		}
		catch (AlgorithmNotFoundException e) {
			throw new Exception(this.logPrefix + "NoSuchAlgorithmException:" + sigAlgo + ":" + e.toString());
		}
		catch (InvalidKeyException2 e) {
			throw new Exception(this.logPrefix + "InvalidKeyException:" + e.toString());
		}
		catch (NotInitializedException e) {
			throw new Exception(this.logPrefix + "SignatureException:" + e.toString());
		}
		catch (Exception e) {
			throw new Exception(this.logPrefix + "Exception:" + e.toString());
		}
	}

	/**
	 * Linear scan with a case-insensitive DN comparison, so the first matching entry wins if two
	 * CAs share a subject DN. Returns -1 when no table is loaded or nothing matches. issuerDn must
	 * be non-null, since equalsIgnoreCase is called on it.
	 */
	private int findCaIndex(String issuerDn)
	{
		if (caInfos == null) {
			System.out.println(this.logPrefix + "findCA error. caInfos is null.");

			return -1;
		}

		for (int i = 0; i < caInfos.length; ++i) {
			if (!(issuerDn.equalsIgnoreCase(caInfos[i].subjectDn))) {
				continue;
			}
			return i;
		}

		System.out.println(this.logPrefix + "findCA error. Issuer DN not found in caInfos.(" + issuerDn + ")");

		return -1;
	}

	/**
	 * Installs the provider before any crypto call. It then loads CAs on one instance and verifies
	 * on a fresh one, which works only because caInfos is static. Each step has its own try, so
	 * verification is still attempted after a failed CA load.
	 */
	public static void main(String[] args)
	{
		HSJProvider.installProvider("/Users/devuser/Downloads/PKI_TestSystem_0.0.0.0.lic");

		try {
			String[] caPaths = new String[3];

			caPaths[0] = "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/ca/TradeSignCA2.der";
			caPaths[1] = "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/ca/yessignCAClass1.der";
			caPaths[2] = "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/ca/yessignCA.der";

			CertVerifyWithCa obj = new CertVerifyWithCa();

			obj.setCaInfosByPath(caPaths);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String userPath = "/Volumes/WORK/DEV_APP/MobilePKI_LAST/SERVER/neojpki/chainverify/user/testuser.der";

			CertVerifyWithCa obj = new CertVerifyWithCa();

			obj.verifyUserCertByPath2(userPath);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also true after a load that failed partway, because the array is assigned before parsing.
	 */
	public static boolean hasCaInfos()
	{
		if (caInfos == null) return false;
		return true;
	}

	public String getVerifyResult()
	{
		return this.verifyResult;
	}

	/**
	 * Decodes the whole input first; a decode failure is reported with the input echoed, and the
	 * certificate check is never reached.
	 */
	public void verifyUserCertByBase64(String data) throws Exception
	{
		if (data == null) {
			throw new Exception(this.logPrefix + "verifyUserCertByB64() input is null.");
		}

		byte[] certBin = null;
		try {
			certBin = HSJUtil.decodeB64(data);
		}
		catch (Exception e) {
			throw new Exception(this.logPrefix + "verifyUserCertByB64() base64 decoding error. DATA=" + data + ". Exception=" + e.toString());
		}

		verifyUserCert2(certBin);
	}

	/**
	 * Parses the DER and collects the TBS bytes, signature, algorithm name, serial and DNs. It
	 * then rejects the certificate, in this order, for an unknown issuer, an out-of-window date or
	 * a bad signature.
	 */
	public void verifyUserCert2(byte[] certBin) throws Exception
	{
		if (certBin == null) {
			throw new Exception(this.logPrefix + "verifyUserCert() input is null.");
		}

		// 인증서 DER 디코딩
		X509Certificate certUtil = new X509Certificate();
		ByteArrayInputStream bisCert = null;
		try{
			 bisCert = new ByteArrayInputStream(certBin);
			 certUtil.parse(bisCert);
		} catch(Exception e){
			e.printStackTrace();
			throw new Exception(this.logPrefix + "verifyUserCert() Certificate decode() exception:"+e.toString());
		}
		
		// TBSCertificate
		byte[] tbsBin = certUtil.getTBSCertificate();

		// Signature
		byte[] signBin = certUtil.getSignature();

		// SignatureAlgorithm
		String signAlgo = certUtil.getSigAlgName();

		// SN
		byte[] snBin  = certUtil.getSerialNumber().toByteArray();
		// Serial text is used only in messages.
		String snByte = new ByteArray(snBin).bin2str().toString().toUpperCase();

		// Subject DN
		String sbjtDn = certUtil.getSubjectDN().getName();

		// Issuer DN
		String issuDn = certUtil.getIssuerDN().getName();

		// find ca chain
		int ca = findCaIndex(issuDn);
		// An unknown issuer stops the check before any signature work.
		if (ca < 0) {
			throw new Exception(this.logPrefix + "verifyUserCert() not found in caInfos. SUBJECT_DN=" + sbjtDn + ",ISSUER_DN=" + issuDn);
		}

		// verify signature
		String saByCase = signAlgo.toLowerCase();
		// Maps the parsed name to the form Signature2 is given, matched case-insensitively by
		// prefix. For example, "SHA256withRSA" becomes "SHA256WithRSA" and "sha1WithRSAEncryption"
		// becomes "SHA1WithRSA". Any other name passes through unchanged.
		if (saByCase.startsWith("sha256")) {
			signAlgo = "SHA256WithRSA";
		}
		else if (saByCase.startsWith("sha1")) {
			signAlgo = "SHA1WithRSA";
		}

		// validity period
		Date now = new Date();
		// before/after are strict, so a certificate is accepted at exactly notBefore or notAfter.
		// The check runs before the signature check, so an expired certificate fails even when
		// correctly signed.
		if (now.before(certUtil.getNotBefore()) || now.after(certUtil.getNotAfter())) {
			throw new Exception(this.logPrefix + "verifyUserCert() certificate is not within its validity period. subjectDN=" + sbjtDn + ",SN=" + snByte);
		}

		boolean verifyRet = verifySignature(signAlgo, caInfos[ca].publicKey, tbsBin, signBin);

		if (verifyRet == true) {
			this.verifyResult = this.logPrefix + "verifyWithPubKey() OK. subjectDN=[" + sbjtDn + "],SN=" + snByte + " BY CA_DN=[" + caInfos[ca].subjectDn + "]";
		}
		else {
			// A mismatch is turned into an exception, so a normal return always means verified.
			throw new Exception(this.logPrefix + "verifyWithPubKey() return false. subjectDN=" + sbjtDn + ",SN=" + snByte);
		}
	}

	/**
	 * Decodes every entry before calling setCaInfosByDer, so a bad Base64 element throws with
	 * caInfos untouched.
	 */
	public void setCaInfosByBase64(String[] arrayb64) throws Exception
	{
		if (arrayb64 == null) {
			throw new Exception(this.logPrefix + "SetCAInfosByB64() input is null.");
		}

		int caCount = arrayb64.length;

		if (caCount < 1) {
			throw new Exception(this.logPrefix + "SetCAInfosByB64() input length is 0.");
		}

		byte[][] arrayDer = new byte[caCount][];
		for (int i = 0; i < caCount; ++i) {
			try {
				arrayDer[i] = HSJUtil.decodeB64(arrayb64[i]);
			}
			catch (Exception e) {
				throw new Exception(this.logPrefix + "SetCAInfosByPath() idx=" + i + " decodeB64 error. B64_DATA=" + arrayb64[i]);
			}
		}

		setCaInfosByDer(arrayDer);
	}

	/**
	 * The old table is dropped as soon as this runs. Each element is parsed in turn, and the first
	 * null or unparsable element throws and stops the load.
	 */
	public void setCaInfosByDer(byte[][] arrayCaInfo) throws Exception
	{
		if (arrayCaInfo == null) {
			throw new Exception(this.logPrefix + "SetCAInfosByDer() input is null.");
		}

		int caCount = arrayCaInfo.length;

		if (caCount < 1) {
			throw new Exception(this.logPrefix + "SetCAInfosByDer() input length is 0.");
		}

		// Entries are created up front so the per-index assignments below cannot hit null.
		caInfos = new CaInfo[caCount];
		for (int i = 0; i < caCount; ++i) {
			caInfos[i] = new CaInfo();
		}

		for (int i = 0; i < caCount; ++i) {
			if (arrayCaInfo[i] == null) {
				throw new Exception(this.logPrefix + "SetCAInfosByDer() idx=" + i + " is null");
			}

			X509Certificate certUtil = new X509Certificate();
			ByteArrayInputStream bisCert = null;
			try {
				bisCert = new ByteArrayInputStream(arrayCaInfo[i]);
				certUtil.parse(bisCert);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new Exception(this.logPrefix + "SetCAInfosByDer() idx=" + i + " decode() exception:" + e.toString());
			}

			try {
				// Public Key
				PublicKey2 retPubKey = certUtil.getPublicKey();
				caInfos[i].publicKey = retPubKey;

				// subject
				String retStrSubject = certUtil.getSubjectDN().getName();
				caInfos[i].subjectDn = retStrSubject;

				// SN
				byte[] snBin = certUtil.getSerialNumber().toByteArray();
				ByteArray snBa = new ByteArray(snBin);
				caInfos[i].serial = snBa.bin2str().toString().toUpperCase();

				// Not After Date
				caInfos[i].notAfter = DateUtil.formatDate(certUtil.getNotAfter(), "yyyyMMdd");

			}
			catch (Exception e) {
				e.printStackTrace();
				throw new Exception(this.logPrefix + "SetCAInfosByDer() idx=" + i + " parsing() exception:" + e.toString());
			}
		}

		// Prints a summary of every loaded CA to standard output.
		System.out.println("\n****************** CA CERTS INFO START (" + caCount + ") ******************\n");

		for (int i = 0; i < caCount; ++i) {
			System.out.println(" [ " + i + " ] SERIAL=" + caInfos[i].serial);
			System.out.println(" [ " + i + " ] SUBJECT=" + caInfos[i].subjectDn);
			System.out.println(" [ " + i + " ] NOT_AFTER=" + caInfos[i].notAfter);
			System.out.println(" ");
		}

		System.out.println("****************** CA CERTS INFO END   (" + caCount + ") ******************");
	}

	/**
	 * Reads every file before parsing, so an unreadable path throws with caInfos untouched.
	 */
	public void setCaInfosByPath(String[] arrayPath) throws Exception
	{
		if (arrayPath == null) {
			throw new Exception(this.logPrefix + "SetCAInfosByPath() input is null.");
		}

		int caCount = arrayPath.length;

		if (caCount < 1) {
			throw new Exception(this.logPrefix + "SetCAInfosByPath() input length is 0.");
		}

		byte[][] arrayDer = new byte[caCount][];
		for (int i = 0; i < caCount; ++i) {
			try {
				arrayDer[i] = HSJUtil.readFile(arrayPath[i]);
			}
			catch (Exception e) {
				throw new Exception(this.logPrefix + "SetCAInfosByPath() idx=" + i + " readFile error. PATH=" + arrayPath[i]);
			}
		}

		setCaInfosByDer(arrayDer);
	}

	/**
	 * Reads the whole file, then delegates to verifyUserCert2.
	 */
	public void verifyUserCertByPath2(String path) throws Exception
	{
		if (path == null) {
			throw new Exception(this.logPrefix + "verifyUserCertByPath() input is null.");
		}

		byte[] certBin = null;
		try {
			certBin = HSJUtil.readFile(path);
		}
		catch (Exception e) {
			throw new Exception(this.logPrefix + "verifyUserCertByPath() read file error. Path=" + path + ". Exception=" + e.toString());
		}

		verifyUserCert2(certBin);
	}
}
