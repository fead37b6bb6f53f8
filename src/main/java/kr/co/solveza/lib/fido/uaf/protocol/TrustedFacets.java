package kr.co.solveza.lib.fido.uaf.protocol;

import android.util.Base64;

import java.util.Arrays;

import app.verify.log.FidoLog;

import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * FacetID 저장 클래스 
 *
 */
public class TrustedFacets {

    public TrustedFacet[] trustedFacets;

    public static TrustedFacets fromJSON(String str) {
        TrustedFacets trustedFacets = Util.gson.fromJson(str, TrustedFacets.class);
        return trustedFacets;
    }

    public TrustedFacet[] getTrustedFacets() {
        return trustedFacets;
    }

    public void setTrustedFacets(TrustedFacet[] trustedFacets) {
        this.trustedFacets = trustedFacets;
    }

    public String toJSON() {
        return Util.gson.toJson(this);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TrustedFacets [trustedFacets=").append(Arrays.toString(trustedFacets)).append("]");
        return builder.toString();
    }

    /**
     * facet ID 값들과 입력된 facet ID와 비교하여 일치하면 true를 반환하고 일치하는 값이 없으면 false를 반환한다.
     * 
     * @param testfacetID 확인하고자 하는 facet ID 값
     * @return 일치하는 facet ID값이 있으면 true를 반환하고 없으면 false를 반환한다.
     */
    public boolean verifyFacetID(String testfacetID) {
    	// The base64url form is computed only for the debug log below. Matching uses the raw facet
    	// ID.
    	byte[] data = testfacetID.getBytes();
    	String str64 = new String(Base64.encode(data, Base64.URL_SAFE | Base64.NO_PADDING |Base64.NO_WRAP));
    	
    	FidoLog.logWithTag(TrustedFacet.class, "facetid "+ testfacetID);
    	FidoLog.logWithTag(TrustedFacet.class, "facetid Base64 "+ str64);

    	// Returns true as soon as any TrustedFacet contains the ID. The ID is accepted if any
    	// entry matches, not only a particular one.
    	for(int i = 0; i< this.trustedFacets.length; i++) {
    		if (this.trustedFacets[i].verifyFacetID(testfacetID)) {
    			return true;
			}
    	}

    	return false;
    }

}
