package kr.co.solveza.lib.fido.uaf.protocol;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * UAF message specification for Authentication Request
 */
public class AuthenticationRequest implements UAFObject {
	public OperationHeader header;
	public String challenge;
	public Transaction[] transaction;
	public Policy policy;
	
	public final int challengeMaxSize = 64;
	public final int challengeMinSize = 8;

	@Override
	public void fromJSON(String json) {
		// The message arrives as a one-element JSON array, matching toJSON; only the first element
		// is read and an empty array throws ArrayIndexOutOfBoundsException.
		AuthenticationRequest[] ar = Util.gson.fromJson(json, AuthenticationRequest[].class);
		header = ar[0].getHeader();
		challenge = ar[0].getChallenge();
		transaction = ar[0].getTransaction();
		policy = ar[0].getPolicy();
	}

	/**
	 * Generate AuthenticationRequest
	 */
	public AuthenticationRequest() {
		header = new OperationHeader();
		header.setOp(Operation.Auth);
	}

	/**
	 * Get the challenge
	 * @return Base64URL encoded server challenge string
	 */
	public String getChallenge() {
		return challenge;
	}

	/**
	 * Get the HEADER of AuthenticationRequest
	 * @return OperationHeader
	 */
	public OperationHeader getHeader() {
		return header;
	}

	/**
	 * Get the Policy
	 * @return Policy object
	 */
	public Policy getPolicy() {
		return policy;
	}

	/**
	 * Get the Transaction of AuthenticationRequest
	 * @return an array of Transaction object
	 */
	public Transaction[] getTransaction() {
		return transaction;
	}

	/**
     * Set AppID of AuthenticationRequest message
     * @param appID FacetID URL string
     */
	public void setAppID(String appID) {
		header.setAppID(appID);
	}

	/**
     * Set server challenge nonce
     * If null is set, 32byte random value will be generated automatically
     * @param challenge Server challenge
     */
	public void setChallenge(byte[] challenge) {
		if(challenge == null) {
			// With no challenge given, 32 random bytes are used, which encode to 43 Base64URL
			// characters, inside the 8 to 64 range validate checks.
			byte[] emptyChallenge = new byte[32];
			try {
				CryptoHelper.generateRandom(emptyChallenge);
			}
			catch(AuthException e) {
				// If random generation fails the error is only printed and the buffer keeps its
				// all-zero bytes, which are still encoded and stored.
				e.printStackTrace();
			}
			this.challenge = Base64URLHelper.encodeToString(emptyChallenge);
		}
		else {
			this.challenge = Base64URLHelper.encodeToString(challenge);
		}
	}

	/**
	 * Set HEADER of AuthenticationRequest
	 * @param header
	 */
	public void setHeader(OperationHeader header) {
		this.header = header;
	}

	/**
     * Set Policy of AuthenticationRequest
     * @param policy
     */
	public void setPolicy(Policy policy) {
		this.policy = policy;
	}

	/**
     * Set Transaction of AuthenticationRequest
     * @param transaction
     */
	public void setTransaction(Transaction[] transaction) {
		this.transaction = transaction;
	}

	@Override
	public String toJSON() {
		// Wrapped in a one-element array so the output has the same shape fromJSON expects.
		AuthenticationRequest[] out = new AuthenticationRequest[1];
		out[0] = this;
		return Util.gson.toJson(out);
	}

	@Override
	public void validate() throws InvalidException, UAFException {
		final ObjectCheck oc = new ObjectCheck(AuthenticationRequest.class.getName());

		oc.setObject(header);
		oc.nullCheck();
		// Runs only after the null check, which would fail first on a missing header.
		header.validate();

		oc.setObject(challenge);
		oc.nullCheck();
		oc.emptyCheck();
		// The limits apply to the encoded challenge string, so 64 raw bytes would fail the 64
		// maximum once encoded.
		oc.bufferMaxCheck(challengeMaxSize);
		oc.bufferMinCheck(challengeMinSize);

		// Transaction is not checked and may be null.
		oc.setObject(policy);
		oc.nullCheck();
	}
}
