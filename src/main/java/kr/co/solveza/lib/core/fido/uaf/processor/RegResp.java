/*
 * Checks a client's UAF registration response. parseMessage reads and validates the message,
 * requires the Reg operation, reads and validates the final challenge parameters, and copies and
 * TLV-parses the registration assertions. Before verify, the caller supplies the expected final
 * challenge parameters, metadata by AAID and the server policy, and may turn channel binding or
 * path validation off. verify checks the final challenge parameters, then keeps each assertion
 * that passes the metadata, policy and attestation type checks and its own verification.
 */
package kr.co.solveza.lib.core.fido.uaf.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.core.fido.uaf.protocol.AAIDList;
import kr.co.solveza.lib.core.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import kr.co.solveza.lib.core.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.core.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.core.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.core.fido.uaf.protocol.RegistrationResponse;
import kr.co.solveza.lib.core.fido.uaf.protocol.ServerData;

public class RegResp {
    public RegistrationResponse regResp = null;
    public FinalChallengeParams fcp;
    public ArrayList<AuthenticatorRegistrationAssertion> assertions = new ArrayList();
    public FinalChallengeParams fcpFromServer;
    public Map<String, MetadataStatement> mStatements;
    public Policy serverPolicy;
    /**
     * Both flags start on and are only switched off through the turn...Off methods; verify passes
     * them to fcp.verify and to assertion verification.
     */
    public boolean pathValidationOn = true;
    public boolean channelBindingOn = true;

    public RegResp() {
    }

    private void setAssertions(AuthenticatorRegistrationAssertion[] _assertions) {
        for(int i = 0; i < _assertions.length; ++i) {
            this.assertions.add(_assertions[i]);
        }

    }

    /**
     * Returns true only when curAttestationType2 is in the allowed list and equals 15879 or 15880;
     * a non-matching entry yields 0 and is skipped. For example, allowed {15879, 15880} with
     * current 15880 gives true, while allowed {15880} with current 15879 gives false.
     */
    public boolean checkAttestationType(short[] allowedAttestationType, short curAttestationType2) {
        for(int i = 0; i < allowedAttestationType.length; ++i) {
            int attestationType = allowedAttestationType[i];
            int resultType = attestationType == curAttestationType2 ? attestationType : 0;
            if (resultType == 15879 || resultType == 15880) {
                return true;
            }
        }

        return false;
    }

    public AAIDList getAAIDs() {
        AAIDList aaids = new AAIDList();

        for(int i = 0; i < this.assertions.size(); ++i) {
            aaids.addAAID(((AuthenticatorRegistrationAssertion)this.assertions.get(i)).getAAID());
        }

        return aaids;
    }

    public String getAppID() {
        return this.regResp.getHeader().getAppID();
    }

    public AuthenticatorRegistrationAssertion[] getAssertions() {
        return (AuthenticatorRegistrationAssertion[])this.assertions.toArray(new AuthenticatorRegistrationAssertion[this.assertions.size()]);
    }

    public String getChallenge() {
        return this.fcp.getChallenge();
    }

    public FinalChallengeParams getFCParams() {
        return this.fcp;
    }

    public String getServerData() {
        return this.regResp.getHeader().getServerData();
    }

    public boolean hasServerData() {
        return this.regResp.getHeader().getServerData() != null;
    }

    public int parseAssertions() throws UAFException {
        for(int i = 0; i < this.assertions.size(); ++i) {
            boolean result = ((AuthenticatorRegistrationAssertion)this.assertions.get(i)).parseTLV();
            if (!result) {
                throw new UAFException(1400, "Assertion parsing error");
            }
        }

        return 0;
    }

    /**
     * Unlike the final challenge validation below, an InvalidException from the message's validate
     * is not wrapped and reaches the caller as is; the other failures become UAFException 1400.
     */
    public void parseMessage(String registrationResponse) throws InvalidException, UAFException {
        this.regResp = new RegistrationResponse();

        try {
            this.regResp.fromJSON(registrationResponse);
        } catch (Exception e) {
            throw new UAFException(1400, e.getMessage());
        }

        this.regResp.validate();
        if (!this.regResp.getHeader().getOp().equals(Operation.Reg)) {
            throw new UAFException(1400, "Not a registration message");
        } else {
            String fcParamsStr = this.regResp.getFCParams();
            this.fcp = new FinalChallengeParams();

            try {
                this.fcp.fromJSON(fcParamsStr);
            } catch (Exception e) {
                throw new UAFException(1400, e.getMessage());
            }

            try {
                this.fcp.validate();
            } catch (InvalidException e) {
                throw new UAFException(1400, e.getMessage());
            }

            // size() counts the message's own assertions, so an empty array is refused before
            // anything is copied; the list is appended to and never cleared here.
            if (this.size() == 0) {
                throw new UAFException(1400, "Empty assertion");
            } else {
                this.setAssertions(this.regResp.getAssertions());
                this.parseAssertions();
            }
        }
    }

