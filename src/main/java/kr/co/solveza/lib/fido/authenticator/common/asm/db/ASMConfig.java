/*
 * Holds one row of the config table: two byte-array tokens and an authenticator index, exposed as
 * public fields with getters and setters. The arrays are kept and returned by reference, so
 * changing a returned array changes the held value. toString prints each array's bytes as a
 * decimal list through Arrays.toString, or null for a missing array.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.db;

import java.util.Arrays;

/**
 * [class] ASMConfig
 *
 * [class description] asm config table
 *
 * [caution] none
 */
public class ASMConfig
{
	public byte[] asmToken;
	/**
	 * A new instance starts at 0, while the table's column defaults to 1 when an insert leaves it
	 * out.
	 */
	public short authIndex;
	public byte[] uvToken;

	public byte[] getAsmToken()
	{
		return this.asmToken;
	}

	public short getAuthIndex()
	{
		return this.authIndex;
	}

	public byte[] getUvToken()
	{
		return this.uvToken;
	}

	public void setAsmToken(byte[] asmToken)
	{
		this.asmToken = asmToken;
	}

	public void setAuthIndex(short authIndex)
	{
		this.authIndex = authIndex;
	}

	public void setUvToken(byte[] uvToken)
	{
		this.uvToken = uvToken;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("ASMConfig [asmToken=").append(Arrays.toString(this.asmToken)).append(", ")
				.append("authIndex=").append(this.authIndex).append(", ")
				.append("uvToken=").append(Arrays.toString(this.uvToken)).append("]");
		return builder.toString();
	}

}
