/*
 * Plain holder for one row of the attestation certificate table: the encoded certificate bytes,
 * keyed by AAID and a sequence number. toString prints both byte arrays in full.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import java.util.Arrays;

public class AttestationCert {
	public byte[] AAID;
	/**
	 * Orders the certificates stored under one AAID; AAID and seq together form the table's
	 * primary key.
	 */
	public int seq;
	public byte[] cert;

	public byte[] getAAID() {
		return AAID;
	}

	public byte[] getCert() {
		return cert;
	}

	public int getSeq() {
		return seq;
	}

	public void setAAID(byte[] aAID) {
		AAID = aAID;
	}

	public void setCert(byte[] cert) {
		this.cert = cert;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AttestationCert [aAID=");
		builder.append(Arrays.toString(AAID));
		builder.append(", seq=");
		builder.append(seq);
		builder.append(", cert=");
		builder.append(Arrays.toString(cert));
		builder.append("]");
		return builder.toString();
	}

}
