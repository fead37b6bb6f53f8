package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Request sent to the ASM for a registration; the request type is fixed at construction and the
 * arguments travel in args.
 */
public class RegisterRequest extends ASMRequest
{
	public RegisterIn args;

	public RegisterRequest()
	{
		super();

		setRequestType("Register");
	}

	public static RegisterRequest fromJSON(String jsonData) throws Exception
	{
		try
		{
			// Gson returns null for null or empty input instead of throwing, so callers must check
			// the result.
			return new Gson().fromJson(jsonData, RegisterRequest.class);
		}
		catch (JsonSyntaxException e)
		{
			// The parse error's cause is dropped; only this generic message reaches the caller.
			throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
		}
	}

	public RegisterIn getArgs()
	{
		return args;
	}

	public void setArgs(RegisterIn args)
	{
		this.args = args;
	}

	@Override
	public String toJSON()
	{
		return new Gson().toJson(this);
	}
}
