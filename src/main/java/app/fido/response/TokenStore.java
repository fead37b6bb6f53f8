/*
 * Saves a new user verification token and its creation time into the AuthConfig record inside a
 * database transaction. It returns the token on success, and null when the config is missing or
 * the update fails. TokenValidator later compares tokens against this value and measures expiry
 * from the creation time.
 */
package app.fido.response;

import android.content.Context;
import android.util.Log;

import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthConfig;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class TokenStore {
	
	public static byte[] storeVerifyToken(Context context, byte[] newToken){
		
		//DB에 토큰 설정값 변경(시작시간 설정, 값 설정)
		AuthDBHelper db=AuthDBHelper.getInstance(context);
		
		
		// Every return path calls endTransaction; only the success path marks the transaction
		// successful first.
		db.beginTransaction();
		AuthConfig authConfig=db.getAuthConfig();
		if(authConfig==null){
			if(FIDODebug.Debug)
				Log.e("f", "authConfig\uac00 null\uc784");
			
			db.endTransaction();
			return null;
		}
		
		// Stored in milliseconds; the validator adds the lifetime times 1000, so the lifetime is
		// counted in seconds.
		authConfig.setTokenCreationTime(System.currentTimeMillis());
		authConfig.setTokenValue(newToken);
		
		if(db.updateAuthConfig(authConfig)==false){
			if(FIDODebug.Debug)
				Log.e("f", "\uc0dd\uc131\ub41c \uc0ac\uc6a9\uc790 \uac80\uc99d \ud1a0\ud070\uc744 DB\uc5d0 \uc800\uc7a5\ud558\ub294\ub370 \uc2e4\ud328\ud568");
			
			db.endTransaction();
			return null;
		}
		
	  	db.setTransactionSuccessful();
  		db.endTransaction();
		
		return newToken;
	}
}
