/*
 * Encodes register responses, builds signed registration assertions, and checks or rewrites a
 * user's stored key handle. createRegAssertion fills a RegAssertion from the authenticator record
 * and the register command, draws an unused key id, and then signs the encoded body with either
 * the stored attestation private key or the new key pair's private key. verifyKeyHandle and
 * completeRegistration open with the same steps: load the authenticator, decrypt its wrap key and
 * attestation key through the hardware key store when it is supported, find the stored
 * registration info, and rebuild its key handle with the supplied bio key. verifyKeyHandle then
 * compares the rebuilt handle with the stored one, while completeRegistration saves it and the
 * chosen auth type across two databases inside paired transactions.
 */
package app.fido.response;

import android.app.Activity;
import android.util.Log;

import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Arrays;

import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMRegisterInfo;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.RegisterCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.RegisterCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.constant.Tags;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.AndroidKeyStore;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Authenticator;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.RawKeyHandle;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class RegisterHelper {

    /**
     * Builds a register command response that carries only the given status code, and returns null
     * when encoding throws AuthException, so callers must check for null.
     */
    public static byte[] encodeRegisterResponse(short iError) {
        RegisterCmdResp response = new RegisterCmdResp();
        response.setStatusCode(iError);

        byte[] encData = null;
        try {
            encData = response.encode();
        } catch (AuthException e) {
            // 인코딩 실패 시 null 반환
        }
        return encData;
    }

    /**
     * 전달 받은 등록 명령 정보와 생성된 키쌍을 이용하여 RegAssertion을 생성
     * @param dbHelper 인증장치가 가지는 데이타베이스헬퍼
     * @param regCmd 등록 명령 정보
     * @param authenticator 인증장치 정보
     * @param kp 생성된 서명키 정보
     * @param aAttesatationCert Attestation 인증서 목록
     * @return RegAssertion
     */
    public static RegAssertion createRegAssertion(AuthDBHelper dbHelper, RegisterCmd regCmd
            , Authenticator authenticator, KeyPair kp, byte[][] aAttesatationCert) throws AuthException {
        // All fields set from here down to setPublicKey must be in place before encode_KRD runs in
        // the signing step, because those encoded bytes are what gets signed.
        RegAssertion regAssertion = new RegAssertion();
        regAssertion.setAAID(authenticator.getAAID());
        regAssertion.setAuthenticatorVersion((short) 1);
        regAssertion.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
        regAssertion.setPublicKeyAlgAndEncoding(authenticator.getPublicKeyAlgandEncoding());
        regAssertion.setSignatureAlgAndEncoding(authenticator.getAuthenticationAlg());
        regAssertion.setFinalChallenge(regCmd.getFinalChallenge());

        // The key id is 32 random bytes; generateRandom fills the array in place, so the same
        // buffer is overwritten on each retry.
        byte[] cKeyID = new byte[32];
        //중복되지 않는 Key Id생성하기 위해 반복
        try {
            CryptoHelper.generateRandom(cKeyID);
        } catch (AuthException e) {
            if (FIDODebug.Debug) Log.e("d", "KeyId 생성에 실패함");
            throw new  AuthException("KeyId 생성에 실패함");
        }
        // Draws again until no registration under this AAID already uses the key id; the loop has
        // no retry limit and ends only when a free id comes up or generation throws.
        while (dbHelper.isKeyIdAlreadlyExist(authenticator.getAAID(), cKeyID)) {
            try {
                CryptoHelper.generateRandom(cKeyID);
            } catch (AuthException e) {
                if (FIDODebug.Debug) Log.e("d", "KeyId 생성에 실패함");
                throw new  AuthException("KeyId 생성에 실패함");
            }
        }

        regAssertion.setKeyId(cKeyID);
        // The registration counter is the stored value plus one, so a stored 4 gives 5 here; this
        // method does not write the new value back, and a new key starts its sign counter at 0.
        regAssertion.setRegCounter(authenticator.getRegCounter() + 1);
        regAssertion.setSignCounter(0);

        byte[] pubKey;
        try {
            // The public key is encoded using the authenticator's public-key encoding and
            // algorithm, and any failure is rethrown as a new AuthException with a fixed message.
            pubKey = CryptoHelper.getPublicKeyBytesfromPublicKey(kp.getPublic()
                    , authenticator.getPublicKeyAlgandEncoding()
                    , authenticator.getAuthenticationAlg());
        } catch (AuthException e) {
            if (FIDODebug.Debug) Log.e("d", "공개키 생성에 실패함");
            throw new AuthException("공개키 생성에 실패함");
        }

        regAssertion.setPublicKey(pubKey);
        try {
            // tbs is the assertion encoded before any signature is set; it is taken after
            // setPublicKey so that the public key is part of the signed bytes.
            byte[] tbs = regAssertion.encode_KRD();
            short authAlg = authenticator.getAuthenticationAlg();
            //Basic Full Attestation: Attestation 개인키로 서명
            if(regCmd.getAttestationType().shortValue() == 15879) {
                regAssertion.setAttestationBasicFull(true);

                // The key is rebuilt from whatever bytes the authenticator object holds now; the
                // two methods below replace those bytes with their decrypted form when the
                // hardware key store is supported.
                PrivateKey privKey = CryptoHelper.getPrivateKeyfromBytes(authenticator.getAttestPrivKey(), authAlg);
                byte[] signature = CryptoHelper.sign(privKey, tbs, authAlg);
                if (FIDODebug.Debug) {
                    Log.d("d", "Auth_Register 원본값" + ByteHelper.byteArrayToHexString(tbs));
                    Log.d("d", "Auth_Register 서명값" + ByteHelper.byteArrayToHexString(signature));
                }

                regAssertion.setSignature(signature);
                regAssertion.setCertificates(aAttesatationCert);
            } else {
                regAssertion.setAttestationBasicFull(false);
                regAssertion.setSignature(CryptoHelper.sign(kp.getPrivate(), tbs, authAlg));
            }
        } catch (AuthException e) {
            if (FIDODebug.Debug) Log.e("d", "서명 값 생성에 실패함");
            throw new AuthException("서명 값 생성에 실패함");
        }

        return regAssertion;
    }




    /**
     * Returns true only when the key handle rebuilt with bioKey matches the stored handle byte for
     * byte, and false otherwise; it throws a plain Exception when the authenticator or
     * registration info is missing, or when key decryption, key generation or handle generation
     * fails.
     */
    public boolean verifyKeyHandle(Activity activity, byte[] bioKey, String userName, String appID, int AuthType) throws Exception {
        AuthDBHelper dbHelper = AuthDBHelper.getInstance(activity);
        ASMDBHelper asmHelper = ASMDBHelper.getInstance(activity);
        Authenticator authenticator = dbHelper.getAuthenticator();
        if (authenticator == null) {
            if (FIDODebug.Debug)
                Log.e("d", "Auth_Register 응답 메시지(인증장치가 존재하지 않음)");
            throw new Exception();
        }

        //하드웨어 키스토어를 지원하면 Wrap Key와 Attestation Private Key를 복호화
        if (AndroidKeyStore.isHWSupported()) {
            try {
                //하드웨어 키스토어안에 있는 영구키쌍으로 암호화된 데이타를 복호화
                KeyStore.PrivateKeyEntry hwAuthKeyPair = AndroidKeyStore.getHWAuthKeyPair(new String(authenticator.getAAID()));
                byte[] wrapkey = AndroidKeyStore.decryptEncryptedKeyData(hwAuthKeyPair, authenticator.getWrapKey());
                byte[] atteKey = CryptoHelper.decryptwithWrapKey(wrapkey, authenticator.getAttestPrivKey());
                authenticator.setWrapKey(wrapkey);
                authenticator.setAttestPrivKey(atteKey);
                Log.d("d", "Android Key Store를 이용하여 복호");
            } catch (AuthException e) {
                Log.e("d", "Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key와 Attestation Private Key를 복호화하는데 실패함): ");
                throw new Exception();
            }
        }
        KeyPair authKeyPair;
        try {
            authKeyPair = CryptoHelper.generateKeyPair(authenticator.getAuthenticationAlg());
        } catch (Exception e) {
            if (FIDODebug.Debug) Log.e("d", "Auth_Register 응답 메시지(키 쌍 생성에 실패함): ");
            throw new Exception();
        }
        // This lookup includes AuthType, whereas completeRegistration finds the registration info
        // by user name and app ID only.
        ASMRegisterInfo asmRegisterInfo = asmHelper.getASMRegisterInfo(userName, appID, AuthType);
        if (asmRegisterInfo == null) {
            if (FIDODebug.Debug)
                Log.e("d", "Auth_Register 응답 메시지(등록된 정보가 없음): ");
            throw new Exception();
        }

        //저장된 키핸들을 복원하고 생체 키를 설정
        byte[] restoreKeyHandle = Base64URLHelper.decode(asmRegisterInfo.getKeyHandle());
        RawKeyHandle rawKeyHandle = RawKeyHandle.restoreRawKeyHandle(authenticator.getWrapKey(), restoreKeyHandle);
        rawKeyHandle.setBioKey(bioKey);

        //Wrap Key로 키핸들 생성
        byte[] keyHandle;
        try {
            // The result is compared with the stored bytes below, so a match means that wrapping
            // with this bio key reproduced the stored handle exactly.
            keyHandle = rawKeyHandle.generateKeyHandle(authenticator.getWrapKey());
        } catch (AuthException e) {
            if (FIDODebug.Debug)
                Log.e("d", "Auth_Register 응답 메시지(KeyHandle 생성에 실패함): ");
            throw new Exception();
        }

        Log.e("TEST","restoreKeyHandle = " + restoreKeyHandle);
        Log.e("TEST","keyHandle = " + keyHandle);

        // Arrays.equals compares contents, so two separately built arrays with the same bytes
        // count as a match.
        if(Arrays.equals(keyHandle, restoreKeyHandle)){
            Log.e("TEST","결과 = 성공");
            return true;
        }else {
            Log.e("TEST","결과 = 실패");
            return false;
        }
    }

    /**
     * Rebuilds the stored key handle with a new bio key, then stores that handle and makes
     * AuthType the user's selected and default verification; every failure before the database
     * section throws a plain Exception, and nothing has been written at that point.
     */
    public void completeRegistration(Activity activity, byte[] bioKey, String userName, String appID, int AuthType) throws Exception {
        AuthDBHelper dbHelper = AuthDBHelper.getInstance(activity);
        ASMDBHelper asmHelper = ASMDBHelper.getInstance(activity);
        Authenticator authenticator = dbHelper.getAuthenticator();
        if (authenticator == null) {
            if (FIDODebug.Debug)
                Log.e("d", "Auth_Register 응답 메시지(인증장치가 존재하지 않음)");
            throw new Exception();
        }

        //하드웨어 키스토어를 지원하면 Wrap Key와 Attestation Private Key를 복호화
        if (AndroidKeyStore.isHWSupported()) {
            try {
                //하드웨어 키스토어안에 있는 영구키쌍으로 암호화된 데이타를 복호화
                KeyStore.PrivateKeyEntry hwAuthKeyPair = AndroidKeyStore.getHWAuthKeyPair(new String(authenticator.getAAID()));
                byte[] wrapkey = AndroidKeyStore.decryptEncryptedKeyData(hwAuthKeyPair, authenticator.getWrapKey());
                byte[] atteKey = CryptoHelper.decryptwithWrapKey(wrapkey, authenticator.getAttestPrivKey());
                authenticator.setWrapKey(wrapkey);
                authenticator.setAttestPrivKey(atteKey);
                Log.d("d", "Android Key Store를 이용하여 복호");
            } catch (AuthException e) {
                Log.e("d", "Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key와 Attestation Private Key를 복호화하는데 실패함): ");
                throw new Exception();
            }
        }
        KeyPair authKeyPair;
        try {
            authKeyPair = CryptoHelper.generateKeyPair(authenticator.getAuthenticationAlg());
        } catch (Exception e) {
            if (FIDODebug.Debug) Log.e("d", "Auth_Register 응답 메시지(키 쌍 생성에 실패함): ");
            throw new Exception();
        }

        // The lookup uses only user name and app ID, so the record found does not depend on
        // AuthType, which is then written into it.
        ASMRegisterInfo asmRegisterInfo = asmHelper.getASMRegisterInfo(userName, appID);
        if (asmRegisterInfo == null) {
            if (FIDODebug.Debug)
                Log.e("d", "Auth_Register 응답 메시지(등록된 정보가 없음): ");
            throw new Exception();
        }

        //저장된 키핸들을 복원하고 생체 키를 설정
        byte[] restoreKeyHandle = Base64URLHelper.decode(asmRegisterInfo.getKeyHandle());
        RawKeyHandle rawKeyHandle = RawKeyHandle.restoreRawKeyHandle(authenticator.getWrapKey(), restoreKeyHandle);
        rawKeyHandle.setBioKey(bioKey);

        //Wrap Key로 새 키핸들 생성
        byte[] keyHandle;
        try {
            keyHandle = rawKeyHandle.generateKeyHandle(authenticator.getWrapKey());
        } catch (AuthException e) {
            if (FIDODebug.Debug)
                Log.e("d", "Auth_Register 응답 메시지(KeyHandle 생성에 실패함): ");
            throw new Exception();
        }

        // Both databases begin a transaction before any write, and each is marked successful only
        // after every write below has completed; an exception skips both setTransactionSuccessful
        // calls before finally ends both transactions.
        CustomerDBHelper mCustomerDBHelper = CustomerDBHelper.getInstance(activity);
        try {
            asmHelper.beginTransaction();
            mCustomerDBHelper.beginTransaction();
            asmRegisterInfo.setKeyHandle(Base64URLHelper.encodeToString(keyHandle));
            asmRegisterInfo.setUserSelectVerification(AuthType);

            // If getCustomer yields null, setDefVerify throws, and the catch below reports it as a
            // DB storage error.
            CustomerDB customerDB = mCustomerDBHelper.getCustomer(userName, appID);
            customerDB.setDefVerify(AuthType);
            // The auth type is recorded for this user and app, then saved as the customer's
            // default, and the registration info is written last with the new Base64URL key
            // handle.
            mCustomerDBHelper.insertAuthType(userName, appID, AuthType);
            mCustomerDBHelper.updateCustomer(customerDB);
            asmHelper.insertRegisterInfo(asmRegisterInfo);

            asmHelper.setTransactionSuccessful();
            mCustomerDBHelper.setTransactionSuccessful();
        } catch (Exception e) {
            if (FIDODebug.Debug) Log.e("d", "Auth_Register 응답 메시지(DB저장 오류): ");
            throw new Exception();
        } finally {
            // endTransaction runs for both helpers on success and on failure, so neither database
            // is left with an open transaction.
            asmHelper.endTransaction();
            mCustomerDBHelper.endTransaction();
        }
    }
}
