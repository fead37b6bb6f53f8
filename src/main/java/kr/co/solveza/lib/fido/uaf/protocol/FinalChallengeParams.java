/*
 * Carries the appID, challenge, facetID and channel binding of a UAF final challenge, plus a
 * TrustedFacets list used only for checking. toJSON and fromJSON are inverses: the object goes
 * through Util.gson to JSON text, then UTF-8 bytes, then Base64URL, and back the same way.
 * validate applies length limits to the fields. verify compares a received instance against this
 * one and throws on the first mismatch, reading the facet list from the received instance, so that
 * instance needs setTrustedFacets before verify is called.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class FinalChallengeParams implements UAFObject {
    public String appID;
    public String challenge;
    public ChannelBinding channelBinding;
    /**
     * fromJSON never copies this field, so after parsing it keeps whatever was set by hand; verify
     * reads it only from the instance passed in.
     */
    public transient TrustedFacets trustedFacets;
    public String facetID;

    /**
     * Limits used by validate: appID up to 512, challenge from 8 to 64, facetID up to 512.
     */
    public final int appIDMaxSize = 512;
    public final int challengeMaxSize = 64;
    public final int challengeMinSize = 8;
    public final int facetIDMaxSize = 512;

    public FinalChallengeParams() {
    }

    public String getAppID() {
        return this.appID;
    }

    public String getChallenge() {
        return this.challenge;
    }

    public ChannelBinding getChannelBinding() {
        return this.channelBinding;
    }

    public String getFacetID() {
        return this.facetID;
    }

    public TrustedFacets getTrustedFacets() {
        return this.trustedFacets;
    }

    @Override
    public void fromJSON(String json) {
        FinalChallengeParams fcp = null;

        // The input is Base64URL text, not raw JSON; it is decoded and read as UTF-8 before
        // parsing.
        byte[] decodedJson = Base64URLHelper.decode(json);
        String decode_str = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            decode_str = new String(decodedJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Gson builds a separate instance and four fields are copied from it, so this object's
        // trustedFacets is left as it was.
        fcp = Util.gson.fromJson(decode_str, FinalChallengeParams.class);

        this.appID = fcp.getAppID();
        this.challenge = fcp.getChallenge();
        this.facetID = fcp.getFacetID();
        this.channelBinding = fcp.getChannelBinding();
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setChannelBinding(ChannelBinding channelBinding) {
        this.channelBinding = channelBinding;
    }

    public void setFacetID(String facetID) {
        this.facetID = facetID;
    }

    public void setTrustedFacets(TrustedFacets trustedFacets) {
        this.trustedFacets = trustedFacets;
    }

    @Override
    public String toJSON() {
        String json = Util.gson.toJson(this);

        String encodedJson = null;
        try {
            // Encodes the JSON as UTF-8 bytes and then Base64URL, the same layers fromJSON
            // removes.
            encodedJson = Base64URLHelper.encodeToString(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedJson;
    }

    @Override
    public void validate() throws InvalidException {
        // Each field is loaded into the one checker with setObject and then tested; the first
        // failing check throws InvalidException and stops the rest.
        ObjectCheck objCheck = new ObjectCheck(FinalChallengeParams.class.getName());
        objCheck.setObject(this.appID);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.bufferMaxCheck(appIDMaxSize);

        objCheck.setObject(this.challenge);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.bufferMaxCheck(challengeMaxSize);
        objCheck.bufferMinCheck(challengeMinSize);

        objCheck.setObject(this.facetID);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.bufferMaxCheck(facetIDMaxSize);

        // channelBinding gets only the null and empty checks, with no length limit.
        objCheck.setObject(this.channelBinding);
        objCheck.nullCheck();
        objCheck.emptyCheck();

    }

    /**
     * Checks run in a fixed order: appID, then challenge, then facetID against getFcp's
     * TrustedFacets, then channel binding when asked. Each mismatch throws UAFException 1498, and
     * a channel binding mismatch throws 1490, so the method only ever returns true.
     */
    public boolean verify(FinalChallengeParams getFcp, boolean hasChannelBinding) throws UAFException {
        boolean result = true;
        FinalChallengeParams setFcp = this;

        if(!setFcp.getAppID().equals(getFcp.getAppID())) {
            throw new UAFException(1498, "AppID mismatched");
        } else if(!setFcp.getChallenge().equals(getFcp.getChallenge())) {
            throw new UAFException(1498, "Challenge value mismatched");

        // If Client Facet and Server TrustedFacet are matched
        } else if(! getFcp.getTrustedFacets().verifyFacetID(setFcp.getFacetID())) {
            throw new UAFException(1498, "FacetID value mismatched");

        } else {
            // With hasChannelBinding false the channel binding is not compared at all, even when
            // both sides carry one.
            if(hasChannelBinding) {
                if( ! getFcp.getChannelBinding().verify(setFcp.getChannelBinding()) )
                    throw new UAFException(1490);
            }
        }

        return result;
    }
}
