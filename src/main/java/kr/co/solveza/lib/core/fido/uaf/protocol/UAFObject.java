/*
 * Contract for UAF messages that read themselves from JSON, write themselves to JSON and check
 * their own fields, throwing when invalid.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;

public interface UAFObject {
   void fromJSON(String json) throws InvalidException;

   String toJSON();

   void validate() throws InvalidException, UAFException;
}