    /**
     * The response's own parameters stay in fcp; these expected values go to fcpFromServer for
     * comparison in verify.
     */
    public void setFCParams(FinalChallengeParams fcp) {
        this.fcpFromServer = fcp;
    }

    public void setMetadataStatements(Map<String, MetadataStatement> mStatements) {
        this.mStatements = mStatements;
    }

    public void setServerPolicy(Policy serverPolicy) {
        this.serverPolicy = serverPolicy;
    }

    public int size() {
        return this.regResp.getAssertions().length;
    }

    public void turnChannelBindingOff() {
        this.channelBindingOn = false;
    }

    public void turnPathValidationOff() {
        this.pathValidationOn = false;
    }

    public AuthenticatorRegistrationAssertion[] verify() throws UAFException {
        // An exception here ends verify before any assertion is checked.
        this.fcp.verify(this.fcpFromServer, this.channelBindingOn);
        int numAssertions = this.assertions.size();
        List<AuthenticatorRegistrationAssertion> verifiedAssertions = new ArrayList();

        for(int i = 0; i < numAssertions; ++i) {
            AuthenticatorRegistrationAssertion assertion = (AuthenticatorRegistrationAssertion)this.assertions.get(i);

            try {
                // A false result or a UAFException drops only this assertion, and the loop
                // continues.
                boolean assertionVerificationResult = this.verifyAssertion(assertion);
                if (assertionVerificationResult) {
                    verifiedAssertions.add(assertion);
                }
            } catch (UAFException e) {
                assertion.getAAID();
            }
        }

        // A null result, rather than an empty array, signals that no assertion verified.
        if (verifiedAssertions.size() == 0) {
            return null;
        } else {
            AuthenticatorRegistrationAssertion[] assertionsVerified = new AuthenticatorRegistrationAssertion[verifiedAssertions.size()];
            assertionsVerified = (AuthenticatorRegistrationAssertion[])verifiedAssertions.toArray(assertionsVerified);
            return assertionsVerified;
        }
    }

    /**
     * Checks run in order: metadata must exist for the AAID (1480), the AAID must be in
     * serverPolicy (1480), and the attestation type must pass checkAttestationType (1492). Only
     * then is the response's final challenge hash loaded and the assertion verified with the path
     * validation flag. mStatements and serverPolicy must be set beforehand.
     */
    public boolean verifyAssertion(AuthenticatorRegistrationAssertion assertion) throws UAFException {
        String aaid = assertion.getAAID();
        MetadataStatement mStatement = (MetadataStatement)this.mStatements.get(aaid);
        if (mStatement == null) {
            throw new UAFException(1480, "No MetadataStatement for AAID: " + aaid);
        } else if (this.serverPolicy.findAAID(aaid) == null) {
            throw new UAFException(1480, "AAID not in the server policy");
        } else {
            short curAttestationType = assertion.getAttestationType();
            short[] allowedAttestationTypes = mStatement.getAttestationTypes();
            boolean validType = this.checkAttestationType(allowedAttestationTypes, curAttestationType);
            if (!validType) {
                throw new UAFException(1492, "Unsupported AttestationType");
            } else {
                assertion.setFCHHash(this.regResp.getFCPHash());
                return assertion.verify(mStatement, this.pathValidationOn);
            }
        }
    }

    /**
     * Returns 1491 on an HMAC mismatch and 0 on a match; the challenge comes from fcp, so
     * parseMessage must have run.
     */
    public int verifyServerData(String appID, String secret) {
        ServerData sd = new ServerData(appID, this.getChallenge());
        boolean result = sd.verifyHMAC(this.regResp.getHeader().getServerData(), secret);
        return !result ? 1491 : 0;
    }
}
