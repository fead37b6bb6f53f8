/*
 * Holds the table and column names, the CREATE and DROP SQL, and Cursor readers for the key info
 * table, which keeps a signature counter and an optional access token for each key. Rows belong to
 * an authenticator through a cascading foreign key on AAID. Because (aaid, keyid) is the primary
 * key, a key ID can repeat only under different AAIDs.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * KeyInfo Data access object
 *
 *
 */
public class KeyInfoDAO {

	/** table명 **/
	public final static String Table_Name = "keyinfotbl";
	public final static String Col_AAID = "aaid";
	public final static String Col_KeyId = "keyid";
	public final static String Col_SignCounter = "signcounter";
	public final static String Col_KHAccessToken = "khaccesstoken";

	/**
	 * SignCount를 저장하기 위한 table을 만드는 메소드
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
		statement.append("BLOB(9) NOT NULL");
		statement.append(" ");
		// Removing the referenced authenticator row deletes its key rows, provided SQLite foreign
		// key enforcement is enabled on the connection.
		statement.append("CONSTRAINT aaid_foreignkey REFERENCES authenticatortbl(aaid)");
		statement.append(" ");
		statement.append("ON DELETE CASCADE");
		statement.append(",");

		statement.append(Col_KeyId);
		statement.append(" ");
		statement.append("BLOB NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_KHAccessToken);
		statement.append(" ");
		// khaccesstoken is the only nullable column here, so getKHAccessToken can come back null
		// for a key stored without a token.
		statement.append("BLOB");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_SignCounter);
		statement.append(" ");
		statement.append("INTEGER NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append("CONSTRAINT sqlite_autoindex_signcountertbl_1 PRIMARY KEY (aaid, keyid)");
		statement.append(");");

		return statement.toString();
	}

	/**
	 * SignCount 테이블을 지우는 메소드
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

	public static byte[] getKHAccessToken(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_KHAccessToken));
	}

	public static byte[] getKeyId(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_KeyId));
	}

	public static int getSignCounter(Cursor c) {
		// The counter is read with getInt, so values are limited to the 32-bit int range.
		return c.getInt(c.getColumnIndex(Col_SignCounter));
	}

}
