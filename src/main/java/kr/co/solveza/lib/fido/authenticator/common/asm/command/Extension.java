/*
 * Holds one extension entry as an identifier, a data string and a fail_if_unknown flag, converted
 * to and from JSON with a default Gson whose keys are the field names as written, such as
 * fail_if_unknown.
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

public class Extension {
	public String id;
	public String data;
	/**
	 * Left false when the JSON omits it, since Gson keeps the value set by the implicit no-arg
	 * constructor.
	 */
	public boolean fail_if_unknown;
	
	public static Extension fromJSON(String jsonStr) throws Exception {
		Gson engine = new Gson();
		try {
			// Syntax errors become a checked Exception below; a null or empty string yields null.
			return (Extension)Primitives.wrap(Extension.class).cast(engine.fromJson(jsonStr, Extension.class));
		}
		catch (JsonSyntaxException ex) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
		
	}
	
	public String getData() {
		return data;
	}
	public String getId() {
		return id;
	}
	public boolean isFail_if_unknown() {
		return fail_if_unknown;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setFail_if_unknown(boolean fail_if_unknown) {
		this.fail_if_unknown = fail_if_unknown;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String toJSON() {
		Gson engine = new Gson();
		return engine.toJson(this);
	}
	
	public String toJSONPrettyFormat() {
		// Same fields as toJSON, only laid out over indented lines.
		Gson engine = new GsonBuilder().setPrettyPrinting().create();
		return engine.toJson(this);
	}
	
	@Override
	public String toString() {
		return "Extension [id=" + id + ", data=" + data + ", fail_if_unknown=" + fail_if_unknown + "]";
	}

}
