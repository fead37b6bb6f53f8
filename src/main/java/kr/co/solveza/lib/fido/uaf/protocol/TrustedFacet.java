package kr.co.solveza.lib.fido.uaf.protocol;

import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * FacetID 저장 클래스 
 *
 */
public class TrustedFacet {

    public String[] ids;
    public Version version;

    /**
     * Returns a new parsed instance and leaves this object unchanged.
     */
    public TrustedFacet fromJSON(String jsonStr) {
        TrustedFacet theTrustedFacet = Util.gson.fromJson(jsonStr, TrustedFacet.class);
        return theTrustedFacet;
    }

    public String[] getIds() {
        return ids;
    }

    public Version getVersion() {
        return version;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public String toJSON() {
        return Util.gson.toJson(this);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ids is an array, so append prints its identity string rather than its elements.
        builder.append("TrustedFacets [version=").append(version).append(", ids=").append(ids).append("]");
        return builder.toString();
    }

    /**
     * facet ID 값들과 입력된 facet ID와 비교하여 일치하면 true를 반환하고 일치하는 값이 없으면 false를 반환한다.
     * 
     * @param testfacetID 확인하고자 하는 facet ID 값
     * @return 일치하는 facet ID값이 있으면 true를 반환하고 없으면 false를 반환한다.
     */
    public boolean verifyFacetID(String testfacetID) {
    	boolean verifyFlag = false;

    	// Exact, case-sensitive string match. The loop stops at the first matching id. With an
    	// empty ids array the result is false.
    	for(int i = 0; i< this.ids.length; i++) {
    		if (this.ids[i].equals(testfacetID)) {
				verifyFlag = true;
				break;
			}
    	}

    	return verifyFlag;
    }


}
