/*
 * Holds the app registrations returned for a GetRegistrations call and converts them to and from
 * JSON with Gson. The single public field appRegs is what Gson reads and writes, so its name is
 * the JSON key; the getter and setter are plain accessors and play no part in the conversion.
 * fromJSON parses a string into a new instance, toJSON and toJSONPrettyFormat write the current
 * field value compactly or indented, and toString gives a readable dump for logs.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRegistrationsOut {

	/**
	 * Gson maps this field by its Java name, so the JSON key is "appRegs"; when it is null,
	 * default Gson leaves the key out entirely and toJSON yields {}.
	 */
	public AppRegistration[] appRegs;

	public AppRegistration[] getAppRegs() {
		return appRegs;
	}

	public void setAppRegs(AppRegistration[] appRegs) {
		this.appRegs = appRegs;
	}

	/**
	 * Parses s into a new instance. A null or empty s makes Gson return null rather than throw, so
	 * callers must check the result; JSON without the key leaves appRegs null.
	 */
	public static GetRegistrationsOut fromJSON(String s) throws Exception {
		GetRegistrationsOut tlv = null;

		Excluder excluder = Excluder.DEFAULT;
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
		Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
		List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();

		List<TypeAdapterFactory> totalFactories = new ArrayList<TypeAdapterFactory>(factories.size() + hierarchyFactories.size() + 3);
		totalFactories.addAll(factories);
		Collections.reverse(totalFactories);

		List<TypeAdapterFactory> hierarchyFactoriesReversed = new ArrayList<TypeAdapterFactory>(hierarchyFactories);
		Collections.reverse(hierarchyFactoriesReversed);
		totalFactories.addAll(hierarchyFactoriesReversed);
		// A default Gson maps field names as they are and ignores JSON keys that match no field.
		Gson gson = new Gson();
		try {
			tlv = gson.fromJson(s, GetRegistrationsOut.class);
		} catch (JsonSyntaxException e) {
			// Malformed JSON reaches the caller as a checked Exception with a fixed message
			// instead of the JsonSyntaxException; other Gson runtime errors pass through uncaught.
			throw new Exception("JSON 문자열에 오류가 있음");
		}

		return tlv;
	}

	public String toJSON() {
		String s = "{}";

		Excluder excluder = Excluder.DEFAULT;
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
		Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
		List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();

		List<TypeAdapterFactory> totalFactories = new ArrayList<TypeAdapterFactory>(factories.size() + hierarchyFactories.size() + 3);
		totalFactories.addAll(factories);
		Collections.reverse(totalFactories);

		List<TypeAdapterFactory> hierarchyFactoriesReversed = new ArrayList<TypeAdapterFactory>(hierarchyFactories);
		Collections.reverse(hierarchyFactoriesReversed);
		totalFactories.addAll(hierarchyFactoriesReversed);
		Gson gson = new Gson();

		s = gson.toJson(this);

		return s;
	}

	public String toJSONPrettyFormat() {
		String s = "{}";

		Excluder excluder = Excluder.DEFAULT;
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
		Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
		List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
		List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();

		List<TypeAdapterFactory> totalFactories = new ArrayList<TypeAdapterFactory>(factories.size() + hierarchyFactories.size() + 3);
		totalFactories.addAll(factories);
		Collections.reverse(totalFactories);

		List<TypeAdapterFactory> hierarchyFactoriesReversed = new ArrayList<TypeAdapterFactory>(hierarchyFactories);
		Collections.reverse(hierarchyFactoriesReversed);
		totalFactories.addAll(hierarchyFactoriesReversed);
		// Pretty printing changes only whitespace: the keys and values match toJSON, laid out on
		// separate lines with two-space indentation per nesting level.
		Gson gson = new GsonBuilder().setPrettyPrinting().create(); // Json
		// 포맷을
		// 예쁘게
		s = gson.toJson(this);

		return s;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetRegistrationsOut [appRegs=");
		// Arrays.toString prints "null" for a null array and otherwise each element's own
		// toString, so two entries give "GetRegistrationsOut [appRegs=[a, b]]".
		builder.append(Arrays.toString(appRegs));
		builder.append("]");
		return builder.toString();
	}

}
