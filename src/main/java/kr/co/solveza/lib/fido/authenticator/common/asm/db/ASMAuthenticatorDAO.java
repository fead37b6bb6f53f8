/*
 * Defines the SQLite schema for the authenticator table and reads single columns from an Android
 * Cursor positioned on one of its rows. Each reader finds its column by name with getColumnIndex
 * and converts it with the matching Cursor getter. The cursor must therefore already be moved to a
 * row, and its projection must include that column. Boolean flags are stored as INTEGER and
 * decoded by comparing with 1. getCreateStatement builds the table, getDropTableStatement removes
 * it if present, and ASMRegisterInfoDAO's schema references this table's aaid column.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.db;

import android.database.Cursor;

/**
 * [class] ASMAuthenticatorDAO
 *
 * [class description] asm Authenticator table schema
 *
 * [caution] none
 */
public class ASMAuthenticatorDAO
{
	/**
	 * ASMRegisterInfoDAO writes this name as authenticatorInfotbl, which still resolves to this
	 * table because SQLite compares identifiers without regard to ASCII case.
	 */
	public static final String Table_Name					= "authenticatorinfotbl";

	/**
	 * Primary-key column: the create statement's constraint makes aaid unique, so inserting a
	 * second row with an existing AAID violates the constraint and fails.
	 */
	public static final String Col_AAID 					= "aaid";
	public static final String Col_AuthenticatorIndex		= "authenticatorindex";
	/**
	 * Read by getAuthenticatorType; insertASMAuthenticator stores no type, so it reads as null.
	 */
	public static final String Col_AuthenticatorType		= "authenticatortype";
	public static final String Col_ASMVersions				= "asmversions";
	public static final String Col_IsUserEnrolled 			= "isuserenrolled";
	public static final String Col_HasSettings 				= "hassettings";
	public static final String Col_AssertionScheme 			= "assertionscheme";
	public static final String Col_AuthenticationAlg 		= "authenticationalg";
	public static final String Col_AttestationTypes 		= "attestationtypes";
	public static final String Col_UserVerification 		= "userverification";
	public static final String Col_KeyProtection 			= "keyprotection";
	public static final String Col_MatcherProtection 		= "matcherprotection";
	public static final String Col_AttachmentHint 			= "attachmenthint";
	public static final String Col_IsSecondFactorOnly 		= "issecondfactoronly";
	public static final String Col_IsRoamingAuthenticator 	= "isroamingauthenticator";
	public static final String Col_SupportedExtensionIds 	= "supportedextensionids";
	public static final String Col_TCDisplay 				= "tcdisplay";
	public static final String Col_TCContentType 			= "tccontenttype";
	public static final String Col_TCPNGs 					= "tcpngs";
	public static final String Col_Title 					= "title";
	public static final String Col_Description 				= "description";
	public static final String Col_Icon 					= "icon";

