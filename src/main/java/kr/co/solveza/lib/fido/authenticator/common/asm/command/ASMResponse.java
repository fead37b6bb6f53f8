/*
 * Carries the status code and optional extensions of an ASM response and moves them between JSON
 * text and object form through Gson. fromJSON parses, while toJSON and toJSONPrettyFormat
 * serialize. Each method builds a fresh Gson, so they can be called in any order. The class
 * declares no constructor, so Gson uses the implicit one, and fields missing from the JSON keep
 * Java defaults: statusCode 0 and exts null.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ASMResponse {
	/**
	 * A primitive short, so toJSON always writes it, even when it is 0. A JSON null or an absent
	 * key leaves it at 0.
	 */
	public short statusCode;	// 응답 코드
	/**
	 * Dropped from the JSON when null, because the Gson in use does not serialize nulls.
	 */
	public Extension[] exts;

	/**
	 * A null json yields null rather than an instance. A JsonSyntaxException, such as text where
	 * statusCode expects a number, becomes a generic Exception with a fixed message saying the
	 * JSON string has an error.
	 */
	public static ASMResponse fromJSON(String json) throws Exception {
		Excluder excluder = Excluder.DEFAULT;
		FieldNamingStrategy fieldNamingStrategy = FieldNamingPolicy.IDENTITY;
		Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
		boolean serializeNulls = false;
		boolean complexMapKeySerialization = false;
		boolean generateNonExecutableGson = false;
		boolean escapeHtmlChars = true;
		boolean prettyPrinting = false;
		boolean lenient = false;
		boolean serializeSpecialFloatingPointValues = false;
		LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;

		List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> typeAdapterFactories = new ArrayList<TypeAdapterFactory>(factories.size()
				+ hierarchyFactories.size() + 3);
		typeAdapterFactories.addAll(factories);
		Collections.reverse(typeAdapterFactories);
		List<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<TypeAdapterFactory>(hierarchyFactories);
		Collections.reverse(reversedHierarchyFactories);
		typeAdapterFactories.addAll(reversedHierarchyFactories);

		Gson gson = new Gson();
		try{
			Object obj = gson.fromJson(json, (Type) ASMResponse.class);
			// Gson was asked for exactly this class, so the cast only narrows the static type and
			// passes null through.
			return Primitives.wrap(ASMResponse.class).cast(obj);
		}catch(JsonSyntaxException e){
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	/**
	 * Returns the stored array itself, so edits made through the result change this response.
	 */
	public Extension[] getExts() {
		return exts;
	}

	public short getStatusCode() {
		return statusCode;
	}

	public void setExts(Extension[] exts) {
		this.exts = exts;
	}

	public void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
	}

	public String  toJSON()
	{
		Excluder excluder = Excluder.DEFAULT;
		FieldNamingStrategy fieldNamingStrategy = FieldNamingPolicy.IDENTITY;
		Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
		boolean serializeNulls = false;
		boolean complexMapKeySerialization = false;
		boolean generateNonExecutableGson = false;
		boolean escapeHtmlChars = true;
		boolean prettyPrinting = false;
		boolean lenient = false;
		boolean serializeSpecialFloatingPointValues = false;
		LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;

		List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> typeAdapterFactories = new ArrayList<TypeAdapterFactory>(factories.size()
				+ hierarchyFactories.size() + 3);
		typeAdapterFactories.addAll(factories);
		Collections.reverse(typeAdapterFactories);
		List<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<TypeAdapterFactory>(hierarchyFactories);
		Collections.reverse(reversedHierarchyFactories);
		typeAdapterFactories.addAll(reversedHierarchyFactories);

		Gson gson = new Gson();
		// A response with statusCode 0 and no exts serializes to {"statusCode":0}, because only
		// the null array is skipped.
		return gson.toJson(this);
	}

	public String  toJSONPrettyFormat()
	{
		Excluder excluder = Excluder.DEFAULT;
		FieldNamingStrategy fieldNamingStrategy = FieldNamingPolicy.IDENTITY;
		Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
		boolean serializeNulls = false;
		boolean complexMapKeySerialization = false;
		boolean generateNonExecutableGson = false;
		boolean escapeHtmlChars = true;
		boolean prettyPrinting = true;
		boolean lenient = false;
		boolean serializeSpecialFloatingPointValues = false;
		LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;

		List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> typeAdapterFactories = new ArrayList<TypeAdapterFactory>(factories.size()
				+ hierarchyFactories.size() + 3);
		typeAdapterFactories.addAll(factories);
		Collections.reverse(typeAdapterFactories);
		List<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<TypeAdapterFactory>(hierarchyFactories);
		Collections.reverse(reversedHierarchyFactories);
		typeAdapterFactories.addAll(reversedHierarchyFactories);

		// Produces the same content as toJSON, but with line breaks and two-space indentation.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		// A null exts prints as exts=null. Otherwise each element appears inside brackets,
		// separated by a comma and a space.
		return "ASMResponse [statusCode=" + statusCode + ", exts=" + Arrays.toString(exts) + "]";
	}

}
