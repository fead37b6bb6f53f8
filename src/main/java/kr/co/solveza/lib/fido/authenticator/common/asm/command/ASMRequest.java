/*
 * Holds one ASM request as public fields and converts it to and from JSON with Gson. fromJSON
 * builds an instance from text, and toJSON and toJSONPrettyFormat write the current field values
 * back out. Every method makes its own Gson instance, so calls share no serializer state and need
 * no particular order. The constructor seeds asmVersion with 1.1. Gson runs the no-argument
 * constructor when it reads JSON, so that value stays in place when the input has no asmVersion
 * key.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import kr.co.solveza.lib.fido.authenticator.common.uaf.metadata.Version;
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

public class ASMRequest {
	public String requestType;
	public Version asmVersion;
	/**
	 * A boxed Short, so an index that was never set stays null and is left out of toJSON output
	 * instead of being written as 0.
	 */
	public Short authenticatorIndex;
	/**
	 * Gson writes each Extension element field by field through reflection. A null array is
	 * omitted from the JSON and printed as null by toString.
	 */
	public Extension[] exts;

	/**
	 * Every new request, including one built by fromJSON, starts at major 1, minor 1. A JSON
	 * asmVersion object replaces this value wholesale.
	 */
	public ASMRequest() {
		this.asmVersion = new Version();
		this.asmVersion.setMajor((short)1);
		this.asmVersion.setMinor((short)1);
	}

	/**
	 * Returns null when json is null. Malformed JSON, or a top-level value that is not an object
	 * such as 5, becomes a plain Exception whose message says the JSON string has an error, with
	 * no cause attached. Other Gson failures pass through unchanged.
	 */
	public static ASMRequest fromJSON(String json) throws Exception {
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

		// Parsing uses this default Gson: keys must match the Java field names exactly and
		// case-sensitively, and keys with no matching field are skipped.
		Gson gson = new Gson();
		try{
			Object obj = gson.fromJson(json, (Type) ASMRequest.class);
			// For a class type, Primitives.wrap returns that same class, so this is a checked cast
			// that also lets a null result through.
			return Primitives.wrap(ASMRequest.class).cast(obj);
		}catch(JsonSyntaxException e){
			throw new Exception("JSON 문자열에 오류가 있음");
		}

	}

	public Version getAsmVersion() {
		return asmVersion;
	}

	public Short getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	public Extension[] getExts() {
		return exts;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setAuthenticatorIndex(Short authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	public void setExts(Extension[] exts) {
		this.exts = exts;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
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

		// setPrettyPrinting adds line breaks and two-space indentation. The set of fields written
		// and the escaping are the same as in toJSON.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		// Arrays.toString renders exts element by element, using each Extension's own toString,
		// and renders a null array as the text null.
		return "ASMRequest [requestType=" + requestType + ", asmVersion=" + asmVersion + ", authenticatorIndex="
				+ authenticatorIndex + ", exts=" + Arrays.toString(exts) + "]";
	}

}
