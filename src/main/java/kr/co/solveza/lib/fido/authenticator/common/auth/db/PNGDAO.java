/*
 * Defines the SQL schema of pngtbl and static readers that each pull one column out of the row a
 * Cursor is currently positioned on. A caller first moves the cursor onto a row and then calls the
 * getters it needs, in any order. Rows hang off authenticatortbl through aaid, and PalletteDAO's
 * table in turn references this table's (aaid, seq) key. Because of that chain, deletes cascade
 * from the authenticator down to palette entries.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import android.database.Cursor;

public class PNGDAO {

    /**
     * PalletteDAO's foreign key names this table, so renaming it changes both schemas.
     */
    public static final String Table_Name = "pngtbl";

    public static final String Col_AAID = "aaid";
    public static final String Col_Seq = "seq";
    public static final String Col_Width = "width";
    public static final String Col_Height = "height";
    public static final String Col_BitDepth = "bitdepth";
    public static final String Col_ColorType = "colortype";
    public static final String Col_Compression = "compression";
    public static final String Col_Filter = "filter";
    public static final String Col_Interlace = "interlace";

    public static byte[] getAAID(final Cursor pCursor) {

    	// The column is looked up by name on every call; getColumnIndex returns -1 when the
    	// cursor's projection lacks the column.
    	return pCursor.getBlob(pCursor.getColumnIndex(Col_AAID));

    }
    
    public static byte getBitDepth(final Cursor pCursor) {

    	// These columns are declared BLOB(1), so the byte is the first element of the blob; a
    	// zero-length blob makes index 0 throw ArrayIndexOutOfBoundsException.
    	return pCursor.getBlob(pCursor.getColumnIndex(Col_BitDepth))[0];

    }

    public static byte getColorType(final Cursor pCursor) {

    	return pCursor.getBlob(pCursor.getColumnIndex(Col_ColorType))[0];

    }

    public static byte getCompression(final Cursor pCursor) {

    	return pCursor.getBlob(pCursor.getColumnIndex(Col_Compression))[0];

    }

    public static byte getFilter(final Cursor pCursor) {

    	return pCursor.getBlob(pCursor.getColumnIndex(Col_Filter))[0];

    }

    public static int getHeight(final Cursor pCursor) {

    	// The integer columns are read straight with getInt, with no blob unwrapping.
    	return pCursor.getInt(pCursor.getColumnIndex(Col_Height));

    }

    public static byte getInterlace(final Cursor pCursor) {

    	return pCursor.getBlob(pCursor.getColumnIndex(Col_Interlace))[0];

    }

    public static int getSeq(final Cursor pCursor) {

    	return pCursor.getInt(pCursor.getColumnIndex(Col_Seq));

    }

    public static int getWidth(final Cursor pCursor) {

    	return pCursor.getInt(pCursor.getColumnIndex(Col_Width));

    }

    public static String getCreateStatement () {

        // SQLite ignores the size in type names such as BLOB(9), so lengths are not enforced. The
        // cascade on aaid only acts when foreign key enforcement is on for the connection. The
        // composite key rejects a second row with the same (aaid, seq).
        return
            "CREATE TABLE " + Table_Name + " ( "
            + Col_AAID + " BLOB(9) NOT NULL CONSTRAINT aaid_foreignkey REFERENCES authenticatortbl(aaid) ON DELETE CASCADE,"
            + Col_Seq + " INTEGER NOT NULL, " 
            + Col_Width + " INTEGER NOT NULL, "
            + Col_Height + " INTEGER NOT NULL, "
            + Col_BitDepth + " BLOB(1) NOT NULL, "
            + Col_ColorType + " BLOB(1) NOT NULL, "
            + Col_Compression + " BLOB(1) NOT NULL, "
            + Col_Filter + " BLOB(1) NOT NULL, "
            + Col_Interlace + " BLOB(1) NOT NULL, "
            + "CONSTRAINT sqlite_autoindex_pngtbl_1 PRIMARY KEY (aaid, seq)"
            + ");";

    }

    public static String getDropTableStatement () {

        // IF EXISTS makes this a no-op when the table is absent. It can therefore run before a
        // fresh create.
        return "DROP TABLE IF EXISTS " + Table_Name;

    }

}
