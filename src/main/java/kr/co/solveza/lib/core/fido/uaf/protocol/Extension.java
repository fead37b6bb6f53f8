package kr.co.solveza.lib.core.fido.uaf.protocol;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

/**
 * One extension entry. The data field always holds Base64URL text.
 */
public class Extension implements UAFObject {

	/* String. Unique identifier for the extension */
	public String id;

	/* Base64URL encoded extension data */
	public String data;

	/*
	 *  Flag which defines if this extension is optional or
     *  required.  If an extension is not understood and failIfUnknown is set, the operation
     *  MUST fail. If an extension is not understood and failIfUnknown is not set, the operation's
     *  result, will not include an extension result for that extension.
	 */
	public boolean fail_if_unknown;

    /*******************************************************
     ***						Public methods					 ***
     *******************************************************/
	@Override
	public void fromJSON(String json) {
		Extension ext = Util.gson.fromJson(json, Extension.class);

		this.id = ext.getId();
		this.data = ext.getData();
		this.fail_if_unknown = ext.isFail_if_unknown();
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

	/**
	 * No constraints are checked, so any id, any data and null values all pass.
	 */
	@Override
	public void validate() {

	}

	/**
	 * Stores the UTF-8 bytes as Base64URL, for example "hi" becomes "aGk". A null string throws
	 * NullPointerException.
	 */
	public void setData(String data) {
		byte[] e = null;

		try {
			e = data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		this.data = Base64URLHelper.encodeToString(e);
	}

	/**
	 * Stores the raw bytes as Base64URL.
	 */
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
}
