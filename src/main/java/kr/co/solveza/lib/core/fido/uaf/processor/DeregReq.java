/*
 * Wraps a UAF deregistration request. parseMessage fills the request object created in the
 * constructor, and process validates it and returns the authenticators it lists for removal.
 */
package kr.co.solveza.lib.core.fido.uaf.processor;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.protocol.DeregisterAuthenticator;
import kr.co.solveza.lib.core.fido.uaf.protocol.DeregistrationRequest;

public class DeregReq {
    public DeregistrationRequest deregReq;

    public DeregReq() {
        this.deregReq = new DeregistrationRequest();
    }

    public String getAppID() {
        return this.deregReq.getHeader().getAppID();
    }

    public DeregistrationRequest getDeregReq() {
        return this.deregReq;
    }

    public DeregisterAuthenticator[] getDeregisterAuthenticators() {
        return this.deregReq.getAuthenticators();
    }

    public DeregistrationRequest getDeregistrationRequest() {
        return this.deregReq;
    }

    /**
     * A JSON read failure of any kind becomes UAFException 1400 with the original message.
     */
    public void parseMessage(String deregRequestMessage) throws UAFException {
        try {
            this.deregReq.fromJSON(deregRequestMessage);
        } catch (Exception e) {
            throw new UAFException(1400, e.getMessage());
        }
    }

    /**
     * Validation failures reach the caller as InvalidException from validate; parseMessage must
     * run first for the list to come from a message.
     */
    public DeregisterAuthenticator[] process() throws InvalidException, UAFException {
        this.deregReq.validate();
        return this.deregReq.getAuthenticators();
    }
}
