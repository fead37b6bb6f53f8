/*
 * Registers and removes authenticators by passing calls to the helper from
 * AuthDBHelper.getInstance, and reports the helper's boolean result.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.utility;

import android.content.Context;

import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;

public class AuthInstaller {
	public static boolean install(Context context, MetadataStatement pMetadataStatement, byte[] arrAAID, byte[][] arrAttestationCertificate, byte[] arrKeyID, short ccount, byte bSupportUAFProcessingStatusCode, short signCounter)
	{
		AuthDBHelper dbHelper = AuthDBHelper.getInstance(context);
		
		
		
		// All arguments reach insertAuthenticatorInfo unchanged, and its result decides the return
		// value.
		if (!dbHelper.insertAuthenticatorInfo(pMetadataStatement, arrAAID, arrAttestationCertificate, arrKeyID, ccount, bSupportUAFProcessingStatusCode, signCounter))
			return false;
		
		return true;
	}
	
	public static boolean uninstall(Context context, byte[] arrAAID)
	{
		AuthDBHelper dbHelper = AuthDBHelper.getInstance(context);
		// If this deletes the authenticatortbl row, the ON DELETE CASCADE keys remove its pngtbl
		// rows and, through them, their pallettetbl rows. This happens only when foreign key
		// enforcement is on.
		if (!dbHelper.deleteAuthenticator(arrAAID))
			return false;
		return true;
	}
}
