/*
 * Represents the OpenSettings request, which adds no fields to ASMRequest and only fixes its
 * request type. The JSON methods turn the object into a string and back with Gson, and toString
 * wraps the parent's text. fromJSON declares no checked exception; Lombok's @SneakyThrows lets its
 * Exception escape undeclared.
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

import lombok.SneakyThrows;

public class OpenSettingsRequest extends ASMRequest {

	/**
	 * Gson also builds instances through this constructor, so the "OpenSettings" type is in place
	 * before values from the JSON are applied over it.
	 */
	public OpenSettingsRequest() {
		setRequestType("OpenSettings");
	}

	@SneakyThrows
	public static OpenSettingsRequest fromJSON(String s) {
		OpenSettingsRequest tlv = null;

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
			// A null or empty s yields null rather than an exception.
			tlv = gson.fromJson(s, OpenSettingsRequest.class);
		} catch (JsonSyntaxException e) {
			// Replaces the JsonSyntaxException with a plain Exception holding a fixed message;
			// other Gson runtime errors are not caught and pass through.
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
		// Only the layout differs from toJSON: newlines and two-space indentation.
		Gson gson = new GsonBuilder().setPrettyPrinting().create(); // Json 포맷을 예쁘게
		s = gson.toJson(this);

		return s;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OpenSettingsRequest [");
		// The content comes entirely from the parent's toString, wrapped as "OpenSettingsRequest
		// [...]".
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
