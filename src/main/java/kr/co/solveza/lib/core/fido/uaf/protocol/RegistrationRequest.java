/*
 * Builds and reads a registration request: a header fixed to the Reg operation, a username, a
 * base64url challenge and a policy. On the wire it is a JSON array, so toJSON wraps this object in
 * a one-element array and fromJSON keeps only the first entry. validate checks the header,
 * challenge, username and policy in that order, and hands off to the header's and the policy's own
 * validate.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class RegistrationRequest implements UAFObject {
    public OperationHeader header;
    public String username;
    public final int userNameSize = 128;
    public final int challengeMinSize = 8;
    public final int challengeMaxSize = 64;
    public String challenge;
    public Policy policy;

    public RegistrationRequest() {
        // A header exists from construction on, which setAppID relies on; setHeader can still
        // replace it.
        this.header = new OperationHeader();
        this.header.setOp(Operation.Reg);
    }

    @Override
    public void fromJSON(String contents) {
        RegistrationRequest[] registrationRequests = null;
        registrationRequests = Util.gson.d(contents,
                RegistrationRequest[].class);
        registrationRequests = (RegistrationRequest[]) Primitives.wrap(RegistrationRequest[].class).cast(registrationRequests);
        // Only element zero is read, so extra requests are ignored and an empty array throws
        // ArrayIndexOutOfBoundsException.
        RegistrationRequest regReq = registrationRequests[0];
        this.header = regReq.getHeader();
        this.username = regReq.getUsername();
        this.challenge = regReq.getChallenge();
        this.policy = regReq.getPolicy();
    }

    public String getChallenge() {
        return this.challenge;
    }

    public OperationHeader getHeader() {
        return this.header;
    }

    public Policy getPolicy() {
        return this.policy;
    }

    public String getUsername() {
        return this.username;

    }

    public void setAppID(String appID) {
        this.header.setAppID(appID);
    }

    public void setChallenge(byte[] challenge) {
        // With null, a 32-byte buffer is filled by CryptoHelper.generateRandom; as base64url it
        // gives 43 characters, or 44 with padding, inside the 8 to 64 range that validate checks.
        if (challenge == null) {
            byte[] random = new byte[32];
            try {
                CryptoHelper.generateRandom(random);
            } catch (AuthException e) {
                e.printStackTrace();
            }
            this.challenge = Base64URLHelper.encodeToString(random);
        } else
            this.challenge = Base64URLHelper.encodeToString(challenge);
    }

    public void setHeader(OperationHeader header) {
        this.header = header;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    @Override
    public String toJSON() {
        RegistrationRequest[] regReqArr = new RegistrationRequest[] { this };

        return Util.gson.h(regReqArr);
    }

    @Override
    public void validate() throws InvalidException, UAFException {
        ObjectCheck check;

        // The header null check comes before header.validate and the policy null check before
        // policy.validate; the username is limited to 128.
        check = new ObjectCheck(RegistrationRequest.class.getName());
        check.setObject(this.header);
        check.nullCheck();
        check.missingCheck();
        this.header.validate();

        check.setObject(this.challenge);
        check.nullCheck();
        check.emptyCheck();
        check.bufferMaxCheck(challengeMaxSize);
        check.bufferMinCheck(challengeMinSize);

        check.setObject(this.username);
        check.nullCheck();
        check.emptyCheck();
        check.bufferMaxCheck(userNameSize);

        check.setObject(this.policy);
        check.nullCheck();
        this.policy.validate();
    }
}
