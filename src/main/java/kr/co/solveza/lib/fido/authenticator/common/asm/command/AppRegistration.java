/*
 * Pairs an application identifier with a list of key identifiers and converts the pair to and from
 * JSON using Gson's default reflective mapping. It can be built empty for Gson, or filled through
 * the two-argument constructor or the setters, then written out with toJSON or toJSONPrettyFormat.
 * fromJSON is the reverse path. No state exists beyond the two public fields.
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

public class AppRegistration {
	public String appID;
	/**
	 * Written as a JSON array of strings. An empty array serializes as [], while null is left out
	 * of the output.
	 */
	public String[] keyIDs;

	/**
	 * A null json returns null. A syntax error becomes a plain Exception with a fixed message and
	 * no cause, so the parser's position details are not passed on.
	 */
	public static AppRegistration fromJSON(String json) throws Exception {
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
			Object obj = gson.fromJson(json, (Type) AppRegistration.class);
			// Primitives.wrap leaves a non-primitive class as it is, so this cast always matches
			// and only changes the static type.
			return Primitives.wrap(AppRegistration.class).cast(obj);
		}catch(JsonSyntaxException e){
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	/**
	 * Gson calls this no-argument constructor when parsing, so both fields start null and only
	 * keys present in the JSON fill them.
	 */
	public AppRegistration() {

	}

	/**
	 * Stores the array reference as given, so later changes to the caller's array also show up in
	 * this object and in its JSON.
	 */
	public AppRegistration(String appID, String[] keyIDs) {
		this.appID = appID;
		this.keyIDs = keyIDs;
	}

	public String getAppID() {
		return appID;
	}

	/**
	 * Hands out the internal array, not a copy.
	 */
	public String[] getKeyIDs() {
		return keyIDs;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setKeyIDs(String[] keyIDs) {
		this.keyIDs = keyIDs;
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

		// For example, new AppRegistration("app", null).toJSON() yields {"appID":"app"}, because
		// null fields are skipped.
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

		// The same fields as toJSON, laid out over several lines with two-space indentation.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		// With appID x and keyIDs {"k1","k2"}, this gives AppRegistration [appID=x, keyIDs=[k1,
		// k2]]. A null keyIDs prints as null.
		return "AppRegistration [appID=" + appID + ", keyIDs=" + Arrays.toString(keyIDs) + "]";
	}

}
