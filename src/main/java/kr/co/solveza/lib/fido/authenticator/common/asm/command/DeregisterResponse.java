/*
 * Models the Deregister response, adding no fields to ASMResponse, so its JSON and text forms
 * carry only what the superclass declares; parsing and writing each use a new default Gson.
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

public class DeregisterResponse extends ASMResponse {

	public static DeregisterResponse fromJSON(String jsonStr) throws Exception {
		Gson engine = new Gson();
		try {
			// Only malformed JSON is remapped below, to a checked Exception with a fixed message;
			// null or empty input returns null instead.
			return (DeregisterResponse)Primitives.wrap(DeregisterResponse.class).cast(engine.fromJson(jsonStr, DeregisterResponse.class));
		}
		catch (JsonSyntaxException ex) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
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
		return "DeregisterResponse [" + super.toString() + "]";
	}
}
