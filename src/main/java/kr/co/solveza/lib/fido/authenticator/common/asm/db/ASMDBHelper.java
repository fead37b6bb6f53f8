/*
 * Keeps local records for an authenticator-specific module in an SQLite file: one shared helper
 * holds a single writable connection, and callers reach it through getInstance. Three tables are
 * used: authenticatorinfotbl for authenticator descriptions, registerinfotbl for per-app key
 * registrations, and configtbl, which the readers treat as a single-row settings record. Writes
 * copy model getters into ContentValues, and reads pass a positioned cursor to the DAO classes'
 * static column readers to rebuild ASMAuthenticator, ASMRegisterInfo or ASMConfig objects. Errors
 * are caught and printed, and the caller gets false, null or -1 instead. Callers that group writes
 * must pair beginTransaction with endTransaction; close clears the shared instance so the next
 * getInstance opens a new connection.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.auth.util.PushTokenStore;

import java.util.ArrayList;

import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * Wraps SQLiteOpenHelper and keeps the connection it opens in m_db, so every query method below
 * works on that one handle instead of calling getWritableDatabase again.
 */
public  class ASMDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade on existing installs, and onUpgrade drops
     * and rebuilds every table, so every stored authenticator, registration and config value is
     * lost.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "asm.db";
    public static final String TAG = ASMDBHelper.class.getSimpleName();

    /**
     * Shared instance. getInstance and close both change it while holding the class lock, but it
     * is public, so code outside those two methods can also read or replace it.
     */
    public static ASMDBHelper dbHelper = null;

    /**
     * Opened once in the constructor and used by every method here; after close it must not be
     * used again.
     */
    public SQLiteDatabase m_db;

    public ASMDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        m_db = getWritableDatabase();
        // SQLite keeps foreign key enforcement off by default and the setting is per connection,
        // so it is turned on again each time a helper is constructed.
        m_db.execSQL("PRAGMA foreign_keys=ON;");  // enable foreign key constraints
    }

    /**
     * The first call creates the helper with its context and later calls return that same object,
     * ignoring the context they pass; the class lock stops two threads from opening two
     * connections at once.
     */
    public static synchronized ASMDBHelper getInstance(Context context) {
        if(dbHelper == null) {
            dbHelper = new ASMDBHelper(context);
            if(FIDODebug.Debug) {
                Log.i(TAG, "ASM Auth DB");
            }
        }

        return dbHelper;
    }

    public static String getDBName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if(FIDODebug.Debug) {
            Log.i(TAG, "ASM DB onCreate");
        }
        db.execSQL(ASMAuthenticatorDAO.getCreateStatement());
        db.execSQL(ASMRegisterInfoDAO.getCreateStatement());
        db.execSQL(ASMRegisterInfoDAO.getCreateAAIDIndexStatement());
        db.execSQL(ASMRegisterInfoDAO.getCreateAppIdIndexStatement());
        db.execSQL(ASMConfigDAO.getCreateStatement());
        db.execSQL(ASMConfigDAO.getInsertASMTokenSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration step: whatever oldVersion is, all three tables are dropped and onCreate
        // rebuilds them empty, apart from what onCreate inserts itself.
        db.execSQL("DROP TABLE IF EXISTS authenticatorinfotbl");
        db.execSQL("DROP TABLE IF EXISTS registerinfotbl");
        db.execSQL("DROP TABLE IF EXISTS configtbl");
        onCreate(db);
    }

    @Override
    public void close() {
        // Closes the shared connection and clears the static dbHelper, so the next getInstance
        // opens a new connection.
        synchronized (ASMDBHelper.class) {
            if (dbHelper == this) {
                dbHelper = null;
            }
        }
        // The static reference is cleared first, under the same lock getInstance uses, so a
        // concurrent getInstance either gets this instance before close or builds a new one after;
        // code that still holds this object must not call it afterwards.
        this.m_db.close();
    }


    /**
     * Runs on the shared connection, so every method called between this and endTransaction joins
     * the transaction. Changes are committed only if setTransactionSuccessful is called before
     * endTransaction; otherwise endTransaction rolls them back, so endTransaction belongs in a
     * finally block.
     */
    public void beginTransaction() {
        this.m_db.beginTransaction();
    }

    public void endTransaction() {
        this.m_db.endTransaction();
    }

    public void setTransactionSuccessful() {
        this.m_db.setTransactionSuccessful();
    }

    /**
     * Returns the distinct app ids registered for one aaid, caller, persona, customer code and
     * verification choice, or null when no row matches or the query fails. personaId is bound
     * exactly as given here, while the persona overloads further down Base64URL-encode it first.
     */
    public String[] getAppIds(String aaid, String callerId, String personaId, String customerCd, int userSelectVerification) {
        Cursor cursor = null;
        try {
            String where = "aaid = ? and callerid = ? and personaid = ? and customerCd = ? and userSelectVerification = ?";
            // String.valueOf on a null String gives the text "null", so a null argument is bound
            // as that text rather than as SQL NULL and matches only rows that hold the literal
            // "null".
            String[] whereArgs = {String.valueOf(aaid), String.valueOf(callerId), String.valueOf(personaId),
                    String.valueOf(customerCd), String.valueOf(userSelectVerification)};

            // Only the where template with its placeholders is logged, not the bound values.
            PushTokenStore.logError(TAG, "ASMDBHelper.getAppIds() where is  : " + where);

            String[] columns = {"appid"};

            // The first argument asks for DISTINCT, so repeated app ids fold into one row: rows
            // holding app ids A, A and B give a two-element array {A, B}. The array below is sized
            // from the count of that distinct result.
            cursor = this.m_db.query(true, "registerinfotbl", columns, where, whereArgs, null, null, null,null);

            // moveToFirst is false on an empty result, which skips the loop and falls through to
            // the null return.
            if (cursor.moveToFirst()) {
                String[] appIdArr = new String[cursor.getCount()];
                int count = 0;
                do {
                    appIdArr[count++] = ASMRegisterInfoDAO.getAppId(cursor);
                } while (cursor.moveToNext());

                return appIdArr;
            }

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Looks up a key handle by the full registration key: aaid, app id, caller, persona, customer
     * code, verification choice and key id. A value is returned only when exactly one row matches;
     * no match or several matches return null, and several matches are also logged in debug
     * builds.
     */
    public String getKeyHandle(String aaid, String appId, String callerId, String personaId, String customerCd, int userSelectVerification, String keyId) {
        Cursor cursor = null;
        try {
            String where = "aaid = ? and appid = ? and callerid = ? and personaid = ? and customerCd = ?"
                    + " and userSelectVerification = ? and keyid = ?";
            String[] whereArgs = {String.valueOf(aaid), String.valueOf(appId), String.valueOf(callerId),
                    String.valueOf(personaId), String.valueOf(customerCd), String.valueOf(userSelectVerification),
                    String.valueOf(keyId)};
            cursor = this.m_db.query("registerinfotbl", null, where, whereArgs, null, null, null);

            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String keyHandle = ASMRegisterInfoDAO.getKeyHandle(cursor);

                return keyHandle;
            } else if (cursor.getCount() > 1) {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getASMRegisterInfo :  AppId (" + appId + "), KeyId (" + keyId + ")에 해당하는 KeyHandle이 2개 이상임");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Booleans are stored as the integers 1 and 0 because SQLite has no boolean column type, and
     * getASMAuthenticator(Cursor) reads them back through the DAO.
     */
    public boolean insertASMAuthenticator(ASMAuthenticator authenticator) {
        ContentValues cv = new ContentValues();

        cv.put("aaid", authenticator.getAAID());
        cv.put("authenticatorindex", authenticator.getAuthenticatorIndex());
        cv.put("asmversions", authenticator.getAsmVersions());
        if(authenticator.isUserEnrolled()) cv.put("isuserenrolled", 1);
        else cv.put("isuserenrolled", 0);
        if(authenticator.isHasSettings()) cv.put("hassettings", 1);
        else cv.put("hassettings", 0);
        cv.put("assertionscheme", authenticator.getAssertionscheme());
        cv.put("authenticationalg", authenticator.getAuthenticationAlg());
        cv.put("attestationtypes", authenticator.getAttestationTypes());
        cv.put("userverification", authenticator.getUserVerification());
        cv.put("keyprotection", authenticator.getKeyProtection());
        cv.put("matcherprotection", authenticator.getMatcherProtection());
        cv.put("attachmenthint", authenticator.getAttachmentHint());
        if(authenticator.isSecondFactorOnly()) cv.put("issecondfactoronly", 1);
        else cv.put("issecondfactoronly", 0);
        if(authenticator.isRoamingAuthenticator()) cv.put("isroamingauthenticator", 1);
        else cv.put("isroamingauthenticator", 0);
        cv.put("supportedextensionids", authenticator.getSupportedExtensionIds());
        cv.put("tcdisplay", authenticator.getTCDisplay());
        cv.put("tccontenttype", authenticator.getTCContentType());
        cv.put("tcpngs", authenticator.getTCPNGs());
        cv.put("title", authenticator.getTitle());
        cv.put("description", authenticator.getDescription());
        cv.put("icon", authenticator.getIcon());

        long isInsert = -1;
        try {
            // insertOrThrow raises an SQLException on a constraint failure instead of returning
            // -1; the catch turns that into false, and the -1 check below covers the non-throwing
            // failure value.
            isInsert = this.m_db.insertOrThrow("authenticatorinfotbl", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (isInsert == -1) {
            return false;
        }
        return true;
    }

    /**
     * Stores one registration row copied field by field from the model; any exception, including a
     * constraint failure raised by insertOrThrow, gives false.
     */
    public boolean insertRegisterInfo(ASMRegisterInfo registerInfo) {
        ContentValues cv = new ContentValues();

        cv.put("aaid", registerInfo.getAAID());
        cv.put("callerid", registerInfo.getCallerId());
        cv.put("personaid", registerInfo.getPersonaId());
        cv.put("appid", registerInfo.getAppId());
        cv.put("keyhandle", registerInfo.getKeyHandle());
        cv.put("keyid", registerInfo.getKeyId());
        cv.put("currenttimestamp", registerInfo.getCurrentTimeStamp());
        cv.put("customerCd", registerInfo.getCustomerCd());
        cv.put("userSelectVerification", registerInfo.getUserSelectVerification());

        long isInsert = -1;
        try {
            isInsert = this.m_db.insertOrThrow("registerinfotbl", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (isInsert == -1) {
            return false;
        }
        return true;
    }

    /**
     * Sets the index for rows with the given aaid. The result is true only when exactly one row
     * changed, so a missing aaid returns false, and so does an aaid on two rows even though both
     * were updated.
     */
    public boolean updateAuthenticatorIndex(String aaid, short authenticatorIndex) {
        try {
            ContentValues cv = new ContentValues();

            String where = "aaid = ?";
            String[] whereArgs = {String.valueOf(aaid)};

            cv.put("authenticatorindex", authenticatorIndex);

            int num = this.m_db.update("authenticatorinfotbl", cv, where, whereArgs);
            if(num == 1) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public ASMAuthenticator getASMAuthenticator(short authindex) {

        Cursor cursor = null;

        try {
            // authindex is a short, so concatenating it yields a plain number such as
            // "authenticatorindex = 3" and needs no bound argument.
            String where = "authenticatorindex = " +  authindex;

            cursor = this.m_db.query("authenticatorinfotbl", null, where, null, null, null, null);

            // Only a unique match is accepted; zero or several rows with this index give null and
            // a debug log.
            if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                ASMAuthenticator asmAuthenticator = getASMAuthenticator(cursor);
                return asmAuthenticator;
            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getAuthenticator : " + authindex + "인덱스 인증장치가 조회되지 않음");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Same lookup as the index overload but keyed by aaid, bound as an argument; a null aaid is
     * bound as the text "null".
     */
    public ASMAuthenticator getASMAuthenticator(String aaid) {

        Cursor cursor = null;

        try {
            String where = "aaid = ?";
            String[] whereArgs = {String.valueOf(aaid)};

            cursor = this.m_db.query("authenticatorinfotbl", null, where, whereArgs, null, null, null);
            if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                ASMAuthenticator asmAuthenticator = getASMAuthenticator(cursor);
                return asmAuthenticator;
            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getAuthenticator : " + aaid + " 인증장치가 조회되지 않음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Builds a model from the row the cursor already points at, without moving it, so callers
     * position the cursor first and the list loop in getAllAuthenticators can advance it between
     * calls.
     */
    private ASMAuthenticator getASMAuthenticator(Cursor cursor) {

        ASMAuthenticator asmAuthenticator = new ASMAuthenticator();

        asmAuthenticator.setAAID(ASMAuthenticatorDAO.getAAID(cursor));
        asmAuthenticator.setAuthenticatorIndex(ASMAuthenticatorDAO.getAuthenticatorIndex(cursor));
        asmAuthenticator.setAsmVersions(ASMAuthenticatorDAO.getASMVersions(cursor));
        asmAuthenticator.setUserEnrolled(ASMAuthenticatorDAO.getIsUserEnrolled(cursor));
        asmAuthenticator.setHasSettings(ASMAuthenticatorDAO.getHasSettings(cursor));
        asmAuthenticator.setAssertionscheme(ASMAuthenticatorDAO.getAssertionScheme(cursor));
        asmAuthenticator.setAuthenticationAlg(ASMAuthenticatorDAO.getAuthenticationAlg(cursor));
        asmAuthenticator.setAttestationTypes(ASMAuthenticatorDAO.getAttestationTypes(cursor));
        asmAuthenticator.setUserVerification(ASMAuthenticatorDAO.getUserVerification(cursor));
        asmAuthenticator.setKeyProtection(ASMAuthenticatorDAO.getKeyProtection(cursor));
        asmAuthenticator.setMatcherProtection(ASMAuthenticatorDAO.getMatcherProtection(cursor));
        asmAuthenticator.setAttachmentHint(ASMAuthenticatorDAO.getAttachmentHint(cursor));
        asmAuthenticator.setSecondFactorOnly(ASMAuthenticatorDAO.getIsSecondFactorOnly(cursor));
        asmAuthenticator.setRoamingAuthenticator(ASMAuthenticatorDAO.getIsRoamingAuthenticator(cursor));
        asmAuthenticator.setSupportedExtensionIds(ASMAuthenticatorDAO.getSupportedExtensionIds(cursor));
        asmAuthenticator.setTCDisplay(ASMAuthenticatorDAO.getTCDisplay(cursor));
        asmAuthenticator.setTCContentType(ASMAuthenticatorDAO.getTCContentType(cursor));
        asmAuthenticator.setTCPNGs(ASMAuthenticatorDAO.getTCPNGs(cursor));
        asmAuthenticator.setTitle(ASMAuthenticatorDAO.getTitle(cursor));
        asmAuthenticator.setDescription(ASMAuthenticatorDAO.getDescription(cursor));
        asmAuthenticator.setIcon(ASMAuthenticatorDAO.getIcon(cursor));

        return asmAuthenticator;
    }

    /**
     * The update has no where clause and so touches every configtbl row; it reports true only when
     * the table holds exactly one row, the shape onCreate sets up and the readers below require.
     */
    public boolean updateNextAuthIndex(short nextAuthIndex) {
        try {
            ContentValues cv = new ContentValues();

            cv.put("authindex", nextAuthIndex);

            int num = this.m_db.update("configtbl", cv, null, null);
            if(num == 1) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces the stored blob in the single config row, with the same rule as
     * updateNextAuthIndex: true only when exactly one row was updated.
     */
    public boolean updateUVToken(byte[] uvToken) {
        try {
            ContentValues cv = new ContentValues();

            cv.put("uvtoken", uvToken);

            int num = this.m_db.update("configtbl", cv, null, null);
            if(num == 1) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the whole config table and returns the token column only when it holds exactly one
     * row; an empty table, extra rows or a query error all give null.
     */
    public byte[] getASMToken() {
        Cursor cursor = null;

        try {
            cursor = this.m_db.query("configtbl", null, null, null, null, null, null);

            if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                return ASMConfigDAO.getAsmToken(cursor);
            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getASMConfig : asmconfig 정보가 없음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Returns -1 when the config table does not hold exactly one row or the query fails, so
     * callers tell failure apart by that value rather than by an exception.
     */
    public short getAuthIndex() {
        Cursor cursor = null;

        try {
            cursor = this.m_db.query("configtbl", null, null, null, null, null, null);

            if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                return ASMConfigDAO.getAuthIndex(cursor);
            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getASMConfig : asmconfig 정보가 없음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return -1;
    }

    /**
     * Same single-row rule as getASMToken, returning the uvtoken column, or null.
     */
    public byte[] getUVToken() {
        Cursor cursor = null;

        try {
            cursor = this.m_db.query("configtbl", null, null, null, null, null, null);

            if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                return ASMConfigDAO.getUVToken(cursor);
            } else {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "getASMConfig : asmconfig 정보가 없음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Reads the token, auth index and uv token from the same config row in one query, so the three
     * values come from one consistent row; the result stays null unless exactly one row exists.
     */
    public ASMConfig getASMConfig() {
        ASMConfig asmConfig = null;
        Cursor cursor = null;

        try {
            cursor = this.m_db.query("configtbl", null, null, null, null, null, null);

            if(cursor.getCount() == 1) {
                asmConfig = new ASMConfig();

                cursor.moveToFirst();

                asmConfig.setAsmToken(ASMConfigDAO.getAsmToken(cursor));
                asmConfig.setAuthIndex(ASMConfigDAO.getAuthIndex(cursor));
                asmConfig.setUvToken(ASMConfigDAO.getUVToken(cursor));

            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getASMConfig : asmconfig 정보가 없음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return asmConfig;
    }

    public ASMAuthenticator[] getAllAuthenticators() {
        ASMAuthenticator[] asmAuthenticatorArr = null;
        Cursor cursor = null;

        try {
            // Rows are ordered by aaid, so the returned array is always in aaid order and not in
            // insertion order.
            cursor = this.m_db.query("authenticatorinfotbl", null, null, null, null, null, "aaid");

            int authCount = cursor.getCount();
            // An empty table gives null rather than an empty array, so callers must null-check
            // before reading the length.
            if(authCount > 0) {

                ArrayList<ASMAuthenticator> asmAuthenticatorList = new ArrayList<ASMAuthenticator>();

                cursor.moveToFirst();
                do {
                    asmAuthenticatorList.add(getASMAuthenticator(cursor));
                } while (cursor.moveToNext());

                asmAuthenticatorArr = new ASMAuthenticator[authCount];
                // The list size equals authCount here, so toArray fills the presized array in
                // place instead of allocating another.
                asmAuthenticatorList.toArray(asmAuthenticatorArr);

            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getAllAuthenticators : 등록된 인증장치가 없음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return asmAuthenticatorArr;
    }

    /**
     * Returns true whenever the delete runs, even if no row had that aaid, because the row count
     * is not checked. Foreign keys are enabled on this connection, so a constraint the schema
     * declares is enforced here; a violation throws, lands in the catch, and gives false.
     */
    public boolean deleteAuthenticator(String aaid) {

        try {
            String where = "aaid = ?";
            String[] whereArgs = {String.valueOf(aaid)};

            this.m_db.delete("authenticatorinfotbl", where, whereArgs);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * appId and customerCd are required, and a null in either gives false with nothing deleted.
     * keyId narrows the delete: with app id A, customer C and key K only that key's rows go, while
     * a null keyId removes every registration of A for C.
     */
    public boolean deleteASMRegisterInfo(String appId, String keyId, String customerCd) {

        if(appId == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "deleteASMRegisterInfo : appId가 null임");
            }
            return false;
        }

        if(customerCd == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "deleteASMRegisterInfo : customerCd가 null임");
            }
            return false;
        }

        // keyId == null이면 모든 등록정보 삭제함.
        if(keyId == null) {

            if(FIDODebug.Debug) {
                Log.e(TAG, "deleteASMRegisterInfo : keyId가 null임");
            }

            try {
                String where = "appid = ? and customerCd = ?";
                String[] whereArgs = {appId, customerCd};
                // Returns true even when nothing matched, since the deleted row count is ignored.
                this.m_db.delete("registerinfotbl", where, whereArgs);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        try {
            String where = "appid = ? and keyid = ? and customerCd = ?";
            String[] whereArgs = {appId, keyId, customerCd};
            this.m_db.delete("registerinfotbl", where, whereArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes one customer's registrations for one persona and one verification choice. The
     * persona column is matched against the Base64URL encoding of personaId's bytes, so callers
     * pass the raw persona, not the stored form. A null personaId throws inside the try and gives
     * false.
     */
    public boolean deleteASMRegisterInfo(String customerCd, String personaId, int userSelectVerification) {

        if(customerCd == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "deleteASMRegisterInfo : customerCd가 null임");
            }
            return false;
        }

        try {

            String where = "customerCd = ? and userSelectVerification = ? and personaid = ?";
            // userSelectVerification is bound as its decimal text, for example 2 becomes "2",
            // which SQLite compares against the stored value.
            String[] whereArgs = {customerCd, String.valueOf(userSelectVerification),
                    Base64URLHelper.encodeToString( personaId.getBytes())};

            this.m_db.delete("registerinfotbl", where, whereArgs);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }

    // customerCd와 personaId에 해당하는 등록정보 삭제
    public boolean deleteASMRegisterInfo(String customerCd, String personaId) {

        // Like the three-argument overload but across every verification choice, so all of the
        // persona's registrations for this customer are removed; the persona is again encoded
        // before matching.
        if(customerCd == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "deleteASMRegisterInfo : customerCd가 null임");
            }
            return false;
        }

        try {

            String where = "customerCd = ? and personaid = ?";
            String[] whereArgs = {customerCd, Base64URLHelper.encodeToString( personaId.getBytes())};

            this.m_db.delete("registerinfotbl", where, whereArgs);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }


    /**
     * Returns the first registration found for a customer and encoded persona. When several rows
     * match, only the first in the cursor's order is used and no order is requested; no match
     * returns null without a log.
     */
    public ASMRegisterInfo getASMRegisterInfo(String customerCd, String personaId) {

        Cursor cursor = null;

        if(customerCd == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "getASMRegisterInfo : customerCd가 null임");
            }
            return null;
        }

        try {
            String where = "personaid = ? and customerCd = ?";
            // The encoding must be the same one used by the delete overloads above, or lookups and
            // deletes would address different rows for the same persona.
            String[] whereArgs = {Base64URLHelper.encodeToString(personaId.getBytes()), customerCd};

            cursor = this.m_db.query("registerinfotbl", null, where, whereArgs, null, null, null);

            int count = cursor.getCount();
            if(count == 0) {

            } else if (count >= 1) {

                ASMRegisterInfo registerInfo = new ASMRegisterInfo();

                cursor.moveToFirst();
                registerInfo.setAAID(ASMRegisterInfoDAO.getAAID(cursor));
                registerInfo.setCallerId(ASMRegisterInfoDAO.getCallerId(cursor));
                registerInfo.setPersonaId(ASMRegisterInfoDAO.getPersonaId(cursor));
                registerInfo.setAppId(ASMRegisterInfoDAO.getAppId(cursor));
                registerInfo.setKeyHandle(ASMRegisterInfoDAO.getKeyHandle(cursor));
                registerInfo.setKeyId(ASMRegisterInfoDAO.getKeyId(cursor));
                registerInfo.setCurrentTimeStamp(ASMRegisterInfoDAO.getCurrentTimeStamp(cursor));
                registerInfo.setCustomerCd(ASMRegisterInfoDAO.getCustomerCd(cursor));
                registerInfo.setUserSelectVerification(ASMRegisterInfoDAO.getUserSelectVerification(cursor));

                return registerInfo;
            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getASMRegisterInfo :  customerCd (" + customerCd + "), CallerId (" + personaId + ")에 해당하는 RegisterInfo가 없음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Same as the two-argument lookup but also filtered on the verification choice; when several
     * rows match, the first is still taken.
     */
    public ASMRegisterInfo getASMRegisterInfo(String customerCd, String personaId, int userSelectVerification) {

        Cursor cursor = null;

        if(customerCd == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "getASMRegisterInfo : customerCd가 null임");
            }
            return null;
        }

        try {
            String where = "personaid = ? and customerCd = ? and userSelectVerification = ?";
            String[] whereArgs = {Base64URLHelper.encodeToString(personaId.getBytes()), customerCd,
                    String.valueOf(userSelectVerification)};

            cursor = this.m_db.query("registerinfotbl", null, where, whereArgs, null, null, null);

            int count = cursor.getCount();
            if(count == 0) {

            } else if (count >= 1) {

                ASMRegisterInfo registerInfo = new ASMRegisterInfo();

                cursor.moveToFirst();
                registerInfo.setAAID(ASMRegisterInfoDAO.getAAID(cursor));
                registerInfo.setCallerId(ASMRegisterInfoDAO.getCallerId(cursor));
                registerInfo.setPersonaId(ASMRegisterInfoDAO.getPersonaId(cursor));
                registerInfo.setAppId(ASMRegisterInfoDAO.getAppId(cursor));
                registerInfo.setKeyHandle(ASMRegisterInfoDAO.getKeyHandle(cursor));
                registerInfo.setKeyId(ASMRegisterInfoDAO.getKeyId(cursor));
                registerInfo.setCurrentTimeStamp(ASMRegisterInfoDAO.getCurrentTimeStamp(cursor));
                registerInfo.setCustomerCd(ASMRegisterInfoDAO.getCustomerCd(cursor));
                registerInfo.setUserSelectVerification(ASMRegisterInfoDAO.getUserSelectVerification(cursor));

                return registerInfo;
            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getASMRegisterInfo :  customerCd (" + customerCd + "), CallerId (" + personaId + ")에 해당하는 RegisterInfo가 없음");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    // App 등록된 정보 가져옴(keyId keyHandle등)
    public ASMRegisterInfo getASMRegisterInfo(String appId, String keyId, String customerCd, int userSelectVerification) {

        Cursor cursor = null;

        // All three text keys are required; a null in any of them returns null before the query
        // runs.
        if(appId == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "getASMRegisterInfo : appId가 null임");
            }
            return null;
        }

        if(keyId == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "getASMRegisterInfo : keyId가 null임");
            }
            return null;
        }

        if(customerCd == null) {
            if(FIDODebug.Debug) {
                Log.e(TAG, "getASMRegisterInfo : customerCd가 null임");
            }
            return null;
        }

        try {
            //AppId 및 KeyId에 해당하는 ASMRegisterInfo 가져오기
            String where = "appid = ? and keyid = ? and customerCd = ? and userSelectVerification = ?";
            String[] whereArgs = {appId, keyId, customerCd, String.valueOf(userSelectVerification)};

            cursor = this.m_db.query("registerinfotbl", null, where, whereArgs, null, null, null);

            int count = cursor.getCount();
            // Unlike the persona lookups, this overload requires a unique match: zero rows return
            // null, and two or more are logged in debug builds and also return null.
            if(count == 0) {

            } else if (count == 1) {

                ASMRegisterInfo registerInfo = new ASMRegisterInfo();

                cursor.moveToFirst();
                registerInfo.setAAID(ASMRegisterInfoDAO.getAAID(cursor));
                registerInfo.setCallerId(ASMRegisterInfoDAO.getCallerId(cursor));
                registerInfo.setPersonaId(ASMRegisterInfoDAO.getPersonaId(cursor));
                registerInfo.setAppId(ASMRegisterInfoDAO.getAppId(cursor));
                registerInfo.setKeyHandle(ASMRegisterInfoDAO.getKeyHandle(cursor));
                registerInfo.setKeyId(ASMRegisterInfoDAO.getKeyId(cursor));
                registerInfo.setCurrentTimeStamp(ASMRegisterInfoDAO.getCurrentTimeStamp(cursor));
                registerInfo.setCustomerCd(ASMRegisterInfoDAO.getCustomerCd(cursor));
                registerInfo.setUserSelectVerification(ASMRegisterInfoDAO.getUserSelectVerification(cursor));

                return registerInfo;
            } else {
                if(FIDODebug.Debug) {
                    Log.e(TAG, "getASMRegisterInfo :  AppId (" + appId + "), KeyId (" + keyId  + ")에 해당하는 RegisterInfo가 없거나 또는 2개 이상임");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Returns every key id registered for one aaid, app, customer and verification choice, or null
     * when none exist or the query fails. No DISTINCT is requested, so a key id stored on two rows
     * appears twice.
     */
    public String[] getKeyIds(String aaid, String appId, String customerCd, int userSelectVerification) {
        Cursor cursor = null;
        try {
            String where = "aaid = ? and appid = ? and customerCd = ? and userSelectVerification = ?";
            String[] whereArgs = {String.valueOf(aaid), String.valueOf(appId), String.valueOf(customerCd),
                    String.valueOf(userSelectVerification)};

            cursor = this.m_db.query("registerinfotbl", null, where, whereArgs, null, null, null);

            if (cursor.moveToFirst()) {

                String[] keyIds = new String[cursor.getCount()];

                int count = 0;
                do {
                    keyIds[count++] = ASMRegisterInfoDAO.getKeyId(cursor);
                } while (cursor.moveToNext());

                return keyIds;
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Collects the key handle of every row matching aaid, app, caller, persona and customer.
     * Unlike getKeyHandle it has no verification or key id filter and accepts any number of rows,
     * returning null only for an empty result or an error.
     */
    public String[] getKeyHandles(String aaid, String appId, String callerId, String personaId, String customerCd) {
        Cursor cursor = null;
        try {
            String where = "aaid = ? and appid = ? and callerid = ? and personaid = ? and customerCd = ?";
            String[] whereArgs = {String.valueOf(aaid), String.valueOf(appId), String.valueOf(callerId),
                    String.valueOf(personaId), String.valueOf(customerCd)};
            cursor = this.m_db.query("registerinfotbl", null, where, whereArgs, null, null, null);

            if (cursor.moveToFirst()) {

                String[] KeyHandles = new String[cursor.getCount()];

                int count = 0;
                do {
                    KeyHandles[count++] = ASMRegisterInfoDAO.getKeyHandle(cursor);
                } while (cursor.moveToNext());

                return KeyHandles;
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }



}
