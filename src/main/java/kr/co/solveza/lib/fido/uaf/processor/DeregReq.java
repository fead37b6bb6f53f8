/*
 * Wraps a deregistration request. parseMessage fills it from JSON and turns any parse failure into
 * error 1400; process validates it and returns the authenticators to deregister.
 */
package kr.co.solveza.lib.fido.uaf.processor;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.protocol.DeregisterAuthenticator;
import kr.co.solveza.lib.fido.uaf.protocol.DeregistrationRequest;

public class DeregReq {
	public DeregistrationRequest deregReq;

	/**
	 * Constructor
	 */

	public DeregReq() {
		deregReq = new DeregistrationRequest();
	}
	
	public String getAppID() {
		return deregReq.getHeader().getAppID();
	}
	
	public DeregistrationRequest getDeregReq() {
		return deregReq;
	}
	
	public DeregisterAuthenticator[] getDeregisterAuthenticators() {
		return deregReq.getAuthenticators();
	}
	
	public DeregistrationRequest getDeregistrationRequest() {
		return this.deregReq;
	}
	
	/**
	 * 
	 * @param msg - JSON format
	 * @throws UAFException - internal structure is not filled correctly
	 */

	public void parseMessage(String msg) throws UAFException {
		// The same object is filled in place, so the message must be parsed before process or any
		// getter is used.
		try {
			deregReq.fromJSON(msg);
		} catch (Exception e) {
			throw new UAFException(1400, e.getMessage());
		}
	}

	/**
	 * 
	 * @return - DeregisterAuthenticator
	 * @throws InvalidException
	 * @throws UAFException
	 */

	public DeregisterAuthenticator[] process() throws InvalidException, UAFException {
		// parseMessage does not validate, so process must be called before the authenticator list
		// is relied on.
		deregReq.validate();
		return this.getDeregisterAuthenticators();
	}

}
