/*
 * Field validator tied to a class name that is reported as the error source. A caller stores a
 * value with setObject and then runs checks, each of which throws InvalidException with a code: -8
 * empty, -10 null or missing, -11 byte length, -12 format or mismatch. Type-specific checks pass
 * silently when the stored value is not a String (or Short, for emptyCheck).
 */
package kr.co.solveza.lib.fido.uaf.util;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;

public class ObjectCheck {

	public String className;

	public Object obj;

	public ObjectCheck(String className) {

		this.className = className;
	}

	public void aaidCheck(String str) throws InvalidException {

		// "ABCD#0001" splits into two 4-byte parts and passes; "ABCD#01" fails on the second part,
		// and "ABCD#" yields one part because split drops trailing empty strings. Bytes are
		// counted in the platform default charset, so a non-ASCII character can count as several.
		String[] strs = str.split("#");

		if (strs == null || strs.length != 2) {
			throw new InvalidException(-12, this.className); // 지정된 4바이트 Vendor ID로
																// 시작해야 함
		}

		if (strs.length == 2) {
			if (!(strs[0].getBytes().length == 4)) {
				throw new InvalidException(-12, this.className); // 지정된 4바이트 Vendor ID로
																	// 시작해야 함
			}

			if (!(strs[1].getBytes().length == 4)) {
				throw new InvalidException(-12, this.className); // '#' 뒤는 4바이트 Model ID여야 함
			}
		}

	}

	public void bufferMaxCheck(int max) throws InvalidException {
		if (this.obj instanceof String) {
			// Length is in bytes, not characters: with max 4, "abcde" (5 bytes) throws.
			if (((String) obj).getBytes().length > max) {
				throw new InvalidException(-11, this.className);
			}
		}
	}

	public void bufferMinCheck(int min) throws InvalidException {
		if (this.obj instanceof String) {
			if (((String) obj).getBytes().length < min) {
				throw new InvalidException(-11, this.className);
			}
		}
	}

	public void emptyCheck() throws InvalidException {
		if (this.obj instanceof String) {
			if (((String) obj).isEmpty()) {
				throw new InvalidException(-8, this.className);
			}

		} else if (this.obj instanceof Short) {
			// A Short value of zero counts as empty, just like an empty string.
			if (((short) ((Short) obj)) == (short) 0) {
				throw new InvalidException(-8, this.className);
			}
		}

	}

	public String getClassName() {
		return className;
	}

	public Object getObject() {
		return obj;
	}

	public void httpUriCheck() throws InvalidException {
		if (this.obj instanceof String) {
			if (!((String) obj).startsWith("https")) {
				throw new InvalidException(-12, this.className);
			}
		}
	}

	public void missingCheck() throws InvalidException {

		// obj must be non-null, since toString on null throws NullPointerException; run nullCheck
		// first.
		String objStr = this.obj.toString();

		if (objStr.length() == 0) {
			System.out.println("################missingCheck :");
			throw new InvalidException(-10, this.className);
		}

	}

	public void nullCheck() throws InvalidException {
		if (this.obj == null) {
			System.out.println("################nullCheck :");
			throw new InvalidException(-10, this.className);
		}

	}

	public void setObject(Object obj) {
		this.obj = obj;
	}

	public void strMatchCheck(String value) throws InvalidException {
		if (this.obj instanceof String) {
			if (!this.obj.equals(value)) {
				throw new InvalidException(-12, this.className);
			}
		}
	}

}
