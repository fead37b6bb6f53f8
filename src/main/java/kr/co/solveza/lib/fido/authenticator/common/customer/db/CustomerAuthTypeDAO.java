/*
 * Builds the create and drop SQL for the customer_auth_type table and reads its three columns from
 * a Cursor by name; the column constants are shared by the SQL text and the readers, so renaming
 * one changes both.
 */
package kr.co.solveza.lib.fido.authenticator.common.customer.db;

import android.database.Cursor;

public class CustomerAuthTypeDAO {
    public final static String Table_Name = "customer_auth_type";

    public final static String Col_CustomerCD = "customerCd";
    public final static String Col_UserId = "userId";
    public final static String Col_AuthType = "authType";

    public static String getCreateStatement() {
        // The schema has no primary key or unique constraint, so several rows with the same
        // customerCd and userId can coexist; authType is the only column that may be NULL.
        return "CREATE TABLE " + Table_Name + " ("
                + Col_CustomerCD + " TEXT NOT NULL,  "
                + Col_UserId + " TEXT NOT NULL,  "
                + Col_AuthType + " INTEGER "
                + ");";
    }

    /**
     * IF EXISTS lets this run safely before the table has ever been created, e.g. in a
     * drop-then-create upgrade.
     */
    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

    /**
     * The cursor must already be positioned on a row, and its projection must include the column,
     * because the index is looked up by name on every call.
     */
    public static String getCustomerCD(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_CustomerCD));
    }

    public static String getUserId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_UserId));
    }

    public static int getAuthType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_AuthType));
    }
}
