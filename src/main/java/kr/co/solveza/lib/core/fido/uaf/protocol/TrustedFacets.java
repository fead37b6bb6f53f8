/*
 * Wraps an array of trusted facets parsed from JSON by the static fromJSON, and answers whether a
 * facet ID appears in any of them.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.util.Arrays;

import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class TrustedFacets {
   public TrustedFacet[] trustedFacets;

   public static TrustedFacets fromJSON(String json) {
      TrustedFacets facets = (TrustedFacets)Util.gson.fromJson(json, TrustedFacets.class);
      return (TrustedFacets)Primitives.wrap(TrustedFacets.class).cast(facets);
   }

   public TrustedFacet[] getTrustedFacets() {
      return this.trustedFacets;
   }

   public void setTrustedFacets(TrustedFacet[] _trustedFacets) {
      this.trustedFacets = _trustedFacets;
   }

   public String toJSON() {
      return Util.gson.toJson(this);
   }

   @Override
   public String toString() {
      return "TrustedFacets [trustedFacets=" + Arrays.toString(this.trustedFacets) + "]";
   }

   /**
    * Checks facets in array order and stops at the first one that accepts the ID, so the result is
    * true if any entry lists it; an empty array gives false.
    */
   public boolean verifyFacetID(String facetID) {
      TrustedFacet[] facets = this.trustedFacets;
      int length = facets.length;

      for(int i = 0; i < length; ++i) {
         TrustedFacet facet = facets[i];
         if (facet.verifyFacetID(facetID)) {
            return true;
         }
      }

      return false;
   }
}
