package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

/**
 * An object used to initiate a authentication ceremony with the server.
 */
public class AuthenticationRequest implements UAFObject {

    /**
     * The challenge parameter.
     */
    public String challenge;

    /**
     * The operation header object.
     */
    public OperationHeader header;

    /**
     * The policy object.
     */
    public Policy policy;
    
    /**
     * An array of transaction details.
     */
    public Transaction[] transaction;

    /**
     * The max length of the challenge.
     */
    public final int challengeMaxSize = 64;

    /**
     * The min length of the challenge.
     */
    public final int challengeMinSize = 8;

    /**
     * Default constructor for {@code AuthenticationRequest} object.
     */
    public AuthenticationRequest() {
        // Every new request starts as an Auth operation, so callers only need to add the AppID and
        // the challenge.
        header = new OperationHeader();
        header.setOp(Operation.Auth);
    }

    /**
     * Method for populating object from JSON representation.
     */
    @Override
    public void fromJSON(String json) {
        // The wire format is a one-element array. An empty array throws
        // ArrayIndexOutOfBoundsException on the next line, and any extra entries are ignored.
        AuthenticationRequest[] authenticationRequest =
            (AuthenticationRequest[]) Primitives.wrap(AuthenticationRequest[].class)
                .cast(Util.gson.fromJson(json, AuthenticationRequest[].class));

        this.header = authenticationRequest[0].getHeader();
        this.challenge = authenticationRequest[0].getChallenge();
        this.transaction = authenticationRequest[0].getTransaction();
        this.policy = authenticationRequest[0].getPolicy();
    }

    /**
     * Returns the challenge.
     */
    public String getChallenge() {
        return this.challenge;
    }

    /**
     * Returns the header.
     */
    public OperationHeader getHeader() {
        return this.header;
    }
    
    /**
     * Returns the policy.
     */
    public Policy getPolicy() {
    	return this.policy;
    }
    
    /**
     * Returns object's transaction.
     */
    public Transaction[] getTransaction() {
        return this.transaction;
    }
    
    /**
     * Sets the AppID in the operation header.
     * @param appID AppID parameter.
     */
    public void setAppID(String appID) {
        this.header.setAppID(appID);
    }

    /**
     * Sets the challenge parameter.
     * @param challenge Server-provided challenge.
     */
    public void setChallenge(byte[] challenge) {
        // With no challenge supplied, 32 random bytes are used instead; 32 bytes encode to 43
        // base64url characters, which falls inside the 8 to 64 range checked in validate.
        if (challenge == null) {
            byte[] random = new byte[32];
            try {
                CryptoHelper.generateRandom(random);
            } catch (AuthException Ae) {
                // If random generation fails, the exception is only printed, and the challenge is
                // built from the unfilled buffer.
                Ae.printStackTrace();
            }
            this.challenge = Base64URLHelper.encodeToString(random);
        } else {
            this.challenge = Base64URLHelper.encodeToString(challenge);
        }
    }
    
    /**
     * Setting the header of the authentication request.
     * @param header The OperationHeader object.
     */
    public void setHeader(OperationHeader header) {
        this.header = header;
    }

    /**
     * Sets the object's policy parameter.
     * @param policy The policy object to set parameter with.
     */
    public void setPolicy(Policy policy) {
        this.policy = policy;
    }
    
    /**
     * Sets the object's transaction parameter.
     * @param transaction The transaction object.
     */
    public void setTransaction(Transaction transaction[]) {
        this.transaction = transaction;
    }

    /** 
     * Serializes the object to JSON representation.
     */
    @Override
    public String toJSON() {
        // Wrapped in an array to match the format that fromJSON expects.
        AuthenticationRequest[] request = {this};
        return Util.gson.toJson(request);
    }

    /**
     * The header is checked for null before validate is called on it, so this order must stay.
     */
    @Override
    public void validate() throws InvalidException, UAFException {
        ObjectCheck objCheck = new ObjectCheck(AuthenticationRequest.class.getName());
        // Check for valid header
        objCheck.setObject(this.header);
        // check header is not null
        objCheck.nullCheck();
        // Validate header then sub-headers
        this.header.validate();
        
        // Check for valid challenge data.
        objCheck.setObject(this.challenge);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        // The length limits apply to the encoded string, not to the raw bytes. A challenge of 49
        // raw bytes or more encodes to over 64 characters and fails here.
        objCheck.bufferMaxCheck(challengeMaxSize);
        objCheck.bufferMinCheck(challengeMinSize);
        
        // Check for valid auth policy
        objCheck.setObject(this.policy);
        // Only the presence of the policy is checked; its contents are not validated here.
        objCheck.nullCheck();
    }
    
}
