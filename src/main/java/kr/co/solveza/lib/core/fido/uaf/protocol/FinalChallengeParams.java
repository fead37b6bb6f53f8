/*
 * Holds the app ID, challenge, facet ID and channel binding of a final challenge, which travel as
 * base64url-encoded UTF-8 JSON: toJSON produces that form and fromJSON reads it back into the four
 * fields. validate checks that each field is present and within its size limits. verify compares
 * this object against a reference object, whose trustedFacets must have been set with
 * setTrustedFacets beforehand.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class FinalChallengeParams implements UAFObject {
    public final int appIDMaxSize = 512;
    public String appID;
    public final int challengeMinSize = 8;
    public final int challengeMaxSize = 64;
    public String challenge;
    public ChannelBinding channelBinding;
    public final int facetIDMaxSize = 512;
    public String facetID;
    /**
     * fromJSON never fills this field, and verify reads it only from its argument, so the
     * reference object must have it set.
     */
    public transient TrustedFacets trustedFacets;

    public FinalChallengeParams() {
    }

    @Override
    public void fromJSON(String contents) {
        // Reverses toJSON: the input is base64url text, decoded to bytes and then read as UTF-8
        // JSON.
        byte[] base64url_decode = Base64URLHelper.decode(contents);
        String innerContents = null;
        try {
            innerContents = new String(base64url_decode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The parsed copy is only a source: its four wire fields are copied into this object, and
        // trustedFacets here is left as it was.
        FinalChallengeParams fcp = Util.gson.fromJson(
                innerContents, FinalChallengeParams.class);
        appID = fcp.getAppID();
        challenge = fcp.getChallenge();
        facetID = fcp.getFacetID();
        channelBinding = fcp.getChannelBinding();
    }

    public String getAppID() {
        return appID;
    }

    public String getChallenge() {
        return challenge;
    }

    public ChannelBinding getChannelBinding() {
        return channelBinding;
    }

    public String getFacetID() {
        return facetID;
    }

    public TrustedFacets getTrustedFacets() {
        return this.trustedFacets;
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
        String base64URLEnc = null;
        try {
            base64URLEnc = Base64URLHelper.encodeToString(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return base64URLEnc;
    }

    @Override
    public void validate() throws InvalidException {
        ObjectCheck check;

        // One checker is reused, and each setObject switches its target, so the checks after it
        // apply to that field only. The challenge must fall between 8 and 64 in the size
        // ObjectCheck measures; appID and facetID may be at most 512.
        check = new ObjectCheck(FinalChallengeParams.class.getName());
        check.setObject(this.appID);
        check.nullCheck();
        check.emptyCheck();
        check.bufferMaxCheck(appIDMaxSize);

        check.setObject(this.challenge);
        check.nullCheck();
        check.emptyCheck();
        check.bufferMaxCheck(challengeMaxSize);
        check.bufferMinCheck(challengeMinSize);

        check.setObject(this.facetID);
        check.nullCheck();
        check.emptyCheck();
        check.bufferMaxCheck(facetIDMaxSize);

        check.setObject(channelBinding);
        check.nullCheck();
        check.emptyCheck();
    }

    /**
     * Checks appID, then challenge, then facet ID, then channel binding, the last only when
     * usedChannelBinding is true. The first mismatch throws, so the method either returns true or
     * throws and never returns false. fcp is the reference here: its trustedFacets decide whether
     * this object's facetID is accepted.
     */
    public boolean verify(FinalChallengeParams fcp, boolean usedChannelBinding) throws UAFException {
        if (!this.appID.equals(fcp.getAppID())) {
            throw new UAFException(1498, "AppID mismatched");
        }
        if (!this.challenge.equals(fcp.getChallenge())) {
            throw new UAFException(1498, "Challenge value mismatched");
        }
        if (!fcp.getTrustedFacets().verifyFacetID(this.facetID)) {
            throw new UAFException(1498, "FacetID value mismatched");
        }
        if (usedChannelBinding) {
            if (!this.channelBinding.verify(fcp.getChannelBinding())) {
                throw new UAFException(1490);
            }
        }

        return true;
    }
}
