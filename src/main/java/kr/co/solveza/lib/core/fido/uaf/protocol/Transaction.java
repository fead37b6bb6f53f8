/*
 * Carries transaction content shown to the user, either plain text or a PNG image as marked by
 * contentType, with optional display characteristics for the image. The text and image setters
 * store content as a base64url string, and the matching getters decode it through Base64URLHelper.
 * Two hashes are offered, one over the stored encoded string and one over the decoded bytes, and
 * they differ for the same content.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.core.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class Transaction
implements UAFObject {
   public String content;
   public String contentType;
   /**
    * Expected values for contentType; nothing in this class enforces them, and validate() does
    * nothing.
    */
   public static final String image = "image/png";
   public static final String text = "text/plain";
   public DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics;

   @Override
   public void fromJSON(String json) {
      // Here the JSON is a single object, not an array as in RegistrationResponse. The three
      // fields are copied from the parsed instance.
      Transaction trans = (Transaction)Util.gson.fromJson(json, Transaction.class);
      this.contentType = ((Transaction)Primitives.wrap(Transaction.class).cast(trans)).getContentType();
      this.content = ((Transaction)Primitives.wrap(Transaction.class).cast(trans)).getContent();
      this.tcDisplayPNGCharacteristics = ((Transaction)Primitives.wrap(Transaction.class).cast(trans)).getTcDisplayPNGCharacteristics();
   }

   public String getContent() {
      return this.content;
   }

   public byte[] getContentHash() {
      byte[] contentHash = null;

      try {
         // Hashes the encoded string itself, in the default charset; returns null if hashing
         // throws.
         contentHash = CryptoHelper.hashWithSHA256(this.content.getBytes());
      } catch (AuthException e) {
         e.printStackTrace();
      }

      return contentHash;
   }

   public String getContentType() {
      return this.contentType;
   }

   public byte[] getDecodedContentHash() {
      byte[] contentHash = null;

      try {
         // Hashes the decoded bytes instead, so for text content set through setTextContent this
         // equals SHA-256 of the original text bytes.
         contentHash = CryptoHelper.hashWithSHA256(Base64URLHelper.decode(this.content));
      } catch (AuthException e) {
         e.printStackTrace();
      }

      return contentHash;
   }

   public byte[] getImageContent() {
      return Base64URLHelper.decode(this.content);
   }

   public DisplayPNGCharacteristicsDescriptor getTcDisplayPNGCharacteristics() {
      return this.tcDisplayPNGCharacteristics;
   }

   public String getTextContent() {
      byte[] bytes = Base64URLHelper.decode(this.content);
      return new String(bytes);
   }

   public void setContentType(String _contentType) {
      this.contentType = _contentType;
   }

   public void setImageContent(byte[] bytes) {
      this.content = Base64URLHelper.encodeToString(bytes);
   }

   public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor _tcDisplayPNGCharacteristics) {
      this.tcDisplayPNGCharacteristics = _tcDisplayPNGCharacteristics;
   }

   public void setTextContent(String strVal) {
      // The text is turned into bytes with the default charset, and getTextContent decodes with
      // that same default.
      this.content = Base64URLHelper.encodeToString(strVal.getBytes());
   }

   @Override
   public String toJSON() {
      return Util.gson.toJson(this);
   }

   @Override
   public void validate() {
   }
}
