/*
 * Holds the name, column names and SQL for the authenticator table, plus static readers that pull
 * each column from the current row of an Android Cursor. The table is keyed by AAID and is the
 * parent that the attestation certificate and key info tables reference with cascading deletes.
 * Every reader needs a Cursor positioned on a row whose query includes the named column. Booleans
 * and one-byte values come back raw, leaving the conversion into Authenticator fields to the
 * caller.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * Authenticator Data access object
 *
 *
 */
public class AuthenticatorDAO {

	/** table명 **/
	public final static String Table_Name = "authenticatortbl";
	public final static String Col_AAID = "aaid";
	public final static String Col_AttestPrivkey = "attestprivkey";
	public final static String Col_WrapKey = "wrapkey";
	public final static String Col_RegCounter = "regcounter";
	public final static String Col_AuthenticatorIndex = "authenticatorindex";
	public final static String Col_AuthenticatorVersion = "authenticatorversion";
	public final static String Col_AuthenticatorType = "authenticatortype";
	public final static String Col_MaxKeyHandles = "maxkeyhandles";
	public final static String Col_UserVerification = "userverification";
	public final static String Col_KeyProtection = "keyprotection";
	public final static String Col_MatcherProtection = "matcherprotection";
	public final static String Col_TCDisplay = "tcdisplay";
	public final static String Col_AuthenticationAlg = "authenticationalg";
	public final static String Col_PublicKeyAlg = "publickeyalg";
	public final static String Col_ContentType = "contenttype";
	public final static String Col_AttestationFull = "attestfull";
	public final static String Col_AttestationSurrogate = "attestsurrogate";

	/**
	 * Authenticator을 저장하기 위한 table을 만드는 메소드
	 *
	 * @return sql statement to create table
	 *
	 */
	public static String getCreateStatement() {

		StringBuilder statement = new StringBuilder();

		// table 만들기
		statement.append("CREATE TABLE");
		statement.append(" ");
		statement.append(Table_Name);
		statement.append(" ");
		statement.append("(");

		statement.append(" ");
		statement.append(Col_AAID);
		statement.append(" ");
		// SQLite ignores the length in BLOB(9), so the database does not enforce nine bytes.
		statement.append("BLOB(9) NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_AttestPrivkey);
		statement.append(" ");
		// attestprivkey and authenticatorindex are the only nullable columns; every other column
		// is NOT NULL.
		statement.append("BLOB");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_WrapKey);
		statement.append(" ");
		statement.append("BLOB NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_RegCounter);
		statement.append(" ");
		statement.append("INTEGER NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_AuthenticatorIndex);
		statement.append(" ");
		statement.append("BLOB(1)");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_AuthenticatorVersion);
		statement.append(" ");
		// SHORT is not an SQLite type name, so these columns get NUMERIC affinity, and their
		// values are read back with Cursor.getShort.
		statement.append("SHORT NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_AuthenticatorType);
		statement.append(" ");
		statement.append("SHORT NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_MaxKeyHandles);
		statement.append(" ");
		statement.append("BLOB(1) NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_UserVerification);
		statement.append(" ");
		statement.append("INTEGER NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_KeyProtection);
		statement.append(" ");
		statement.append("SHORT NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_MatcherProtection);
		statement.append(" ");
		statement.append("SHORT NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_TCDisplay);
		statement.append(" ");
		statement.append("SHORT NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_AuthenticationAlg);
		statement.append(" ");
		statement.append("SHORT NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_PublicKeyAlg);
		statement.append(" ");
		statement.append("SHORT NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_ContentType);
		statement.append(" ");
		statement.append("BLOB NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_AttestationFull);
		statement.append(" ");
		// Both attestation flags are stored as 0 or 1, and an insert that omits them gets 0.
		statement.append("INTEGER NOT NULL DEFAULT 0");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_AttestationSurrogate);
		statement.append(" ");
		statement.append("INTEGER NOT NULL DEFAULT 0");
		statement.append(",");

		statement.append(" ");
		// The primary key on aaid makes this column the parent key referenced by the certificate
		// and key info tables.
		statement.append("CONSTRAINT sqlite_autoindex_authenticatortbl_1 PRIMARY KEY (aaid)");
		statement.append(");");

		return statement.toString();
	}

	/**
	 * authenticator 테이블을 지우는 메소드
	 *
	 * @return sql statement to drop table
	 *
	 */
	public static String getDropTableStatement() {
		return "DROP TABLE IF EXISTS " + Table_Name;
	}

	public static byte[] getAAID(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_AAID));
	}

	public static byte[] getAttestPrivKey(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_AttestPrivkey));
	}

	public static int getAttestationFull(Cursor c) {
		// Returns the raw integer, 0 or 1 as stored, rather than a boolean.
		return c.getInt(c.getColumnIndex(Col_AttestationFull));
	}

	public static int getAttestationSurrogate(Cursor c) {
		return c.getInt(c.getColumnIndex(Col_AttestationSurrogate));
	}

	public static short getAuthenticationAlg(Cursor c) {
		return c.getShort(c.getColumnIndex(Col_AuthenticationAlg));
	}

	public static byte getAuthenticatorIndex(Cursor c) {
		// Returns the first byte of a one-byte blob. The column is nullable, so a row holding NULL
		// or an empty blob throws here instead of giving a default.
		return c.getBlob(c.getColumnIndex(Col_AuthenticatorIndex))[0];
	}

	public static short getAuthenticatorType(Cursor c) {
		return c.getShort(c.getColumnIndex(Col_AuthenticatorType));
	}

	public static short getAuthenticatorVersion(Cursor c) {
		return c.getShort(c.getColumnIndex(Col_AuthenticatorVersion));
	}

	public static byte[] getContentType(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_ContentType));
	}

	public static short getKeyProtection(Cursor c) {
		return c.getShort(c.getColumnIndex(Col_KeyProtection));
	}

	public static short getMatcherProtection(Cursor c) {
		return c.getShort(c.getColumnIndex(Col_MatcherProtection));
	}

	public static byte getMaxKeyHandles(Cursor c) {
		// Same single-byte read as getAuthenticatorIndex; this column is NOT NULL, but it still
		// needs at least one byte.
		return c.getBlob(c.getColumnIndex(Col_MaxKeyHandles))[0];
	}

	public static short getPublicKeyAlg(Cursor c) {
		// Reads the publickeyalg column, which backs Authenticator.publicKeyAlgAndEncoding.
		return c.getShort(c.getColumnIndex(Col_PublicKeyAlg));
	}

	public static int getRegCounter(Cursor c) {
		return c.getInt(c.getColumnIndex(Col_RegCounter));
	}

	public static short getTCDisplay(Cursor c) {
		return c.getShort(c.getColumnIndex(Col_TCDisplay));
	}

	public static int getUserVerification(Cursor c) {
		return c.getInt(c.getColumnIndex(Col_UserVerification));
	}

	public static byte[] getWrapKey(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_WrapKey));
	}

}
