/*
 * Stores customer records and their auth types in a local SQLite database, passing most text
 * columns through IOnePassSecretLib.encrypt on the way in and decrypt on the way out. getInstance
 * creates one process-wide instance whose constructor opens a single writable connection, and
 * every method uses that connection, so callers share its state, including any transaction begun
 * through beginTransaction. Lookups find rows by encrypting the given customerCd and userId and
 * comparing the result with the stored text. The fail-count and defVerify helpers read a record
 * through getCustomer, change it in memory and write every column back through updateCustomer.
 * close clears the shared instance so the next getInstance reopens the database.
 */
package kr.co.solveza.lib.fido.authenticator.common.customer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.solveza.lib.fido.authenticator.common.customer.constant.CustomerException;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

public class CustomerDBHelper extends SQLiteOpenHelper {
	// DB 정보
	public static final String DB_NAME = "customer.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops both tables, so every
	 * stored customer and auth type row is lost.
	 */
	public static final int DB_VERSION = 1;


	public static final String TAG = CustomerDBHelper.class.getSimpleName();

	// 객체 저장
	public static CustomerDBHelper dbHelper = null;


	/**
	 * Opened once in the constructor and used by every query, insert, update, delete and
	 * transaction call in this class; close shuts it.
	 */
	public SQLiteDatabase m_db;


	// 생성자
	public CustomerDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

