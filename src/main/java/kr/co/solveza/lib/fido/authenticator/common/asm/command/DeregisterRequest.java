/*
 * Models the Deregister request on top of ASMRequest, with its input held in args; fromJSON parses
 * text into it and the two toJSON methods write it back through a fresh default Gson, so JSON keys
 * match the field names.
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

public class DeregisterRequest extends ASMRequest {
	public DeregisterIn args;

	/**
	 * Gson also calls this constructor when parsing, so setRequestType runs before any JSON values
	 * are applied.
	 */
	public DeregisterRequest() {
		setRequestType("Deregister");
	}

	public static DeregisterRequest fromJSON(String jsonStr) throws Exception {
		Gson engine = new Gson();
		try {
			// A null or empty string makes Gson return null instead of throwing.
			return (DeregisterRequest)Primitives.wrap(DeregisterRequest.class).cast(engine.fromJson(jsonStr, DeregisterRequest.class));
		}
		catch (JsonSyntaxException ex) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	public DeregisterIn getArgs() {
		return args;
	}

	public void setArgs(DeregisterIn args) {
		this.args = args;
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
		return "DeregisterRequest [" + super.toString() + ", args=" + args + "]";
	}

}
