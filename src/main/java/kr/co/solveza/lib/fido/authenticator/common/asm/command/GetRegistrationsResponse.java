/*
 * Models the reply to a GetRegistrations request: the fields inherited from ASMResponse plus a
 * nested GetRegistrationsOut holding the registrations. Gson converts the whole object graph in
 * one pass, so parsing fills responseData and its appRegs array together, and serializing writes
 * them as a nested object. Each method builds its own Gson, so calls share no state.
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

public class GetRegistrationsResponse extends ASMResponse {

	/**
	 * Serialized under the key "responseData" as a nested object; left null when the key is absent
	 * from parsed JSON, and then omitted from toJSON output.
	 */
	public GetRegistrationsOut responseData;

	public GetRegistrationsOut getResponseData() {
		return responseData;
	}

	public void setResponseData(GetRegistrationsOut responseData) {
		this.responseData = responseData;
	}

	/**
	 * The nested GetRegistrationsOut is built by Gson's reflection, not by
	 * GetRegistrationsOut.fromJSON, so that method's error wrapping plays no part here. A null or
	 * empty input returns null.
	 */
	public static GetRegistrationsResponse fromJSON(String s) throws Exception {
		GetRegistrationsResponse tlv = null;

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
			tlv = gson.fromJson(s, GetRegistrationsResponse.class);
		} catch (JsonSyntaxException e) {
			// Malformed JSON anywhere in the graph, nested part included, ends up here as a
			// checked Exception with a fixed message; other Gson runtime errors propagate.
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
		// Same keys and values as toJSON; the nested responseData object is indented one level
		// deeper.
		Gson gson = new GsonBuilder().setPrettyPrinting().create(); // Json 포맷을 예쁘게
		s = gson.toJson(this);

		return s;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetRegistrationsResponse [");
		builder.append(super.toString());
		builder.append(", responseData=");
		// StringBuilder prints "null" when responseData is missing, otherwise
		// GetRegistrationsOut's own bracketed form, so an empty array ends the text as
		// "responseData=GetRegistrationsOut [appRegs=[]]]".
		builder.append(responseData);
		builder.append("]");
		return builder.toString();
	}

}
