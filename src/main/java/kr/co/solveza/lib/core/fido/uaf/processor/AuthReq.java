/*
 * Turns a UAF authentication request into final challenge parameters and a set of authenticator
 * matches. The caller runs parseMessage to fill the wrapped AuthenticationRequest, then supplies
 * authenticators and the trusted facets, then calls process. process validates the request, checks
 * the facet, writes the final challenge JSON into fcp and matches the policy against authInfos.
 * getFinalChallengeParams returns null until process has run to the end.
 */
package kr.co.solveza.lib.core.fido.uaf.processor;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.protocol.AuthenticationRequest;
import kr.co.solveza.lib.core.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.core.fido.uaf.protocol.ChannelBinding;
import kr.co.solveza.lib.core.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.core.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.core.fido.uaf.protocol.TrustedFacets;

public class AuthReq {
    public AuthenticationRequest authReq = new AuthenticationRequest();
    public AuthenticatorInfo[] authInfos = null;
    public String fcp;
    public TrustedFacets trustedFacets;
    /**
     * Set when the last setTrustedFacets input could not be parsed; a null trustedFacets with this
     * false means no facet check at all.
     */
    private boolean trustedFacetsUnreadable = false;

    public AuthReq() {
    }

    public String getAppID() {
        return this.authReq.getHeader().getAppID();
    }

    public AuthenticationRequest getAuthReq() {
        return this.authReq;
    }

    public String getChallenge() {
        return this.authReq.getChallenge();
    }

    public String getFinalChallengeParams() {
        return this.fcp;
    }

    public String getOperation() {
        return this.authReq.getHeader().getOp().toString();
    }

    public Policy getPolicy() {
        return this.authReq.getPolicy();
    }

    public boolean isPolicyEmpty() {
        return this.authReq.getPolicy().isEmpty();
    }

    /**
     * Any failure while reading the JSON, whatever its type, becomes UAFException 1400 with the
     * original message.
     */
    public void parseMessage(String authRequestMessage) throws UAFException {
        try {
            this.authReq.fromJSON(authRequestMessage);
        } catch (Exception e) {
            throw new UAFException(1400, e.getMessage());
        }
    }

    public AuthenticatorInfo[][] process(String appID, String channelBinding) throws InvalidException, UAFException {
        this.authReq.validate();
        // Throws code 7 if the facets were unreadable, or were read but do not accept appID.
        if (this.trustedFacetsUnreadable || (this.trustedFacets != null && !this.trustedFacets.verifyFacetID(appID))) {
            throw new UAFException(7);
        } else {
            ChannelBinding binding = new ChannelBinding();
            if (channelBinding != null) {
                binding.fromJSON(channelBinding);
            }

            FinalChallengeParams fcParams = new FinalChallengeParams();
            // The request's app ID wins; a null or empty one falls back to the caller's appID,
            // which is always used as the facet ID.
            String requestAppID = this.authReq.getHeader().getAppID();
            if (requestAppID == null) {
                fcParams.setAppID(appID);
            } else if (requestAppID.length() == 0) {
                fcParams.setAppID(appID);
            } else {
                fcParams.setAppID(requestAppID);
            }

            fcParams.setChallenge(this.authReq.getChallenge());
            fcParams.setFacetID(appID);
            fcParams.setChannelBinding(binding);
            this.fcp = fcParams.toJSON();
            Policy policy = this.authReq.getPolicy();
            // Returns null, not an empty array, when the policy has no accepted list; fcp is
            // already set either way.
            return policy.getAccepted() == null ? null : policy.findMatches(this.authInfos, "Auth");
        }
    }

    public void setAuthenticatorInfos(AuthenticatorInfo[] authenticatorInfos) {
        this.authInfos = authenticatorInfos;
    }

    /**
     * Parse errors are caught and only recorded, so the rejection appears later in process.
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
