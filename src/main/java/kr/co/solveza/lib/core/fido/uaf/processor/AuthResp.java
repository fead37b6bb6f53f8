/*
 * Checks a client's UAF authentication response. parseMessage reads the JSON, checks the
 * operation, reads and validates the final challenge parameters, and copies and TLV-parses the
 * signed assertions into a list. Before verify, the caller supplies the expected final challenge
 * parameters, the registered keys by key ID, metadata by AAID and optional transaction hashes.
 * verify checks the final challenge parameters first and then keeps only the assertions that
 * verify. verifyServerData compares the header's server data against an HMAC built from the app ID
 * and the challenge.
 */
package kr.co.solveza.lib.core.fido.uaf.processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.core.fido.uaf.protocol.AAIDList;
import kr.co.solveza.lib.core.fido.uaf.protocol.AuthenticationResponse;
import kr.co.solveza.lib.core.fido.uaf.protocol.AuthenticatorSignAssertion;
import kr.co.solveza.lib.core.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.core.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.core.fido.uaf.protocol.ServerData;
import kr.co.solveza.lib.core.fido.uaf.protocol.Transaction;

public class AuthResp {
    public AuthenticationResponse authResp = null;
    public FinalChallengeParams fcp;
    public ArrayList<AuthenticatorSignAssertion> assertions = new ArrayList();
    /**
     * Keyed by key ID; verifyAssertion needs it set and non-empty.
     */
    public Map<String, AuthPubKey> pubkeyMap;
    public FinalChallengeParams fcpFromServer;
    public Map<String, MetadataStatement> mStatements;
    /**
     * Passed to fcp.verify; as a plain boolean field it starts false, and turnChannelBindingOff
     * only ever sets it false.
     */
    public boolean channelBindingOn;
    /**
     * Holds two entries per transaction, the decoded content hash and then the content hash; it
     * stays null when setTransactions gets null.
     */
    public byte[][] cachedTRHashList;

    public AuthResp() {
    }

    /**
     * Maps AAID to key ID; if two assertions share an AAID, the later one's key ID replaces the
     * earlier one.
     */
    public Map<String, String> getAAIDandKeyID() {
        Map<String, String> AAID_KeyID_map = new HashMap();

        for(int i = 0; i < this.assertions.size(); ++i) {
            AAID_KeyID_map.put(((AuthenticatorSignAssertion)this.assertions.get(i)).getAAID(), ((AuthenticatorSignAssertion)this.assertions.get(i)).getKeyID());
        }

        return AAID_KeyID_map;
    }

    public AAIDList getAAIDs() {
        AAIDList aaids = new AAIDList();

        for(int i = 0; i < this.assertions.size(); ++i) {
            aaids.addAAID(((AuthenticatorSignAssertion)this.assertions.get(i)).getAAID());
        }

        return aaids;
    }

    public String getAppID() {
        return this.authResp.getHeader().getAppID();
    }

    public AuthenticatorSignAssertion[] getAssertions() {
        return this.assertions.toArray(new AuthenticatorSignAssertion[this.assertions.size()]);
    }

    public String getChallenge() {
        return this.fcp.getChallenge();
    }

    public FinalChallengeParams getFCParams() {
        return this.fcp;
    }

    /**
     * Returns null rather than an empty array when no assertions are held; otherwise returns key
     * IDs in assertion order.
     */
    public String[] getKeyID() {
        if (this.assertions.size() < 1) {
            return null;
        } else {
            String[] keyID_list = new String[this.assertions.size()];

            for(int i = 0; i < this.assertions.size(); ++i) {
                keyID_list[i] = ((AuthenticatorSignAssertion)this.assertions.get(i)).getKeyID();
            }

            return keyID_list;
        }
    }

    public String getServerData() {
        return this.authResp.getHeader().getServerData();
    }

    public boolean hasServerData() {
        return this.authResp.getHeader().getServerData() != null;
    }

    /**
     * Stops at the first assertion whose TLV cannot be parsed; returns 0 whenever no exception is
     * thrown.
     */
    public int parseAssertions() throws UAFException {
        for(int i = 0; i < this.assertions.size(); ++i) {
            boolean result = ((AuthenticatorSignAssertion)this.assertions.get(i)).parseTLV();
            if (!result) {
                throw new UAFException(1400, "Assertion parsing error");
            }
        }

        return 0;
    }

    /**
     * Each step reports its failure as UAFException 1400: reading the JSON, validating the
     * message, checking the operation, reading and validating the final challenge, and an empty
     * assertion array. Assertions are appended to the list, which is not cleared here.
     */
    public void parseMessage(String registrationResponse) throws UAFException {
        this.authResp = new AuthenticationResponse();

        try {
            this.authResp.fromJSON(registrationResponse);
        } catch (Exception e) {
            throw new UAFException(1400, e.getMessage());
        }

        try {
            this.authResp.validate();
        } catch (InvalidException e) {
            throw new UAFException(1400, e.getMessage());
        }

        if (!this.authResp.getHeader().getOp().equals(Operation.Auth)) {
            throw new UAFException(1400, "Not a registration message");
        } else {
            String fcParamsStr = this.authResp.getFCParams();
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

            // size() counts the message's own assertion array, so this test runs before any
            // assertion is copied into the list.
            if (this.size() == 0) {
                throw new UAFException(1400, "Empty assertion");
            } else {
                this.setAssertions(this.authResp.getAssertions());
                this.parseAssertions();
            }
        }
    }

