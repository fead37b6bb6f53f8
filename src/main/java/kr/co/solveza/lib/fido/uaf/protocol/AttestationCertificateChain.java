package kr.co.solveza.lib.fido.uaf.protocol;

import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * Parse Attestation Certificate Chain
 */
public class AttestationCertificateChain {
	public String[] attCerts;

	/**
	 * A constructor of AttestationCertificateChain
     * @param der an array of encoded attestation certificates 
     */
	public AttestationCertificateChain(byte[][] der) {
		// Each DER certificate is stored as Base64URL text so the chain serializes to JSON as
		// plain strings; toBytes reverses this in the same order.
		attCerts = new String[der.length];
		for (int i = 0; i < der.length; i++) {
			attCerts[i] = Base64URLHelper.encodeToString(der[i]);
		}
	}
	
	/**
	 * Parse JSON to AttestationCertificateChain
     * @param json json raw data
     * @return AttestationCertificateChain
     */
	public AttestationCertificateChain fromJSON(String json) {
		// Builds and returns a new chain from the JSON; the fields of this instance are left
		// untouched.
		return Util.gson.fromJson(json, AttestationCertificateChain.class);
	}
	
	/**
	 * Get the array of Base64URL encoded attestation certificates
     * @return an array of encoded attestation certificate string 
     */
	public String[] getAttCerts() {
		// Returns the internal array itself, so changes by the caller alter this chain.
		return attCerts;
	}
	
	/**
     * Get the attestation certificates
     * @return an array of attestation certificate byte array
     */
	public byte[][] toBytes() {
		byte[][] der = new byte[attCerts.length][];
		for (int i = 0; i < attCerts.length; i++) {
			der[i] = Base64URLHelper.decode(attCerts[i]);
		}
		return der;
	}
	
	/**
     * Print JSON message of AttestationCertificateChain
     * @return JSON string
     */
	public String toJSON() {
		return Util.gson.toJson(this);
	}

}
