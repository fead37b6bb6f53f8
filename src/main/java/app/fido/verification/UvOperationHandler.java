/*
 * Carries out the work that follows a local user verification: it reads the operation type and
 * request data from the launching intent, builds or completes a FIDO operation, and hands the
 * outcome back as the activity's result. The constructor loads all state from the intent and, for
 * opType 0, decodes and pre-checks the register command. handleOperation is then called with the
 * bio key: types 2 and 3 go to RegisterHelper and finish the activity, while other types store the
 * uv token, build a response through buildRegisterResponse and return it in the bundle_uvresult
 * extra. Anything thrown while building is reported to the ManagerListener instead.
 */
package app.fido.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.auth.util.PushTokenStore;

import app.fido.response.RegisterHelper;
import app.fido.response.SignHandler;
import app.fido.response.TokenStore;
import app.fido.response.TokenValidator;

import java.security.KeyPair;
import java.security.KeyStore;

import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.RegisterCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.RegisterCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.AndroidKeyStore;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthConfig;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Authenticator;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.KeyInfo;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.RawKeyHandle;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class UvOperationHandler {

    /**
     * Source of the launch intent and target of setResult and finish; every outcome is delivered
     * through this activity.
     */
    public Activity activity;
    /**
     * Dispatch key: 0 builds a register response, 2 completes a registration, 3 verifies a key
     * handle, and any other value builds a sign response. The initial 0 is always overwritten in
     * the constructor.
     */
    public int opType = 0;
    /**
     * Read from the reqBundle extra, so it stays null when that bundle is absent; handleOperation
     * passes it to TokenStore.storeVerifyToken.
     */
    public byte[] uvToken = null;
    /**
     * Set only for opType 0 and only when every constructor check passes; buildRegisterResponse
     * reads the command from here.
     */
    public RegisterCmd registerCmd = null;
    /**
     * Raw command TLV from reqBundle, read for every opType except 2 and 3.
     */
    public byte[] cmdTlv = null;
    /**
     * Receives the error when building the response throws in handleOperation.
     */
    public ManagerListener resultHandler;
    /**
     * Read only by setUvResult; handleOperation writes its own flags into the result bundle
     * instead.
     */
    public boolean userCancel = false;
    public boolean internalError = false;
    public Bundle reqBundle = null;
    /**
     * Passed to RegisterHelper on the opType 2 and 3 paths only.
     */
    public String customerCd, userId;
    public int userSelectVerification;

    /**
     * All state comes from the activity's intent, so the activity must already carry its launch
     * intent when this runs.
     */
    public UvOperationHandler(Activity activity, ManagerListener resultHandler) {
        this.activity = activity;
        this.resultHandler = resultHandler;

        // A missing opType extra defaults to 1, which later takes the sign path.
        this.opType = this.activity.getIntent().getIntExtra("opType", 1);
        this.reqBundle = activity.getIntent().getBundleExtra("reqBundle");
        this.customerCd = this.activity.getIntent().getStringExtra("customerCd");
        this.userSelectVerification = this.activity.getIntent().getIntExtra("userSelectVerification", 0);
        this.userId = this.activity.getIntent().getStringExtra("userId");
        if(this.reqBundle != null) {
            this.uvToken = this.reqBundle.getByteArray("uvToken");
        }

        // Types 2 and 3 work from customerCd, userId and the bio key rather than a command TLV;
        // every other type dereferences reqBundle here, so it needs the reqBundle extra.
        if(this.opType != 2
            && this.opType != 3){
            this.cmdTlv = this.reqBundle.getByteArray("cmdTLV");
        }

        // Register requests are checked up front. The error responses encoded in this block are
        // only logged, so the only effect on later calls is whether registerCmd gets set.
        if(this.opType == 0){
            Activity context = this.activity;
            byte[] cmdTlv = this.cmdTlv;

            // Hex dumps are logged only when FIDODebug.Debug is on.
            if (FIDODebug.Debug)
                Log.d("d", "Auth_Register 요청 메시지: " + ByteHelper.byteArrayToHexString(cmdTlv));

            // 명령어 디코딩과 wrap key 복호화에 성공한 경우에만 등록 명령을 보관함
            RegisterCmd registerCmd = null;
            try {
                // A malformed TLV throws AuthException, which the outer catch turns into a logged
                // code 1.
                RegisterCmd cmdObj = RegisterCmd.decode(cmdTlv);

                // authenticator index를 이용하여 DB에 저장된 인증장치의 정보를 조회함
                AuthDBHelper dbHelper = AuthDBHelper.getInstance(context);
                // An unknown index leaves the command unset and logs an error response with code 1.
                Authenticator authenticator = dbHelper.getAuthenticator(cmdObj.getAuthenticatorIndex().byteValue());

                if (authenticator == null) {
                    byte[] resp = RegisterHelper.encodeRegisterResponse((short) 1);

                    if (FIDODebug.Debug)
                        Log.e("d", "Auth_Register 응답 메시지(" + cmdObj.getAuthenticatorIndex() + " 인증장치가 존재하지 않음)"
                                + ByteHelper.byteArrayToHexString(resp));
                } else if(AndroidKeyStore.isHWSupported()){
                    try {
                        // AAID를 byte형의 배열(byte[])에서 String으로 변환한다.
                        byte[] aaidBuf = authenticator.getAAID();
                        // Decoded with the platform default charset (UTF-8 on Android); this
                        // string is what getHWAuthKeyPair looks the key up by.
                        String aaid = new String(aaidBuf);
                        Log.d("d", "Auth_Register WrapKey 빼내기 - aAID : " + aaid);

                        // AAID에 해당하는 Android Key Store의 키 쌍으로 wrap key를 복호화할 수 있는지 확인한다.
                        KeyStore.PrivateKeyEntry HW_Key = AndroidKeyStore.getHWAuthKeyPair(aaid);
                        // The decrypted bytes are not kept; only whether this call throws matters.
                        // buildRegisterResponse decrypts the wrap key again.
                        AndroidKeyStore.decryptEncryptedKeyData(HW_Key, authenticator.getWrapKey());
                        Log.d("d", "Android Key Store를 이용하여 복호");

                        registerCmd = cmdObj;
                    } catch (AuthException e) {
                        byte[] resp = RegisterHelper.encodeRegisterResponse((short) 1);

                        if (FIDODebug.Debug)
                            Log.e("d", "Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key와 Attestation Private Key를 복호화하는데 실패함): "
                                    + ByteHelper.byteArrayToHexString(resp));
                    }
                } else {
                    authenticator.getWrapKey();
                    // Without hardware support the command is accepted with no decryption check.
                    registerCmd = cmdObj;
                }
            } catch (AuthException e) {
                // 명령어 디코딩에 실패한 경우에는 Error code 1
                byte[] resp = RegisterHelper.encodeRegisterResponse((short) 1);

                if (FIDODebug.Debug)
                    Log.e("d", "Auth_Register 응답 메시지(명령어 디코딩에 실패함): "
                            + ByteHelper.byteArrayToHexString(resp));
            }

            // Stays null if decoding failed, the authenticator was missing, or the wrap key could
            // not be decrypted.
            this.registerCmd = registerCmd;
        }
    }

    /**
     * Reports only the two flags held in the fields, with no token or response, and does not
     * finish the activity; the caller must call finish.
     */
    public final void setUvResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("usercancel", this.userCancel);
        bundle.putBoolean("internalerror", this.internalError);
        intent.putExtra("bundle_uvresult", bundle);
        this.activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Builds the response for both register (opType 0) and sign (any other type) requests. Each
     * register failure returns a status-only response with an error code instead of throwing;
     * success returns the full register TLV. biokey is optional and is either embedded in the key
     * handle or passed to SignHandler.
     */
    public final byte[] buildRegisterResponse(byte[] biokey){
        Activity activity = this.activity;
        byte operationResp[];

        // 등록요청
        if(this.opType == 0) {
            // Relies on the constructor having set registerCmd for opType 0.
            RegisterCmd cmdObj = this.registerCmd;

            Activity context = activity;
            AuthDBHelper dbHelper = AuthDBHelper.getInstance(context);
            Authenticator authenticator;
            KeyPair keyPair = null;
            RegAssertion regAssertion;
            byte[] registerRespByte;
            byte[][] attestationCerts = null;

            // DB에서 Authenticator index를 이용하여 인증장치 정보를 조회한다.
            authenticator = dbHelper.getAuthenticator(cmdObj.getAuthenticatorIndex().byteValue());

            if (authenticator == null) {
                // 인증장치의 Authenticator index 정보가 잘못되었을 경우에는 Error code 1을 Return
                operationResp = RegisterHelper.encodeRegisterResponse((short) 1);

                if (FIDODebug.Debug) {
                    Log.e("d", "Auth_Register 응답 메시지(" + cmdObj.getAuthenticatorIndex() + " 인증장치가 존재하지 않음)"
                            + ByteHelper.byteArrayToHexString(operationResp));
                }
            } else {
                // The wrap key and the attestation private key are decrypted and written back onto
                // the authenticator object, so createRegAssertion and generateKeyHandle below get
                // the decrypted values. Without hardware support the stored values are used as
                // they are.
                if(AndroidKeyStore.isHWSupported()){
                    // AAID를 byte형의 배열(byte[])에서 String으로 변환한다.
                    byte[] aaidBuf = authenticator.getAAID();

                    try {
                        String aaid = new String(aaidBuf);

                        // AAID에 해당하는 Android Key Store의 키 쌍으로 wrap key를 복호화한다.
                        KeyStore.PrivateKeyEntry HW_Key = AndroidKeyStore.getHWAuthKeyPair(aaid);
                        byte[] wrapKey = AndroidKeyStore.decryptEncryptedKeyData(HW_Key, authenticator.getWrapKey());
                        // 디지털 서명 생성시 사용할 Attestation Private Key를 wrap key로 복호화한다.
                        byte[] assertionPriKey = authenticator.getAttestPrivKey();
                        // The wrap key has to be decrypted first because it is the key that
                        // decrypts the attestation private key.
                        assertionPriKey = CryptoHelper.decryptwithWrapKey(wrapKey, assertionPriKey);

                        authenticator.setWrapKey(wrapKey);
                        authenticator.setAttestPrivKey(assertionPriKey);

                        Log.d("d", "Android Key Store를 이용하여 복호");
                    } catch (AuthException e) {
                        // 등록 요청 응답 생성 중 오류가 발생한 경우에는 Error code 1을 Return
                        byte[] resp = RegisterHelper.encodeRegisterResponse((short) 1);

                        if (FIDODebug.Debug)
                            Log.e("d", "Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key와 Attestation Private Key를 복호화하는데 실패함): "
                                    + ByteHelper.byteArrayToHexString(resp));

                        return resp;
                    }
                }

                // DB에서 서비스 관련 정보를 조회한다.
                AuthConfig authConfig = dbHelper.getAuthConfig();

                if (authConfig == null) {
                    // 서비스 관련 정보가 없을 경우에는 Error code 1을 Return
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 1);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(authConfig를 조회하지 못 함): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }

                    return registerRespByte;
                }

                // 등록 요청시 파라미터로 받은 인증결과 토큰을 검증한다.
                boolean userVerifyTokenVerify = TokenValidator.isTokenValid(authConfig, cmdObj.getUserVerifyToken());

                // 토큰 검증에 실패한 경우에는 Error code 2를 Return한다.
                if (!userVerifyTokenVerify) {
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 2);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(UserVerificationToken 검증에 실패함): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }
                    return registerRespByte;
                }

                // 요청한 Attestation type(15879: Full, 15880: Surrogate)을 인증장치가 지원하는지 확인한다.
                short attestationType = cmdObj.getAttestationType();
                // Any other type falls through to false: for example 15879 asks isAttestationFull,
                // 15880 asks isAttestationSurrogate, and 0 yields false, which leads to code 7.
                boolean attestationSupported = attestationType == 15879 ? authenticator.isAttestationFull()
                        : attestationType == 15880 && authenticator.isAttestationSurrogate();

                if (!attestationSupported) {
                    // 지원하지 않는 Attestation type인 경우에는 Error code 7을 Return한다.
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 7);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(AttestationType이 지원되지 않음): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }
                    return registerRespByte;
                }

                // 키 쌍을 생성한다.
                try {
                    // The algorithm comes from the authenticator record; any exception here, not
                    // only AuthException, gives code 1.
                    keyPair = CryptoHelper.generateKeyPair(authenticator.getAuthenticationAlg());
                } catch (Exception e) {
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 1);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(키 쌍 생성에 실패함): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }
                    return registerRespByte;
                }

                // assertion 부분 생성 시작
                attestationCerts = dbHelper.getAttestationCerts(authenticator.getAAID());

                try {
                    // The assertion is built before the key handle because the handle needs the
                    // key id that the assertion generates.
                    regAssertion = RegisterHelper.createRegAssertion(dbHelper, cmdObj, authenticator, keyPair, attestationCerts);
                } catch (AuthException e) {
                    // assertion 생성 중 오류가 발생한 경우에는 Error code 1을 Return한다.
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 1);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(등록 assertion 생성에 실패함): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }
                    return registerRespByte;
                } // assertion 부분 생성 완료

                // 키핸들 부분 생성 시작
                byte[] keyHandle;
                RawKeyHandle rawKeyHandle = new RawKeyHandle();
                rawKeyHandle.setKHAccessToken(cmdObj.getKHAccessToken());
                // The new private key's encoded bytes go into the handle, which generateKeyHandle
                // then seals with the wrap key.
                rawKeyHandle.setEncPrivKey(keyPair.getPrivate().getEncoded());

                // The bio key is optional; with null the handle is built without it.
                if (biokey != null)
                    rawKeyHandle.setBioKey(biokey);

                rawKeyHandle.setUserName(cmdObj.getUserName());
                rawKeyHandle.setKeyId(regAssertion.getKeyId());

                try {
                    // On the hardware path this is the wrap key decrypted above.
                    keyHandle = rawKeyHandle.generateKeyHandle(authenticator.getWrapKey());
                } catch (AuthException e) {
                    // key handle을 생성하는 중에 오류가 발생한 경우에는 Error code 1을 Return한다.
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 1);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(KeyHandle 생성에 실패함): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }

                    return registerRespByte;
                } // 키 핸들 부분 생성 완료

                // 키 핸들 부분과 Assertion 부분을 이용하여 등록 응답 메시지를 작성한다.
                byte[] regRespTlv;

                RegisterCmdResp cmdResp = new RegisterCmdResp();
                cmdResp.setStatusCode((short) 0);
                cmdResp.setRegAssertion(regAssertion);
                cmdResp.setKeyHandle(keyHandle);

                try {
                    // Encoding happens before any database write, so an encoding failure leaves
                    // the counters and key table untouched.
                    regRespTlv = cmdResp.encode();
                } catch (AuthException e) {
                    // TLV 인코딩에 실패한 경우에는 Error code 1을 Return한다.
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 1);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(응답 TLV 생성에 실패함): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }

                    return registerRespByte;
                }

                // 등록요청 정보를 이용하여 아래와 같은 정보를 갱신한다.
                //   가. DB에 등록된 인증장치의 등록 카운터 값
                //   나. 키 정보(KH access token, key id, 서명 카운터값)
                //   다. 위 정보들을 DB에 반영하지 못한 경우에는 Error code 1을 Return한다.
                byte[] keyIdBuf = cmdObj.getKHAccessToken();
                // The stored key record pairs the KH access token from the command with the key id
                // from the assertion.
                byte[] keyIdBuf2 = regAssertion.getKeyId();
                boolean updateSuccess = false;

                //   가. DB에 등록된 인증장치의 등록 카운터 값
                if (!dbHelper.updateRegCounter(authenticator.getAAID(), authenticator.getRegCounter() + 1)) {
                    if (FIDODebug.Debug) {
                        Log.e("d", "등록 카운터 1 증가에 실패함 : " + authenticator.getRegCounter());
                    }
                } else {
                    //   나. 키 정보
                    KeyInfo keyInfo = new KeyInfo();
                    keyInfo.setAAID(authenticator.getAAID());
                    keyInfo.setkHAccessToken(keyIdBuf);
                    keyInfo.setKeyId(keyIdBuf2);
                    // A freshly registered key starts its signature counter at 0.
                    keyInfo.setSignCounter(0);

                    if (!dbHelper.insertKeyInfo(keyInfo)) {
                        if (FIDODebug.Debug) {
                            Log.e("d", "키 정보를 DB에 삽입하는데 실패함 " + keyInfo.toString());
                        }
                    } else {
                        updateSuccess = true;
                    }
                }

                //   다. 위 정보들을 DB에 반영하지 못한 경우에는 Error code 1을 Return한다.
                if (!updateSuccess) {
                    registerRespByte = RegisterHelper.encodeRegisterResponse((short) 1);

                    if (FIDODebug.Debug) {
                        Log.e("d", "Auth_Register 응답 메시지(DB 정보 갱신에 실패함): "
                                + ByteHelper.byteArrayToHexString(registerRespByte));
                    }
                    return registerRespByte;
                }

                //최종 성공 메시지 생성
                operationResp = regRespTlv;

                if (FIDODebug.Debug)
                    Log.d("d", "Auth_Register 응답 메시지(성공): " + ByteHelper.byteArrayToHexString(operationResp));
            }

        }else{   // 로그인 요청
            // Every opType other than 0 that reaches this method is treated as a sign request over
            // the same cmdTlv.
            operationResp = new SignHandler().handleSignRequest(activity, this.cmdTlv, true, biokey);
        }

        return operationResp;
    }

    /**
     * Each path ends by setting RESULT_OK and finishing the activity, with the bundle flags
     * carrying success or failure. The one exception is a throw from buildRegisterResponse, which
     * reports VF0000 to resultHandler and returns without setting a result or finishing.
     */
    public void handleOperation(byte[] biokey) {
        // On opType 2, any exception from completeRegistration is reported as internalerror true;
        // success sets both flags to false.
        if(this.opType == 2) {
            RegisterHelper registerHelper = new RegisterHelper();

            try {
                registerHelper.completeRegistration(this.activity, biokey, this.customerCd, this.userId, this.userSelectVerification);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("usercancel", false);
                bundle.putBoolean("internalerror", false);
                intent.putExtra("bundle_uvresult", bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } catch (final Exception e) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("usercancel", false);
                bundle.putBoolean("internalerror", true);
                intent.putExtra("bundle_uvresult", bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            return;
        }

        // On opType 3, both a false result and a thrown exception fall through to the same
        // internalerror result below.
        if(this.opType == 3){
            RegisterHelper registerHelper = new RegisterHelper();

            try {
                boolean isVerified = registerHelper.verifyKeyHandle(this.activity, biokey, this.customerCd, this.userId, this.userSelectVerification);
                if(isVerified) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("usercancel", false);
                    bundle.putBoolean("internalerror", false);
                    intent.putExtra("bundle_uvresult", bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("usercancel", false);
            bundle.putBoolean("internalerror", true);
            intent.putExtra("bundle_uvresult", bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }

        // 1. uvtoken 저장 및 반환
        byte[] newUvToken = TokenStore.storeVerifyToken(this.activity, this.uvToken);

        // 2. FIDO operation Response TLV 생성
        byte[] respTlv;
        try {
            PushTokenStore.logError("VerificationManager", "createResponseTLV before !!!");
            // Register failures come back as error TLVs rather than exceptions, so only something
            // actually thrown, for example by SignHandler, reaches this catch.
            respTlv = buildRegisterResponse(biokey);
        }catch (Exception e) {
            e.printStackTrace();
            PushTokenStore.logError("VerificationManager", e.getMessage());
            this.resultHandler.onManagerError("VF0000", "알 수 없는 오류 입니다.");
            return;
        }

        // 3. uvtoken, fidoresponse, biokey를 전달
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // A null token from storeVerifyToken means internal error: only the flags are returned,
        // respTlv and biokey are dropped, and a toast is shown.
        if(newUvToken == null){
            bundle.putBoolean("usercancel", false);
            bundle.putBoolean("internalerror", true);

            Toast.makeText(this.activity, "인증장치 내부 에러가 발생하였습니다.", Toast.LENGTH_SHORT).show();
        }else{
            bundle.putBoolean("usercancel", false);
            bundle.putBoolean("internalerror", false);
            // On success the caller gets the new token, the bio key and the response TLV alongside
            // the flags.
            bundle.putBoolean("userverification", true);
            bundle.putByteArray("uvtoken", newUvToken);
            bundle.putByteArray("biokey", biokey);
            bundle.putByteArray("bundle_respTLV", respTlv);
        }

        // RESULT_OK is used in both branches, so callers must read the flags to tell success from
        // failure.
        intent.putExtra("bundle_uvresult", bundle);
        this.activity.setResult(Activity.RESULT_OK, intent);

        this.activity.finish();

    }



    /**
     * Error channel for failures that handleOperation reports without setting an activity result;
     * errnum is a code such as VF0000.
     */
    public interface ManagerListener{
        public void onManagerError(String errnum, String errInfo);
    }

}
