/*
 * Holds the reply to an Authenticate command: responseData is the command output, placed alongside
 * the inherited response fields. fromJSON creates an instance through a default Gson. toJSON and
 * toJSONPrettyFormat write every non-null public field, inherited ones included, under its Java
 * field name.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AuthenticateResponse extends ASMResponse
{
	/**
	 * Command output. It stays null after fromJSON when the JSON has no "responseData" key.
	 */
	public AuthenticateOut responseData;


	public AuthenticateResponse()
	{
		super();
	}


	public static AuthenticateResponse fromJSON(String jsonData) throws Exception
	{
		// Gson with default settings
		Excluder excluder = Excluder.DEFAULT;
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
		HashMap instanceCreators = new HashMap<>();
		List<TypeAdapterFactory> factories = new ArrayList<>();
		ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
		ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
		allFactories.addAll(factories);
		Collections.reverse(allFactories);
		ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
		Collections.reverse(reversedHierarchy);
		allFactories.addAll(reversedHierarchy);
		Gson gson = new Gson();
		try
		{
			// Null or empty input returns null. Malformed input throws JsonSyntaxException, which
			// is handled below.
			Object parsed = gson.fromJson(jsonData, AuthenticateResponse.class);
			// For a non-primitive class, Primitives.wrap returns that same class, so this cast
			// only checks the type and passes null through.
			return (AuthenticateResponse) Primitives.wrap(AuthenticateResponse.class).cast(parsed);
		}
		catch (JsonSyntaxException e)
		{
			// This method declares throws Exception, so the checked Exception reaches the caller
			// directly without the sneakyThrow route that AuthenticateRequest.fromJSON uses. Gson
			// runtime exceptions other than JsonSyntaxException are not caught here.
			throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
		}
	}

	public AuthenticateOut getResponseData()
	{
		return responseData;
	}

	public void setResponseData(AuthenticateOut responseData)
	{
		this.responseData = responseData;
	}

	@Override
	public String toJSON()
	{
		// Gson with default settings
		Excluder excluder = Excluder.DEFAULT;
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
		HashMap instanceCreators = new HashMap<>();
		List<TypeAdapterFactory> factories = new ArrayList<>();
		ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
		ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
		allFactories.addAll(factories);
		Collections.reverse(allFactories);
		ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
		Collections.reverse(reversedHierarchy);
		allFactories.addAll(reversedHierarchy);
		// A new Gson is created on each call. Null fields are skipped, so an unset responseData
		// produces no key at all.
		return new Gson().toJson(this);
	}

	@Override
	public String toJSONPrettyFormat()
	{
		// Gson with default settings and pretty printing
		Excluder excluder = Excluder.DEFAULT;
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
		HashMap instanceCreators = new HashMap<>();
		List<TypeAdapterFactory> factories = new ArrayList<>();
		ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
		ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
		allFactories.addAll(factories);
		Collections.reverse(allFactories);
		ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
		Collections.reverse(reversedHierarchy);
		allFactories.addAll(reversedHierarchy);
		// Same content as toJSON, indented and split across lines.
		return new GsonBuilder().setPrettyPrinting().create().toJson(this);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("AuthenticateResponse [");
		builder.append(super.toString());
		// Prints responseData through its own toString, or "null" while it is unset.
		builder.append(", responseData=").append(responseData);
		builder.append("]");
		return builder.toString();
	}

}
