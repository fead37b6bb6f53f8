/*
 * Supplies the SQL text and Cursor column readers for the attestation certificate table, whose
 * rows point at an authenticator row by AAID. getCreateStatement builds the CREATE TABLE string
 * and getDropTableStatement removes the table. The static readers read the current row of a Cursor
 * that the caller has already positioned.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import android.database.Cursor;

public class AttestationCertDAO {

	/** table명 **/
	public final static String Table_Name = "certtble";
	public final static String Col_AAID = "aaid";
	public final static String Col_Seq = "seq";
	public final static String Col_Cert = "cert";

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
		// Deleting the referenced authenticator row removes its certificates through this cascade.
		// SQLite applies it only when foreign key enforcement is switched on for the connection.
		statement.append("CONSTRAINT aaid_foreignkey REFERENCES authenticatortbl(aaid)");
		statement.append(" ");
		statement.append("ON DELETE CASCADE");
		statement.append(",");

		statement.append(Col_Seq);
		statement.append(" ");
		statement.append("INTEGER NOT NULL");
		statement.append(",");

		statement.append(" ");
		statement.append(Col_Cert);
		statement.append(" ");
		statement.append("BLOB NOT NULL");
		statement.append(",");

		statement.append(" ");
		// The composite key allows several certificates per AAID, one per seq, and inserting the
		// same pair twice fails.
		statement.append("CONSTRAINT sqlite_autoindex_certtbl_1 PRIMARY KEY (aaid, seq)");
		statement.append(");");

		return statement.toString();
	}

	public static String getDropTableStatement() {
		return "DROP TABLE IF EXISTS " + Table_Name;
	}


	public static byte[] getAAID(Cursor c) {
		// getColumnIndex finds the column by name, so the query behind the cursor must select this
		// column.
		return c.getBlob(c.getColumnIndex(Col_AAID));
	}

	public static byte[] getCert(Cursor c) {
		return c.getBlob(c.getColumnIndex(Col_Cert));
	}

	public static int getSeq(Cursor c) {
		return c.getInt(c.getColumnIndex(Col_Seq));
	}

}
