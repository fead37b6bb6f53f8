/*
 * Carries the TLS channel binding values as base64url strings. One instance, holding the expected
 * values, is compared with the binding actually received by calling verify.
 * setTLSServerCertificate fills two fields at once from raw certificate bytes.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class ChannelBinding implements UAFObject {

	public String cid_pubkey;
	public String serverEndPoint;
	public String tlsServerCertificate;
	public String tlsUnique;

	@Override
	public void fromJSON(String json) {
		ChannelBinding tmp = Util.gson.fromJson(json, ChannelBinding.class);
		tmp = Primitives.wrap(ChannelBinding.class).cast(tmp);
		this.serverEndPoint = tmp.getServerEndPoint();
		this.tlsServerCertificate = tmp.getTlsServerCertificate();
		this.tlsUnique = tmp.getTlsUnique();
		this.cid_pubkey = tmp.getCidPubkey();
	}

	public String getCidPubkey() {
		return this.cid_pubkey;
	}

	public String getServerEndPoint() {
		return this.serverEndPoint;
	}

	public String getTlsServerCertificate() {
		return this.tlsServerCertificate;
	}

	public String getTlsUnique() {
		return this.tlsUnique;
	}

	public void setCidPubkey(String value) {
		this.cid_pubkey = value;
	}

	public void setServerEndPoint(String value) {
		this.serverEndPoint = value;
	}

	/**
	 * Hashes the raw certificate with SHA-256 and stores the base64url hash in serverEndPoint,
	 * then stores the base64url certificate itself in tlsServerCertificate. If hashing throws
	 * AuthException, the stack trace is printed and serverEndPoint keeps its earlier value.
	 */
	public void setTLSServerCertificate(byte[] val) {
		byte[] certScope = null;
		try {
			certScope = CryptoHelper.hashWithSHA256(val);
		} catch (AuthException e) {
			e.printStackTrace();
		}
		if (certScope != null) {
			this.serverEndPoint = Base64URLHelper.encodeToString(certScope);
		}
		this.tlsServerCertificate = Base64URLHelper.encodeToString(val);
	}

	public void setTlsServerCertificate(String value) {
		this.tlsServerCertificate = value;
	}

	public void setTlsUnique(String value) {
		this.tlsUnique = value;
	}

	@Override
	public String toJSON() {
		return Util.gson.toJson(this);
	}

	/**
	 * When this object sets serverEndPoint or tlsServerCertificate, the actual binding must hold
	 * the equal value, and a null there counts as a mismatch. tlsUnique and cid_pubkey are
	 * compared only when both sides are non-null: expected "a" with actual null still passes.
	 * Fields that are null on this object are never checked.
	 */
	public boolean verify(ChannelBinding actualBinding) {
		if (this.serverEndPoint != null) {
			if (!this.serverEndPoint.equals(actualBinding.getServerEndPoint())) {
				return false;
			}
		}
		if (this.tlsServerCertificate != null) {
			if (!this.tlsServerCertificate.equals(actualBinding
					.getTlsServerCertificate())) {
				return false;
			}
		}
		if (this.tlsUnique != null && actualBinding.getTlsUnique() != null) {
			if (!this.tlsUnique.equals(actualBinding.getTlsUnique())) {
				return false;
			}
		}
		if (this.cid_pubkey != null && actualBinding.getCidPubkey() != null) {
			if (!this.cid_pubkey.equals(actualBinding.getCidPubkey())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void validate() {
	}
}
