/*
 * Carries a device ID, a username, registration data and transaction text for the relying party,
 * and converts them to and from JSON through GJson. Transaction text is kept Base64URL-encoded:
 * the setters encode either raw bytes or the UTF-8 bytes of a string, and the getter decodes back
 * to text. So the output of toJSON holds the encoded form.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;

public class RpContext 
{
	public String deviceId;
	public String username;
	public String registrationData;
	public String transactionText;
	
	public String getDeviceId() {
		return deviceId;
	}
	public String getUsername() {
		return username;
	}
	public String getRegistrationData() {
		return registrationData;
	}
	public String getTransactionText() 
	{
		if(transactionText == null)	return null;
		
		byte[] data = Base64URLHelper.decode(transactionText);
		String res = null;
		try {
			res = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public void setDeviceId(String a_deviceId) {
		deviceId = a_deviceId;
	}
	public void setUsername(String a_username) {
		username = a_username;
	}
	public void setRegistrationData(String value) {
		this.registrationData = value;
	}
	public void setTransactionText(byte[] a_transactionText) 
	{
		if(a_transactionText != null) 
		{
			transactionText = Base64URLHelper.encodeToString(a_transactionText);
		}
	}
	/**
	 * A null string is ignored, leaving any earlier text in place. For example, "ok" is stored as
	 * the Base64URL encoding of its two UTF-8 bytes.
	 */
	public void setTransactionText(String a_transactionText) 
	{
		if(a_transactionText != null) 
		{
			try {
				byte[] data = a_transactionText.getBytes("UTF-8");
				transactionText = Base64URLHelper.encodeToString(data);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String toJSON() {
		return GJson.gson.toJson(this);
	}
	
	/**
	 * A JSON syntax error becomes a plain Exception with a fixed message.
	 */
	public static RpContext fromJSON(String a_jsonString) throws Exception
	{
		try {
			RpContext newData = (RpContext)Primitives.wrap(RpContext.class).cast(GJson.gson.fromJson(a_jsonString, RpContext.class));
			return newData;
		} catch (JsonSyntaxException jsonSyntax) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	/**
	 * True only when all four fields are null; an empty string counts as set.
	 */
	public boolean isEmpty() {
		return (deviceId == null && username == null && registrationData == null && transactionText == null);
	}
}
