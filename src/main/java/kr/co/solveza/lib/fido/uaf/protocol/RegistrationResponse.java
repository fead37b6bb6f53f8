/*
 * Models a UAF registration response: an operation header marked as Reg, the fcParams string and a
 * list of authenticator registration assertions. On the JSON side the message is an array whose
 * first element is this object. toJSON wraps this in a one-element array, and fromJSON reads
 * element zero and copies its fields in. validate checks the header, a non-empty fcParams and at
 * least one assertion, then validates each assertion in turn.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import java.util.ArrayList;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * UAF 프로토콜에서 Registration에서의 응답을 표현하는 객체
 *
 */
public class RegistrationResponse implements UAFObject {
	public OperationHeader header;
	public String fcParams;
	public ArrayList<AuthenticatorRegistrationAssertion> assertions;

	/**
	 * A new response already has its header op set to Reg and an empty, non-null list, so
	 * addAssertion and setAssertion can append at once.
	 */
	public RegistrationResponse() {
		this.header = new OperationHeader();
		this.header.setOp(Operation.Reg);
		this.assertions = new ArrayList<AuthenticatorRegistrationAssertion>();
	}

	public void addAssertion(AuthenticatorRegistrationAssertion assertion) {
		assertions.add(assertion);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see kr.co.solveza.lib.fido.uaf.protocol.UAFObject#fromJSON(java.lang.String)
	 */
	public void fromJSON(String jsonStr) {
		// Parsed as an array to match toJSON. Only element zero is used, and an empty array makes
		// the index throw ArrayIndexOutOfBoundsException.
		RegistrationResponse[] registrationResponse = Util.gson.fromJson(jsonStr,
				RegistrationResponse[].class);
		RegistrationResponse theResponse = registrationResponse[0];

		this.header = theResponse.getHeader();
		this.fcParams = theResponse.getFCParams();
		// Replaces the list instead of merging with it, so assertions added before fromJSON are
		// dropped.
		this.assertions = theResponse.getAssertionList();
	}
	
	public ArrayList<AuthenticatorRegistrationAssertion> getAssertionList() {
		return this.assertions;
	}

	public AuthenticatorRegistrationAssertion[] getAssertions() {
		// Copies into a new array of the same size, so changing the array leaves the list
		// unchanged, though the assertion objects are shared.
		AuthenticatorRegistrationAssertion[] tempAssertion = new AuthenticatorRegistrationAssertion[this.assertions
				.size()];

		int count = this.assertions.size();
		for (int i = 0; i < count; i++) {
			tempAssertion[i] = this.assertions.get(i);
		}

		return tempAssertion;
	}

	/**
	 * Returns null when hashing throws AuthException, because the exception is only printed.
	 */
	public byte[] getFCPHash() {
		byte[] hash = null;
		try {
			hash = CryptoHelper.hashWithSHA256(this.fcParams.getBytes());
		} catch (AuthException e) {
			e.printStackTrace();
		}

		return hash;
	}

	public String getFCParams() {
		return this.fcParams;
	}

	public OperationHeader getHeader() {
		return this.header;
	}

	public void setAppID(String appID) {
		this.header.setAppID(appID);
	}

	/**
	 * Appends to the current list instead of replacing it, so two calls with two elements each
	 * leave four assertions.
	 */
	public void setAssertion(AuthenticatorRegistrationAssertion[] assertions) {
		int count = assertions.length;
		for (int i = 0; i < count; i++) {
			this.assertions.add(assertions[i]);
		}
	}

	public void setFCParams(String fcParams) {
		this.fcParams = fcParams;
	}

	public void setHeader(OperationHeader header) {
		this.header = header;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see kr.co.solveza.lib.fido.uaf.protocol.UAFObject#toJSON()
	 */
	public String toJSON() {
		// The one-element array wrapper is the shape that fromJSON expects to read back.
		return Util.gson.toJson(new RegistrationResponse[]{this});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see kr.co.solveza.lib.fido.uaf.protocol.UAFObject#validate()
	 */
	public void validate() throws InvalidException, UAFException {
		// One checker is reused for each field by pointing it at the next object with setObject.
		ObjectCheck objCheck = new ObjectCheck(RegistrationResponse.class
				.getName());

		objCheck.setObject(this.header);
		objCheck.nullCheck();
		this.header.validate();

		objCheck.setObject(this.fcParams);
		objCheck.nullCheck();
		objCheck.emptyCheck();

		// An empty list fails with InvalidException before any assertion is checked.
		if(this.assertions.size() == 0)
			throw new InvalidException(
					-10,
					RegistrationResponse.class.getName());
		
		// Assertions are validated in list order, and the first exception thrown stops the loop.
		for(int i=0; i< this.assertions.size() ; i++) {
			this.assertions.get(i).validate();
		}
	}


}