	public static String getAAID(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_AAID));
	}

	public static String getASMVersions(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_ASMVersions));
	}

	public static String getAssertionScheme(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_AssertionScheme));
	}

	/**
	 * Reads with getShort, although ASMAuthenticator keeps attachmentHint as an int; the short
	 * widens into that field unchanged.
	 */
	public static short getAttachmentHint(Cursor cursor)
	{
		return cursor.getShort(cursor.getColumnIndex(Col_AttachmentHint));
	}

	public static String getAttestationTypes(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_AttestationTypes));
	}

	public static short getAuthenticationAlg(Cursor cursor)
	{
		return cursor.getShort(cursor.getColumnIndex(Col_AuthenticationAlg));
	}

	public static short getAuthenticatorIndex(Cursor cursor)
	{
		return cursor.getShort(cursor.getColumnIndex(Col_AuthenticatorIndex));
	}

	/**
	 * The column is declared without NOT NULL, so a row may hold NULL here and callers should
	 * allow for a missing type.
	 */
	public static String getAuthenticatorType(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_AuthenticatorType));
	}

	public static String getDescription(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_Description));
	}

	public static boolean getHasSettings(Cursor cursor)
	{
		// Only the exact stored value 1 decodes to true; 0, 2 or any other integer yields false.
		return cursor.getInt(cursor.getColumnIndex(Col_HasSettings)) == 1;
	}

	public static String getIcon(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_Icon));
	}

	public static boolean getIsRoamingAuthenticator(Cursor cursor)
	{
		// Same decoding as getHasSettings: only 1 is true.
		return cursor.getInt(cursor.getColumnIndex(Col_IsRoamingAuthenticator)) == 1;
	}

	public static boolean getIsSecondFactorOnly(Cursor cursor)
	{
		// Same decoding as getHasSettings: only 1 is true.
		return cursor.getInt(cursor.getColumnIndex(Col_IsSecondFactorOnly)) == 1;
	}

	public static boolean getIsUserEnrolled(Cursor cursor)
	{
		// Same decoding as getHasSettings: only 1 is true.
		return cursor.getInt(cursor.getColumnIndex(Col_IsUserEnrolled)) == 1;
	}

	public static short getKeyProtection(Cursor cursor)
	{
		return cursor.getShort(cursor.getColumnIndex(Col_KeyProtection));
	}

	public static short getMatcherProtection(Cursor cursor)
	{
		return cursor.getShort(cursor.getColumnIndex(Col_MatcherProtection));
	}

	public static String getSupportedExtensionIds(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_SupportedExtensionIds));
	}

	public static String getTCContentType(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_TCContentType));
	}

	public static short getTCDisplay(Cursor cursor)
	{
		return cursor.getShort(cursor.getColumnIndex(Col_TCDisplay));
	}

	public static String getTCPNGs(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_TCPNGs));
	}

	public static String getTitle(Cursor cursor)
	{
		return cursor.getString(cursor.getColumnIndex(Col_Title));
	}

	public static int getUserVerification(Cursor cursor)
	{
		return cursor.getInt(cursor.getColumnIndex(Col_UserVerification));
	}

	public static String getCreateStatement()
	{
		StringBuilder b = new StringBuilder();
		// SHORT is not a native SQLite type. Under SQLite's affinity rules, a declared type
		// containing none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC
		// affinity, so these columns still store integers. The nullable columns are
		// authenticatortype, supportedextensionids and the last five text columns. The output
		// begins CREATE TABLE authenticatorinfotbl ( aaid TEXT NOT NULL, authenticatorindex SHORT
		// NOT NULL, ...
		b.append("CREATE TABLE ")
				.append(Table_Name).append(" ")
				.append("(")
				.append(" ").append(Col_AAID).append(" TEXT NOT NULL,")
				.append(" ").append(Col_AuthenticatorIndex).append(" SHORT NOT NULL,")
				.append(" ").append(Col_AuthenticatorType).append(" TEXT,")
				.append(" ").append(Col_ASMVersions).append(" TEXT NOT NULL,")
				.append(" ").append(Col_IsUserEnrolled).append(" INTEGER NOT NULL,")
				.append(" ").append(Col_HasSettings).append(" INTEGER NOT NULL,")
				.append(" ").append(Col_AssertionScheme).append(" TEXT NOT NULL,")
				.append(" ").append(Col_AuthenticationAlg).append(" SHORT NOT NULL,")
				.append(" ").append(Col_AttestationTypes).append(" TEXT NOT NULL,")
				.append(" ").append(Col_UserVerification).append(" INTEGER NOT NULL,")
				.append(" ").append(Col_KeyProtection).append(" SHORT NOT NULL,")
				.append(" ").append(Col_MatcherProtection).append(" SHORT NOT NULL,")
				.append(" ").append(Col_AttachmentHint).append(" SHORT NOT NULL,")
				.append(" ").append(Col_IsSecondFactorOnly).append(" INTEGER NOT NULL,")
				.append(" ").append(Col_IsRoamingAuthenticator).append(" INTEGER NOT NULL,")
				.append(" ").append(Col_SupportedExtensionIds).append(" TEXT,")
				.append(" ").append(Col_TCDisplay).append(" SHORT NOT NULL,")
				.append(" ").append(Col_TCContentType).append(" TEXT,")
				.append(" ").append(Col_TCPNGs).append(" TEXT,")
				.append(" ").append(Col_Title).append(" TEXT,")
				.append(" ").append(Col_Description).append(" TEXT,")
				.append(" ").append(Col_Icon).append(" TEXT,")
				.append(" ").append("CONSTRAINT sqlite_autoindex_authenticatortbl_1 PRIMARY KEY (aaid)")
				.append(");");
		return b.toString();
	}

	public static String getDropTableStatement()
	{
		// IF EXISTS makes the statement a no-op when the table is missing, so it can run before a
		// fresh create without failing.
		return "DROP TABLE IF EXISTS " + Table_Name;
	}

}
