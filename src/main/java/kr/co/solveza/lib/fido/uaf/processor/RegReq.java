/*
 * Prepares a registration request on the client side. After parseMessage, and optionally
 * setTrustedFacets and setAuthenticatorInfos, process validates the request and matches the
 * available authenticators against its policy. It then checks the caller's facet and builds the
 * final challenge parameters as JSON, kept in fcp for getFinalChallengeParams.
 */
package kr.co.solveza.lib.fido.uaf.processor;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.ChannelBinding;
import kr.co.solveza.lib.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.TrustedFacets;

public class RegReq {
	public RegistrationRequest regReq;

	public String fcp;
	
	public AuthenticatorInfo[] authInfos;
	
	public TrustedFacets trustedFacets;
	
	/**
	 * Set when the last setTrustedFacets input failed to parse; process then rejects every facet
	 * with error 7.
	 */
	private boolean trustedFacetsInvalid;
	
	/**
	 * Constructor
	 */
	public RegReq() {
		regReq = new RegistrationRequest();
	}
	
	public String getAppID() {
		return regReq.getHeader().getAppID();
	}
	
	public String getChallenge() {
		return regReq.getChallenge();
	}
	
	public String getFinalChallengeParams() {
		return fcp;
	}
	
	public String getOperation() {
		return regReq.getHeader().getOp().toString();
	}
	
	public Policy getPolicy( ) {
		return regReq.getPolicy();
	}
	
	public RegistrationRequest getRegisterRequest() {
		return regReq;
	}
	
	/**
	 * 
	 * @param msg - regReq format
	 * @throws UAFException - internal structure is not filled correctly
	 */
	
	public void parseMessage( String msg) throws UAFException {
		try {
			regReq.fromJSON(msg);
		} catch (Exception e) {
			throw new UAFException(1400, e.getMessage());

		}
	}
	/**
	 * @param facetId - FacetId of the caller
	 * @param channelBindingInfo - ChannelBinding in JSON format, may be null
	 * @return AuthenticatorInfo matching the policy
	 * @throws InvalidException
	 * @throws UAFException
	 */
	public AuthenticatorInfo[][] process(String facetId, String channelBindingInfo) throws InvalidException, UAFException {
		regReq.validate();

		// Matching runs before the facet check, so authInfos is consulted even for a request that
		// is later rejected with error 7.
		AuthenticatorInfo[][] aiResult = regReq.getPolicy().findMatches(authInfos,"Reg");
		
		// Skipped when no trusted facets are set; rejected when setTrustedFacets failed.
		if( trustedFacetsInvalid) throw new UAFException(7);
		if( trustedFacets != null) {
			boolean facetVerified = trustedFacets.verifyFacetID(facetId);
			if(!facetVerified) throw new UAFException(7);
		}
				
		ChannelBinding cb = new ChannelBinding();
		// Without channel binding input, a freshly constructed ChannelBinding is still attached to
		// the challenge parameters.
		if( channelBindingInfo != null) cb.fromJSON(channelBindingInfo);

		FinalChallengeParams fcTemp = new FinalChallengeParams();
		
		String appID = this.regReq.getHeader().getAppID();
		// A null or empty appID falls back to the facet; for example, a null appID with facetId X
		// gives appID X.
		if( appID != null) {
			if(appID.length() == 0) fcTemp.setAppID(facetId);
			else fcTemp.setAppID(appID);
		}else {
			fcTemp.setAppID(facetId);
		}
		fcTemp.setChallenge(regReq.getChallenge());
		fcTemp.setFacetID(facetId);
		fcTemp.setChannelBinding(cb);

		// fcp stays null until process reaches this line, so getFinalChallengeParams returns null
		// before a successful call.
		fcp = fcTemp.toJSON();

		return aiResult;
	}
	
	public void setAuthenticatorInfos( AuthenticatorInfo[] authInfo) {
		authInfos = new AuthenticatorInfo[authInfo.length];
		// The caller's array itself is kept, so later changes to it are seen by process.
		authInfos = authInfo;

	}
	
	// set TrustedFacets from JSON format
	public void setTrustedFacets( String tf ) {
		try {
			trustedFacets = TrustedFacets.fromJSON(tf);
			trustedFacetsInvalid = false;
		} catch (RuntimeException e) {
			// On failure the previous trustedFacets value is kept, but the flag makes process
			// reject the request anyway.
			trustedFacetsInvalid = true;
			e.printStackTrace();
		}
	}
}
