/*
 * Models the reply to an OpenSettings request, which carries only what ASMResponse holds and no
 * payload of its own. Gson reads and writes the inherited fields by reflection on the runtime
 * class, so JSON keys follow those field names exactly. Each conversion method builds a fresh
 * Gson, so calls are independent.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenSettingsResponse extends ASMResponse {

	/**
	 * Gson instantiates this class through its implicit no-argument constructor and fills
	 * inherited fields from matching keys, ignoring any others; null or empty input yields null.
	 */
	public static OpenSettingsResponse fromJSON(String s) throws Exception {
		OpenSettingsResponse tlv = null;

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
		try {
			tlv = gson.fromJson(s, OpenSettingsResponse.class);
		} catch (JsonSyntaxException e) {
			// Malformed JSON is reported as a checked Exception with a fixed message; other Gson
			// runtime errors are not caught here.
			throw new Exception("JSON 문자열에 오류가 있음");
		}

		return tlv;
	}

	@Override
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

	@Override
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
		// Same keys and values as toJSON, indented two spaces per level.
		Gson gson = new GsonBuilder().setPrettyPrinting().create(); // Json 포맷을 예쁘게
		s = gson.toJson(this);

		return s;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OpenSettingsResponse [");
		// The parent's toString supplies all field text; this class adds only the
		// "OpenSettingsResponse [...]" wrapper.
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
