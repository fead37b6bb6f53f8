/*
 * Models the GetInfo request, which has no arguments of its own beyond ASMRequest; the constructor
 * tags it GetInfo and the JSON methods each build a fresh default Gson.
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

public class GetInfoRequest extends ASMRequest {
	
	/**
	 * Gson invokes this constructor during fromJSON too, so the type is set before any value from
	 * the JSON is applied.
	 */
	public GetInfoRequest() {
		setRequestType("GetInfo");
	}
	
	public static GetInfoRequest fromJSON(String jsonStr) throws Exception {
		Gson engine = new Gson();
		try {
			return (GetInfoRequest)Primitives.wrap(GetInfoRequest.class).cast(engine.fromJson(jsonStr, GetInfoRequest.class));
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
		// Nests the superclass text inside the label.
		return "GetInfoRequest [" + super.toString() + "]";
	}

}
