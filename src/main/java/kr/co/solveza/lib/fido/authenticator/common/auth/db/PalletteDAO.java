/*
 * Defines the schema of pallettetbl and static readers for the cursor's current row. Each row is
 * tied by (aaid, seq) to a pngtbl row. It mirrors PNGDAO, except that the colour columns are plain
 * numbers, not blobs.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import android.database.Cursor;

public class PalletteDAO {
    
    public static final String Table_Name = "pallettetbl";

    public static final String Col_AAID = "aaid";
    public static final String Col_Seq = "seq";
    public static final String Col_R = "r";
    public static final String Col_G = "g";
    public static final String Col_B = "b";

    public static byte[] getAAID(final Cursor pCursor) {

    	return pCursor.getBlob(pCursor.getColumnIndex(Col_AAID));

    }
    
    public static short getB(final Cursor pCursor) {

    	// getShort narrows the stored integer, so values outside the short range do not
    	// round-trip.
    	return pCursor.getShort(pCursor.getColumnIndex(Col_B));

    }

    public static short getG(final Cursor pCursor) {

    	return pCursor.getShort(pCursor.getColumnIndex(Col_G));

    }
    
    public static short getR(final Cursor pCursor) {

    	return pCursor.getShort(pCursor.getColumnIndex(Col_R));

    }
    
    public static int getSeq(final Cursor pCursor) {

    	return pCursor.getInt(pCursor.getColumnIndex(Col_Seq));

    }

    public static String getCreateStatement() {

        // There is no primary key, so several palette rows may share one (aaid, seq). With foreign
        // key enforcement on, an insert needs a matching pngtbl row first. Deleting that row
        // removes its palette rows. SHORT is not a SQLite type keyword, so these columns get
        // NUMERIC affinity.
        return 
            "CREATE TABLE " + Table_Name + " ( "
            + Col_AAID + " BLOB(9) NOT NULL, "
            + Col_Seq + " INTEGER NOT NULL, "
            + Col_R + " SHORT NOT NULL, "
            + Col_G + " SHORT NOT NULL, "
            + Col_B + " SHORT NOT NULL, "
            + "CONSTRAINT aaid_seq_foreignkey FOREIGN KEY(" + Col_AAID + ", " + Col_Seq+ ") "
            + "REFERENCES " + PNGDAO.Table_Name + "(" + PNGDAO.Col_AAID + ", " + PNGDAO.Col_Seq + ") "
            + "ON DELETE CASCADE"
            + ");";
        
    }
    
    public static String getDropTableStatement() {

        return "DROP TABLE IF EXISTS " + Table_Name;

    }
    
}
