package kr.co.solveza.lib.fido.uaf.protocol;

import java.util.ArrayList;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * Response of AuthenticationRequest message
 */
public class AuthenticationResponse implements UAFObject {
	public OperationHeader header;
	public String fcParams;
	public ArrayList<AuthenticatorSignAssertion> assertions;
	
	/**
	 * Class constructor of AuthenticationResponse
	 */
	public AuthenticationResponse() {
		header = new OperationHeader();
		header.setOp(Operation.Auth);
		assertions = new ArrayList<AuthenticatorSignAssertion>();
	}

	/**
     * Add an AuthenticatorSignAssertion
     *
     * @param aser
     */
	public void addAssertion(AuthenticatorSignAssertion aser) {
		assertions.add(aser);
	}

	@Override
	public void fromJSON(String json) {
		// Reads only the first element of a JSON array, the shape toJSON writes; an empty array
		// throws ArrayIndexOutOfBoundsException.
		AuthenticationResponse[] origin = Util.gson.fromJson(json, AuthenticationResponse[].class);
		header = origin[0].getHeader();
		fcParams = origin[0].getFcParams();
		// This replaces the list built by the constructor, so it can be null if the JSON has no
		// assertions field, and validate would then throw NullPointerException.
		assertions = origin[0].getAssertionList();
	}

	/**
     * Get AuthenticatorSignAssertion list
     *
     * @return a list of AuthenticatorSignAssertion
     */
	public ArrayList<AuthenticatorSignAssertion> getAssertionList() {
		return assertions;
	}

	/**
     * Get AuthenticatorSignAssertion
     *
     * @return an array of AuthenticatorSignAssertion
     */
	public AuthenticatorSignAssertion[] getAssertions() {
		return assertions.toArray(new AuthenticatorSignAssertion[assertions.size()]);
	}

	/**
     * Get hash value of fcParams
     *
     * @return SHA-256 hash of fcParams, or null on failure
     */
	public byte[] getFCPHash() {
		byte[] ret = null;
		try {
			// getBytes uses the platform default charset, so the hash of non-ASCII fcParams can
			// differ from one platform to another; a null fcParams throws NullPointerException
			// here.
			ret = CryptoHelper.hashWithSHA256(fcParams.getBytes());
		}
		catch(AuthException e) {
			// The failure is only printed, so callers must check for a null result.
			e.printStackTrace();
		}
		return ret;
	}

	/**
     * Get FCParams
     * @return fcParams string
     */
	public String getFCParams() {
		return fcParams;
	}

	/**
     * Get FCParams
     *
     * @return fcParams string
     */
	public String getFcParams() {
		return fcParams;
	}

	/**
     * Get HEADER
     *
     * @return OperationHeader
     */
	public OperationHeader getHeader() {
		return header;
	}

	/**
	 * Set AppID
	 * @param appId FacetID URL string
	 */
	public void setAppID(String appId) {
		header.setAppID(appId);
	}

	/**
	 * Add each AuthenticatorSignAssertion of the array
	 * @param assertion
	 */
	public void setAssertion(AuthenticatorSignAssertion[] assertion) {
		// Appends to the assertions already present rather than replacing them.
		for (int i = 0; i < assertion.length; i++) {
			this.assertions.add(assertion[i]);
		}
	}

	/**
	 * Set FCParams
	 * @param fcParams
	 */
	public void setFcParams(String fcParams) {
		this.fcParams = fcParams;
	}

	/**
     * Set HEADER of AuthenticationResponse
     * @param header
     */
	public void setHeader(OperationHeader header) {
		this.header = header;
	}

	@Override
	public String toJSON() {
		AuthenticationResponse[] out = new AuthenticationResponse[1];
		out[0] = this;
		return Util.gson.toJson(out);
	}

	/**
	 * Validate authentication process
	 * @throws InvalidException
	 * @throws UAFException
	 */
	@Override
	public void validate() throws InvalidException, UAFException {
		final ObjectCheck oc = new ObjectCheck(AuthenticationResponse.class.getName());

		oc.setObject(header);
		oc.nullCheck();
		header.validate();

		oc.setObject(fcParams);
		oc.nullCheck();
		oc.emptyCheck();

		// A response must carry at least one assertion; the header and fcParams are checked first,
		// so their errors take precedence.
		if(assertions.size() == 0) {
			throw new InvalidException(-10,
					AuthenticationResponse.class.getName());
		}

		for (int i = 0; i < assertions.size(); i++) {
			// Stops at the first assertion that fails its own validation.
			assertions.get(i).validate();
		}
	}
}
