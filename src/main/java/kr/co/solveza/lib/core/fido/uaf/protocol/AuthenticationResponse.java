package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.util.ArrayList;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

/**
 * Authenticator response to a authentication request from the server.
 */
public class AuthenticationResponse implements UAFObject {

    /**
     * The authenticator sign assertions.
     */
    public ArrayList<AuthenticatorSignAssertion> assertions;
    
    /**
     * The FCParams parameter.
     */
    public String fcParams;
    
    /**
     * Operation header object.
     */
    public OperationHeader header;

    /**
     * Default constructor for an {@code AuthenticationResponse} object.
     */
    public AuthenticationResponse() {
        // Starts as an Auth operation with an empty assertion list, so addAssertion works straight
        // away.
        this.header = new OperationHeader();
        this.header.setOp(Operation.Auth);
        this.assertions = new ArrayList<AuthenticatorSignAssertion>();
    }

    /**
     * Adds the provided assertion object to the list of assertions.
     * @param assertion The AuthenticatorSignAssertion to be added to the 
     * {@code assertions} parameter.
     */
    public void addAssertion(AuthenticatorSignAssertion assertion) {
        this.assertions.add(assertion);
    }

    @Override
    public void fromJSON(String json) {
        // Expects a one-element array, as toJSON writes. An empty array throws, and extra entries
        // are ignored.
        AuthenticationResponse[] authenticationResponse =
            (AuthenticationResponse[]) Primitives.wrap(AuthenticationResponse[].class)
             .cast(Util.gson.fromJson(json, AuthenticationResponse[].class));
        this.header = authenticationResponse[0].getHeader();
        this.fcParams = authenticationResponse[0].getFcParams();
        // A JSON message without assertions leaves this field null, and validate will then throw a
        // NullPointerException.
        this.assertions = authenticationResponse[0].getAssertionList();
    }
    
    /**
     * Gets the assertions list.
     */
    public ArrayList<AuthenticatorSignAssertion> getAssertionList() {
        return this.assertions;
    }
    
    /** Return the assertions. **/
    public AuthenticatorSignAssertion[] getAssertions() {
       return assertions.toArray(new AuthenticatorSignAssertion[assertions.size()]);
    }
    
    /**
     * Returns the FCPHash.
     * @return A byte array hash of the FCParams value.
     */
    public byte[] getFCPHash() {
        byte[] hashVal = null;
        try {
            // Uses the platform default charset, so a change in encoding changes the hash. A null
            // fcParams throws here, and a failed hash returns null.
            hashVal = CryptoHelper.hashWithSHA256(fcParams.getBytes());
        } catch (AuthException Ae) {
            Ae.printStackTrace();
        }
        return hashVal;
    }
    
    /**
     * Returns the FCParams.
     */
    public String getFCParams() {
        return this.fcParams;
    }
    
    /**
     * Returns the FCParams.
     */
    public String getFcParams() {
        return this.fcParams;
    }
    
    /**
     * Returns the objects header.
     */
    public OperationHeader getHeader() {
        return this.header;
    }
    
    /**
     * Sets the AppID in the operation header.
     * @param appID AppID parameter.
     */
    public void setAppID(String appID) {
        this.header.setAppID(appID);
    }
    
    /**
     * Sets the assertions list with the provided list.
     * @param assertions An array of AuthenticatorSignAssertion objects.
     */
    public void setAssertion(AuthenticatorSignAssertion[] assertions) {
        // Appends to the existing list rather than replacing it, despite the name.
        for (int i = 0; i < assertions.length; i++) {
            this.assertions.add(assertions[i]);
        }
    }

    /**
     * Sets the FCParams.
     * @param fcParams FCParams parameter.
     */
    public void setFcParams(String fcParams) {
        this.fcParams = fcParams;
    }
    
    /**
     * Sets the header.
     * @param header The OperationHeader object.
     */
    public void setHeader(OperationHeader header) {
        this.header = header;
    }
    
    @Override
    public String toJSON() {
        AuthenticationResponse[] response = {this};
        return Util.gson.toJson(response);
    }

    @Override
    public void validate() throws InvalidException, UAFException {
        ObjectCheck objCheck=new ObjectCheck(AuthenticationResponse.class.getName());
        // validate header
        objCheck.setObject(this.header);
        objCheck.nullCheck();
        this.header.validate();
        
        // validate fcParams
        objCheck.setObject(this.fcParams);
        // The fcParams value must be present and non-empty, because getFCPHash hashes it.
        objCheck.nullCheck();
        objCheck.emptyCheck();
        
        // validate assertions
        if (this.assertions.size() == 0 ){
            // An empty assertion list is rejected with code -10.
            throw new InvalidException(-10, AuthenticationResponse.class.getName());
        } else {
            for (int i = 0; i < assertions.size(); i++) {
                assertions.get(i).validate();
            }
        }
    }

}
