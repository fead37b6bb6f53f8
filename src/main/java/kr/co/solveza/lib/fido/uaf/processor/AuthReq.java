package kr.co.solveza.lib.fido.uaf.processor;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.ChannelBinding;
import kr.co.solveza.lib.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.fido.uaf.protocol.TrustedFacets;

public class AuthReq {
	public AuthenticationRequest authReq;
	public String fcp;
	public AuthenticatorInfo[] authInfos;
	public TrustedFacets trustedFacets;
	private boolean trustedFacetsInvalid;
	/**
	 * Constructor
	 */
	public AuthReq(){
		authReq = new AuthenticationRequest();
		authInfos = null;
	}

	public String getAppID(){
		return authReq.getHeader().getAppID();
	}

	public AuthenticationRequest getAuthReq(){
		return authReq;
	}

	public String getChallenge(){
		return authReq.getChallenge();
	}

	public String getFinalChallengeParams(){
		return fcp;
	}

	public String getOperation(){
		return authReq.getHeader().getOp().toString();
	}

	public Policy getPolicy(){
		return authReq.getPolicy();
	}

	public boolean isPolicyEmpty(){
		return authReq.getPolicy().isEmpty();
	}
	/**
	 *
	 * @param msg
	 * @throws UAFException
	 */
	public void parseMessage( String msg)throws UAFException  {
		try {
			this.authReq.fromJSON(msg);
		}catch(Exception e) {
			throw new UAFException(1400, e.getMessage());
		}
	}

	/**
	 * This method will process AuthenticationRequest msg.
	 * And creates FinalChallengeParameter for later use.
	 * @param facetId: FacetId of the caller
	 * @param channelBindingInfo: ChannelBinding in JSON format, may be null
	 * @throws InvalidException
	 * @throws UAFException
	 * @return AuthenticatorInfo is passed with resultPolicy
	 */
	public AuthenticatorInfo[][] process( String facetId, String channelBindingInfo) throws InvalidException, UAFException {
		// Validation runs first so that the facet check and the final challenge parameters are
		// built only from a well-formed request.
		authReq.validate();

		// The facet check is skipped when no trusted facets were set; the request is rejected
		// when setTrustedFacets failed to parse its input.
		if( trustedFacetsInvalid) throw new UAFException(7);
		if( trustedFacets != null) {
			boolean facetVerified = trustedFacets.verifyFacetID(facetId);
			if(!facetVerified) throw new UAFException(7);
		}

		ChannelBinding cb = new ChannelBinding();
		if( channelBindingInfo != null) cb.fromJSON(channelBindingInfo);

		FinalChallengeParams fcTemp = new FinalChallengeParams();
		String appID = this.authReq.getHeader().getAppID();
		// An appID that is null or empty falls back to the caller's facetId, so the final
		// challenge parameters always carry an app ID.
		if( appID != null) {
			if(appID.length() == 0) fcTemp.setAppID(facetId);
			else fcTemp.setAppID(appID);
		}else {
			fcTemp.setAppID(facetId);
		}
		fcTemp.setChallenge(authReq.getChallenge());
		fcTemp.setFacetID(facetId);
		fcTemp.setChannelBinding(cb);

		// The serialized parameters are kept in fcp for later use and can be read through
		// getFinalChallengeParams.
		fcp = fcTemp.toJSON();

		Policy policy = this.authReq.getPolicy();
		
		//if policy is empty, just return null
		if(policy.getAccepted() == null) return null;	
		
		return policy.findMatches( authInfos, "Auth");
	}

	/**
	 * set TrustedFacets from JSON format
	 * @param tf
	 */
	public void setTrustedFacets( String tf) {
		try {
			trustedFacets = TrustedFacets.fromJSON(tf);
			trustedFacetsInvalid = false;
		} catch (RuntimeException e) {
			e.printStackTrace();
			trustedFacetsInvalid = true;
		}
	}
	/**
	 *
	 * @param authInfo
	 */
	public void setAuthenticatorInfos( AuthenticatorInfo[] authInfo) {
		authInfos = authInfo;

	}
}
