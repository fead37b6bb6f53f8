/*
 * Defines the SQLite schema for the register-info table, its two secondary indexes and per-column
 * Cursor readers. Each row is tied to an authenticator through aaid, declared as a foreign key
 * with ON DELETE CASCADE on the authenticator table's aaid. When SQLite foreign-key enforcement is
 * on, removing an authenticator removes its registrations. The index statements name this table,
 * so they only succeed after the table from getCreateStatement exists.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.db;

import android.database.Cursor;

/**
 * [class] ASMRegisterInfoDAO
 *
 * [class description] asm RegisterInfo table schema
 *
 * [caution] none
 */
public class ASMRegisterInfoDAO
{
	public static final String Table_Name 				= "registerinfotbl";

	public static final String Col_AAID 				= "aaid";
	public static final String Col_CallerId 			= "callerid";
	public static final String Col_PersonaId 			= "personaid";
	public static final String Col_AppId 				= "appid";
	public static final String Col_KeyHandle 			= "keyhandle";
	public static final String Col_KeyId 				= "keyid";
	/**
	 * Unlike the other columns, these two names are mixed-case; SQLite matches column names
	 * without regard to ASCII case in SQL text.
	 */
	public static final String Col_CustomerCd			= "customerCd";
	public static final String Col_UserSelectVerification= "userSelectVerification";
	public static final String Col_CurrentTimeStamp 	= "currenttimestamp";

	public static String getAAID(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_AAID));
	}

	public static String getAppId(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_AppId));
	}

	public static String getCallerId(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_CallerId));
	}

	/**
	 * Uses getLong because the timestamp column is a NOT NULL INTEGER that may need all 64 bits.
	 */
	public static long getCurrentTimeStamp(Cursor cursor)
	{
		return cursor.getLong(cursor.getColumnIndex(Col_CurrentTimeStamp));
	}

	public static String getCustomerCd(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_CustomerCd));
	}

	public static String getKeyHandle(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_KeyHandle));
	}

	public static String getKeyId(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_KeyId));
	}

	public static String getPersonaId(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_PersonaId));
	}

	public static int getUserSelectVerification(Cursor cursor)
	{
		return cursor.getInt(cursor.getColumnIndex(Col_UserSelectVerification));
	}

	public static String getCreateAAIDIndexStatement()
	{
		// Square brackets are identifier quoting that SQLite accepts. The index serves lookups and
		// cascade deletes by aaid. There is no IF NOT EXISTS, so running the statement a second
		// time fails.
		return "CREATE INDEX [" + "aaid_idx" + "] ON [" + Table_Name + "] ([" + Col_AAID + "]" + ");";
	}

	public static String getCreateAppIdIndexStatement()
	{
		// Same form as the aaid index, for lookups by appid.
		return "CREATE INDEX [" + "appid_idx" + "] ON [" + Table_Name + "] ([" + Col_AppId + "]" + ");";
	}

	public static String getCreateStatement()
	{
		StringBuilder b = new StringBuilder();
		// No primary key or unique constraint is declared, so the same aaid and appid pair may be
		// stored more than once. The output begins CREATE TABLE registerinfotbl ( aaid TEXT NOT
		// NULL CONSTRAINT aaid_foreignkey REFERENCES authenticatorInfotbl(aaid) ON DELETE CASCADE,
		// callerid TEXT NOT NULL, ...
		b.append("CREATE TABLE")
				.append(" ").append(Table_Name).append(" ")
				.append("(")
				.append(" ").append(Col_AAID).append(" TEXT NOT NULL")
				.append(" ").append("CONSTRAINT")
				.append(" ").append("aaid_foreignkey")
				.append(" ").append("REFERENCES")
				.append(" ").append("authenticatorInfotbl").append("(").append(ASMAuthenticatorDAO.Col_AAID).append(")")
				.append(" ").append("ON DELETE CASCADE,")
				.append(" ").append(Col_CallerId).append(" TEXT NOT NULL,")
				.append(" ").append(Col_CustomerCd).append(" TEXT NOT NULL,")
				.append(" ").append(Col_UserSelectVerification).append(" INTEGER NOT NULL,")
				.append(" ").append(Col_PersonaId).append(" TEXT NOT NULL,")
				.append(" ").append(Col_AppId).append(" TEXT NOT NULL,")
				.append(" ").append(Col_KeyHandle).append(" TEXT,")
				.append(" ").append(Col_KeyId).append(" TEXT,")
				.append(" ").append(Col_CurrentTimeStamp).append(" INTEGER NOT NULL")
				.append(");");

		return b.toString();
	}

	public static String getDropTableStatement()
	{
		// Dropping the table also drops its two indexes, so they must be created again after a
		// fresh create.
		return "DROP TABLE IF EXISTS " + Table_Name;
	}

}
