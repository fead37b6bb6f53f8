/*
 * Models the GetInfo response as ASMResponse fields plus a GetInfoOut in responseData, which Gson
 * fills as a nested object when parsing and writes the same way, using a new default Gson per
 * call.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;
import java.util.HashMap;

public class GetInfoResponse extends ASMResponse {
	/**
	 * Stays null when the JSON has no responseData key, and is then dropped from toJSON output.
	 */
	public GetInfoOut responseData;
	
	public static GetInfoResponse fromJSON(String jsonStr) throws Exception {
		Gson engine = new Gson();
		try {
			return (GetInfoResponse)Primitives.wrap(GetInfoResponse.class).cast(engine.fromJson(jsonStr, GetInfoResponse.class));
		}
		catch (JsonSyntaxException ex) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	public GetInfoOut getResponseData() {
		return responseData;
	}

	public void setResponseData(GetInfoOut responseData) {
		this.responseData = responseData;
	}

	@Override
	public String toJSON() {
		Gson engine = new Gson();
		return engine.toJson(this);
	}

	@Override
	public String toJSONPrettyFormat() {
		Gson engine = new GsonBuilder().setPrettyPrinting().create();
		return engine.toJson(this);
	}

	@Override
	public String toString() {
		// responseData prints through GetInfoOut.toString, which lists each authenticator.
		return "GetInfoResponse [" + super.toString() + ", responseData=" + responseData + "]";
	}
}
