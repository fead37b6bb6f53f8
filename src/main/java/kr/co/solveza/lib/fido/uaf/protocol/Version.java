package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.GsonBuilder;

import kr.co.solveza.lib.fido.uaf.exception.UAFException;

/**
 * UAF 표준의 version을 표현하는 객체
 *
 */
public class Version implements UAFObject {
	public Short major;
	public Short minor;

	public Version() {
		// The default is version 1.1. Note that isValid accepts only 1.0, while validate accepts
		// both 1.0 and 1.1.
		this.major = 1;
		this.minor = 1;
	}

	public Version(int major, int minor) {
		super();
		this.major = (short) major;
		this.minor = (short) minor;
	}

	/**
	 * Overloads equals rather than overriding Object.equals, so collections and equals(Object)
	 * calls do not use it. getMajor and getMinor return primitives, so the comparison is by value.
	 */
	public boolean equals(Version ver) {
		if (this.major != ver.getMajor())
			return false;

		if (this.minor != ver.getMinor())
			return false;

		return true;
	}

	/**
	 * ver의 guard를 검증
	 * major = 1
	 * minor = 0
	 * @param ver
	 * @return
	 */
	public static boolean isValid(Version ver) {
		// Requires exactly 1.0, which is narrower than validate.
		if (ver.major != 1)
			return false;

		if (ver.minor != 0)
			return false;

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see kr.co.solveza.lib.fido.uaf.protocol.UAFObject#fromJSON(java.lang.String)
	 */
	public void fromJSON(String jsonStr) {

		// setPrettyPrinting affects only output. For parsing it behaves like a plain Gson
		// instance.
		Version theVersion = new GsonBuilder().setPrettyPrinting().create().fromJson(jsonStr, Version.class);
		this.major = theVersion.getMajor();
		this.minor = theVersion.getMinor();
	}

	/**
	 * Returns the value of the major property of the version object.
	 * 
	 * @return
	 */
	public short getMajor() {
		return this.major;
	}

	/**
	 * Returns the value of the minor property of the version object.
	 * 
	 * @return
	 */
	public short getMinor() {
		return this.minor;
	}

	/**
	 * Sets the value of the major property of the version object.
	 * 
	 * @param major
	 */
	public void setMajor(short major) {
		this.major = major;
	}

	/**
	 * Sets the value of the minor property of the version object.
	 * 
	 * @param minor
	 */
	public void setMinor(short minor) {
		this.minor = minor;
	}

	public String toJSON() {
		return new GsonBuilder().setPrettyPrinting().create().toJson(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see kr.co.solveza.lib.fido.uaf.protocol.UAFObject#validate()
	 */
	public void validate() throws UAFException {
		// Nulls are checked first, because the comparisons below unbox the Short fields.
		if (this.major == null || this.minor == null)
			throw new UAFException(4);

		if (this.major != 1)
			throw new UAFException(4);

		// Both 1.0 and 1.1 pass. Any other major or minor value throws UAFException with code 4.
		if (this.minor != 0 && this.minor != 1)
			throw new UAFException(4);
	}

}
