/*
 * Holds the inputs of an authenticate command and converts them to and from JSON with Gson. The
 * inputs are an application ID, candidate key IDs, a final challenge string and transaction
 * entries. fromJSON produces an instance whose fields stay null when their keys are absent, and
 * toJSON or toJSONPrettyFormat write only the non-null fields back. Each conversion creates its
 * own Gson, so calls share no state. Transaction elements go through Gson's reflective mapping of
 * their own fields.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import kr.co.solveza.lib.fido.uaf.protocol.Transaction;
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

public class AuthenticateIn {

	public String appID;
	/**
	 * Null and empty differ in the JSON: null is omitted, and an empty array is written as [].
	 */
	public String[] keyIDs;
	public String finalChallenge;
	/**
	 * The JSON key is transaction, exactly as the field is named, because the Gson used here
	 * applies no naming policy.
	 */
	public Transaction[] transaction;

	/**
	 * Returns null for a null json. A JsonSyntaxException, for instance a string where keyIDs
	 * expects an array, is replaced by a generic Exception carrying only a fixed message.
	 */
	public static AuthenticateIn fromJSON(String json) throws Exception {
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
			// Keys are matched case-sensitively, so a key such as appId would not fill appID and
			// would be skipped without an error.
			Object obj = gson.fromJson(json, (Type) AuthenticateIn.class);
			return Primitives.wrap(AuthenticateIn.class).cast(obj);
		}catch(JsonSyntaxException e){
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}

	public String getAppID() {
		return appID;
	}

	public String getFinalChallenge() {
		return finalChallenge;
	}

	public String[] getKeyIDs() {
		return keyIDs;
	}

	/**
	 * Returns the stored array itself, so changes to its elements are visible to later toJSON
	 * calls.
	 */
	public Transaction[] getTransaction() {
		return transaction;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setFinalChallenge(String finalChallenge) {
		this.finalChallenge = finalChallenge;
	}

	public void setKeyIDs(String[] keyIDs) {
		this.keyIDs = keyIDs;
	}

	/**
	 * Keeps the caller's array reference rather than a copy.
	 */
	public void setTransaction(Transaction[] transaction) {
		this.transaction = transaction;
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

		// Identical in content to toJSON, with added newlines and two-space indentation for
		// reading.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		// Both arrays go through Arrays.toString, so a null keyIDs shows as keyIDs=null, and
		// {"a","b"} shows as keyIDs=[a, b].
		return "AuthenticateIn [appID=" + appID + ", keyIDs=" + Arrays.toString(keyIDs) + ", finalChallenge="
				+ finalChallenge + ", transaction=" + Arrays.toString(transaction) + "]";
	}

}
