/*
 * Keeps a local SQLite history of received alerts and serves the listing, lookup, insert and
 * mark-as-read calls made on it. One process-wide instance comes from getInstance, and its
 * constructor opens the writable database, so every method works through the shared database
 * field. Rows are keyed on regDate plus userId. userId is stored after passing through
 * IOnePassSecretLib.b and is read back through IOnePassSecretLib.a, so a lookup must convert a
 * userId the same way before matching. Read failures surface as CustomerException, while insert
 * and update failures are logged and reported as null or false.
 */
package app.alert.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.lib.fido.authenticator.common.customer.constant.CustomerException;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerAuthTypeDAO;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBDAO;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

public class AlertDatabase extends SQLiteOpenHelper {
    public static final String TAG = AlertDatabase.class.getSimpleName();
    /**
     * Holds the single instance handed out by getInstance; it is created on the first call.
     */
    public static AlertDatabase instance = null;
    /**
     * Opened once in the constructor and used by every query method; onCreate and onUpgrade run
     * inside getWritableDatabase, before this field is assigned.
     */
    public SQLiteDatabase database;

    public AlertDatabase(Context context) {
        // Version 1 of the file alert_history.db; raising this number runs onUpgrade, which drops
        // both tables.
        super(context, "alert_history.db", null, 1);
        database = getWritableDatabase();
        // SQLite foreign key enforcement is set per connection and is off by default, so it is
        // switched on right after opening.
        database.execSQL("PRAGMA foreign_keys=ON;");
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two helpers for the same
     * file; the instance built from the first caller's context is reused for all later calls.
     */
    public static synchronized AlertDatabase getInstance(Context context) {
        if (instance == null)
            instance = new AlertDatabase(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (FIDODebug.Debug) Log.i(TAG, "CUSTOMER DB onCreate");

        // With the composite key, the same regDate can appear once per userId; the userId column
        // holds the converted form written by insertAlert.
        String createAlertTable = "CREATE TABLE alertHistory (regDate TEXT NOT NULL, userId TEXT, customerCd TEXT, title TEXT NOT NULL, message TEXT, messageOriginal TEXT, readYn TEXT, PRIMARY KEY (regDate,userId));";
        db.execSQL(createAlertTable);

        // The auth type table lives in the same database file, and its schema comes from
        // CustomerAuthTypeDAO.
        db.execSQL(CustomerAuthTypeDAO.getCreateStatement());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all stored alerts and auth types without migrating them, then
        // recreates both tables through onCreate.
        db.execSQL("DROP TABLE IF EXISTS alertHistory");
        db.execSQL("DROP TABLE IF EXISTS customer_auth_type");
        this.onCreate(db);
    }

    @Override
    public void close() {
        // Closes only the connection held in the database field.
        this.database.close();
    }

    /**
     * Returns every alert, newest regDate text first, with userId turned back through
     * IOnePassSecretLib.a; an empty table yields an empty list, and any failure while reading is
     * logged and rethrown as CustomerException.
     */
    public List<AlertRecord> getAllAlerts() throws CustomerException {
        Cursor cursor = null;

        try {
            // The empty selection string adds no WHERE clause, so all rows are returned.
            cursor = database.query("alertHistory", null, "", null, null, null, "regDate DESC");
            int numberOfEntries = cursor.getCount();
            List<AlertRecord> alerts = new ArrayList<>();

            // moveToFirst is false when there are no rows, so this returns before the do-while
            // reads from an empty cursor.
            if (!cursor.moveToFirst()) {
                return new ArrayList<AlertRecord>();
            }

            if (numberOfEntries > 0) {
                do {
                    AlertRecord alertRecord = new AlertRecord();
                    alertRecord.regDate = cursor.getString(cursor.getColumnIndex("regDate"));
                    // The raw column value comes from CustomerDBDAO.getUserId and is then passed
                    // through IOnePassSecretLib.a, the call paired with IOnePassSecretLib.b in
                    // insertAlert and markAsRead.
                    alertRecord.userId = IOnePassSecretLib.a(CustomerDBDAO.getUserId(cursor));
                    alertRecord.customerCode = cursor.getString(cursor.getColumnIndex("customerCd"));
                    alertRecord.title = cursor.getString(cursor.getColumnIndex("title"));
                    alertRecord.message = cursor.getString(cursor.getColumnIndex("message"));
                    alertRecord.messageOriginal = cursor.getString(cursor.getColumnIndex("messageOriginal"));
                    alertRecord.readYn = cursor.getString(cursor.getColumnIndex("readYn"));
                    alerts.add(alertRecord);
                } while (cursor.moveToNext());
                return alerts;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CustomerException("에러가 발생함");
        } finally {
            // The cursor is closed on every path, including the early returns and the rethrow.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same mapping as getAllAlerts, but limited to rows whose readYn is exactly 'N', the value
     * insertAlert writes; rows holding 'Y' or null are left out.
     */
    public List<AlertRecord> getUnreadAlerts() throws CustomerException {
        Cursor cursor = null;

        try {
            cursor = database.query("alertHistory", null, "readYn = 'N'", null, null, null, "regDate DESC");
            int numberOfEntries = cursor.getCount();
            List<AlertRecord> alerts = new ArrayList<>();

            if (!cursor.moveToFirst()) {
                return new ArrayList<AlertRecord>();
            }

            if (numberOfEntries > 0) {
                do {
                    AlertRecord alertRecord = new AlertRecord();
                    alertRecord.regDate = cursor.getString(cursor.getColumnIndex("regDate"));
                    alertRecord.userId = IOnePassSecretLib.a(CustomerDBDAO.getUserId(cursor));
                    alertRecord.customerCode = cursor.getString(cursor.getColumnIndex("customerCd"));
                    alertRecord.title = cursor.getString(cursor.getColumnIndex("title"));
                    alertRecord.message = cursor.getString(cursor.getColumnIndex("message"));
                    alertRecord.messageOriginal = cursor.getString(cursor.getColumnIndex("messageOriginal"));
                    alertRecord.readYn = cursor.getString(cursor.getColumnIndex("readYn"));
                    alerts.add(alertRecord);
                } while (cursor.moveToNext());
                return alerts;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CustomerException("에러가 발생함");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the record's own readYn into the matching row and returns true only when exactly one
     * row changed; no match or any exception gives false, so the caller sets readYn first, as
     * AlertLoader.updateAlert does with 'Y'.
     */
    public boolean markAsRead(AlertRecord alertRecord) {
        int updateResult;
        try {
            // Matches on regDate plus the stored userId form, which together make up the key; IS
            // also matches an alert stored without a userId.
            String where = "regDate = ? AND userId IS ?";
            ContentValues values = new ContentValues();
            values.put("readYn", alertRecord.readYn);
            // userId goes through IOnePassSecretLib.b so that it compares against the stored form.
            updateResult = database.update("alertHistory", values, where, new String[]{alertRecord.regDate, IOnePassSecretLib.b(alertRecord.userId)});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return updateResult == 1;
    }

    /**
     * Builds a record with an empty customer code and readYn 'N' and stores it. Returns that
     * record on success, or null when the insert fails, for example on a duplicate regDate and
     * userId key.
     */
    public AlertRecord insertAlert(String regDate, String userId, String title, String messageOriginal, String message) {
        AlertRecord alert = new AlertRecord();
        alert.regDate = regDate;
        alert.userId = userId;
        alert.customerCode = "";
        alert.title = title;
        alert.message = message;
        alert.messageOriginal = messageOriginal;
        alert.readYn = "N";
        Log.e("TEST", "" + alert.toString());

        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("customerCd", alert.customerCode);
            // Only the stored value is converted; the returned record keeps userId exactly as it
            // was passed in.
            contentValues.put("userId", IOnePassSecretLib.b(alert.userId));
            contentValues.put("regDate", alert.regDate);
            contentValues.put("title", alert.title);
            contentValues.put("message", alert.message);
            contentValues.put("messageOriginal", alert.messageOriginal);
            contentValues.put("readYn", alert.readYn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // insertOrThrow raises constraint violations such as a duplicate key instead of
            // returning -1, so those cases land in the catch blocks and fall through to null.
            if (database.insertOrThrow("alertHistory", null, contentValues) != -1) {
                return alert;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up an alert by regDate alone and returns the first row found, or null when none
     * matches; when several users share a regDate, only one of them comes back. A null or empty
     * regDate and any query error are thrown as unchecked exceptions.
     */
    public AlertRecord findByRegDate(String regDate) {
        Cursor cursor = null;

        try {
            if (regDate == null || regDate.isEmpty()) {
                if (FIDODebug.Debug) Log.e(TAG, "regDate : regDate 정보가 비어 있음");
                // Thrown outside the inner try, so it skips the CustomerException wrapping and
                // reaches the outer catch unchanged.
                throw new Exception("regDate 정보가 비어 있음");
            }
            try {
                String where = "regDate = ?";
                cursor = database.query("alertHistory", null,
                        where,
                        new String[]{regDate}, null, null, "regDate");
                int numberOfEntries = cursor.getCount();
                if (cursor.moveToFirst()) {
                    if (numberOfEntries > 0) {
                        AlertRecord alertRecord = new AlertRecord();
                        alertRecord.regDate = cursor.getString(cursor.getColumnIndex("regDate"));
                        alertRecord.userId = IOnePassSecretLib.a(CustomerDBDAO.getUserId(cursor));
                        alertRecord.customerCode = cursor.getString(cursor.getColumnIndex("customerCd"));
                        alertRecord.title = cursor.getString(cursor.getColumnIndex("title"));
                        alertRecord.message = cursor.getString(cursor.getColumnIndex("message"));
                        alertRecord.messageOriginal = cursor.getString(cursor.getColumnIndex("messageOriginal"));
                        alertRecord.readYn = cursor.getString(cursor.getColumnIndex("readYn"));
                        return alertRecord;
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                // Query errors become CustomerException, which the outer catch then rethrows.
                throw new CustomerException("에러가 발생함");
            }
        } catch (Throwable thrown) {
            // checked exceptions propagate without being declared
            throw sneakyThrow(thrown);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
