/*
 * Represents the GetRegistrations request, which adds no fields to ASMRequest and only fixes its
 * request type in the constructor. The JSON methods serialize or parse the whole object, inherited
 * fields included, with Gson, and toString wraps the parent's text. Each method builds its own
 * Gson instance, so the methods share no state and can be called in any order.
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

public class GetRegistrationsRequest extends ASMRequest {

	/**
	 * Gson creates instances through this no-argument constructor, so the "GetRegistrations" type
	 * is set before any JSON values are applied; values read from the JSON are applied afterwards
	 * and win for any field they name.
	 */
	public GetRegistrationsRequest() {
		setRequestType("GetRegistrations");
	}

	/**
	 * Returns null for a null or empty string, as Gson does, so check the result before use.
	 */
	public static GetRegistrationsRequest fromJSON(String s) throws Exception {
		GetRegistrationsRequest tlv = null;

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
			// Parsing targets this class directly, so inherited fields are filled from matching
			// keys and keys that match no field are ignored.
			tlv = gson.fromJson(s, GetRegistrationsRequest.class);
		} catch (JsonSyntaxException e) {
			// The JsonSyntaxException is replaced by a checked Exception with a fixed message;
			// other Gson runtime errors propagate unchanged.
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
		// Same content as toJSON, laid out with newlines and two-space indentation.
		Gson gson = new GsonBuilder().setPrettyPrinting().create(); // Json 포맷을 예쁘게
		s = gson.toJson(this);

		return s;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetRegistrationsRequest [");
		// The parent's toString supplies the field listing, so the output is whatever ASMRequest
		// prints wrapped as "GetRegistrationsRequest [...]".
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