		// Opening the database here makes onCreate or onUpgrade run at construction, before any
		// method touches the tables.
		m_db = getWritableDatabase();
		m_db.execSQL("PRAGMA foreign_keys=ON;"); // 외래 키 제약 활성화
	}


	// 싱글톤 구현
	public synchronized static CustomerDBHelper getInstance(Context context) {

		// With the synchronized modifier, this check makes concurrent first calls share one
		// instance; the Context passed on later calls is ignored.
		if (dbHelper == null) {

			dbHelper = new CustomerDBHelper(context);

		}

		return dbHelper;
	}

	/**
	 * Returns false when no record matches and when any step throws, including the
	 * CustomerException that getCustomer raises for an empty customerCd.
	 */
	public boolean addCustomerFailCount(String customerCd, String userId) {
		try {
			CustomerDB customer = getCustomer(customerCd, userId);

			if ( customer != null ) {
				// For example, a stored count of 2 becomes 3, and the fail time is set to the
				// current epoch milliseconds.
				customer.setFailCount(customer.getFailCountInt() + 1 );
				customer.setFailDate(System.currentTimeMillis());

				// The boolean from updateCustomer is not read, so true means the record was found
				// and the write was attempted.
				updateCustomer(customer);
				return true;
			}
			else {
				return false;
			}
		}
		catch(Exception e) {
			return false;
		}
	}

	/**
	 * Same steps as addCustomerFailCount but returns the in-memory incremented count, e.g. 3 after
	 * a stored 2, or -1 when the record is missing or any step throws.
	 */
	public int addCustomerFailCountReturnInt(String customerCd, String userId) {
		try {
			CustomerDB customer = getCustomer(customerCd, userId);

			if ( customer != null ) {
				customer.setFailCount(customer.getFailCountInt() + 1 );
				customer.setFailDate(System.currentTimeMillis());

				updateCustomer(customer);
				return customer.getFailCountInt();
			}
			else {
				return -1;
			}
		}
		catch(Exception e) {
			return -1;
		}
	}

	/**
	 * Android transaction on the shared connection: changes made before endTransaction are kept
	 * only if setTransactionSuccessful was called in between, and all three calls belong on the
	 * same thread.
	 */
	public void beginTransaction() { m_db.beginTransaction(); };

	/**
	 * Only defVerify changes; every other column is rewritten with the values just read from the
	 * database.
	 */
	public boolean changeCustomerDefVerify(String customerCd, String userId, int defVerify) {
		try {
			CustomerDB customer = getCustomer(customerCd, userId);

			if ( customer != null ) {
				customer.setDefVerify(defVerify);
				updateCustomer(customer);
				return true;
			}
			else {
				return false;
			}
		}
		catch(Exception e) {
			return false;
		}
	}


	/**
	 * Resets to the same zero count and zero time that insertCustomer stores for a new record.
	 */
	public boolean clearCustomerFailCount(String customerCd, String userId) {
		try {
			CustomerDB customer = getCustomer(customerCd, userId);

			if ( customer != null ) {
				customer.setFailCount(0);
				customer.setFailDate(0L);

				updateCustomer(customer);
				return true;
			}
			else {
				return false;
			}
		}
		catch(Exception e) {
			return false;
		}
	}


	// SQLiteDatabase를 close
	@Override
	public void close() {
		// The held connection is closed and the static dbHelper cleared, so the next getInstance
		// opens a new connection.
		synchronized (CustomerDBHelper.class) {
			// Clears the singleton only when it still points at this instance, so closing an older
			// helper that was already replaced leaves the current one in place.
			if (dbHelper == this) {
				dbHelper = null;
			}
		}
		m_db.close();
	}

	/**
	 * Removes the auth type row for this customer, user and authType; returns true whenever delete
	 * does not throw, even if no row matched.
	 */
	public boolean deleteAuthType(String customerCd, String userId, int authType) {
		try {
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customerCd) + "'";
			strWhere += " and authType = '" + authType + "'";
			strWhere += " and userId = '" + IOnePassSecretLib.encrypt(userId) + "'";

			m_db.delete("customer_auth_type", strWhere, null);

			return true;
		}
		catch(Exception e) {
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * Removes every auth type row for the customer and user pair, leaving the customer record
	 * itself.
	 */
	public boolean deleteAuthTypeAll(String customerCd, String userId) {
		try {
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customerCd) + "'";
			strWhere += " and userId = '" + IOnePassSecretLib.encrypt(userId) + "'";

			m_db.delete("customer_auth_type", strWhere, null);

			return true;
		}
		catch(Exception e) {
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * Deletes only from the customer table; this method issues no delete on customer_auth_type,
	 * which deleteAuthTypeAll handles.
	 */
	public boolean deleteCustomerCd(String customerCd, String userId) {
		try {
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customerCd) + "'";
			strWhere += " and userId = '" + IOnePassSecretLib.encrypt(userId) + "'";

			m_db.delete("customer", strWhere, null);

			return true;
		}
		catch(Exception e) {
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * Commits if setTransactionSuccessful was called since beginTransaction, otherwise rolls the
	 * changes back.
	 */
	public void endTransaction() { m_db.endTransaction(); }

	// 인증 수단 조회
	public Integer getAuthType(String customerCd, String userId, int authType) throws CustomerException {
		Cursor result = null;

		// A null or empty customerCd is refused with CustomerException before any query runs.
		if (customerCd == null || customerCd.isEmpty()) {

			if (FIDODebug.Debug)
				Log.e(TAG, "getCustomer : customerCd 정보가 비어 있음");

			throw new CustomerException("customerCd 정보가 비어 있음");
		}

		try {
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customerCd) + "'";
			strWhere += " and authType = " + authType;
			strWhere += " and userId = '" + IOnePassSecretLib.encrypt(userId) + "'";

			result = m_db.query("customer_auth_type", // The table to query
					null, // The columns to return
					strWhere, // The columns for the WHERE clause
					null, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					null // The sort order
			);

			// Only the first matching row is read; the result is its authType, or null when
			// nothing matches.
			if (result.getCount() > 0) {
				if (!result.moveToFirst()) {
					return null;
				}

				CustomerAuthType customer = new CustomerAuthType();

				customer.setUserId(IOnePassSecretLib.decrypt(CustomerAuthTypeDAO.getUserId(result)));
				customer.setCustomerCd(IOnePassSecretLib.decrypt(CustomerAuthTypeDAO.getCustomerCD(result)));
				customer.setAuthType(CustomerAuthTypeDAO.getAuthType(result));

				return CustomerAuthTypeDAO.getAuthType(result);
			}
			else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any query or decrypt failure reaches the caller as CustomerException; the finally
			// block still closes the cursor.
			throw new CustomerException("에러가 발생함");
		}
		finally {
			if (result != null) {
				result.close();
			}
		}
	}


	// Customer Auth Type 조회
	@lombok.SneakyThrows
	public List<Integer> getAuthTypeList(String customerCd, String userId) {
		Cursor authTypeResult = null;
		List<Integer> authtypeList = null;

		// Lombok's SneakyThrows lets this checked CustomerException leave the method without a
		// throws clause, so callers only see it by catching Exception.
		if (customerCd == null || customerCd.isEmpty()) {
			if (FIDODebug.Debug)
				Log.e(TAG, "getCustomer : customerCd 정보가 비어 있음");

			throw new CustomerException("customerCd 정보가 비어 있음");
		}

		try {
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customerCd) + "'";
			strWhere += " and userId = '" + IOnePassSecretLib.encrypt(userId) + "'";

			authTypeResult = m_db.query("customer_auth_type", // The table to query
					null, // The columns to return
					strWhere, // The columns for the WHERE clause
					null, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					null // The sort order
			);

			int count = authTypeResult.getCount();
			authtypeList = new ArrayList<>();

			// moveToFirst fails on an empty cursor, so no matching rows gives an empty list, never
			// null.
			if (!authTypeResult.moveToFirst()) {
				return new ArrayList<>();
			}

			if (count > 0) {
				do {
					CustomerAuthType customer = new CustomerAuthType();

					customer.setUserId(IOnePassSecretLib.decrypt(CustomerAuthTypeDAO.getUserId(authTypeResult)));
					customer.setCustomerCd(IOnePassSecretLib.decrypt(CustomerAuthTypeDAO.getCustomerCD(authTypeResult)));
					customer.setAuthType(CustomerAuthTypeDAO.getAuthType(authTypeResult));

					// Values are appended in cursor order; the query passes no sort order, so the
					// list follows whatever order SQLite returns.
					authtypeList.add(customer.getAuthType());

				} while (authTypeResult.moveToNext());
			}
			else {
				return new ArrayList<>();
			}

			return authtypeList;
		} catch (Exception e) {
			e.printStackTrace();

			throw new CustomerException("에러가 발생함");
		}
		finally {
			if (authTypeResult != null) {
				authTypeResult.close();
			}
		}
	}

	// Customer DB 조회
	public CustomerDB getCustomer(String customerCd) throws CustomerException {
		Cursor result = null;

		// Same null-or-empty guard as the other lookups, thrown as a declared CustomerException.
		if (customerCd == null || customerCd.isEmpty()) {

			if (FIDODebug.Debug)
				Log.e(TAG, "getCustomer : customerCd 정보가 비어 있음");

			throw new CustomerException("customerCd 정보가 비어 있음");
		}

		try {
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customerCd) + "'";

			// Matches on customerCd alone, so when several users share one customerCd, the row
			// that sorts first by regDate, the earliest registered, is returned.
			result = m_db.query("customer", // The table to query
					null, // The columns to return
					strWhere, // The columns for the WHERE clause
					null, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					"regDate" // The sort order
			);

			int count = result.getCount();

			if (!result.moveToFirst()) {
				return null;
			}

			if (count > 0) {
				CustomerDB customer = new CustomerDB();

				customer.setUserId(IOnePassSecretLib.decrypt(CustomerDBDAO.getUserId(result)));
				customer.setCustomerCd(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerCD(result)));
				customer.setCustomerImg(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerImg(result)));
				customer.setCustomerName(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerName(result)));
				customer.setFidoGwUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getFidoGwUrl(result)));
				customer.setFidoServerVersion(IOnePassSecretLib.decrypt(CustomerDBDAO.getFidoServerVersion(result)));
				customer.setIdPasswdUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getIdPasswdUrl(result)));
				customer.setIdVerifyServiceUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getIdVerifyServiceUrl(result)));
				customer.setIsIdVerifyServiceUse(IOnePassSecretLib.decrypt(CustomerDBDAO.getIsIdVerifyServiceUse(result)));
				// defVerify is read without decrypt because insertCustomer and updateCustomer
				// store it as a plain int.
				customer.setDefVerify(CustomerDBDAO.getDefVerify(result));
				customer.setFailCount(IOnePassSecretLib.decrypt(CustomerDBDAO.getFailCount(result)));
				customer.setFailDate(IOnePassSecretLib.decrypt(CustomerDBDAO.getFailDate(result)));

				return customer;
			}
			else {
				return null;
			}
		} catch (Exception e) {
			// Unlike the other lookups, the caught exception is not printed before it is wrapped.
			throw new CustomerException("에러가 발생함");
		}
		finally {
			if (result != null) {
				result.close();
			}
		}
	}


	// Customer DB 조회
	@lombok.SneakyThrows
	public List<CustomerDB> getCustomerList() {
		Cursor result = null;

		try {

			// regDate is stored unencrypted as fixed-width digits with the year first, so sorting
			// the text also sorts by registration time.
			result = m_db.query("customer", // The table to query
					null, // The columns to return
					null, // The columns for the WHERE clause
					null, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					"regDate" // The sort order
			);

			int count = result.getCount();
			List<CustomerDB> customerList = new ArrayList<>();

			// An empty table gives an empty list rather than null.
			if (!result.moveToFirst()) {
				return new ArrayList<>();
			}

			if (count > 0) {
				do {
					CustomerDB customer = new CustomerDB();

					customer.setUserId(IOnePassSecretLib.decrypt(CustomerDBDAO.getUserId(result)));
					customer.setCustomerCd(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerCD(result)));
					customer.setCustomerImg(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerImg(result)));
					customer.setCustomerName(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerName(result)));
					customer.setFidoGwUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getFidoGwUrl(result)));
					customer.setFidoServerVersion(IOnePassSecretLib.decrypt(CustomerDBDAO.getFidoServerVersion(result)));
					customer.setIdPasswdUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getIdPasswdUrl(result)));
					customer.setIdVerifyServiceUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getIdVerifyServiceUrl(result)));
					customer.setIsIdVerifyServiceUse(IOnePassSecretLib.decrypt(CustomerDBDAO.getIsIdVerifyServiceUse(result)));
					customer.setDefVerify(CustomerDBDAO.getDefVerify(result));
					customer.setFailCount(IOnePassSecretLib.decrypt(CustomerDBDAO.getFailCount(result)));
					customer.setFailDate(IOnePassSecretLib.decrypt(CustomerDBDAO.getFailDate(result)));

					customerList.add(customer);

				} while (result.moveToNext());
			}
			else {
				return new ArrayList<>();
			}

			return customerList;
		} catch (Exception e) {
			e.printStackTrace();

			throw new CustomerException("에러가 발생함");
		}
		finally {
			if (result != null) {
				result.close();
			}
		}
	}


	// Authtype 테이블 삽입
	public boolean insertAuthType(String customerCd, String userId, int authType) {
		try {

			ContentValues values = new ContentValues();

			// customerCd and userId are encrypted exactly as in the lookups, so getAuthType and
			// the deletes can find this row again.
			values.put("customerCd", IOnePassSecretLib.encrypt(customerCd));
			values.put("authType", authType);
			values.put("userId", IOnePassSecretLib.encrypt(userId));

			long givenDBRowID = -1;

			// insertOrThrow raises SQLException on a constraint failure, which is returned as
			// false instead of being passed on.
			try {
				// table에 삽입
				givenDBRowID = m_db.insertOrThrow("customer_auth_type", null, values);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return givenDBRowID != -1;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds a record with just the key fields and defVerify, so the optional columns are left out
	 * of the insert.
	 */
	public boolean insertCustomer(String customerCd, String userId, int defVerify) {
		CustomerDB customer = new CustomerDB();
		customer.setCustomerCd(customerCd);
		customer.setUserId(userId);
		customer.setDefVerify(defVerify);

		return insertCustomer(customer);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		if (FIDODebug.Debug)
			Log.i(TAG, "CUSTOMER DB onCreate");

		// Both tables are built in one onCreate from statements supplied by the DAO classes, whose
		// getters also read the columns back from cursors.
		db.execSQL(CustomerDBDAO.getCreateStatement());
		db.execSQL(CustomerAuthTypeDAO.getCreateStatement());
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// There is no migration: any version change drops both tables and rebuilds them empty.
		db.execSQL("DROP TABLE IF EXISTS customer");
		db.execSQL("DROP TABLE IF EXISTS customer_auth_type");

		onCreate(db);

	}


	/**
	 * Marks the open transaction for commit; the Android API expects no further database work
	 * between this and endTransaction.
	 */
	public void setTransactionSuccessful() { m_db.setTransactionSuccessful(); };

	// Customer DB에서 수정
	public boolean updateCustomer(CustomerDB customer) {
		int nTarget = 0;

		try {
			// Rows are keyed by the encrypted customerCd and userId pair; neither key column is in
			// the values, so an update never changes them.
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customer.getCustomerCd()) + "'";
			strWhere += " and userId = '" + IOnePassSecretLib.encrypt(customer.getUserId()) + "'";

			ContentValues values = new ContentValues();

			// Every listed column is overwritten from the object, so callers load the full record
			// with getCustomer first and change only what they need, as the fail-count helpers do.
			values.put("fidoGwUrl", IOnePassSecretLib.encrypt(customer.getFidoGwUrl()));
			values.put("fidoServerVersion", IOnePassSecretLib.encrypt(customer.getFidoServerVersion()));
			values.put("customerName", IOnePassSecretLib.encrypt(customer.getCustomerName()));
			values.put("customerImg", IOnePassSecretLib.encrypt(customer.getCustomerImg()));
			values.put("isIdVerifyServiceUse", IOnePassSecretLib.encrypt(customer.getIsIdVerifyServiceUse()));
			values.put("idVerifyServiceUrl", IOnePassSecretLib.encrypt(customer.getIdVerifyServiceUrl()));
			values.put("idPasswdUrl", IOnePassSecretLib.encrypt(customer.getIdPasswdUrl()));
			values.put("defVerify", customer.getDefVerify());
			values.put("failCount", IOnePassSecretLib.encrypt(customer.getFailCount()));
			values.put("failDate", IOnePassSecretLib.encrypt(customer.getFailDate()));

			// table에 데이터 업데이트
			nTarget = m_db.update("customer", values, strWhere, null);
		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		// True only when exactly one row changed; no match, or more than one row with the same key
		// pair, gives false.
		if (nTarget == 1) {
			return true;
		}

		return false;
	}

	// Customer 테이블 삽입
	public boolean insertCustomer(CustomerDB customer) {
		// 시간 정보
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Seventeen digits, year down to milliseconds, so a later registration always yields a
		// larger string.
		String date = formatter.format(new Date());

		ContentValues values = new ContentValues();

		try {
			values.put("customerCd", IOnePassSecretLib.encrypt(customer.getCustomerCd()));
			values.put("userId", IOnePassSecretLib.encrypt(customer.getUserId()));
			// regDate is the one stored text column not passed through encrypt, which is what lets
			// queries order by it.
			values.put("regDate", date);
			values.put("defVerify", customer.getDefVerify());
			// A new record starts at fail count 0 and fail time 0, the same state
			// clearCustomerFailCount restores.
			values.put("failCount", IOnePassSecretLib.encrypt("0"));
			values.put("failDate", IOnePassSecretLib.encrypt("0"));

			// Optional fields are added only when set, so a null value is never passed to encrypt
			// and that column is left out of the insert.
			if (customer.getFidoGwUrl() != null)
				values.put("fidoGwUrl", IOnePassSecretLib.encrypt(customer.getFidoGwUrl()));

			if (customer.getFidoServerVersion() != null)
				values.put("fidoServerVersion", IOnePassSecretLib.encrypt(customer.getFidoServerVersion()));

			if (customer.getCustomerName() != null)
				values.put("customerName", IOnePassSecretLib.encrypt(customer.getCustomerName()));

			if (customer.getCustomerImg() != null)
				values.put("customerImg", IOnePassSecretLib.encrypt(customer.getCustomerImg()));

			if (customer.getIsIdVerifyServiceUse() != null)
				values.put("isIdVerifyServiceUse", IOnePassSecretLib.encrypt(customer.getIsIdVerifyServiceUse()));

			if (customer.getIdVerifyServiceUrl() != null)
				values.put("idVerifyServiceUrl", IOnePassSecretLib.encrypt(customer.getIdVerifyServiceUrl()));

			if (customer.getIdPasswdUrl() != null)
				values.put("idPasswdUrl", IOnePassSecretLib.encrypt(customer.getIdPasswdUrl()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// table에 삽입
		long givenDBRowID;

		// A duplicate or other constraint failure surfaces as SQLException from insertOrThrow and
		// becomes false.
		try {
			// table에 삽입
			givenDBRowID = m_db.insertOrThrow("customer", null, values);
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return givenDBRowID != -1;
	}

	// Customer DB 조회
	@lombok.SneakyThrows
	public CustomerDB getCustomer(String customerCd, String userId) {
		Cursor result = null;

		// This two-key lookup backs the fail-count and defVerify helpers; the CustomerException
		// thrown here reaches them through SneakyThrows and is caught as Exception.
		if (customerCd == null || customerCd.isEmpty()) {

			if (FIDODebug.Debug)
				Log.e(TAG, "getCustomer : customerCd 정보가 비어 있음");

			throw new CustomerException("customerCd 정보가 비어 있음");
		}

		try {
			// Both keys must match, so the same customerCd registered under different userIds
			// gives separate records.
			String strWhere = "customerCd = '" + IOnePassSecretLib.encrypt(customerCd) + "'";
			strWhere += " and userId = '" + IOnePassSecretLib.encrypt(userId) + "'";

			result = m_db.query("customer", // The table to query
					null, // The columns to return
					strWhere, // The columns for the WHERE clause
					null, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					"regDate" // The sort order
			);

			int count = result.getCount();

			// No matching row gives null, which the helpers above turn into false or -1.
			if (!result.moveToFirst()) {
				return null;
			}

			if (count > 0) {
				CustomerDB customer = new CustomerDB();

				customer.setUserId(IOnePassSecretLib.decrypt(CustomerDBDAO.getUserId(result)));
				customer.setCustomerCd(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerCD(result)));
				customer.setCustomerImg(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerImg(result)));
				customer.setCustomerName(IOnePassSecretLib.decrypt(CustomerDBDAO.getCustomerName(result)));
				customer.setFidoGwUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getFidoGwUrl(result)));
				customer.setFidoServerVersion(IOnePassSecretLib.decrypt(CustomerDBDAO.getFidoServerVersion(result)));
				customer.setIdPasswdUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getIdPasswdUrl(result)));
				customer.setIdVerifyServiceUrl(IOnePassSecretLib.decrypt(CustomerDBDAO.getIdVerifyServiceUrl(result)));
				customer.setIsIdVerifyServiceUse(IOnePassSecretLib.decrypt(CustomerDBDAO.getIsIdVerifyServiceUse(result)));
				customer.setDefVerify(CustomerDBDAO.getDefVerify(result));
				customer.setFailCount(IOnePassSecretLib.decrypt(CustomerDBDAO.getFailCount(result)));
				customer.setFailDate(IOnePassSecretLib.decrypt(CustomerDBDAO.getFailDate(result)));

				return customer;
			}
			else {
				return null;
			}
		} catch (Exception e) {
			throw new CustomerException("에러가 발생함");
		}
		finally {
			if (result != null) {
				result.close();
			}
		}
	}

	/**
	 * Static, so the database file name can be read without creating an instance or opening the
	 * database.
	 */
	public static String getDBName() {
		return DB_NAME;
	}

}
