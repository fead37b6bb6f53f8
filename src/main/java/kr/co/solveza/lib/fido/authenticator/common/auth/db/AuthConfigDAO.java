/*
 * Supplies SQL text for the configuration table and Cursor readers for its five columns. Besides
 * create and drop, getInsertDefaultConfig builds an insert that seeds a row with user verification
 * 1, token lifetime 0 and a hashed default passcode. That row leaves the token creation time and
 * token value NULL. The readers expect a Cursor already positioned on a row of this table.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import android.database.Cursor;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;

public class AuthConfigDAO {

	/** table명 **/
	public final static String Table_Name = "configtble";
	public final static String Col_UserVerify = "userverify";
	public final static String Col_TokenLifeTime = "tokenlifetime";
	public final static String Col_PassCode = "passcode";
	public final static String Col_TokenCreationTime = "tokencreationtime";
	public final static String Col_TokenValue = "tokenvalue";

	/**
	 * The schema has no primary key and no NOT NULL constraints, so nothing in it limits the table
	 * to one row, and each run of the default insert adds another row.
	 */
	public static String getCreateStatement() {
		StringBuilder statement = new StringBuilder();
		statement.append("CREATE TABLE");
		statement.append(" ");
		statement.append(Table_Name);
		statement.append(" ");
		statement.append("(");

		statement.append(Col_UserVerify);
		statement.append(" ");
		statement.append("INTEGER");
		statement.append(", ");
		statement.append(Col_TokenLifeTime);
		statement.append(" ");
		statement.append("INTEGER");
		statement.append(", ");
		statement.append(Col_PassCode);
		statement.append(" ");
		statement.append("BLOB");
		statement.append(", ");
		statement.append(Col_TokenCreationTime);
		statement.append(" ");
		statement.append("INTEGER");
		statement.append(", ");
		statement.append(Col_TokenValue);
		statement.append(" ");
		statement.append("BLOB");
		statement.append(");");

		return statement.toString();
	}

	public static String getInsertDefaultConfig() {

		byte[] passcode = null;
		String statement = null;

		try {
			// The passcode is stored as the SHA-256 digest of the string's bytes in the platform
			// default charset. An AuthException from hashing skips the remaining steps and leaves
			// the statement null.
			passcode = CryptoHelper.hashWithSHA256("1234".getBytes());

			StringBuilder insertStatement = new StringBuilder();

			insertStatement.append("INSERT INTO");
			insertStatement.append(" ");
			insertStatement.append(Table_Name);
			insertStatement.append(" ");

			insertStatement.append("(");
			insertStatement.append(Col_UserVerify);
			insertStatement.append(", ");
			insertStatement.append(Col_TokenLifeTime);
			insertStatement.append(", ");
			insertStatement.append(Col_PassCode);
			insertStatement.append(")");

			insertStatement.append(" ");
			// The digest is embedded as an SQLite blob literal x'...', so the hex conversion must
			// yield only hex digits; a 32-byte digest becomes 64 characters.
			insertStatement.append("VALUES (1, 0, x'");
			insertStatement.append(ByteHelper.byteArrayToHexString(passcode));
			insertStatement.append("');");

			statement = insertStatement.toString();

		} catch (AuthException e) {
			// do nothing
		}

		// The result is null when hashing failed, so callers that execute it must check for null
		// first.
		return statement;
	}

	public static String getDropTableStatement() {
		return "DROP TABLE IF EXISTS " + Table_Name;
	}

	public static byte[] getPassCode(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_PassCode));
	}

	public static long getTokenCreationTime(Cursor c) {
		// Reads with getLong; reading with getInt would cut values that do not fit in 32 bits.
		return c.getLong(c.getColumnIndex(Col_TokenCreationTime));
	}

	public static int getTokenLifeTime(Cursor c) {
		return c.getInt(c.getColumnIndex(Col_TokenLifeTime));
	}

	public static byte[] getTokenValue(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_TokenValue));
	}

	public static int getUserVerify(Cursor c) {
		return c.getInt(c.getColumnIndex(Col_UserVerify));
	}
}
