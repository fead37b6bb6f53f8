/*
 * Builds and parses a deregistration message whose JSON form is an array holding one request
 * object. Both constructors create a header with the operation set to Dereg. toJSON wraps this
 * instance in a one-element array, and fromJSON reads only the first element of such an array.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class DeregistrationRequest implements UAFObject {
	public DeregisterAuthenticator[] authenticators;
	public OperationHeader header;

	public DeregistrationRequest() {
		this.header = new OperationHeader();
		this.header.setOp(Operation.Dereg);
	}

    /**
     * The array holds authenticatorCount null slots until setAuthenticator fills them.
     */
    public DeregistrationRequest(int authenticatorCount) {
        this.header = new OperationHeader();
        this.header.setOp(Operation.Dereg);
        this.authenticators = new DeregisterAuthenticator[authenticatorCount];
    }

	@Override
	public void fromJSON(String json) {
		// Only element 0 is used. An empty array throws ArrayIndexOutOfBoundsException, and any
		// further elements are ignored.
		DeregistrationRequest[] deregistrationRequests = Util.gson.fromJson(json,
		    DeregistrationRequest[].class);
		deregistrationRequests = Primitives.wrap(DeregistrationRequest[].class).cast(deregistrationRequests);
		DeregistrationRequest deregistrationRequest = deregistrationRequests[0];
		this.header = deregistrationRequest.getHeader();
		this.authenticators = deregistrationRequest.getAuthenticators();
	}

	public DeregisterAuthenticator[] getAuthenticators() {
		return this.authenticators;
	}

	public OperationHeader getHeader() {
		return this.header;
	}

	public void setAppID(String val) {
		// Writes into the current header, so it must be called after any setHeader or fromJSON
		// that would replace the header.
		this.header.setAppID(val);
	}

	public void setAuthenticator(DeregisterAuthenticator val, int index) {
	    // The index must be below the count passed to the constructor. After the no-argument
	    // constructor the array is null, and this throws NullPointerException.
	    this.authenticators[index] = val;
	}

	public void setAuthenticators(DeregisterAuthenticator[] val) {
		this.authenticators = val;
	}

	public void setHeader(OperationHeader val) {
		this.header = val;
	}

	@Override
	public String toJSON() {
		DeregistrationRequest[] deregistrationRequests = new DeregistrationRequest[1];
		deregistrationRequests[0] = this;
		return Util.gson.toJson(deregistrationRequests);
	}

	@Override
	public void validate() throws InvalidException, UAFException {
		ObjectCheck objCheck = new ObjectCheck(DeregistrationRequest.class.getName());
		objCheck.setObject(this.header);
		objCheck.nullCheck();
		this.header.validate();

		objCheck.setObject(this.authenticators);
		objCheck.nullCheck();
	}
}