    public void setAssertions(AuthenticatorSignAssertion[] _assertions) {
        for(int i = 0; i < _assertions.length; ++i) {
            this.assertions.add(_assertions[i]);
        }

    }

    /**
     * The parsed response's parameters stay in fcp; these expected values go to fcpFromServer for
     * comparison in verify.
     */
    public void setFCParams(FinalChallengeParams fcp) {
        this.fcpFromServer = fcp;
    }

    public void setMetadataStatements(Map<String, MetadataStatement> mStatements) {
        this.mStatements = mStatements;
    }

    public void setPublicKey(Map<String, AuthPubKey> publicKeyMap) {
        this.pubkeyMap = publicKeyMap;
    }

    /**
     * For example, two transactions give four entries: decoded hash 1, hash 1, decoded hash 2,
     * hash 2.
     */
    public void setTransactions(Transaction[] transactions) {
        if (transactions != null) {
            List<byte[]> trHashes_list = new ArrayList();

            for(int i = 0; i < transactions.length; ++i) {
                trHashes_list.add(transactions[i].getDecodedContentHash());
                trHashes_list.add(transactions[i].getContentHash());
            }

            this.cachedTRHashList = (byte[][])trHashes_list.toArray(new byte[trHashes_list.size()][]);
        }
    }

    public int size() {
        return this.authResp.getAssertions().length;
    }

    public void turnChannelBindingOff() {
        this.channelBindingOn = false;
    }

    public AuthenticatorSignAssertion[] verify() throws UAFException {
        // Any exception from the final challenge check propagates, and no assertion is examined.
        this.fcp.verify(this.fcpFromServer, this.channelBindingOn);
        int numAssertions = this.assertions.size();
        List<AuthenticatorSignAssertion> verifiedAssertions = new ArrayList();

        for(int i = 0; i < numAssertions; ++i) {
            AuthenticatorSignAssertion assertion = (AuthenticatorSignAssertion)this.assertions.get(i);

            try {
                // A false result drops this assertion, and a UAFException thrown by
                // verifyAssertion drops it too; the loop carries on with the rest.
                boolean assertionVerificationResult = this.verifyAssertion(assertion);
                if (assertionVerificationResult) {
                    verifiedAssertions.add(assertion);
                }
            } catch (UAFException e) {
                assertion.getAAID();
            }
        }

        // A null result, not an empty array, means that no assertion verified.
        if (verifiedAssertions.size() == 0) {
            return null;
        } else {
            AuthenticatorSignAssertion[] assertionsVerified = new AuthenticatorSignAssertion[verifiedAssertions.size()];
            assertionsVerified = (AuthenticatorSignAssertion[])verifiedAssertions.toArray(assertionsVerified);
            return assertionsVerified;
        }
    }

    /**
     * Looks up the metadata for the AAID, which may be null, and requires a registered key for the
     * key ID, throwing 1492 otherwise. It then loads the key, its format and its algorithm from
     * pubkeyMap into the assertion, along with the response's final challenge hash and any cached
     * transaction hashes, before the assertion checks its own signature.
     */
    public boolean verifyAssertion(AuthenticatorSignAssertion assertion) throws UAFException {
        String aaid = assertion.getAAID();
        String keyID = assertion.getKeyID();
        MetadataStatement mStatement = (MetadataStatement)this.mStatements.get(aaid);
        if (this.pubkeyMap.isEmpty()) {
            throw new UAFException(1492, "No authenticator registered");
        } else if (this.pubkeyMap.get(keyID) == null) {
            throw new UAFException(1492, "No authenticator registered for key ID");
        } else {
            assertion.setPublicKey(((AuthPubKey)this.pubkeyMap.get(keyID)).getPublicKey());
            assertion.setPublicKeyFormat(((AuthPubKey)this.pubkeyMap.get(keyID)).getPublicKeyFormat());
            assertion.setSignAlgorithm(((AuthPubKey)this.pubkeyMap.get(keyID)).getSignAlgorithm());
            assertion.setFCHHash(this.authResp.getFCPHash());
            if (this.cachedTRHashList != null) {
                assertion.setTRHash(this.cachedTRHashList);
            }

            return assertion.verify(mStatement);
        }
    }

    /**
     * Returns 1491 when the HMAC does not match and 0 when it does; getChallenge reads fcp, so
     * parseMessage must have run first.
     */
    public int verifyServerData(String appID, String secret) {
        ServerData sd = new ServerData(appID, this.getChallenge());
        boolean result = sd.verifyHMAC(this.authResp.getHeader().getServerData(), secret);
        return !result ? 1491 : 0;
    }
}
