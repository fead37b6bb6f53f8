/*
 * Stores a software authenticator's registration data in one SQLite database. getInstance hands
 * out a single helper whose writable handle m_db serves every query and update.
 * insertAuthenticatorInfo builds an Authenticator from a metadata statement plus keys, writes its
 * row, then writes attestation certificates, PNG descriptors and their palettes under the same
 * AAID. The read methods rebuild Authenticator, PNG, Pallette, KeyInfo and AuthConfig objects from
 * cursors, filtering rows by AAID, key id or index written as SQLite blob literals. Most failures
 * are caught and returned as null or false, while getPNGs and getPallettes throw AuthException;
 * multi-step writes are atomic only when the caller brackets them with beginTransaction,
 * setTransactionSuccessful and endTransaction.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.metadata.rgbPalletteEntry;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class AuthDBHelper extends SQLiteOpenHelper {
	public static final String TAG = AuthDBHelper.class.getSimpleName();
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
	 * recreates every table, so all stored authenticators, keys and config are lost.
	 */
	public static final int DB_VERSION = 1;
	/**
	 * Shared instance created lazily by getInstance and reset to null by close, so the helper
	 * after a close gets a new database handle.
	 */
	public static AuthDBHelper dbHelper = null;
	public static final String DB_NAME = "auth_sw.db";

	/**
	 * Opened once in the constructor and used by every method below; once close() runs, this
	 * instance's handle can no longer serve queries.
	 */
	public SQLiteDatabase m_db = null;

	public AuthDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Opening the writable database here is what triggers onCreate on first use or onUpgrade
		// after a version change, so the tables exist before any method runs.
		m_db = getWritableDatabase();
		// SQLite leaves foreign key enforcement off for each new connection, so it is switched on
		// right after opening and before any insert or delete goes through this handle.
		m_db.execSQL("PRAGMA foreign_keys=ON;");
	}

	public synchronized static AuthDBHelper getInstance(Context context){
		// Only the first caller's context is used; later calls get the existing helper and their
		// context is ignored until close clears it.
		if (dbHelper == null)
			dbHelper = new AuthDBHelper(context);

		return dbHelper;
	}

	public static String getDBName() {
		// Returns the same literal as DB_NAME, so the two must be changed together.
		return "auth_sw.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (FIDODebug.Debug)
			Log.i(TAG, "SW Auth DB onCreate");

		db.execSQL(AuthenticatorDAO.getCreateStatement());
		db.execSQL(AttestationCertDAO.getCreateStatement());
		db.execSQL(PNGDAO.getCreateStatement());
		db.execSQL(PalletteDAO.getCreateStatement());
		db.execSQL(KeyInfoDAO.getCreateStatement());
		db.execSQL(AuthConfigDAO.getCreateStatement());
		// After creating the tables, configtble is seeded with its default row; getAuthConfig and
		// the config updates succeed only when exactly one row exists, so this seed must stay the
		// only row.
		db.execSQL(AuthConfigDAO.getInsertDefaultConfig());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped before onCreate rebuilds them, so an upgrade keeps no data from
		// the old schema.
		db.execSQL("DROP TABLE IF EXISTS authenticatortbl");
		db.execSQL("DROP TABLE IF EXISTS certtble");
		db.execSQL("DROP TABLE IF EXISTS pngtbl");
		db.execSQL("DROP TABLE IF EXISTS pallettetbl");
		db.execSQL("DROP TABLE IF EXISTS keyinfotbl");
		db.execSQL("DROP TABLE IF EXISTS configtble");
		onCreate(db);
	}

	@Override
	public void close() {
		// Closes m_db and clears the static dbHelper, so the next getInstance opens a new handle.
		synchronized (AuthDBHelper.class) {
			if (dbHelper == this)
				dbHelper = null;
		}
		m_db.close();
	}

	//트랜젝션 시작
	public void beginTransaction() {
		// Calls must run in the order begin, set successful, end; endTransaction commits only if
		// setTransactionSuccessful was called after begin, otherwise every write since begin is
		// rolled back.
		m_db.beginTransaction();
	}

	//트랜젝션 종료
	public void endTransaction() {
		m_db.endTransaction();
	}

	//트랜젝션 성공 표시
	public void setTransactionSuccessful() {
		m_db.setTransactionSuccessful();
	}

	//Authenticator table insert
	private boolean insertAuthenticator(SQLiteDatabase db, Authenticator authenticator) {
		long result = -1;
		ContentValues values = new ContentValues();
		values.put("aaid", authenticator.getAAID());
		// Single-byte values are stored as one-byte blobs, so lookups by index must compare
		// against a one-byte blob literal, as getAuthenticator(byte) does.
		values.put("authenticatorindex", new byte[] { authenticator.getAuthenticatorIndex() });
		values.put("attestprivkey", authenticator.getAttestPrivKey());
		values.put("wrapkey", authenticator.getWrapKey());
		values.put("regcounter", authenticator.getRegCounter());
		values.put("authenticatorversion", authenticator.getAuthenticatorVersion());
		values.put("authenticatortype", authenticator.getAuthenticatorType());
		values.put("maxkeyhandles", new byte[] { authenticator.getMaxKeyHandles() });
		// The short is widened to int before storing; getAuthenticator(Cursor) reads it back
		// through AuthenticatorDAO.
		values.put("userverification", (int) authenticator.getUserVerification());
		values.put("keyprotection", authenticator.getKeyProtection());
		values.put("matcherprotection", authenticator.getMatcherProtection());
		values.put("tcdisplay", authenticator.getTCDisplay());
		values.put("authenticationalg", authenticator.getAuthenticationAlg());
		values.put("publickeyalg", authenticator.getPublicKeyAlgandEncoding());
		values.put("contenttype", authenticator.getContentType());

		// Boolean flags are stored as 1 or 0; getAuthenticator(Cursor) treats only the value 1 as
		// true.
		if ( authenticator.isAttestationFull())
			values.put("attestfull", 1);
		else
			values.put("attestfull", 0);

		if ( authenticator.isAttestationSurrogate())
			values.put("attestsurrogate", 1);
		else
			values.put("attestsurrogate", 0);

		try {
			// insertOrThrow raises SQLException on a constraint violation, such as a duplicate
			// key, and both catches turn that into false.
			result = db.insertOrThrow("authenticatortbl", null, values);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		if (result == -1) {
			return false;
		}

		return true;
	}

	//Attestation Cert table insert
	private boolean insertAttestationCerts(SQLiteDatabase db, byte[] aaid, byte[][] cert) {
		long result = -1;
		ContentValues values = null;

		// The row's seq is the certificate's position in the array, and getAttestationCerts orders
		// by seq, so certificates come back in the order given; an empty array inserts nothing and
		// returns true.
		for (int i = 0; i < cert.length; i++) {
			values = new ContentValues();
			values.put("aaid", aaid);
			values.put("seq", i);
			values.put("cert", cert[i]);
			try {
				// On the first failed certificate the method returns false, and rows already
				// written stay unless the caller's transaction is rolled back.
				result = db.insertOrThrow("certtble", null, values);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			if (result == -1) {
				return false;
			}
		}

		return true;
	}

	//PNG Table insert
	private boolean insertPNGs(SQLiteDatabase db, byte[] aaid, DisplayPNGCharacteristicsDescriptor[] pngdesc) {
		long result = -1;
		ContentValues values = null;
		rgbPalletteEntry[] pallettes;

		for (int i = 0; i < pngdesc.length; i++) {
			values = new ContentValues();
			values.put("aaid", aaid);
			// The PNG's array index becomes its seq and is reused for its palette rows, tying
			// palettes to the right descriptor.
			values.put("seq", i);
			values.put("width", pngdesc[i].getWidth());
			values.put("height", pngdesc[i].getHeight());
			values.put("bitdepth", new byte[] { pngdesc[i].getBitDepth() });
			values.put("colortype", new byte[] { pngdesc[i].getColorType() });
			values.put("compression", new byte[] { pngdesc[i].getCompression() });
			values.put("filter", new byte[] { pngdesc[i].getFilter() });
			values.put("interlace", new byte[] { pngdesc[i].getInterlace() });
			try {
				result = db.insertOrThrow("pngtbl", null, values);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (result == -1) {
				return false;
			}

			// Palette rows go in right after their PNG row, each with the same aaid and seq; for
			// example a second descriptor with three palette entries yields one pngtbl row with
			// seq 1 and three pallettetbl rows with seq 1.
			pallettes = pngdesc[i].getPallettes();
			if (pallettes != null) {
				// palette table insert
				for (int j = 0; j < pallettes.length; j++) {
					values = new ContentValues();
					values.put("aaid", aaid);
					values.put("seq", i);
					values.put("r", pallettes[j].getR());
					values.put("g", pallettes[j].getG());
					values.put("b", pallettes[j].getB());

					try {
						result = db.insertOrThrow("pallettetbl", null, values);
					} catch (SQLException e) {
						e.printStackTrace();
						return false;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
					if (result == -1) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * 인증장치 등록정보 입력
	 * @param statement
	 * @param attestPrivKey
	 * @param cert
	 * @param wrapKey
	 * @param authenticatorType
	 * @param maxKeyHandles
	 * @param userVerification
	 * @return
	 */
	public boolean insertAuthenticatorInfo(MetadataStatement statement,
		byte[] attestPrivKey, byte[][] cert, byte[] wrapKey, short authenticatorType, byte maxKeyHandles, short userVerification) {
		// A null here means the statement has no attestation types or an unrecognized one, and
		// nothing is written.
		Authenticator authenticator = createAuthenticator(statement, attestPrivKey, wrapKey, authenticatorType, maxKeyHandles, userVerification);
		if (authenticator == null) {
			return false;
		}

		// Authenticator table insert
		if (!insertAuthenticator(m_db, authenticator)) {
			return false;
		}

		byte[] aaid = authenticator.getAAID();

		// Certificates are required only when the attestation-full flag is set; a surrogate-only
		// authenticator stores none, and a null cert with the full flag returns false.
		if (authenticator.isAttestationFull()) {
			if (cert == null) {
				return false;
			}

			// AttestationCert table insert
			if (!insertAttestationCerts(m_db, aaid, cert)) {
				return false;
			}
		}

		// PNG descriptors are optional; a null array skips both the PNG and palette tables.
		DisplayPNGCharacteristicsDescriptor[] png = statement.getTcDisplayPNGCharacteristics();
		if (png != null) {
			// PNG table insert
			if (!insertPNGs(m_db, aaid, png)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 인증장치 데이터 클래스 생성
	 * @param statement 	인증장치 정보
	 * @param attestPrivKey attestation 개인키
	 * @param wrapKey 		wrap 키
	 * @param authenticatorType 인증장치 타입
	 * @param maxKeyHandles 	키핸들 최대수
	 * @param userVerification  사용자 인증 방식
	 * @return
	 */
	private Authenticator createAuthenticator(MetadataStatement statement,
		byte[] attestPrivKey, byte[] wrapKey, short authenticatorType, byte maxKeyHandles, short userVerification) {

		//Authentication Table 로우 1줄 생성
		//Metadata
		Authenticator authenticator = new Authenticator();
		// The AAID column holds the bytes of the statement's AAID string in the platform default
		// charset, and the same bytes are the key every AAID lookup below hex-encodes.
		authenticator.setAAID(statement.getAaid().getBytes());        //인증장치 식별자
		authenticator.setAttestPrivKey(attestPrivKey);                    //인증 개인키
		authenticator.setWrapKey(wrapKey);                        //wrapkey
		// Every new authenticator starts with a registration counter of 0; updateRegCounter
		// changes it later.
		authenticator.setRegCounter(0);
		authenticator.setAuthenticatorType(authenticatorType);
		authenticator.setMaxKeyHandles(maxKeyHandles);
		authenticator.setUserVerification(userVerification);
		//Metadata
		authenticator.setKeyProtection(statement.getKeyProtection());
		authenticator.setMatcherProtection(statement.getKeyProtection());

		authenticator.setAuthenticatorVersion(statement.getAuthenticatorVersion());
		authenticator.setTCDisplay(statement.getTcDisplay());
		authenticator.setAuthenticationAlg(statement.getAuthenticationAlgorithm());
		authenticator.setPublicKeyAlgandEncoding(statement.getPublicKeyAlgAndEncoding());
		authenticator.setContentType(statement.getTcDisplayContentType().getBytes());

		// Each attestation type sets one flag; for example {15879, 15880} sets both, {15880} sets
		// only surrogate, and {15879, 7} returns null because 7 matches neither value. An empty
		// array returns an authenticator with both flags false.
		short[] attestType = statement.getAttestationTypes();
		if (attestType == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "createAuthenticator : AttestationType이 null임");
			return null;
		} else {
			for (int i = 0; i < attestType.length; i++) {
				if (attestType[i] == 15879) {
					authenticator.setAttestationFull(true);
				} else if (attestType[i] == 15880) {
					authenticator.setAttestationSurrogate(true);
				} else {
					if (FIDODebug.Debug)
						Log.e(TAG, "createAuthenticator : AttestationType이 정의되지 않은 값임 : " + attestType[i]);
					return null;
				}
			}
		}

		return authenticator;
	}

	/**
	 * AAID로 AttestationCert 조회
	 * @param aaid
	 * @return
	 */
	public byte[][] getAttestationCerts(byte[] aaid) {
		Cursor cursor = null;
		byte[][] certs = null;
		int i;

		if (aaid == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "getAttestationCerts : aaid가 null임");
			return null;
		}

		try {
			// The hex text is placed inside an SQLite blob literal x'...', so the aaid column is
			// compared as a blob against the stored byte array.
			String stmt = "aaid = x'"
				+ ByteHelper.byteArrayToHexString(aaid) + "'";
			cursor = m_db.query("certtble", null, stmt, null, null, null,
				"seq");
			int count = cursor.getCount();

			// No matching rows gives null rather than an empty array, as does any exception.
			if (count > 0) {
				certs = new byte[count][];
				i = 0;
				cursor.moveToFirst();
				// A do-while is used because count > 0 guarantees moveToFirst landed on a row, and
				// moveToNext returning false ends the loop after the last one.
				do {
					certs[i] = AttestationCertDAO.getCert(cursor);
					i++;
				} while (cursor.moveToNext());
			} else {
				certs = null;
				if (FIDODebug.Debug)
					Log.e(TAG, "getAttestationCerts : " + ByteHelper.byteArrayToHexString(aaid)
						+ " 인증장치가 없음");
			}
		} catch (Exception e) {
			e.printStackTrace();
			certs = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return certs;
	}

	/**
	 * AAID로 Authenticator (Row) 조회
	 * @param aaid
	 * @return
	 */
	public Authenticator getAuthenticator(byte[] aaid) {
		Authenticator authenticator = null;
		Cursor cursor = null;
		if (aaid == null)
			return authenticator;

		try {
			String stmt = "aaid = x'"
				+ ByteHelper.byteArrayToHexString(aaid) + "'";
			cursor = m_db.query("authenticatortbl", null, stmt, null, null, null, null);
			int count = cursor.getCount();

			// Exactly one row must match; zero or several rows both return null.
			if (count == 1) {
				cursor.moveToFirst();
				authenticator = getAuthenticator(cursor);
			} else {
				authenticator = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			authenticator = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return authenticator;
	}

	/**
	 * 인증장치 전체 조회
	 * @return
	 */
	public Authenticator[] getAllAuthenticators() {
		List<Authenticator> authenticatorList = null;
		Authenticator authenticator = null;
		Authenticator[] authenticators = null;
		Cursor cursor = null;
		int count = 0;

		try {
			// Rows are sorted by aaid, so the array order is stable across calls; an empty table
			// returns null.
			cursor = m_db.query("authenticatortbl", null, null, null, null, null, "aaid");
			count = cursor.getCount();
			if (count > 0) {
				authenticatorList = new ArrayList<Authenticator>();
				cursor.moveToFirst();
				do {
					authenticator = getAuthenticator(cursor);
					authenticatorList.add(authenticator);
				} while (cursor.moveToNext());
				authenticators = authenticatorList.toArray(new Authenticator[count]);
			} else {
				if (FIDODebug.Debug)
					Log.e(TAG, "getAllAuthenticators : 인증장치가 조회되지 않음");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return authenticators;
	}

	/**
	 * 인증장치 index로 Authenticator 인증정보 조회
	 * @param authenticatorIndex
	 * @return
	 */
	public Authenticator getAuthenticator(byte authenticatorIndex) {
		Cursor cursor = null;
		Authenticator authenticator = null;

		try {
			// The index byte is wrapped in a one-element array so the literal matches the one-byte
			// blob stored by insertAuthenticator and updateAuthenticatorIndex.
			String stmt = "authenticatorindex = x'"
				+ ByteHelper.byteArrayToHexString(new byte[] { authenticatorIndex }) + "'";
			cursor = m_db.query("authenticatortbl", null, stmt, null, null, null, null);
			int count = cursor.getCount();

			if (count == 1) {
				cursor.moveToFirst();
				authenticator = getAuthenticator(cursor);
			} else {
				authenticator = null;
				if (FIDODebug.Debug) {
					Log.e(TAG, "getAuthenticator : " + authenticatorIndex + "인덱스 인증장치가 조회되지 않음");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			authenticator = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return authenticator;
	}

	// 첫 번째 인증장치 조회
	public Authenticator getAuthenticator() {
		Authenticator authenticator = null;
		Cursor cursor = null;

		try {
			// No ORDER BY is given, so the first row is whatever SQLite returns first; with a
			// single registered authenticator that row is it.
			cursor = m_db.query("authenticatortbl", null, null, null, null, null, null);
			int count = cursor.getCount();
			if (count > 0) {
				cursor.moveToFirst();
				authenticator = getAuthenticator(cursor);
			} else {
				authenticator = null;
				if (FIDODebug.Debug) {
					Log.e(TAG, "getAuthenticator : " + "인덱스 인증장치가 조회되지 않음");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			authenticator = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return authenticator;
	}

	//Cursor를 인증장치 객체 변환
	private Authenticator getAuthenticator(Cursor cursor) {
		Authenticator authenticator = new Authenticator();

		authenticator.setAAID(AuthenticatorDAO.getAAID(cursor));
		authenticator.setAttestPrivKey(AuthenticatorDAO.getAttestPrivKey(cursor));
		authenticator.setWrapKey(AuthenticatorDAO.getWrapKey(cursor));
		authenticator.setRegCounter(AuthenticatorDAO.getRegCounter(cursor));
		authenticator.setAuthenticatorIndex(AuthenticatorDAO.getAuthenticatorIndex(cursor));
		authenticator.setAuthenticatorVersion(AuthenticatorDAO.getAuthenticatorVersion(cursor));
		authenticator.setAuthenticatorType(AuthenticatorDAO.getAuthenticatorType(cursor));
		authenticator.setMaxKeyHandles(AuthenticatorDAO.getMaxKeyHandles(cursor));
		authenticator.setUserVerification(AuthenticatorDAO.getUserVerification(cursor));
		authenticator.setKeyProtection(AuthenticatorDAO.getKeyProtection(cursor));
		authenticator.setMatcherProtection(AuthenticatorDAO.getMatcherProtection(cursor));
		authenticator.setTCDisplay(AuthenticatorDAO.getTCDisplay(cursor));
		authenticator.setAuthenticationAlg(AuthenticatorDAO.getAuthenticationAlg(cursor));
		authenticator.setPublicKeyAlgandEncoding(AuthenticatorDAO.getPublicKeyAlg(cursor));
		authenticator.setContentType(AuthenticatorDAO.getContentType(cursor));

		if (AuthenticatorDAO.getAttestationFull(cursor) == 1) {
			authenticator.setAttestationFull(true);
		} else {
			authenticator.setAttestationFull(false);
		}

		if (AuthenticatorDAO.getAttestationSurrogate(cursor) == 1) {
			authenticator.setAttestationSurrogate(true);
		} else {
			authenticator.setAttestationSurrogate(false);
		}

		return authenticator;
	}

	/**
	 * PNG 그림정보 조회
	 * @param aaid
	 * @return
	 * @throws AuthException
	 */
	public PNG[] getPNGs(byte[] aaid) throws AuthException {
		PNG[] pngs = null;
		Cursor cursor = null;

		// Unlike the other lookups, a null AAID or a query error throws AuthException instead of
		// returning null.
		if (aaid == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "getPNGs : aaid가 null임");
			throw new AuthException("aaid가 null임");
		}

		try {
			String stmt = "aaid = x'"
				+ ByteHelper.byteArrayToHexString(aaid) + "'";
			cursor = m_db.query("pngtbl", null, stmt, null, null, null,
				"seq");
			int count = cursor.getCount();

			if (count > 0) {
				pngs = new PNG[count];
				cursor.moveToFirst();
				int i = 0;
				do {
					PNG png = new PNG();
					// The AAID is taken from the argument rather than the row, since the query
					// already fixed it.
					png.setAAID(aaid);
					// Palettes are not loaded here; callers pass this seq with the same AAID to
					// getPallettes to fetch the entries for this descriptor.
					png.setSeq(PNGDAO.getSeq(cursor));
					png.setWidth(PNGDAO.getWidth(cursor));
					png.setHeight(PNGDAO.getHeight(cursor));
					png.setBitDepth(PNGDAO.getBitDepth(cursor));
					png.setColorType(PNGDAO.getColorType(cursor));
					png.setCompression(PNGDAO.getCompression(cursor));
					png.setFilter(PNGDAO.getFilter(cursor));
					png.setInterlace(PNGDAO.getInterlace(cursor));
					pngs[i] = png;
					i++;
				} while (cursor.moveToNext());
			} else {
				// No rows returns null, so callers must tell an empty result apart from the
				// exception thrown on error.
				pngs = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AuthException("에러가 발생함");
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return pngs;
	}

	/**
	 * Pallette 조회
	 * @param aaid
	 * @param seq
	 * @return
	 * @throws AuthException
	 */
	public Pallette[] getPallettes(byte[] aaid, int seq) throws AuthException {
		Pallette[] pallettes = null;
		Cursor cursor = null;

		if (aaid == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "getPallettes : aaid가 null임");
			throw new AuthException("aaid가 null임");
		}

		try {
			// The seq filter selects only the palette rows written for the descriptor at that
			// position in insertPNGs.
			String stmt = "aaid = x'"
				+ ByteHelper.byteArrayToHexString(aaid) + "'"
				+ " and seq = " + seq;
			cursor = m_db.query("pallettetbl", null, stmt, null, null, null,
				"seq");
			int count = cursor.getCount();

			if (count > 0) {
				pallettes = new Pallette[count];
				cursor.moveToFirst();
				int i = 0;
				do {
					Pallette pallette = new Pallette();
					pallette.setAAID(aaid);
					pallette.setSeq(PalletteDAO.getSeq(cursor));
					pallette.setR(PalletteDAO.getR(cursor));
					pallette.setG(PalletteDAO.getG(cursor));
					pallette.setB(PalletteDAO.getB(cursor));
					pallettes[i] = pallette;
					i++;
				} while (cursor.moveToNext());
			} else {
				pallettes = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AuthException("에러가 발생함");
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return pallettes;
	}

	/**
	 * 인증장치 index 칼럼 업데이트
	 * @param aaid
	 * @param value
	 * @return
	 */
	public boolean updateAuthenticatorIndex(byte[] aaid, byte value) {
		int result = -1;
		String hextoString = ByteHelper.byteArrayToHexString(aaid);
		String sql = "aaid = x'" + hextoString + "'";

		try {
			ContentValues values = new ContentValues();
			//update 할 필드
			values.put("authenticatorindex", new byte[] { value });
			//수행
			result = m_db.update("authenticatortbl", values, sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Success means exactly one row changed; an unknown AAID changes zero rows and returns
		// false.
		if (result == 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 인증장치 register count 업데이트
	 * @param aaid
	 * @param value
	 * @return
	 */
	public boolean updateRegCounter(byte[] aaid, int value) {
		int result = -1;
		String hextoString = ByteHelper.byteArrayToHexString(aaid);
		String sql = "aaid = x'" + hextoString + "'";

		try {
			ContentValues values = new ContentValues();
			//update 할 필드
			values.put("regcounter", value);
			//수행
			result = m_db.update("authenticatortbl", values, sql,
				null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// As with the index update, only a single matched row counts as success.
		if (result == 1) {
			return true;
		} else {
			return false;
		}

	}

	//AuthConfig 업데이트
	public boolean updateAuthConfig(AuthConfig config) {
		int result = -1;

		try {
			ContentValues values = new ContentValues();
			//update 할 필드
			values.put("userverify", config.getUserVerify());
			values.put("tokenlifetime", config.getTokenLifeTime());
			values.put("passcode", config.getPassCode());
			values.put("tokencreationtime", config.getTokenCreationTime());
			values.put("tokenvalue", config.getTokenValue());
			//수행
			result = m_db.update("configtble", values, null, null);
		} catch (Exception e) {
			// Any exception from a getter or the update gives false, with no change written.
			e.printStackTrace();
			return false;
		}
		if (result == 1) {
			return true;
		} else {
			return false;
		}
	}

	//config 정보 조회
	public AuthConfig getAuthConfig() {
		Cursor cursor = null;
		AuthConfig config = null;

		try {
			cursor = m_db.query("configtble", null, null, null, null, null, null);
			int count = cursor.getCount();

			if (count == 1) {
				config = new AuthConfig();
				cursor.moveToFirst();
				config.setUserVerify(AuthConfigDAO.getUserVerify(cursor));
				config.setTokenLifeTime(AuthConfigDAO.getTokenLifeTime(cursor));
				config.setPassCode(AuthConfigDAO.getPassCode(cursor));
				config.setTokenCreationTime(AuthConfigDAO.getTokenCreationTime(cursor));
				config.setTokenValue(AuthConfigDAO.getTokenValue(cursor));
			} else {
				config = null;
				if (FIDODebug.Debug) {
					Log.e(TAG, "getAuthConfig : authconfig 정보가 없음");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			config = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return config;

	}

	public boolean updateUserVerify(boolean value) {
		int result = -1;

		try {
			ContentValues values = new ContentValues();
			// The flag is stored as 1 or 0 to match the integer column AuthConfigDAO reads.
			int result_ret = 0;
			if (value)
				result_ret = 1;
			else
				result_ret = 0;
			//update 할 필드
			values.put("userverify", result_ret);
			//수행
			result = m_db.update("configtble", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (result == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean updateTokenLifeTime(int value) {
		int result = -1;

		try {
			ContentValues values = new ContentValues();

			//update 할 필드
			values.put("tokenlifetime", value);
			//수행
			result = m_db.update("configtble", values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (result == 1) {
			return true;
		} else {
			return false;
		}
	}

	// 등록된 키인가 (조회 실패 시에도 true)
	public boolean isKeyIdAlreadlyExist(byte[] aaid, byte[] keyId) {
		Cursor cursor = null;

		try {
			String stmt = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'"
				+ " and keyid = x'" + ByteHelper.byteArrayToHexString(keyId) + "'";
			cursor = m_db.query("keyinfotbl", null, stmt, null, null, null, null);
			int count = cursor.getCount();
			// Only a successful query with zero rows returns false; the catch does not return, so
			// a failed query falls through to the final true after the cursor is closed.
			if (count == 0) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	//KeyInfo 삽입
	public boolean insertKeyInfo(KeyInfo ki) {
		long result = -1;
		ContentValues values = new ContentValues();
		values.put("aaid", ki.getAAID());
		values.put("keyid", ki.getKeyId());
		values.put("khaccesstoken", ki.getkHAccessToken());
		values.put("signcounter", ki.getSignCounter());
		try {
			// A duplicate or constraint-violating row raises SQLException and yields false.
			result = m_db.insertOrThrow("keyinfotbl", null, values);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		if (result == -1) {
			return false;
		}

		return true;
	}

	/**
	 * KeyInfo 정보 조회
	 * @param aaid
	 * @param keyId
	 * @return
	 */
	public KeyInfo getKeyInfo(byte[] aaid, byte[] keyId) {
		KeyInfo ki = null;
		Cursor cursor = null;

		if (aaid == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "getKeyInfo : aaid가 null임");
			return null;
		}

		if (keyId == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "getKeyInfo : keyId가 null임");
			return null;
		}

		try {
			//지정된 aaid와 keyid를 가진 로우(row)가 정확히 1줄일 때만 읽는다.
			String stmt = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'"
				+ " and keyid = x'" + ByteHelper.byteArrayToHexString(keyId) + "'";
			cursor = m_db.query("keyinfotbl", null, stmt, null, null, null, null);
			int count = cursor.getCount();

			if (count == 1) {
				ki = new KeyInfo();
				cursor.moveToFirst();
				// The AAID and key id are set from the arguments, which the where clause already
				// matched.
				ki.setAAID(aaid);
				ki.setKeyId(keyId);
				ki.setkHAccessToken(KeyInfoDAO.getKHAccessToken(cursor));
				ki.setSignCounter(KeyInfoDAO.getSignCounter(cursor));
			} else {
				ki = null;

				if (FIDODebug.Debug)
					Log.e(TAG, "getKeyInfo : " + " AAID ("
						+ ByteHelper.byteArrayToHexString(aaid) + "), KeyId ("
						+ ByteHelper.byteArrayToHexString(keyId) + ")에 해당하는 KeyInfo가 없거나 또는 2개 이상임");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ki = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return ki;
	}

	//KeyInfo 업데이트 (1행 갱신 시 성공)
	public boolean updateKeyInfo(KeyInfo ki) {
		int result = -1;

		String hextoStriang_AAID = ByteHelper.byteArrayToHexString(ki.getAAID());
		String hextoString_KeyId = ByteHelper.byteArrayToHexString(ki.getKeyId());

		// The row is located by AAID and key id; those two values are also written back unchanged
		// below, so the effective changes are the access token and sign counter.
		String sql = "aaid = x'" + hextoStriang_AAID + "'" + " and "
			+ "keyid = x'" + hextoString_KeyId + "'";
		try {
			ContentValues values = new ContentValues();
			values.put("aaid", ki.getAAID());
			values.put("keyid", ki.getKeyId());
			values.put("khaccesstoken", ki.getkHAccessToken());
			values.put("signcounter", ki.getSignCounter());
			result = m_db.update("keyinfotbl", values, sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Only an update of exactly one row counts as success.
		if (result == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * KeyInfo 리스트 반환
	 * @param aaid
	 * @return
	 */
	public KeyInfo[] getKeyInfo(byte[] aaid) {
		KeyInfo[] ki = null;
		Cursor cursor = null;

		if (aaid == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "getKeyInfo : aaid가 null임");
			return null;
		}

		try {
			String stmt = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
			cursor = m_db.query("keyinfotbl", null, stmt, null, null, null, null);
			int count = cursor.getCount();
			// The array is sized from the row count; with zero rows it is replaced by null below.
			ki = new KeyInfo[count];

			if (count > 0) {
				cursor.moveToFirst();
				// A counted loop walks the cursor one row per slot; for three rows it fills ki[0]
				// to ki[2], advancing after each.
				for (int i = 0; i < count; i++) {
					KeyInfo kiElem = new KeyInfo();
					kiElem.setAAID(aaid);
					kiElem.setKeyId(KeyInfoDAO.getKeyId(cursor));
					kiElem.setkHAccessToken(KeyInfoDAO.getKHAccessToken(cursor));
					kiElem.setSignCounter(KeyInfoDAO.getSignCounter(cursor));
					ki[i] = kiElem;
					cursor.moveToNext();
				}
			} else {
				ki = null;
				if (FIDODebug.Debug) {
					Log.e(TAG, "getKeyInfo : " + " AAID ("
						+ ByteHelper.byteArrayToHexString(aaid) + ")에 해당하는 KeyInfo가 없음");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ki = null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return ki;
	}

	//KeyInfo Row 삭제
	public boolean deleteKeyInfo(byte[] aaid, byte[] keyId) {

		if (aaid == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "deleteKeyInfo : aaid가 null임");
			return false;
		}

		if (keyId == null) {
			if (FIDODebug.Debug)
				Log.e(TAG, "deleteKeyInfo : keyId가 null임");
			return false;
		}
		try {
			String stmt = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'"
				+ " and keyid = x'" + ByteHelper.byteArrayToHexString(keyId) + "'";
			// The number of deleted rows is ignored, so the method returns true even when no row
			// matched.
			m_db.delete("keyinfotbl", stmt, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//authenticator 삭제
	public boolean deleteAuthenticator(byte[] aaid) {

		try {
			String stmt = "aaid = x'"
				+ ByteHelper.byteArrayToHexString(aaid) + "'";
			// Only authenticatortbl is targeted here; the result is true whether or not a row
			// matched, and false only when the delete throws.
			m_db.delete("authenticatortbl", stmt, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
