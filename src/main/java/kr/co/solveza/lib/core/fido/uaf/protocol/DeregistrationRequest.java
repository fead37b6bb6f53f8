/*
 * Builds and reads a deregistration message: an operation header fixed to the Dereg operation plus
 * an array of authenticator entries. The JSON form is a one-element array holding this request, so
 * toJSON wraps this object and fromJSON takes element zero. Validation requires a header, which
 * then validates itself, and a non-null authenticator array.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class DeregistrationRequest implements UAFObject {

    /*******************************************************
     ***						Fields						 ***
     *******************************************************/
	public OperationHeader header;
    public DeregisterAuthenticator[] authenticators;

    /*******************************************************
     ***				     Constructors					 ***
     *******************************************************/
    public DeregistrationRequest() {
    	this.header = new OperationHeader();
    	this.header.setOp(Operation.Dereg);
    }

	/**
	 * Pre-sizes the entry array. Its slots start null and are filled through setAuthenticator,
	 * where an index equal to size or larger throws ArrayIndexOutOfBoundsException.
	 */
	public DeregistrationRequest(int size) {
		this.header = new OperationHeader();
    	this.header.setOp(Operation.Dereg);

    	this.authenticators = new DeregisterAuthenticator[size];
	}

	/*******************************************************
     ***					Public methods					 ***
     *******************************************************/
	@Override
	public void fromJSON(String json) {
		DeregistrationRequest[] der = Util.gson.fromJson(json, DeregistrationRequest[].class);

		// An empty JSON array has no element zero and throws ArrayIndexOutOfBoundsException. Any
		// elements after the first are ignored.
		this.header = der[0].getHeader();
		this.authenticators = der[0].getAuthenticators();
	}

	public DeregisterAuthenticator[] getAuthenticators() {
		return this.authenticators;
	}

	public OperationHeader getHeader() {
		return this.header;
	}

	/**
	 * Writes into the current header, so it fails if setHeader has replaced that header with null.
	 */
	public void setAppID(String appID) {
		this.header.setAppID(appID);
	}

	public void setAuthenticator(DeregisterAuthenticator authenticator, int index) {
		this.authenticators[index] = authenticator;
	}

	public void setAuthenticators(DeregisterAuthenticator[] authenticators) {
		this.authenticators = authenticators;
	}

	public void setHeader(OperationHeader header) {
		this.header = header;
	}

	@Override
	public String toJSON() {
		DeregistrationRequest[] der = new DeregistrationRequest[1];

		der[0] = this;

		return Util.gson.toJson(der);
	}

	@Override
	public void validate() throws InvalidException, UAFException  {
		ObjectCheck oc = new ObjectCheck(DeregistrationRequest.class.getName());

		oc.setObject(this.header);
		oc.nullCheck();
		this.header.validate();

		oc.setObject(this.authenticators);
		oc.nullCheck();
	}
}
