/*
 * Builds and reads a UAF registration request made of a header preset to operation Reg, a
 * username, a challenge and a policy. It is sent as a JSON array holding this request as its one
 * element: toJSON wraps this in a one-element array and fromJSON reads the array and takes element
 * 0. setChallenge Base64URL-encodes either the caller's bytes or 32 new random bytes. validate
 * checks the header and through it the version, then the challenge length, the username and the
 * policy.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class RegistrationRequest implements UAFObject {
    public OperationHeader header;
    public String username;
    public String challenge;
    public Policy policy;

    /**
     * Limits used by validate: username up to 128, challenge from 8 to 64.
     */
    public final int userNameSize = 128;
    public final int challengeMaxSize = 64;
    public final int challengeMinSize = 8;

    /**
     * Fixes the operation to Reg so a new request needs no separate setOp call.
     */
    public RegistrationRequest() {
        this.header = new OperationHeader();
        header.setOp(Operation.Reg);
    }

    @Override
    public void fromJSON(String json) {
        Object parsed = Util.gson.fromJson(json, (Type) RegistrationRequest[].class);
        RegistrationRequest[] rregArr = (RegistrationRequest[]) Primitives.wrap(RegistrationRequest[].class).cast(parsed);
        // Only element 0 is used; an empty array throws ArrayIndexOutOfBoundsException and any
        // further elements are dropped.
        RegistrationRequest rreg = rregArr[0];

        // The parsed header replaces the whole header, so the op is whatever the JSON carries, not
        // the Reg set by the constructor.
        this.header = rreg.getHeader();
        this.username = rreg.getUsername();
        this.challenge = rreg.getChallenge();
        this.policy = rreg.getPolicy();
    }

    public String getChallenge() {
        return challenge;
    }

    public OperationHeader getHeader() {
        return header;
    }

    public Policy getPolicy() {
        return policy;
    }

    public String getUsername() {
        return username;
    }

    public void setAppID(String appID) {
        header.setAppID(appID);
    }

    public void setChallenge(byte[] randomChallenge) {
        String davincChallenge;

        // Without caller bytes, 32 random bytes are made, which Base64URL turns into 43 or 44
        // characters, inside the 8 to 64 range.
        if(randomChallenge == null) {
            byte[] randombyte = new byte[32];
            try {
                CryptoHelper.generateRandom(randombyte);
            } catch (AuthException e) {
                e.printStackTrace();
            }

            davincChallenge = Base64URLHelper.encodeToString(randombyte);
        } else {
            // Caller bytes pass the length limits only from 6 bytes (8 characters) up to 48 bytes
            // (64 characters).
            davincChallenge = Base64URLHelper.encodeToString(randomChallenge);
        }
        this.challenge = davincChallenge;
    }

    public void setHeader(OperationHeader header) {
        this.header = header;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    @Override
    public String toJSON() {
        String jsonArr;

        // Wrapping in an array gives the array form that fromJSON expects back.
        RegistrationRequest rregArr[] = {this};
        jsonArr = Util.gson.toJson(rregArr);
        return jsonArr;
    }

    @Override
    public void validate() throws InvalidException, UAFException {
        ObjectCheck objCheck = new ObjectCheck(RegistrationRequest.class.getName());

        objCheck.setObject(this.header);
        objCheck.nullCheck();
        objCheck.missingCheck();
        // Runs the header's own checks, including its Version, after the null check.
        this.header.validate();

        objCheck.setObject(this.challenge);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.bufferMaxCheck(challengeMaxSize);
        objCheck.bufferMinCheck(challengeMinSize);

        objCheck.setObject(this.username);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.bufferMaxCheck(userNameSize);

        objCheck.setObject(this.policy);
        objCheck.nullCheck();
        // The policy's own validate runs only after the null check, so it never runs on a null
        // policy.
        this.policy.validate();
    }
}
