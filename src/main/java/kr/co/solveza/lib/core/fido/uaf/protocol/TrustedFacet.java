/*
 * Describes one trusted-facet entry: a version and a list of facet ID strings. fromJSON parses
 * into a new instance and returns it, leaving the receiver unchanged. verifyFacetID scans ids for
 * an exact, case-sensitive string match.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.util.Arrays;

import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class TrustedFacet {
   public String[] ids;
   public Version version;

   public TrustedFacet fromJSON(String json) {
      TrustedFacet facets = (TrustedFacet)Util.gson.fromJson(json, TrustedFacet.class);
      return (TrustedFacet)Primitives.wrap(TrustedFacet.class).cast(facets);
   }

   public String[] getIds() {
      return this.ids;
   }

   public Version getVersion() {
      return this.version;
   }

   public void setIds(String[] _ids) {
      this.ids = _ids;
   }

   public void setVersion(Version _version) {
      this.version = _version;
   }

   public String toJSON() {
      return Util.gson.toJson(this);
   }

   @Override
   public String toString() {
      return "TrustedFacets [version=" + this.version + ", ids=" + Arrays.toString(this.ids) + "]";
   }

   /**
    * Returns true at the first equal entry; an empty ids array gives false.
    */
   public boolean verifyFacetID(String facetID) {
      for(int i = 0; i < this.ids.length; ++i) {
         if (this.ids[i].equals(facetID)) {
            return true;
         }
      }

      return false;
   }
}
