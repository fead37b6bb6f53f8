/*
 * Prepares a UAF registration request. parseMessage fills the wrapped RegistrationRequest, and
 * setAuthenticatorInfos and setTrustedFacets supply the local authenticators and the facet list.
 * process then validates the request, matches the policy, checks the facet and stores the final
 * challenge parameters JSON in fcp, which stays null until process completes.
 */
package kr.co.solveza.lib.core.fido.uaf.processor;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.core.fido.uaf.protocol.ChannelBinding;
import kr.co.solveza.lib.core.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.core.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.core.fido.uaf.protocol.RegistrationRequest;
import kr.co.solveza.lib.core.fido.uaf.protocol.TrustedFacets;

public class RegReq {
    public RegistrationRequest regReq;
    public AuthenticatorInfo[] authInfos;
    public String fcp;
    public TrustedFacets trustedFacets;
    /**
     * True only after the last setTrustedFacets input failed to parse, which makes process throw
     * code 7; a null trustedFacets with this false skips the facet check.
     */
    private boolean trustedFacetsUnreadable = false;

    public RegReq() {
        this.regReq = new RegistrationRequest();
    }

    public String getAppID() {
        return this.regReq.getHeader().getAppID();
    }

    public String getChallenge() {
        return this.regReq.getChallenge();
    }

    public String getFinalChallengeParams() {
        return this.fcp;
    }

    public String getOperation() {
        return this.regReq.getHeader().getOp().toString();
    }

    public Policy getPolicy() {
        return this.regReq.getPolicy();
    }

    public RegistrationRequest getRegisterRequest() {
        return this.regReq;
    }

    public void parseMessage(String registrationRequest) throws UAFException {
        try {
            this.regReq.fromJSON(registrationRequest);
        } catch (Exception e) {
            throw new UAFException(1400, e.getMessage());
        }
    }

    public AuthenticatorInfo[][] process(String appID, String channelBinding) throws InvalidException, UAFException {
        this.regReq.validate();
        Policy policy = this.regReq.getPolicy();
        // Policy matching runs before the facet check, so a findMatches failure surfaces first,
        // and matches are computed even when the facet check then throws.
        AuthenticatorInfo[][] matches = policy.findMatches(this.authInfos, "Reg");
        if (this.trustedFacetsUnreadable || (this.trustedFacets != null && !this.trustedFacets.verifyFacetID(appID))) {
            throw new UAFException(7);
        } else {
            ChannelBinding binding = new ChannelBinding();
            if (channelBinding != null) {
                binding.fromJSON(channelBinding);
            }

            FinalChallengeParams fcParams = new FinalChallengeParams();
            // A null or empty app ID in the request falls back to the caller's appID, and the
            // caller's appID is always the facet ID; for example, an empty app ID with caller
            // appID X gives app ID X and facet ID X.
            String requestAppID = this.regReq.getHeader().getAppID();
            if (requestAppID == null) {
                fcParams.setAppID(appID);
            } else if (requestAppID.length() == 0) {
                fcParams.setAppID(appID);
            } else {
                fcParams.setAppID(requestAppID);
            }

            fcParams.setChallenge(this.regReq.getChallenge());
            fcParams.setFacetID(appID);
            fcParams.setChannelBinding(binding);
            this.fcp = fcParams.toJSON();
            return matches;
        }
    }

    public void setAuthenticatorInfos(AuthenticatorInfo[] authenticatorInfos) {
        this.authInfos = new AuthenticatorInfo[authenticatorInfos.length];
        this.authInfos = authenticatorInfos;
    }

    /**
     * Parse errors are caught and recorded instead of thrown, so the rejection appears in process.
     */
    public void setTrustedFacets(String trustedFacets) {
        try {
            this.trustedFacets = TrustedFacets.fromJSON(trustedFacets);
            this.trustedFacetsUnreadable = false;
        } catch (UAFException e) {
            this.trustedFacets = null;
            this.trustedFacetsUnreadable = true;
            e.printStackTrace();
        }

    }
}
