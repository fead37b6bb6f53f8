// Stand-in for the outside signing library's (SignKorea) verification client, which sends a
// SignedData to the library's verification daemon. Here the check runs in-process with
// spongycastle: signature of the one signer (opcode 46: base64 SignedData), no OCSP query.
// Returns 0 verified (details in the info records), 1 verification failed, -1 unreadable request.
package com.signkorea.sign;

import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.util.encoders.Base64;
import org.spongycastle.util.encoders.Hex;

import java.text.SimpleDateFormat;
import java.util.Collection;

public class SKVerifyc {

	public int verifySignExt(String host, int port, SKSignedDataInfo sdi, SKVerifyExtInfo vi) {
		CMSSignedData cms;
		try {
			if (sdi.opcode != 46) {
				throw new IllegalArgumentException("unsupported opcode " + sdi.opcode);
			}
			SignedData sd = SignedData.getInstance(Base64.decode(sdi.signed_data));
			cms = new CMSSignedData(new ContentInfo(CMSObjectIdentifiers.signedData, sd));
		} catch (Exception e) {
			sdi.errmsg = "request error: " + e;
			return -1;
		}
		try {
			SignerInformation signer = (SignerInformation) cms.getSignerInfos().getSigners().iterator().next();
			Collection<?> certs = cms.getCertificates().getMatches(signer.getSID());
			if (certs.isEmpty()) {
				sdi.errmsg = "signer certificate not found";
				return 1;
			}
			X509CertificateHolder cert = (X509CertificateHolder) certs.iterator().next();
			if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
				sdi.errmsg = "signature verification failed";
				return 1;
			}
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
			vi.Serial = cert.getSerialNumber().toString(16);
			vi.Issuer = cert.getIssuer().toString();
			vi.Subject = cert.getSubject().toString();
			vi.From = fmt.format(cert.getNotBefore());
			vi.To = fmt.format(cert.getNotAfter());
			vi.publicKey = Hex.toHexString(cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
			sdi.plaintext = cms.getSignedContent() == null ? new byte[0] : (byte[]) cms.getSignedContent().getContent();
			return 0;
		} catch (Exception e) {
			sdi.errmsg = "verification failed: " + e;
			return 1;
		}
	}
}
