/*
 * Holds the result of an authenticate command as two strings, an assertion scheme and an
 * assertion, and maps them to and from JSON with Gson. fromJSON reads text into a new instance,
 * and toJSON or toJSONPrettyFormat write the two fields back, skipping any that are null. Every
 * method builds its own Gson, so there is no shared serializer and no call order to keep.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticateOut {

	/**
	 * Serialized under the key assertionScheme, matching the field name exactly.
	 */
	public String assertionScheme;
	/**
	 * Kept as plain text. toJSON escapes characters such as < or = as unicode sequences, and
	 * fromJSON turns them back into the original characters.
	 */
	public String assertion;

	/**
	 * Gives null for a null json. Malformed input is reported as an Exception with a fixed message
	 * saying the JSON string has an error, without the underlying cause.
	 */
	public static AuthenticateOut fromJSON(String json) throws Exception {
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
		List<TypeAdapterFactory> typeAdapterFactories = new ArrayList<TypeAdapterFactory>(factories
				.size()
				+ hierarchyFactories.size() + 3);
		typeAdapterFactories.addAll(factories);
		Collections.reverse(typeAdapterFactories);
		List<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<TypeAdapterFactory>(
				hierarchyFactories);
		Collections.reverse(reversedHierarchyFactories);
		typeAdapterFactories.addAll(reversedHierarchyFactories);

		Gson gson = new Gson();
		try {
			Object obj = gson.fromJson(json, (Type) AuthenticateOut.class);
			// The requested type is this class, so the cast only changes the static type, and a
			// null result passes through.
			return Primitives.wrap(AuthenticateOut.class).cast(obj);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	/**
	 * Returns null when the JSON had no assertion key.
	 */
	public String getAssertion() {
		return assertion;
	}

	public String getAssertionScheme() {
		return assertionScheme;
	}

	public void setAssertion(String assertion) {
		this.assertion = assertion;
	}

	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}

	public String toJSON() {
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
		List<TypeAdapterFactory> typeAdapterFactories = new ArrayList<TypeAdapterFactory>(factories
				.size()
				+ hierarchyFactories.size() + 3);
		typeAdapterFactories.addAll(factories);
		Collections.reverse(typeAdapterFactories);
		List<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<TypeAdapterFactory>(
				hierarchyFactories);
		Collections.reverse(reversedHierarchyFactories);
		typeAdapterFactories.addAll(reversedHierarchyFactories);

		Gson gson = new Gson();
		// An instance with both fields null serializes to {}. With only assertion set to abc, the
		// result is {"assertion":"abc"}.
		return gson.toJson(this);
	}

	public String toJSONPrettyFormat() {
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
		List<TypeAdapterFactory> typeAdapterFactories = new ArrayList<TypeAdapterFactory>(factories
				.size()
				+ hierarchyFactories.size() + 3);
		typeAdapterFactories.addAll(factories);
		Collections.reverse(typeAdapterFactories);
		List<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<TypeAdapterFactory>(
				hierarchyFactories);
		Collections.reverse(reversedHierarchyFactories);
		typeAdapterFactories.addAll(reversedHierarchyFactories);

		// Writes the same keys as toJSON, spread over lines with two-space indentation.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		// Prints assertion before assertionScheme, the reverse of the field order. For example,
		// assertion abc and scheme S give AuthenticateOut [assertion=abc, assertionScheme=S].
		return "AuthenticateOut [assertion=" + assertion
				+ ", assertionScheme=" + assertionScheme + "]";
	}

}
