/*
 * Defines the customer table's name, columns, create and drop SQL, and static readers that pull
 * each column from a Cursor by name. The column constants are the single source for both the SQL
 * and the readers, and the fields of CustomerDB mirror these columns. The table stores one row per
 * customer code and user ID pair.
 */
package kr.co.solveza.lib.fido.authenticator.common.customer.db;

import android.database.Cursor;

public class CustomerDBDAO {
    public final static String Table_Name = "customer";

    // 고객 정보를 저장하는 테이블
    public final static String Col_CustomerCD = "customerCd";                 //고객코드
    public final static String Col_FidoGwUrl = "fidoGwUrl";
    public final static String Col_FidoServerVersion = "fidoServerVersion";
    public final static String Col_UserId = "userId";                         //고객ID
    public final static String Col_CustomerName = "customerName";             //고객이름
    public final static String Col_CustomerImg = "customerImg";               //이미지
    public final static String Col_IsIdVerifyServiceUse = "isIdVerifyServiceUse";
    public final static String Col_IdVerifyServiceUrl = "idVerifyServiceUrl";
    public final static String Col_IdPasswdUrl = "idPasswdUrl";
    public final static String Col_DefVerify = "defVerify";                 //기본제품인증방식
    public final static String Col_RegDate = "regDate";                       //등록일자
    public final static String Col_FailCount = "failCount";
    public final static String Col_FailDate = "failDate";

    /**
     * The composite primary key on customerCd and userId means a second insert for the same pair
     * conflicts instead of adding a row; failCount and failDate are TEXT, which is why CustomerDB
     * keeps them as strings.
     */
    public static String getCreateStatement() {
        return "CREATE TABLE " + Table_Name + " ("
                + Col_CustomerCD + " TEXT NOT NULL, "
                + Col_FidoGwUrl + " TEXT, "
                + Col_FidoServerVersion + " TEXT, "
                + Col_UserId + " TEXT NOT NULL, "
                + Col_CustomerName + " TEXT, "
                + Col_CustomerImg + " TEXT, "
                + Col_IsIdVerifyServiceUse + " TEXT, "
                + Col_IdVerifyServiceUrl + " TEXT, "
                + Col_IdPasswdUrl + " TEXT, "
                + Col_DefVerify + " INTEGER, "
                + Col_FailCount + " TEXT, "
                + Col_FailDate + " TEXT, "
                + Col_RegDate + " TEXT, "
                + "PRIMARY KEY (" + Col_CustomerCD + "," + Col_UserId + ")"
                + ");";
    }

    /**
     * IF EXISTS keeps this from failing when the table is absent, so drop-then-create works on a
     * fresh database.
     */
    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

    /**
     * Each reader needs a cursor positioned on a row whose projection includes the named column.
     */
    public static String getCustomerCD(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_CustomerCD));
    }

    public static String getCustomerImg(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_CustomerImg));
    }

    public static String getCustomerName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_CustomerName));
    }

    /**
     * Reads defVerify with getInt, unlike every other reader here, which uses getString.
     */
    public static int getDefVerify(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_DefVerify));
    }

    /**
     * Returns the raw text, which CustomerDB.getFailCountInt turns into 0 when it is not a number.
     */
    public static String getFailCount(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_FailCount));
    }

    /**
     * Returns the raw text; CustomerDB.getFailDateLong parses it and treats unparsable values as
     * 0.
     */
    public static String getFailDate(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_FailDate));
    }

    public static String getFidoGwUrl(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_FidoGwUrl));
    }

    public static String getFidoServerVersion(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_FidoServerVersion));
    }

    public static String getIdPasswdUrl(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_IdPasswdUrl));
    }

    public static String getIdVerifyServiceUrl(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_IdVerifyServiceUrl));
    }

    public static String getIsIdVerifyServiceUse(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_IsIdVerifyServiceUse));
    }

    public static String getRegDate(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_RegDate));
    }

    /**
     * userId is half of the primary key, so together with getCustomerCD it identifies the row.
     */
    public static String getUserId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_UserId));
    }
}
