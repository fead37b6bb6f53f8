/*
 * Installs or removes one authenticator's data across two databases. Install reads the metadata
 * and attestation certificate from assets, takes the bytes returned by IOnePassSecretLib.e() and
 * generates a fresh wrap key. Where the hardware key store is available, it creates a key pair
 * there, encrypts those bytes with the wrap key and encrypts the wrap key with the pair's public
 * key. It then writes through AuthInstaller and ASMInstaller inside transactions opened on both
 * helpers, marking both successful only when every step passes. Uninstall deletes the rows the
 * same way and afterwards removes the key-store pair.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.authinfo;

import android.content.Context;
import android.util.Log;

import java.security.interfaces.RSAPublicKey;

import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.asm.utility.ASMInstaller;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.AndroidKeyStore;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.AssetReader;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.AuthInstaller;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

/**
 * 인증장치 정보를 DB에 등록하거나 DB에서 제거하는 클래스입니다.
 * 설정들과 인증장치 인증서를 DB에 저장합니다.
 */
public class ASM_RSASSA_DER_KEY_RAW {

	public final static String TAG = ASM_RSASSA_DER_KEY_RAW.class.getSimpleName();

	public final static String AAID = "0071#0001"; 
	public final static String File_Attest_Cert = "attest.cer";     // 인증서 파일
	
	public static final String Auth_Name = "rsassa_der_key_raw";
	public static final String Auth_Title = "IOP All Authenticator";
	public static final String Auth_Description = "IOP All Authenticator for RSASSA_PSS_SHA256_DER / KEY_RSA_2048_PSS_RAW";
	
	/**
	 * ASM_RSASSA_DER_KEY_RAW의 메타데이터및 인증서을 assets 폴더에서 읽어와서 DB에 등록합니다.
	 * 설정들과 인증장치 인증서를 DB에 저장합니다.
	 * @return ASM_RSASSA_DER_KEY_RAW의 DB 등록 완료 유무를 반환합니다.
	 */
	public static boolean installAuthenticatorInfo(Context context){
		
		// A one-element array, passed to AuthInstaller as its attestation certificates.
		byte[][] attestCert = new byte[1][];
		byte[] encryptedAuthPriKey = null;
		byte[] wrapKey = null;
		
		MetadataStatement metadata = AssetReader.readMetadata();
		if(metadata == null){
			if(FIDODebug.Debug) Log.d(TAG, "메타데이타 파일 읽기가 실패함");
			return false;
		}
		
		attestCert[0] = AssetReader.inputAsset(context, File_Attest_Cert);
		if(attestCert[0] == null) return false;
		
		encryptedAuthPriKey = IOnePassSecretLib.e();
		if(encryptedAuthPriKey == null) return false;

		try {

			// A new wrap key is generated on every install; if generation fails, the method
			// returns before anything is written.
			wrapKey = CryptoHelper.generateWrapKey();
		} catch (AuthException e) {
			e.printStackTrace();
			return false;
		}
		
		//Android Key Store 시스템 사용 가능한 경우
		if (AndroidKeyStore.isHWSupported()) {
			// Order matters here: the bytes are encrypted with the raw wrap key before the wrap
			// key is replaced by its key-store-encrypted form. Without hardware support both
			// values are passed on unchanged.
			try {

				//Android Key Store에 키 저장
				RSAPublicKey publickey = AndroidKeyStore.setHWAuthKeyPair(context, AAID);

				//인증장치 개인키를 wrap key로 암호화
				encryptedAuthPriKey = CryptoHelper.encryptwithWrapKey(wrapKey, encryptedAuthPriKey);

				//wrap key를 Android Key Store의 키에 의해 암호화
				wrapKey = AndroidKeyStore.encryptRawKey(publickey, wrapKey);
				
				Log.d(TAG, "Android Key Store에 키 저장");


			} catch (AuthException e) {
				e.printStackTrace();
				return false;
			}
		}

		AuthDBHelper authDBHelper = AuthDBHelper.getInstance(context);
		ASMDBHelper dbHelper = ASMDBHelper.getInstance(context);
		
		// This is read before the transactions begin. After both installers succeed it is stored
		// for the metadata's AAID, narrowed to a byte.
		short authenticatorIndex = dbHelper.getAuthIndex();
		
		// Both transactions stay open until one of the three steps fails or all succeed. Every
		// exit ends both, and only the success path marks them successful first.
		authDBHelper.beginTransaction();
		dbHelper.beginTransaction();
		
		if(!AuthInstaller.install(context, metadata, encryptedAuthPriKey, attestCert, wrapKey, (short)64, (byte)10, (short)2) ){
			
			authDBHelper.endTransaction();
			dbHelper.endTransaction();
			return false;
		}
		
		if(!ASMInstaller.install(context, metadata, 2, Auth_Title, Auth_Description)){
			
			authDBHelper.endTransaction();
			dbHelper.endTransaction();
			return false;
		}
		
		// This uses the AAID read from the metadata file, not the AAID constant.
		if(!authDBHelper.updateAuthenticatorIndex(metadata.getAaid().getBytes(), (byte)authenticatorIndex)){
			
			authDBHelper.endTransaction();
			dbHelper.endTransaction();
			return false;
		}
		
		authDBHelper.setTransactionSuccessful();
		dbHelper.setTransactionSuccessful();
		
		authDBHelper.endTransaction();
		dbHelper.endTransaction();

		return true;
	}
	
	/**
	 * ASM_RSASSA_DER_KEY_RAW 데이터를  DB에서 제거합니다.
	 * @return ASM_RSASSA_DER_KEY_RAW의 DB 삭제 완료 유무를 반환합니다.
	 */
	public static boolean uninstallAuthenticatorInfo(Context context){
		AuthDBHelper authDBHelper = AuthDBHelper.getInstance(context);
		ASMDBHelper dbHelper = ASMDBHelper.getInstance(context);
		
		authDBHelper.beginTransaction();
		dbHelper.beginTransaction();
		
		// The database rows are removed first; the key-store pair is deleted only after both
		// transactions have been marked successful and ended.
		if(!AuthInstaller.uninstall(context, AAID.getBytes())){
			
			if(FIDODebug.Debug) Log.d(TAG, "인증장치 DB 삭제가 실패함");
			authDBHelper.endTransaction();
			dbHelper.endTransaction();
			
			return false;
		}
		
		if(!ASMInstaller.uninstall(context, AAID)){
			
			if(FIDODebug.Debug) Log.d(TAG, "ASM 인증장치 DB 삭제가 실패함");
			authDBHelper.endTransaction();
			dbHelper.endTransaction();
			
			return false;
		}

		authDBHelper.setTransactionSuccessful();
		dbHelper.setTransactionSuccessful();
		
		authDBHelper.endTransaction();
		dbHelper.endTransaction();

		//Android Key Store 시스템 사용 가능한 경우
		if (AndroidKeyStore.isHWSupported()) {
			// A failed key-store deletion is only printed, and the method still returns true
			// because the database rows are already gone.
			try {

				//Android Key Store에서 키 삭제
				AndroidKeyStore.deleteHWAuthKeyPair(AAID);

			} catch (AuthException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
}
