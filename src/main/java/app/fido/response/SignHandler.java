/*
 * Answers an authenticator sign command. handleSignRequest decodes the message, loads the
 * authenticator record, optionally unwraps its keys through the Android keystore, checks the user
 * verification token, then restores and filters the submitted key handles. With two or more
 * matching handles it replies with user names and their handles. With exactly one it calls
 * processSignCmd, which builds an assertion, signs it and raises the stored sign counter. Each
 * failure path replies with an encoded status-only response. The static signedData field is shared
 * across calls.
 */
package app.fido.response;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.SignCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.SignCmdResp;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.UserNameKeyHandle;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.constant.Tags;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.AndroidKeyStore;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthConfig;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Authenticator;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.KeyInfo;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.RawKeyHandle;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

import common.util.text.helper.DebugLog;

public class SignHandler {
	/**
	 * Shared by all instances. processSignCmd overwrites it with the transaction content hash
	 * whenever content is present, and otherwise sets it to the encoded signed data only while it
	 * is still null.
	 */
	public static byte[] signedData;
	
	/**
	 * Builds a reply carrying only a status code. If encoding fails it returns null instead of
	 * throwing, so callers can pass null on.
	 */
	public static byte[] statusResponse(short status){
		SignCmdResp resp=new SignCmdResp();
		resp.setStatusCode(status);
		
		try {
			return resp.encode();
		}catch(AuthException e){
			return null;
		}
	}
	
	
	/**
	 * Returns the encoded response. Status 1 marks decode, lookup, key or encoding failures, and
	 * status 2 marks a failed token check or no matching key handle. A null bioKey turns off the
	 * bio key filter. When isAuthenticated is true and exactly one handle matches, a fixed
	 * two-byte reply is returned without signing.
	 */
	public byte[] handleSignRequest(Context context, byte[] signMsg, boolean isAuthenticated,byte[] bioKey) {
		if(FIDODebug.Debug)
			DebugLog.logBytes(signMsg, DebugLog.startMessage("Auth_Sign \uc694\uccad \uba54\uc2dc\uc9c0: "), "e");

		SignCmd signCmd;
		try {
			signCmd = SignCmd.decode(signMsg);
		} catch (AuthException e) {
			// A message that cannot be decoded ends the request here, before any database access.
			byte[] output=statusResponse((short)1);

			if(FIDODebug.Debug)
				DebugLog.logBytesError(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(\uba85\ub839\uc5b4 \ub514\ucf54\ub529\uc5d0 \uc2e4\ud328\ud568): "), "e");
			return output;
		}
		
		
		
		//최종적으로 만들 응답 메시지 정의
		SignCmdResp resp=new SignCmdResp();
		
		
		AuthDBHelper db=AuthDBHelper.getInstance(context);
		
		//인증장치 정보 추출, 없으면 에러코드 전송
		Authenticator auth=db.getAuthenticator(signCmd.getAuthenticatorIndex());
		// The authenticator index comes from the command, so an unknown index is rejected before
		// any key material is touched.
		if(auth==null){
			byte[] output=statusResponse((short)1);

			if(FIDODebug.Debug)
				Log.e("e","Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0 "+signCmd.getAuthenticatorIndex()+" \uc778\uc99d\uc7a5\uce58\uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc74c): "+ByteHelper.byteArrayToHexString(output));
			return output;
		}
			
		
		
		//안드로이드키스토어 지원 시, 이를 통해 wrap key를 복호화 한 후 이를 이용해서 attestPriv 복호화
		if(AndroidKeyStore.isHWSupported()){
			// This must run before the wrap key is read further down. The decrypted keys replace
			// the encrypted ones on this in-memory record, and without this step key handle
			// restoration would use the still-encrypted wrap key.
			try {
				//AuthPrivKey를 이용해서 WrapKey와 Attestation Private Key를 복호화
				byte[] wrapKey=AndroidKeyStore.decryptEncryptedKeyData(AndroidKeyStore.getHWAuthKeyPair(new String(auth.getAAID())), auth.getWrapKey());
				byte[] attestPrivKey=CryptoHelper.decryptwithWrapKey(wrapKey, auth.getAttestPrivKey());
				
				//DB객체에 복호화된 wrap key와 attestPrivKey 세팅
				auth.setWrapKey(wrapKey);
				auth.setAttestPrivKey(attestPrivKey);
				
				Log.d("e","Android Key Store\ub97c \uc774\uc6a9\ud558\uc5ec \ubcf5\ud638");
			} catch (AuthException e) {
				byte[] output=statusResponse((short)1);

				if(FIDODebug.Debug)
					DebugLog.logBytesError(output, DebugLog.startMessage("Auth_Register \uc751\ub2f5 \uba54\uc2dc\uc9c0(AuthPrivateKey\ub85c Wrap Key\uc640 Attestation Private Key\ub97c \ubcf5\ud638\ud654\ud558\ub294\ub370 \uc2e4\ud328\ud568): "), "e");
				return output;
			}
		}
		
		
	
		//인증 설정을 불러와서 userVerifyToken이 유효한지 판단한다.
		AuthConfig authConfig=db.getAuthConfig();
		// Without the config the token cannot be checked, so the request fails instead of skipping
		// verification.
		if(authConfig==null){
			byte[] output=statusResponse((short)1);

			if(FIDODebug.Debug)
				DebugLog.logBytesError(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(authConfig\ub97c \uc870\ud68c\ud558\uc9c0 \ubabb \ud568): "), "e");
			return output;
		}
		
		// Checked before any key handle is decrypted; TokenValidator also applies the lifetime
		// expiry.
		if(TokenValidator.isTokenValid(authConfig, signCmd.getUserVerifyToken())==false){
			byte[] output=statusResponse((short)2);

			if(FIDODebug.Debug)
				DebugLog.logBytesError(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(UserVerificationToken \uac80\uc99d\uc5d0 \uc2e4\ud328\ud568): "), "e");
			return output;
		}
		
		//KeyHandle 추출
		byte[][] keyHandles=signCmd.getKeyHandles();
		
		//인증장치가 가진 WrapKey 추출
		byte[] wrapKey=auth.getWrapKey();
		
		
		//RawKeyHandle 복원
		
		KeyHandleSet keyHandleSet;
		{
			//KHAccessToken과 bioKey를 비교하여 적합한 key handle들을 추리고, 이들을 복호화 해서 Raw Key Handle에 세팅, UserName Key Handle만들고, 이들로 부터 keyhandle set생성
			byte[] khAccessToken=signCmd.getKHAccessToken();
			int khNumber=keyHandles.length;
			
			ArrayList<RawKeyHandle> rawKeyHandles = new ArrayList<RawKeyHandle>();
			ArrayList<UserNameKeyHandle> userNameKeyHandles = new ArrayList<UserNameKeyHandle>();
			
			
			int selectedKhNum=0;
			// Each handle is decrypted with the wrap key and kept only if its access token equals
			// the command's. When bioKey is given, its bio key must match too. For example, three
			// handles of which two match give two entries in each list.
			for(int i=0;i<khNumber;i++){
				try{
					// A single handle that fails to decrypt aborts the whole request, even if
					// other handles would match.
					RawKeyHandle rawKeyHandle=RawKeyHandle.restoreRawKeyHandle(wrapKey, keyHandles[i]);
					
					if(Arrays.equals(rawKeyHandle.getKHAccessToken(), khAccessToken)){
						if(bioKey!=null){
							if(Arrays.equals(rawKeyHandle.getBioKey(), bioKey)){
								rawKeyHandles.add(rawKeyHandle);
								
								// The user name entry keeps the original encrypted handle bytes,
								// not the restored handle.
								UserNameKeyHandle unameKeyHandle=new UserNameKeyHandle(rawKeyHandle.getUserName(), keyHandles[i]);
								userNameKeyHandles.add(unameKeyHandle);
								
								selectedKhNum++;
							}
						}
						else {
							rawKeyHandles.add(rawKeyHandle);
							
							UserNameKeyHandle unameKeyHandle=new UserNameKeyHandle(rawKeyHandle.getUserName(), keyHandles[i]);
							userNameKeyHandles.add(unameKeyHandle);
							
							selectedKhNum++;
						}
					}
				}catch(AuthException e){
					//RAwKeyhandle부분 복호화 안되는 에러인 경우 바로 에러 리턴한다.
					byte[] output=statusResponse((short)1);
					if(FIDODebug.Debug)
						DebugLog.logBytesError(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(Raw Key Handle \ubcf5\uc6d0\uc5d0 \uc2e4\ud328\ud568): "), "e");
					return output;
				}
			}
			
			// selectedKhNum equals the size of both lists, so toArray fills these arrays in place,
			// in the order of the input handles.
			RawKeyHandle[] rkh=new RawKeyHandle[selectedKhNum];
			rawKeyHandles.toArray(rkh);
			
			UserNameKeyHandle unkh[]=new UserNameKeyHandle[selectedKhNum];
			userNameKeyHandles.toArray(unkh);
			
			keyHandleSet=new KeyHandleSet();
			keyHandleSet.setRawKeyHandles(rkh);
			keyHandleSet.setUserNameKeyHandles(unkh);
		}
			
		
		//UserName KeyHandle 2개 이상이면 이걸 리턴(응답 성공으로 간주함)
		if(keyHandleSet.getRawKeyHandles().length>=2){
			// With two or more matches no signature is made; the reply lists user names with their
			// handles and status 0.
			UserNameKeyHandle[] unkhs=keyHandleSet.getUserNameKeyHandles();
			
			//UserNamekeyHandle을 이용해서 응답 메시지 만들고 전달
			resp.setStatusCode((short)0);
			resp.setUserNameKeyHandles(unkhs);
		}
		//Raw Key Handle이 한개 일 때 실제로 서명 생성, 결과는 resp로 전달
		else if(keyHandleSet.getRawKeyHandles().length==1){
			
			//추가 재인증이 필요한 경우
			if(isAuthenticated){
				if(FIDODebug.Debug)
					Log.d("e","Multiple Rawkey \uac00 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc74c. \uc778\uc99d \ud6c4 \uc9c4\ud589 \ud560 \uac83");
				
				// Returned directly rather than through SignCmdResp, so no encoding step or reply
				// logging happens.
				return new byte[]{0x10,0x04};
			}
			
			RawKeyHandle rawKeyHandle=keyHandleSet.getRawKeyHandles()[0];
			
			//Raw Key Handle의 암호화된 privKey 추출
			byte[] PrivKey;
			
			// The key is passed on in the form stored in the handle; processSignCmd parses it
			// using the authenticator's algorithm.
			PrivKey=rawKeyHandle.getEncPrivKey();
		
			// resp is replaced here; the object created earlier is used only on the multi-handle
			// path.
			resp=processSignCmd(context, signCmd, auth, rawKeyHandle, PrivKey);
		}
		else {
			//조건에 맞는 Raw Key Handle이 없는 경우
			byte[] output=statusResponse((short)2);
			if(FIDODebug.Debug)
				DebugLog.logBytesError(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(\uc870\uac74\uc5d0 \ub9de\ub294 Raw Key Handle\uc774 \uc5c6\uc74c): "), "e");
			return output;
		}
		
		
		
		
		//처리가 모두 끝난 후 응답 메시지 생성 후 전달
		byte[] output;
		
		try {
			// The multi-handle and single-handle replies are both encoded here, and an encoding
			// failure falls back to a status 1 reply.
			output=resp.encode();
		} catch (AuthException e) {
			output=statusResponse((short)1);
			if(FIDODebug.Debug)
				DebugLog.logBytesError(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(Auth_Sign_Response TLV \uc0dd\uc131\uc5d0 \uc2e4\ud328\ud568): "), "e");

			return output;
		}
		
		
		// processSignCmd may have set a non-zero status, and that reply is still encoded and
		// returned as it is.
		if(resp.getStatusCode()==0){
			if(FIDODebug.Debug)
				DebugLog.logBytes(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(\uc131\uacf5): "), "e");
		}
		else{
			if(FIDODebug.Debug)
				DebugLog.logBytes(output, DebugLog.startMessage("Auth_Sign \uc751\ub2f5 \uba54\uc2dc\uc9c0(\uc2e4\ud328): "), "e");
		}
		
		return output;
	}
	
	/**
	 * Reports failures through the response instead of throwing. Each failure sets status 1 and
	 * returns early, before the counter is stored. The assertion covers the AAID, version, mode,
	 * optional content hash, algorithm, a 20-byte random nonce, the final challenge, the key ID
	 * and the next counter value.
	 */
	private SignCmdResp processSignCmd(Context context, SignCmd signCmd, Authenticator auth, RawKeyHandle rawKeyHandle, byte[] PrivKey){
		SignCmdResp resp=new SignCmdResp();
		
		
		//sign counter는 업데이트햐여야 하므로 KeyInfo부터 가져온다. 없으면 에러코드 설정
		AuthDBHelper db=AuthDBHelper.getInstance(context);
		// The counter is kept in the KeyInfo row keyed by AAID and key ID; without that row no
		// signature is made.
		KeyInfo keyInfo=db.getKeyInfo(auth.getAAID(), rawKeyHandle.getKeyId());
		
		if(keyInfo==null){
			resp.setStatusCode((short)1);
			if(FIDODebug.Debug)
				Log.e("e","KeyInfo\uac00 \uc870\ud68c\ub418\uc9c0 \uc54a\uc74c");
			
			return resp;
		}
		
		//에러가 없으면 서명 생성
		//서명을 만들 데이터가 담긴 AuthAssertion의 객체 생성
		AuthAssertion authAssertion=new AuthAssertion();
		
		authAssertion.setAAID(auth.getAAID());
		authAssertion.setAuthenticatorVersion(auth.getAuthenticatorVersion());
		
		//인증 모드 설정
		if(signCmd.getTransactionContent()==null){
			// With no transaction content the mode is plain user verification and no hash is
			// included.
			authAssertion.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
			authAssertion.setTrContentHash(null); // 없음
		}
		else{
			authAssertion.setAuthenticationMode(Tags.Value_User_Explicitly_Confirm_Tranaction_Content);
			
			byte[] trContentHash;
			try {
				// With content, its SHA-256 hash goes into the assertion and is also stored in the
				// static signedData.
				trContentHash=CryptoHelper.hashWithSHA256(signCmd.getTransactionContent());
				
				//해시값을 저장함.
				signedData=trContentHash;
				
			} catch (AuthException e) {
				if(FIDODebug.Debug)
					Log.e("e","\ud2b8\ub79c\uc7ad\uc158 \ud574\uc2dc\uc5d0 \uc2e4\ud328\ud568");
				
				resp.setStatusCode((short)1);
				return resp;
			}
			authAssertion.setTrContentHash(trContentHash);
		}
		
		
		//서명 알고리즘 설정
		authAssertion.setSignatureAlgAndEncoding(auth.getAuthenticationAlg());
	
		//난수 생성
		byte[] authnrNonce=new byte[20];
		try {
			CryptoHelper.generateRandom(authnrNonce);
		} catch (AuthException e) {
			if(FIDODebug.Debug)
				Log.e("e", "Nonce \uc0dd\uc131\uc5d0 \uc2e4\ud328\ud568");
			
			resp.setStatusCode((short)1);
			return resp;
		}
		authAssertion.setAuthnrNonce(authnrNonce);
		
		//Final Challenge 설정
		authAssertion.setFinalChallenge(signCmd.getFinalChallenge());
		
		//key ID 설정
		authAssertion.setKeyId(rawKeyHandle.getKeyId());
		
		//Sign Counter 줄 증가시키고 설정
		int signCounter=keyInfo.getSignCounter();
		// The assertion carries the next value: a stored 7 gives 8. The database is updated only
		// after signing succeeds, so a failed signature leaves the stored counter at 7.
		authAssertion.setSignCounter(signCounter+1);
		
		//서명
		byte[] signature;
		try {
			//서명할 데이터
			byte[] signData=authAssertion.encode_SignedData();
			
			
			//저장된 값이 없으면 서명할 데이터를 저장함
			if(signedData==null){
				// This only fills an empty field. When transaction content was hashed above,
				// signedData already holds that hash and is left alone.
				signedData=signData;
			}
			short authAlg=auth.getAuthenticationAlg();
			
			// The same algorithm value decides both how the key bytes are parsed and how signData
			// is signed.
			signature=CryptoHelper.sign(CryptoHelper.getPrivateKeyfromBytes(PrivKey,authAlg), signData, authAlg);
			
			//서명값(signature) 설정값을 설정함.
			authAssertion.setSignature(signature);
			
		} catch (Exception e) {
			if(FIDODebug.Debug)
				Log.e("e", "\uc11c\uba85 \uc0dd\uc131\uc5d0 \uc2e4\ud328\ud568");
			
			resp.setStatusCode((short)1);
			return resp;
		}
		
		//성공 코드 설정
		resp.setStatusCode((short)0);

		//생성된 인증객체 설정
		resp.setAuthAssertion(authAssertion);

		//서명에 성공했으므로 sign counter가 1 상승한 KeyInfo값을 DB에 갱신함
		keyInfo.setSignCounter(signCounter+1);
		// If saving the counter fails, the status becomes 1, but the assertion, already signed
		// with the new counter, stays set on the response.
		if(db.updateKeyInfo(keyInfo)==false){
			if(FIDODebug.Debug)
				Log.e("e", DebugLog.startMessage("\uc11c\uba85 \uce74\uc6b4\ud130 \uc815\ubcf4\ub97c DB\uc5d0 \uac31\uc2e0\ud558\ub294\ub370 \uc2e4\ud328\ud568 : ").append(keyInfo.toString()).toString());
			
			//성공코드 변경
			resp.setStatusCode((short)1);
		}
			
		return resp;
	}
	
	/**
	 * Holds the matching restored handles and their user name entries as parallel arrays, built in
	 * the same loop.
	 */
	private class KeyHandleSet{
		private RawKeyHandle[] rawKeyHandles;
		private UserNameKeyHandle[] userNameKeyHandles;
		
		public RawKeyHandle[] getRawKeyHandles() {
			return rawKeyHandles;
		}

		public void setRawKeyHandles(RawKeyHandle[] rawKeyHandles) {
			this.rawKeyHandles = rawKeyHandles;
		}

		public UserNameKeyHandle[] getUserNameKeyHandles() {
			return userNameKeyHandles;
		}

		public void setUserNameKeyHandles(UserNameKeyHandle[] userNameKeyHandles) {
			this.userNameKeyHandles = userNameKeyHandles;
		}

		@Override
		public String toString() {
			return DebugLog.startMessage("UnameKeyHandles [rawKeyHandles=")
					.append(Arrays.toString(rawKeyHandles))
					.append(", userNameKeyHandles=").append(Arrays.toString(userNameKeyHandles))
					.append("]").toString();
		}
		
	}

}
