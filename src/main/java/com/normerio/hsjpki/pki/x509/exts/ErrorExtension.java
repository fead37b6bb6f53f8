/*
 * Represents an extension that failed to decode, keeping its OID, criticality flag and an optional
 * description so it can still be shown. decode does nothing and toASN1 always throws, so an
 * instance can be displayed but never encoded.
 */
package com.normerio.hsjpki.pki.x509.exts;

import common.util.text.helper.DebugLog;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
	해독오류 확장필드를 수용하는 클래스
*/
public class ErrorExtension extends X509BasicExtension {

	public ObjectID oid;
	public boolean critical;
	public String description;

	public ErrorExtension(ObjectID oid, boolean critical, String description){
		this.oid = oid;
		this.critical = critical;
		this.description = description;
	}

	@Override
	public ObjectID getObjectID() { 
		return oid; 
	}

	@Override
	public void decode(ASN1 asn1){ }

	@Override
	public int hashCode() { 
		// Unlike the fixed-OID extensions, the hash follows the stored oid, which must be
		// non-null.
		return oid.hashCode(); 
	}

	@Override
	public ASN1 toASN1() throws X509ExtensionException{
		throw new X509ExtensionException(
			"ErrorExtension은 손상된 확장필드를 보여줄 때만 사용됩니다.");
	}

	@Override
	public String toString()
	{
		// When a description is present, it is appended after a newline.
		StringBuffer sb = DebugLog.bufferOf("이 확장필드는 초기화할 수 없습니다.");
		if (description != null)
            sb.append("\n" + description);
		return sb.toString();
	}

}
