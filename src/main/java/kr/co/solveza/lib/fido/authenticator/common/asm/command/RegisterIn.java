/*
 * Carries the input of a register operation, namely app ID, username, attestation type and final
 * challenge, and converts it to and from JSON with Gson. The public fields are the JSON keys, used
 * by name; the getters and setters are plain accessors and play no part in the conversion.
 * fromJSON builds a new instance from a string, toJSON and toJSONPrettyFormat write the current
 * values, and toString lists all four for logs.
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

public class RegisterIn {

	public String appID;
	public String username;
	/**
	 * A primitive short, so it is never null: JSON without this key leaves it at 0, and
	 * serialization always writes it, e.g. "attestationType":0.
	 */
	public short attestationType;
	public String finalChallenge;

	public String getAppID() {
		return appID;
	}

	public short getAttestationType() {
		return attestationType;
	}

	public String getFinalChallenge() {
		return finalChallenge;
	}

	public String getUsername() {
		return username;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setAttestationType(short attestationType) {
		this.attestationType = attestationType;
	}

	public void setFinalChallenge(String finalChallenge) {
		this.finalChallenge = finalChallenge;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Missing keys keep Java defaults, null for the three strings and 0 for attestationType, so a
	 * successful parse does not mean all four values are present. A null or empty s returns null.
	 */
	public static RegisterIn fromJSON(String s) throws Exception {
		RegisterIn tlv = null;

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
			tlv = gson.fromJson(s, RegisterIn.class);
		} catch (JsonSyntaxException e) {
			// The JsonSyntaxException is swapped for a checked Exception with a fixed message;
			// other Gson runtime errors propagate unchanged.
			throw new Exception("JSON 문자열에 오류가 있음");
		}

		return tlv;
	}

	/**
	 * Null strings are left out of the output: with only appID set to "x", the object holds just
	 * "appID":"x" and "attestationType":0.
	 */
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
		// Same keys and values as toJSON, one field per line with two-space indentation.
		Gson gson = new GsonBuilder().setPrettyPrinting().create(); // Json 포맷을 예쁘게
		s = gson.toJson(this);

		return s;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RegisterIn [appID=");
		builder.append(appID);
		builder.append(", username=");
		builder.append(username);
		builder.append(", attestationType=");
		// StringBuilder prints null strings as "null" and the short as its decimal value, so a
		// fresh instance reads "RegisterIn [appID=null, username=null, attestationType=0,
		// finalChallenge=null]".
		builder.append(attestationType);
		builder.append(", finalChallenge=");
		builder.append(finalChallenge);
		builder.append("]");
		return builder.toString();
	}

}
