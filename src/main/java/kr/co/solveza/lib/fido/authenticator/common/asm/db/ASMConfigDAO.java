/*
 * Defines the SQLite schema for the config table, reads its three columns from a positioned
 * Cursor, and builds the INSERT that seeds the table with a freshly drawn random token.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.db;

import android.database.Cursor;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;

/**
 * [class] ASMConfigDAO
 *
 * [class description] asm config table schema
 *
 * [caution] none
 */
public class ASMConfigDAO
{
	public static final String Table_Name = "configtbl";

	public static final String Col_AsmToken = "asmtoken";
	public static final String Col_AuthIndex = "authindex";
	public static final String Col_UVToken = "uvtoken";

	public static byte[] getAsmToken(Cursor cursor)
	{
		return cursor.getBlob(cursor.getColumnIndex(Col_AsmToken));
	}
	public static short getAuthIndex(Cursor cursor)
	{
		return cursor.getShort(cursor.getColumnIndex(Col_AuthIndex));
	}
	public static byte[] getUVToken(Cursor cursor)
	{
		return cursor.getBlob(cursor.getColumnIndex(Col_UVToken));
	}

	public static String getCreateStatement()
	{
		StringBuilder b = new StringBuilder();

		// Only authindex has a default (1); asmtoken and uvtoken may be NULL, and the table
		// declares no key, so nothing in the schema limits it to one row.
		b.append("CREATE TABLE ")
				.append(Table_Name).append(" ")
				.append("(")
				.append(" ").append(Col_AsmToken).append(" BLOB(32),")
				.append(" ").append(Col_AuthIndex).append(" INTEGER DEFAULT 1,")
				.append(" ").append(Col_UVToken).append(" BLOB")
				.append(");");

		return b.toString();
	}

	public static String getDropTableStatement()
	{
		return "DROP TABLE IF EXISTS " + Table_Name;
	}

	public static String getInsertASMTokenSQL()
	{
		// The 32 bytes match the BLOB(32) declared for asmtoken; SQLite ignores size limits in
		// type names, so the table itself does not enforce that length.
		byte[] asmToken = new byte[32];

		try
		{
			CryptoHelper.generateRandom(asmToken);
		}
		catch ( AuthException e )
		{
			// If the random draw throws, the method returns null instead of SQL, so a caller must
			// check the result before executing it.
			return null;
		}
		StringBuilder builder = new StringBuilder();
		// The token is written as SQLite's x'..' hex blob literal built from the hex string. Only
		// asmtoken is given, so authindex takes its default 1 and uvtoken stays NULL. Each call
		// draws a new random token.
		builder.append("INSERT INTO ").append(Table_Name).append(" (").append(Col_AsmToken).append(") VALUES").append(" (x'")
				.append(ByteHelper.byteArrayToHexString(asmToken))
				.append("');");
		return builder.toString();
	}
}
