/*
 * Models a UAF registration response: an operation header preset to the Reg operation, a
 * final-challenge parameter string and a growable list of registration assertions. JSON is read
 * and written as a one-element array of this object, so fromJSON and toJSON mirror each other.
 * getFCPHash gives the SHA-256 of the parameter string. validate checks the header, then the
 * string, then every assertion in turn.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.util.ArrayList;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class RegistrationResponse
implements UAFObject {
    public OperationHeader header = new OperationHeader();
   public String fcParams;
   public ArrayList<AuthenticatorRegistrationAssertion> assertions;

   /**
    * The op is set here, so a freshly built instance already reports Reg. fromJSON later replaces
    * the whole header with the parsed one.
    */
   public RegistrationResponse() {
      this.header.setOp(Operation.Reg);
      this.assertions = new ArrayList();
   }

   public void addAssertion(AuthenticatorRegistrationAssertion assertion) {
      this.assertions.add(assertion);
   }

   @Override
   public void fromJSON(String json) {
      // The input must be a JSON array with at least one element, and an empty array fails on the
      // index. Only element 0 is copied. wrap leaves a non-primitive type unchanged, so the
      // repeated casts are plain casts to the same type.
      RegistrationResponse[] regResp = (RegistrationResponse[])Util.gson.fromJson(json, RegistrationResponse[].class);
      this.header = ((RegistrationResponse[])Primitives.wrap(RegistrationResponse[].class).cast(regResp))[0].getHeader();
      this.fcParams = ((RegistrationResponse[])Primitives.wrap(RegistrationResponse[].class).cast(regResp))[0].getFCParams();
      this.assertions = ((RegistrationResponse[])Primitives.wrap(RegistrationResponse[].class).cast(regResp))[0].getAssertionList();
   }

   public ArrayList<AuthenticatorRegistrationAssertion> getAssertionList() {
      return this.assertions;
   }

   public AuthenticatorRegistrationAssertion[] getAssertions() {
      return (AuthenticatorRegistrationAssertion[])this.assertions.toArray(new AuthenticatorRegistrationAssertion[this.assertions.size()]);
   }

   public byte[] getFCPHash() {
      byte[] fcpHash = null;

      try {
         // Hashes the bytes of fcParams in the platform default charset; if hashing throws, the
         // trace is printed and null is returned.
         fcpHash = CryptoHelper.hashWithSHA256(this.fcParams.getBytes());
      } catch (AuthException e) {
         e.printStackTrace();
      }

      return fcpHash;
   }

   public String getFCParams() {
      return this.fcParams;
   }

   public OperationHeader getHeader() {
      return this.header;
   }

    public void setAppID(String appid) {
        this.header.setAppID(appid);
    }

   /**
    * Appends to the current list rather than replacing it, so two calls with two assertions each
    * leave four entries.
    */
   public void setAssertion(AuthenticatorRegistrationAssertion[] assertions) {
      for(int i = 0; i < assertions.length; ++i) {
         this.assertions.add(assertions[i]);
      }

   }

   public void setFCParams(String _fcParams) {
      this.fcParams = _fcParams;
   }

   public void setHeader(OperationHeader _header) {
      this.header = _header;
   }

   @Override
   public String toJSON() {
      RegistrationResponse[] regResp = new RegistrationResponse[]{this};
      return Util.gson.toJson(regResp);
   }

   @Override
   public void validate() throws InvalidException, UAFException {
      ObjectCheck check = new ObjectCheck(RegistrationResponse.class.getName());
      // The header is checked for null before its own validate() is called on it.
      check.setObject(this.header);
      check.nullCheck();
      this.header.validate();
      check.setObject(this.fcParams);
      check.nullCheck();
      check.emptyCheck();
      // An empty list is rejected with code -10 before any assertion is checked. Otherwise each
      // assertion's own validate() runs in list order.
      if (this.assertions.size() == 0) {
         throw new InvalidException(-10, RegistrationResponse.class.getName());
      } else {
         for(int i = 0; i < this.assertions.size(); ++i) {
            ((AuthenticatorRegistrationAssertion)this.assertions.get(i)).validate();
         }

      }
   }
}
