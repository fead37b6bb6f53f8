package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import com.google.gson.Gson;

import kr.co.solveza.lib.fido.fidoclient.asm.reg.RegisterOut;

/**
 * Response from the ASM to a registration request; the result is carried in responseData.
 */
public class RegisterResponse extends ASMResponse
{
	public RegisterOut responseData;

	public RegisterResponse()
	{
		super();
	}

	public RegisterOut getResponseData()
	{
		return responseData;
	}

	public void setResponseData(RegisterOut responseData)
	{
		this.responseData = responseData;
	}

	@Override
	public String toJSON()
	{
		// Serializes with Gson, including inherited fields. Gson leaves out null fields, so a
		// missing responseData does not appear in the JSON.
		return new Gson().toJson(this);
	}
}
