/*
 * A protocol extension made of an ID, a fail_if_unknown flag and a data payload. The payload is
 * stored base64url-encoded. Both setData overloads encode their input. fromJSON copies the data as
 * it appears in the JSON, and getData returns the encoded form.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class Extension implements UAFObject {
	public boolean fail_if_unknown;
	public String id;
	public String data;

	@Override
	public void fromJSON(String json) {
		Extension tmpExtension = Util.gson.fromJson(json, Extension.class);
		tmpExtension = Primitives.wrap(Extension.class).cast(tmpExtension);
		this.id = tmpExtension.getId();
		this.data = tmpExtension.getData();
		this.fail_if_unknown = tmpExtension.isFail_if_unknown();
	}

	public String getData() {
		return this.data;
	}

	public String getId() {
		return this.id;
	}

	public boolean isFail_if_unknown() {
		return this.fail_if_unknown;
	}

	public void setData(String data) {
		// The string is converted to UTF-8 bytes and then base64url-encoded. Every Java platform
		// supports UTF-8, so the catch branch does not run in practice. A null string throws
		// NullPointerException.
		byte extdata[] = null;
		try {
			extdata = data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.data = Base64URLHelper.encodeToString(extdata);
	}

	public void setData(byte[] data) {
		this.data = Base64URLHelper.encodeToString(data);
	}

	public void setFail_if_unknown(boolean fail_if_unknown) {
		this.fail_if_unknown = fail_if_unknown;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toJSON() {
		return Util.gson.toJson(this);
	}

	@Override
	public void validate() {
	}
}
