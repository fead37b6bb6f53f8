/*
 * Wraps the AuthenticatorInfo entries returned by GetInfo and maps them to and from JSON with a
 * default Gson; GetInfoResponse holds an instance as its responseData.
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
import java.util.Arrays;
import java.util.HashMap;

public class GetInfoOut {
	/**
	 * The capitalised field name is also the JSON key, so input must use Authenticators; a null
	 * array is left out of toJSON output.
	 */
	public AuthenticatorInfo[] Authenticators;
	
	public static GetInfoOut fromJSON(String jsonStr) throws Exception {
		Gson engine = new Gson();
		try {
			return (GetInfoOut)Primitives.wrap(GetInfoOut.class).cast(engine.fromJson(jsonStr, GetInfoOut.class));
		}
		catch (JsonSyntaxException ex) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	public AuthenticatorInfo[] getAuthenticators() {
		return Authenticators;
	}

	public void setAuthenticators(AuthenticatorInfo[] authenticators) {
		this.Authenticators = authenticators;
	}
	
	public String toJSON() {
		Gson engine = new Gson();
		return engine.toJson(this);
	}

	public String toJSONPrettyFormat() {
		Gson engine = new GsonBuilder().setPrettyPrinting().create();
		return engine.toJson(this);
	}

	@Override
	public String toString() {
		// Arrays.toString prints each entry through its own toString, or null when the array is
		// unset.
		return "GetInfoOut [authenticators=" + Arrays.toString(Authenticators) + "]";
	}
	
	
}
