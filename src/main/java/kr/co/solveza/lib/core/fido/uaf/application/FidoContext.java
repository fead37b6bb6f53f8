/*
 * Carries user, device, policy, transaction text and channel binding values for a FIDO exchange
 * and converts them to and from JSON through GJson. Transaction text is stored Base64URL-encoded:
 * both setters encode it, and the getter decodes it back to a UTF-8 string. As a result, the raw
 * field and the output of toJSON hold the encoded form.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;

public class FidoContext {
	public String userID;
	public String deviceID;
	public String policyID;
	public String transactionText;
	public String channelBinding;
	
	public String getUserID() {
		return userID;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public String getPolicyID() {
		return policyID;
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
	public String getChannelBinding() {
		return channelBinding;
	}
	
	public void setUserID(String a_userID) {
		userID = a_userID;
	}
	public void setDeviceID(String a_deviceID) {
		deviceID = a_deviceID;
	}
	public void setPolicyID(String a_policyID) {
		policyID = a_policyID;
	}
	/**
	 * A null argument leaves the stored text unchanged instead of clearing it; the same holds for
	 * the String overload.
	 */
	public void setTransactionText(byte[] a_transactionText) 
	{
		if(a_transactionText != null) 
		{
			transactionText = Base64URLHelper.encodeToString(a_transactionText);
		}
	}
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
	public void setChannelBinding(String a_channelBinding) {
		channelBinding = a_channelBinding;
	}
	
	public String toJSON() {
		return GJson.gson.toJson(this);
	}
	
	/**
	 * A JsonSyntaxException from Gson is rethrown as a plain Exception with a fixed message.
	 */
	public static FidoContext fromJSON(String a_jsonString) throws Exception
	{
		try {
			FidoContext newData = (FidoContext)Primitives.wrap(FidoContext.class).cast(GJson.gson.fromJson(a_jsonString, FidoContext.class));
			return newData;
		} catch (JsonSyntaxException jsonSyntax) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	/**
	 * True only when all five fields are null; an empty string counts as set.
	 */
	public boolean isEmpty() {
		return (userID == null && deviceID == null && policyID == null && transactionText == null && channelBinding == null);
	}
}
