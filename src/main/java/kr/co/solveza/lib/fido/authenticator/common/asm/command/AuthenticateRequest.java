/*
 * Holds an Authenticate command request and converts it to and from JSON with Gson. The
 * constructor sets the inherited request type, and args carries the command input. fromJSON builds
 * a new default Gson and fills each public field from the JSON key of the same name. toJSON and
 * toJSONPrettyFormat write those fields back, including the ones inherited from ASMRequest, with
 * default Gson settings.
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

public class AuthenticateRequest extends ASMRequest
{
	/**
	 * Payload of the command. Gson reads and writes it under the key "args", and toJSON leaves
	 * that key out while it is null.
	 */
	public AuthenticateIn args;

	public AuthenticateRequest()
	{
		super();

		// Gson also builds instances through this no-argument constructor in fromJSON, so each new
		// instance starts with the request type "Authenticate" before any JSON values are applied.
		setRequestType("Authenticate");
	}

	public static AuthenticateRequest fromJSON(String jsonData)
	{
		try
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
				// A null or empty string makes Gson return null, and the cast below lets that null
				// through. Malformed JSON throws JsonSyntaxException instead.
				Object parsed = gson.fromJson(jsonData, AuthenticateRequest.class);
				// Primitives.wrap returns the class unchanged for a non-primitive type, so this is
				// a plain checked cast to AuthenticateRequest.
				return (AuthenticateRequest) Primitives.wrap(AuthenticateRequest.class).cast(parsed);
			}
			catch (JsonSyntaxException e)
			{
				// Turns the parser error into a checked Exception with a fixed message. The
				// parser's own message and cause are not carried over.
				throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
			}
		}
		catch (Throwable thrown)
		{
			// Any Throwable, including the Exception built above, is rethrown through sneakyThrow.
			// Callers therefore receive the checked Exception even though fromJSON declares no
			// throws clause.
			throw sneakyThrow(thrown);
		}
	}

	public AuthenticateIn getArgs()
	{
		return args;
	}

	public void setArgs(AuthenticateIn args)
	{
		this.args = args;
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
		// Default Gson omits null fields, so a request whose args was never set serializes with no
		// "args" key.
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
		// Same fields and values as toJSON, with the line breaks and indentation that
		// setPrettyPrinting adds.
		return new GsonBuilder().setPrettyPrinting().create().toJson(this);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("AuthenticateRequest [");
		builder.append(super.toString());
		// Uses args' own toString, or prints "null" while it is unset.
		builder.append(", args=").append(args);
		builder.append("]");
		return builder.toString();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At the call site T is inferred as RuntimeException, so the compiler accepts the throw.
		// The cast is erased at run time, so the original exception object leaves unchanged,
		// whether it is checked or not. The method never returns normally.
		throw (T) thrown;
	}
}
