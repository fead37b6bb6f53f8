/*
 * Routes install and uninstall requests by AAID. Only the AAID of ASM_RSASSA_DER_KEY_RAW is
 * handled; any other value, including null, returns false without touching storage.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.authinfo;

import android.content.Context;

/**
 * ASM에 등록한 사용자 확인 장치를 활성화하는 클래스입니다.
 *
 */
public class ASMInstallAuth {

	public static boolean installAuthenticatorInfo(Context context, String AAID){
		boolean bSuccess = false;
		if(ASM_RSASSA_DER_KEY_RAW.AAID.equals(AAID)){
			bSuccess = ASM_RSASSA_DER_KEY_RAW.installAuthenticatorInfo(context);
		}
		return bSuccess;
	}
	
	public static boolean uninstallAuthenticatorInfo(Context context, String AAID){
		boolean bSuccess = false;
		if(ASM_RSASSA_DER_KEY_RAW.AAID.equals(AAID)){
			bSuccess = ASM_RSASSA_DER_KEY_RAW.uninstallAuthenticatorInfo(context);
		}
		return bSuccess;
	}
}
