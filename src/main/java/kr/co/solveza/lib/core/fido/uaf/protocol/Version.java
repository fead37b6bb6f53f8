/*
 * Holds a protocol version as boxed major and minor numbers, defaulting to 1.0. Both isValid and
 * validate accept 1.0 as the only valid value. JSON is read and written with a freshly built
 * pretty-printing Gson rather than the shared one.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;

public class Version
implements UAFObject {
   public Short major = 1;
   public Short minor = 0;

   public Version() {
   }

   /**
    * Values are narrowed to short, so 65537 becomes 1.
    */
   public Version(int major, int minor) {
      this.major = (short)major;
      this.minor = (short)minor;
   }

   public static boolean isValid(Version version) {
      return version.major == 1 && version.minor == 0;
   }

   public boolean equals(Version v) {
      return this.major == v.getMajor() && this.minor == v.getMinor();
   }

   @Override
   public void fromJSON(String json) {
      Version obj = (Version)new GsonBuilder().setPrettyPrinting().create().fromJson(json, Version.class);
      this.major = ((Version)Primitives.wrap(Version.class).cast(obj)).getMajor();
      this.minor = ((Version)Primitives.wrap(Version.class).cast(obj)).getMinor();
   }

   public short getMajor() {
      return this.major;
   }

   public short getMinor() {
      return this.minor;
   }

   public void setMajor(short _major) {
      this.major = _major;
   }

   public void setMinor(short _minor) {
      this.minor = _minor;
   }

   @Override
   public String toJSON() {
      return new GsonBuilder().setPrettyPrinting().create().toJson(this);
   }

   @Override
   public void validate() throws UAFException {
      // A null major or minor, and any pair other than 1.0, both raise UAFException with code 4.
      // The null test comes first, so the comparison never unboxes null.
      if (this.major != null && this.minor != null) {
         if (this.major != 1 || this.minor != 0) {
            throw new UAFException(4);
         }
      } else {
         throw new UAFException(4);
      }
   }
}
