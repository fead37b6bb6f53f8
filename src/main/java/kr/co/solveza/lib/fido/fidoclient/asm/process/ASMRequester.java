/*
 * Builds FIDO UAF ASM request messages as JSON (GetInfo, GetRegistrations, Register, Authenticate,
 * Deregister, OpenSettings) and launches each one as an activity for result from the caller's
 * Activity. Each launch uses a request code made of an operation base plus a running index.
 * GetInfo finds ASM activities and registers each with ASMManager under its request code. Later
 * operations look up an ASM through ASMManager and reuse its stored intent, putting the JSON into
 * the "message" extra just before launching it. Static counters hold the next index for the
 * Register, Authenticate and Deregister codes, and a persisted "bulkcnt" preference allows each
 * kind of request to be bulk-logged once per stage.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.process;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import app.verify.facet.UafRequestHandler;
import app.verify.log.FidoLog;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Vector;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.fidoclient.ASMSelectorActivity;
import kr.co.solveza.lib.fido.fidoclient.FidoClientActivity;
import kr.co.solveza.lib.fido.fidoclient.asm.auth.AuthenticateIn;
import kr.co.solveza.lib.fido.fidoclient.asm.dereg.DeregisterIn;
import kr.co.solveza.lib.fido.fidoclient.asm.message.ASMRequest;
import kr.co.solveza.lib.fido.fidoclient.asm.message.Request;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.RegisterIn;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.Transaction;
import kr.co.solveza.lib.fido.uaf.protocol.Version;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;

public class ASMRequester {
	/**
	 * Used by sendRegisterInToASM as the attestation type when the authenticator does not report
	 * exactly one type; 0x3E07 is 15879, which fits in a short, so the parseShort there cannot
	 * overflow.
	 */
	public static final int TAG_ATTESTATION_BASIC_FULL = 0x3E07;
	public static final int TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;

	/**
	 * The three counters are static, so every caller in the process shares them. Each one is added
	 * to its operation's base request code and is incremented only after a launch. The first
	 * Deregister therefore uses 4096, the second 4097, and so on until clear() or the matching
	 * init method resets it.
	 */
	public static int deRegSendCount = 0;
	public static int authSendCount = 0;
	public static int regSendCount = 0;

	/**
	 * Resets all three launch counters at once, so the next Register, Authenticate or Deregister
	 * starts again at its base request code. The UAF 1.1 Deregister shortcut below calls this
	 * before finishing the client.
	 */
	public static void clear() {
		deRegSendCount = 0;
		authSendCount = 0;
		regSendCount = 0;
	}

	public static int getAuthSendCount() {
		return authSendCount;
	}

	public static int getDeRegSendCount() {
		return deRegSendCount;
	}

	public static int getRegSendCount() {
		return regSendCount;
	}

	public static void initAuthSendCount() {
		ASMRequester.authSendCount = 0;
	}

	public static void initDeRegSendCount() {
		ASMRequester.deRegSendCount = 0;
	}

	public static void initRegSendCount() {
		ASMRequester.regSendCount = 0;
	}

	/**
	 * Sends an Authenticate request for one authenticator to the ASM that owns it. The challenge
	 * comes from UafRequestHandler.fcParams and the transactions from
	 * UafRequestHandler.authRequest, so both must be set before this is called. The request code
	 * is 8192 plus authSendCount.
	 */
	public static void sendAuthenticateInToASM(Activity activity,
											   String appID, AuthenticatorInfo authenticatorInfo) throws UAFException {
		FidoLog.logWithTag(ASMRequester.class, "========================Authenticate===========================");
		FidoLog.logClient("");
		FidoLog.logClient("");
		FidoLog.logClient("========================Authenticate Request===========================");

		// ASM 에 필요한 파라메터 선언, 초기화 시작
		ASM selectedASM;

		String finalChallenge = UafRequestHandler.fcParams;
		// The decoded UTF-8 text is used only for the log line below; the request itself carries
		// the raw fcParams value, which is restored two lines later.
		byte[] decodeText = Base64URLHelper.decode(finalChallenge);
		try {
			finalChallenge = new String(decodeText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			finalChallenge = null;
		}
		FidoLog.logClient("FinalChallenge : " + finalChallenge);
		finalChallenge = UafRequestHandler.fcParams;

		FidoLog.logWithTag(ASMRequester.class, "=================================Authenticate FinalChallenge : " + finalChallenge);
		FidoLog.logClient("Authenticate FinalChallenge : " + finalChallenge);

		// This null check tests fcParams itself and not the decoded text, because finalChallenge
		// was reassigned just above.
		if (finalChallenge == null) {
			throw new UAFException(255);
		}
		// ASM 에 필요한 파라메터 선언, 초기화 종료

		selectedASM = ASMManager
				.selectASMByAuthenticatorInfo(authenticatorInfo);

		// Records the chosen authenticator on the ASM returned by ASMManager. That ASM's intent is
		// the one launched below.
		selectedASM.addSelectedAuthenticator(authenticatorInfo);

		Transaction[] transactions = UafRequestHandler.authRequest.getTransaction();

		AuthenticateIn authIn = new AuthenticateIn();
		authIn.setAppID(appID);
		authIn.setTransaction(transactions);
		authIn.setFinalChallenge(finalChallenge);
		// The request carries every key ID of the authenticator, and the loop below logs each of
		// them with its position.
		authIn.setKeyIDs(authenticatorInfo.getKeyID());



		FidoLog.logWithTag(ASMRequester.class, "Info===================================");
		int keyIdLen = authenticatorInfo.getKeyID().length;
		FidoLog.logWithTag(ASMRequester.class, "KeyID Size : " + keyIdLen);
		for (int j =0;j< authenticatorInfo.getKeyID().length; j++){
			FidoLog.logWithTag(ASMRequester.class, "KeyID[" + j + "] : " + authenticatorInfo.getKeyID()[j]);
			FidoLog.logClient("KeyID[" + j + "] : " + authenticatorInfo.getKeyID()[j]);
		}
		FidoLog.logWithTag(ASMRequester.class, "=======================================");

		// The request names the authenticator by the index the ASM reported for it, and the
		// AuthenticateIn built above is its args.
		ASMRequest asmIn = new ASMRequest("AuthenticateIn");
		asmIn.setRequestType(Request.Authenticate);
		asmIn.setAsmVersion(new Version());
		asmIn.setAuthenticatorIndex(authenticatorInfo.getAuthenticatorIndex());
		asmIn.setArgs(authIn);

		String msg = asmIn.toJSON();
		FidoLog.logWithTag(ASMRequester.class, "sendAuth : " + msg);
		FidoLog.logClient("Authenticate Request : " + msg);
		// Bulk logging works as a small state machine on the persisted "bulkcnt" value:
		// Authenticate logs here only at stages 4, 6 and 8, and each match commits the next number
		// so the same stage does not log twice.
		SharedPreferences bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		if(bulk.getInt("bulkcnt", 0) == 4){
			FidoLog.logBulk("AsmAuthReq:" + msg);
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 5);
			bulkEdit.commit();
		}
		bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		if(bulk.getInt("bulkcnt", 0) == 6){
			FidoLog.logBulk("AsmAuthReq:" + msg);
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 7);
			bulkEdit.commit();
		}
		bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		// 요청 메시지를 10 조각으로 나누어 기록
		if(bulk.getInt("bulkcnt", 0) == 8){
			// The message is written as ten slices of length/10 characters each, with the last
			// slice taking the rest. For a 105-character message the slices are [0,10), [10,20) …
			// [80,90) and [90,105). For a message shorter than ten characters, the first nine
			// slices are empty and the last slice holds the whole message.
			FidoLog.logBulk("AsmAuthReq:" + msg.substring(0, msg.length()/10));
			FidoLog.logBulk(msg.substring(msg.length()/10, msg.length()/10*2));
			FidoLog.logBulk(msg.substring(msg.length()/10*2, msg.length()/10*3));
			FidoLog.logBulk(msg.substring(msg.length()/10*3, msg.length()/10*4));
			FidoLog.logBulk(msg.substring(msg.length()/10*4, msg.length()/10*5));
			FidoLog.logBulk(msg.substring(msg.length()/10*5, msg.length()/10*6));
			FidoLog.logBulk(msg.substring(msg.length()/10*6, msg.length()/10*7));
			FidoLog.logBulk(msg.substring(msg.length()/10*7, msg.length()/10*8));
			FidoLog.logBulk(msg.substring(msg.length()/10*8, msg.length()/10*9));
			FidoLog.logBulk(msg.substring(msg.length()/10*9, msg.length()));
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 9);
			bulkEdit.commit();
		}

		// The message extra is set on the ASM's stored intent right before it is launched, so the
		// launch carries this request rather than whatever the intent held before.
		selectedASM.getAsmIntent().putExtra("message", msg);

		// Keeping authSendCount below 4096 keeps the code within the 8192 range, so it stays
		// separate from the Register codes that start at 16384. For example, the third
		// Authenticate in a row uses 8194.
		int reqCode = 8192 + authSendCount;

		activity.startActivityForResult(selectedASM.getAsmIntent(), reqCode);
		activity.overridePendingTransition(0, 0);

		// The counter is incremented only after a successful launch. If anything above throws, the
		// next call reuses the same request code.
		authSendCount++;

		FidoLog.logWithTag(ASMRequester.class, "authSendCount is " + authSendCount);

	}

	/**
	 * UAF 1.0 Deregister. The AAID must be nine characters made of four hex digits, '#' and four
	 * hex digits (for example "ABCD#1234"), and the key ID must be 32 to 2048 characters long. Any
	 * other input throws error code 6. If no ASM or no authenticator index matches the AAID, the
	 * method returns without sending anything.
	 */
	public static void sendDeregisterInToASM(Activity activity, String appID,
			String afId, String keyID) throws UAFException {

		// ASM 에 필요한 파라메터 선언, 초기화 시작
		Version version;
		ASMRequest asmIn;
		ASM deregasm;
		// ASM 에 필요한 파라메터 선언, 초기화 종료

		FidoLog.logClient("");
		FidoLog.logClient("");

		FidoLog.logWithTag(ASMRequester.class, "sendDeregisterInToASM1_0===================================");
		FidoLog.logClient("========================Deregister Request===========================");

		if (afId == null) {
			throw new UAFException(6);
		}
		if (afId.length() != 9) {
			throw new UAFException(6);
		}
		if (keyID == null) {
			throw new UAFException(6);
		}
		if (keyID.length() < 32 || keyID.length() > 2048) {
			throw new UAFException(6);
		}

		try {
			// parseInt with radix 16 is used only as a check: a NumberFormatException on either
			// four-character half turns into error code 6.
			Integer.parseInt(afId.substring(0, 4), 16); //check 0 ~ 3
			Integer.parseInt(afId.substring(5, 9), 16); //check 5 ~ 8
		} catch (NumberFormatException e) {
			throw new UAFException(6);
		}
		if (!afId.substring(4, 5).equals("#")) //check[4]
			throw new UAFException(6);

		// When no registered ASM matches the AAID, the method ends quietly with no launch and no
		// result.
		deregasm = ASMManager.getASMByAAID(afId);

		if (deregasm == null) {
			return;
		}

		Short authenticatorIndex = deregasm.getAuthenticatorIndexByAAID(afId);
		FidoLog.logWithTag(ASMRequester.class, "deregasm.getAuthenticatorIndexByAAID(" + afId + ") = " + authenticatorIndex);
		// An index of -1 from the ASM means it has no authenticator for this AAID, so nothing is
		// sent.
		if(authenticatorIndex == -1){
			return;
		}

		DeregisterIn deregIn = new DeregisterIn();
		deregIn.setAppID(appID);
		deregIn.setKeyID(keyID);
		FidoLog.logWithTag(ASMRequester.class, "appID : " + appID + " keyID : " + keyID);
		FidoLog.logClient("appID : " + appID + " keyID : " + keyID);

		// A key ID containing '=' is rejected even though the DeregisterIn has already been
		// filled. No message is built or sent in that case.
		if (keyID.contains("=")) {
			throw new UAFException(6);
		}
		
		asmIn = new ASMRequest("DeregisterIn");
		asmIn.setRequestType(Request.Deregister);

		version = new Version();
		asmIn.setAsmVersion(version);
		asmIn.setAuthenticatorIndex(authenticatorIndex);
		asmIn.setArgs(deregIn);

		String msg = asmIn.toJSON();
		FidoLog.logWithTag(ASMRequester.class, "sendDeg : " + msg);
		FidoLog.logClient("Deregister Request : " + msg);

		// Deregister logs to the bulk log only at stage 10 and moves the counter on to 11.
		SharedPreferences bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		if(bulk.getInt("bulkcnt", 0) == 10){
			FidoLog.logBulk("AsmDeregReq:" + msg);
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 11);
			bulkEdit.commit();
		}
		deregasm.getAsmIntent().putExtra("message", msg);

		// Deregister codes start at 4096, so the first one is 4096 and the next is 4097.
		int reqCode = 4096 + deRegSendCount;

		activity.startActivityForResult(deregasm.getAsmIntent(), reqCode);
		activity.overridePendingTransition(0, 0);

		deRegSendCount++;
		FidoLog.logWithTag(ASMRequester.class, "deRegSendCount is " + deRegSendCount);
	}

	/**
	 * UAF 1.1 variant of Deregister. It differs from the 1.0 path in two ways: the key ID has only
	 * a 2048-character upper limit, so an empty key ID passes, and an AAID with no matching ASM is
	 * reported to the caller as a successful deregistration instead of being dropped.
	 */
	public static void sendDeregisterInToASM1_1(Activity activity, String appID,
			String afId, String keyID) throws UAFException {

		// ASM 에 필요한 파라메터 선언, 초기화 시작
		Version version;
		ASMRequest asmIn;
		ASM deregasm;
		// ASM 에 필요한 파라메터 선언, 초기화 종료

		FidoLog.logClient("");
		FidoLog.logClient("");

		FidoLog.logWithTag(ASMRequester.class, "sendDeregisterInToASM1_1===================================");
		FidoLog.logClient("========================Deregister Request===========================");

		if (afId == null) {
			throw new UAFException(6);
		}
		if (afId.length() != 9) {
			throw new UAFException(6);
		}
		if (keyID == null) {
			throw new UAFException(6);
		}
		if ( keyID.length() > 2048) {
			throw new UAFException(6);
		}

		try {
			Integer.parseInt(afId.substring(0, 4), 16); //check 0 ~ 3
			Integer.parseInt(afId.substring(5, 9), 16); //check 5 ~ 8
		} catch (NumberFormatException e) {
			throw new UAFException(6);
		}
		if (!afId.substring(4, 5).equals("#")) //check[4]
			throw new UAFException(6);

		deregasm = ASMManager.getASMByAAID(afId);

		/* Start: UAF 1.1 Derig 시 등록 증표가 없을 때 자동 Dereg 처리 */
		if ( deregasm == null ) 
		{
			FidoLog.logWithTag(ASMRequest.class, "UAF1.1 에서 없는 AAID로 삭제 된것 처럼 보내기 !!!!!!!!!");
			// With no ASM to ask, the client finishes itself at once. It returns RESULT_OK,
			// errorCode 0 and the prepared UafRequestHandler.deregResponse as the message. This
			// requires FidoClientActivity.instance to be non-null.
			FidoClientActivity.operationState = 0xA4; //UAF1.1 예외처리
			FidoLog.logClient("Deregister end : ");
			Intent resultIntent = new Intent();
			resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			resultIntent.putExtra("componentName", FidoClientActivity.instance.getComponentName().flattenToString());
			resultIntent.putExtra("errorCode", (short) 0);
			resultIntent.putExtra("message", UafRequestHandler.deregResponse);

			FidoClientActivity.instance.setResult(Activity.RESULT_OK, resultIntent);

			// Resetting the counters here means the next operation starts again from its base
			// request codes, because this path ends the client flow.
			clear();

			// The ASM selector may not be open, so it is finished only when its instance exists.
			// The client activity is then always finished.
			if(ASMSelectorActivity.instance != null) ASMSelectorActivity.instance.finish();
			FidoClientActivity.instance.finish();
			return;
		}
		/* End: UAF 1.1 Derig 시 등록 증표가 없을 때 자동 Dereg 처리 */

		Short authenticatorIndex = deregasm.getAuthenticatorIndexByAAID(afId);
		// From here on, the flow matches the 1.0 method: a -1 index returns quietly, a '=' in the
		// key ID throws error code 6, and the request is launched with code 4096 plus
		// deRegSendCount.
		FidoLog.logWithTag(ASMRequester.class, "deregasm.getAuthenticatorIndexByAAID(" + afId + ") = " + authenticatorIndex);
		if(authenticatorIndex == -1){
			return;
		}

		DeregisterIn deregIn = new DeregisterIn();
		deregIn.setAppID(appID);
		deregIn.setKeyID(keyID);
		FidoLog.logWithTag(ASMRequester.class, "appID : " + appID + " keyID : " + keyID);
		FidoLog.logClient("appID : " + appID + " keyID : " + keyID);

		if (keyID.contains("=")) {
			throw new UAFException(6);
		}
		
		asmIn = new ASMRequest("DeregisterIn");
		asmIn.setRequestType(Request.Deregister);

		version = new Version();
		asmIn.setAsmVersion(version);
		asmIn.setAuthenticatorIndex(authenticatorIndex);
		asmIn.setArgs(deregIn);

		String msg = asmIn.toJSON();
		FidoLog.logWithTag(ASMRequester.class, "sendDeg : " + msg);
		FidoLog.logClient("Deregister Request : " + msg);

		SharedPreferences bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		if(bulk.getInt("bulkcnt", 0) == 10){
			FidoLog.logBulk("AsmDeregReq:" + msg);
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 11);
			bulkEdit.commit();
		}
		deregasm.getAsmIntent().putExtra("message", msg);

		int reqCode = 4096 + deRegSendCount;

		activity.startActivityForResult(deregasm.getAsmIntent(), reqCode);
		activity.overridePendingTransition(0, 0);

		deRegSendCount++;
		FidoLog.logWithTag(ASMRequester.class, "deRegSendCount is " + deRegSendCount);
	}

	/**
	 * Discovers ASM activities and sends each one a GetInfo request for version 1.1. It resets the
	 * ASMManager counts first and then registers every launched intent under its request code.
	 * customerCd, userId and userSelectVerification travel as extras on every launched intent.
	 */
	public static void sendGetInfoToASM(Activity activity,
										String customerCd, int userSelectVerification, String userId) {
		// ASM 에 필요한 파라메터 선언, 초기화 시작
		Intent asmIntent;
		// ASM 에 필요한 파라메터 선언, 초기화 종료

		FidoLog.logWithTag(ASMRequester.class, "");
		FidoLog.logWithTag(ASMRequester.class, "");
		FidoLog.logWithTag(ASMRequester.class, "========================get Info===========================");
		FidoLog.logWithTag(ASMRequester.class, "========================GetInfo  Request===========================");

		Intent intent = new Intent(activity, ASMProcessorActivity.class);
		intent.addFlags(0x00010000);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("customerCd", customerCd);
		intent.putExtra("userId", userId);
		intent.putExtra("userSelectVerification", userSelectVerification);

		// The probe intent, built with the same class, flags and category as the per-ASM intents
		// below, is used here only to find matching activities. Each match gets its own new intent
		// in the loop.
		List<ResolveInfo> activities = activity.getPackageManager()
				.queryIntentActivities(intent, PackageManager.GET_META_DATA);

		Version version = new Version();
		version.setMajor((short)1);
		version.setMinor((short)1);

		ASMRequest asmGetInfo = new ASMRequest(null);
		asmGetInfo.setRequestType(Request.GetInfo);
		asmGetInfo.setAsmVersion(version);

		String msg = asmGetInfo.toJSON();
		int count = activities.size();
		FidoLog.logWithTag(ASMRequester.class, "asmGetInfo : " + msg + "// list : " + count);
		FidoLog.logClient("GetInfo Request  : " + msg);
		
		// GetInfo is the first bulk stage: it logs only when "bulkcnt" is 0, the default when the
		// key is absent, and then commits 1.
		SharedPreferences bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		// bulkcnt==0: getinfo
		if(bulk.getInt("bulkcnt", 0) == 0){
			FidoLog.logBulk("AsmGetInfoReq:" + msg);
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 1);
			bulkEdit.commit();
		}

		// Both counts are reset on every GetInfo, so a repeated discovery renumbers ASMs from 0
		// instead of appending to an earlier run.
		ASMManager.availableASMCount = 0;
		ASMManager.currentASMCount = 0;

		// reqCount is only printed in the log line below; the codes actually used are computed
		// from availableASMCount.
		int reqCount = 0x08000000;

		// 설치된 ASM 만큼 Counting
		for (ResolveInfo info : activities) {
			int buffer = 0;

			FidoLog.logWithTag(ASMRequester.class, "packageName : " + info.activityInfo.packageName);

			String permission = info.activityInfo.permission;
			FidoLog.logWithTag(ASMRequester.class, "permission : " + permission);
			// 권한이 걸린 ASM 은 건너뜀
			if (permission != null && permission.isEmpty() == false) {
				continue;
			}

			asmIntent = new Intent(activity, ASMProcessorActivity.class);
			asmIntent.addFlags(0x00010000);
			asmIntent.addCategory(Intent.CATEGORY_DEFAULT);
			asmIntent.putExtra("customerCd", customerCd);
			asmIntent.putExtra("userSelectVerification",
					userSelectVerification);
			asmIntent.putExtra("userId", userId);
			asmIntent.putExtra("message", msg);

			ComponentName component = new ComponentName(
					info.activityInfo.packageName, info.activityInfo.name);

			FidoLog.logWithTag(ASMRequester.class, "ComponentName : " + info.activityInfo.packageName + " " + info.activityInfo.name);
			asmIntent.setComponent(component);

			// Codes are 0x08000000 plus the ASM's position among the launched ones, so the first
			// ASM is 0x08000000 and the second is 0x08000001. ASMManager.addASM stores the intent
			// under the same code, which lets a result be matched back to its ASM.
			int reqCode = 0x08000000 + ASMManager.availableASMCount;
			FidoLog.logWithTag(ASMRequester.class, "reqCount : " + reqCode + "/" + reqCount + "," + ASMManager.availableASMCount);

			activity.startActivityForResult(asmIntent,
					0x08000000 + ASMManager.availableASMCount);
			activity.overridePendingTransition(0, 0);

			buffer += 1;

			ASMManager.addASM(
					0x08000000 + ASMManager.availableASMCount, asmIntent);

			// buffer is always 1 here, so each launched ASM raises availableASMCount by exactly
			// one, after its code has been used.
			ASMManager.availableASMCount += buffer;

			FidoLog.logWithTag(ASMRequester.class, "availableASMCount = " + ASMManager.availableASMCount);
		}

		// If every resolved activity was skipped, or none were found, the user is shown the
		// not-installed message and checkedASM is cleared.
		if (ASMManager.availableASMCount == 0) {
			FidoClientActivity.showMessage(activity,
					R.string.auth_not_installed);
			ASMManager.checkedASM = false;
		}
	}

	/**
	 * Sends a GetRegistrations request, for version 1.1, for every authenticator of every ASM
	 * known to ASMManager. availableAppRegisterCount ends as the total number of requests
	 * launched, so that number of results can be expected back.
	 */
	public static void sendGetRegistrationsToASM(Activity activity) {
		// ASM 에 필요한 파라메터 선언, 초기화 시작
		Version version;
		ASMRequest asmReg;
		// ASM 에 필요한 파라메터 선언, 초기화 종료

		FidoLog.logClient("");
		FidoLog.logClient("");
		FidoLog.logClient("========================GetRegistrations Request===========================");

		ASMManager.availableAppRegisterCount = 0;
		ASMManager.currentAppRegisterCount = 0;

		version = new Version();
		version.setMajor((short)1);
		version.setMinor((short)1);

		FidoLog.logWithTag(ASMRequester.class, ">>> ASMList : " + ASMManager.getASMList().size());
		int asmCount = 0;
		for (ASM asm : ASMManager.getASMList()) {
			FidoLog.logWithTag(ASMRequester.class, "========================get Registrations===========================");

			FidoLog.logWithTag(ASMRequester.class, ">>> ASMManager.availableAppRegisterCount : " + ASMManager.availableAppRegisterCount);
			// Each ASM's stored registrations are reset before its requests go out, so the results
			// of this round are not mixed with an earlier one.
			asm.initAppRegistration();

			Vector<AuthenticatorInfo> authInfos = asm.getAuthenticatorInfos();

			FidoLog.logWithTag(ASMRequester.class, "authinfos.length" + authInfos.size());
			int appRegCnt = 0;
			for (AuthenticatorInfo authInfo : authInfos) {
				Log.v("FIDO_OTP", "authenticator info : " + authInfo.getAuthenticatorIndex());

				asmReg = new ASMRequest(null);
				asmReg.setRequestType(Request.GetRegistrations);
				asmReg.setAsmVersion(version);
				asmReg.setAuthenticatorIndex(authInfo.getAuthenticatorIndex());
			

				// All authenticators of one ASM share that ASM's single intent. The message is
				// overwritten right before each launch, so each start carries the current
				// authenticator's request.
				asm.getAsmIntent().putExtra("message", asmReg.toJSON());
				String msg = asmReg.toJSON();
				FidoLog.logWithTag(ASMRequester.class, "asmGetRegistration : " + msg);
				FidoLog.logClient("GetRegistration Request : " + asmReg.toJSON());
				
				SharedPreferences bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
				// Only the first GetRegistrations request seen at stage 11 is bulk-logged; the
				// counter then becomes 12, so later authenticators in the same loop are not
				// logged.
				if(bulk.getInt("bulkcnt", 0) == 11){
					FidoLog.logBulk("AsmGetRegsReq:" + asmReg.toJSON());
					SharedPreferences.Editor bulkEdit = bulk.edit();
					bulkEdit.putInt("bulkcnt", 12);
					bulkEdit.commit();
				}

				appRegCnt++;
				// The code packs the ASM position into bits 16 and up and the authenticator
				// position into the low bits, on top of 0x8000. For the second ASM (asmCount 1)
				// and its second authenticator (appRegCnt 2), the code is 0x8000 + 0x10000 + 1 =
				// 0x18001.
				int reqCount = 0x00008000 + (asmCount << 16) + appRegCnt - 1; // asm 인덱스별
																				// request
																				// 얻어오기
																				// 위해서
																				// 인덱스 넘김
				Log.e("fido", "***asmCount = " + asmCount);
				Log.e("fido", "***reqcode = " + reqCount);
				activity.startActivityForResult(asm.getAsmIntent(), reqCount);
				activity.overridePendingTransition(0, 0);
			}

			// appRegCnt counts the launches for this ASM, so the total grows by the number of
			// authenticators. asmCount moves on even for an ASM with no authenticators, so the
			// later ASMs keep their list positions.
			ASMManager.availableAppRegisterCount += appRegCnt;
			asmCount++;
		}

		FidoLog.logWithTag(ASMRequester.class, "***ASMManager.availableAppRegisterCount = " + ASMManager.availableAppRegisterCount);
	}

	/**
	 * Asks the ASM that matches the AAID to open the settings of the given authenticator index.
	 * The index is used as passed, without being checked against that ASM. An unknown AAID throws
	 * error code 255.
	 */
	public static void sendOpenSettingsToASM(Activity activity,
			Short authenticatorIndex, String aaid) throws UAFException {

		// ASM 에 필요한 파라메터 선언, 초기화 시작
		Version asmVersion;
		ASMRequest asmOpenSettings;
		// ASM 에 필요한 파라메터 선언, 초기화 종료

		FidoLog.logClient("");
		FidoLog.logClient("");

		FidoLog.logWithTag(ASMRequester.class, "sendOpenSettingsToASM===================================");
		FidoLog.logClient("========================OpenSettings Request===========================");

		ASM deregasm = ASMManager.getASMByAAID(aaid);

		if (deregasm == null) {
			throw new UAFException(255);
		}

		asmVersion = new Version();
		
		asmOpenSettings = new ASMRequest(null);
		asmOpenSettings.setRequestType(Request.OpenSettings);
		asmOpenSettings.setAsmVersion(asmVersion);
		asmOpenSettings.setAuthenticatorIndex(authenticatorIndex);

		String msg = asmOpenSettings.toJSON();
		FidoLog.logWithTag(ASMRequester.class, "sendOpenSettings : " + msg);
		FidoLog.logClient("OpenSettings Request : " + msg);
		
		// OpenSettings is bulk-logged only at stage 13 and then moves the counter to 14.
		SharedPreferences bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		if(bulk.getInt("bulkcnt", 0) == 13){
			FidoLog.logBulk("AsmOpenSettingsReq:" +msg);
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 14);
			bulkEdit.commit();
		}

		deregasm.getAsmIntent().putExtra("message", msg);

		// OpenSettings always uses the same fixed code 0x1010 and no counter, so repeated calls
		// cannot be told apart by their request code.
		int reqCode = 0x00001010;

		activity.startActivityForResult(deregasm.getAsmIntent(), reqCode);
		activity.overridePendingTransition(0, 0);

	}

	/**
	 * Sends a Register request for one authenticator. It needs UafRequestHandler.regRequest and
	 * fcParams to be set, since they supply the username and the challenge the authenticator uses
	 * to generate its key. The request code is 16384 plus regSendCount, so the first Register is
	 * 16384.
	 */
	public static void sendRegisterInToASM(Activity activity, String appID,
			AuthenticatorInfo authenticatorInfo) throws UAFException {
		// ASM 에 필요한 파라메터 선언, 초기화 시작
		ASM selectedASM;

		String userName, finalChallenge;
		// ASM 에 필요한 파라메터 선언, 초기화 종료

		FidoLog.logClient("");
		FidoLog.logClient("");
		FidoLog.logWithTag(ASMRequester.class, "========================Register===========================");
		FidoLog.logClient("========================Register Request===========================");

		// 서버에서 내려받은 FinalChallange + Username 으로 인증기에서 공개키 생성 mechanism 적용
		userName = UafRequestHandler.regRequest.getUsername();
		finalChallenge = UafRequestHandler.fcParams;
		// As in Authenticate, the decoded challenge text is only logged; fcParams itself goes into
		// the request, and it is the value checked for null below.
		byte[] decodeText = Base64URLHelper.decode(finalChallenge);
		try {
			finalChallenge = new String(decodeText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			finalChallenge = null;
		}
		FidoLog.logClient("FinalChallenge : " + finalChallenge);
		finalChallenge = UafRequestHandler.fcParams;
		FidoLog.logWithTag(ASMRequester.class, "=================================Register FinalChallenge : " + finalChallenge);
		FidoLog.logClient("Register FinalChallenge : " + finalChallenge);

		// A missing username or challenge stops the request before any ASM is selected, with error
		// code 255.
		if (userName == null || finalChallenge == null) {
			throw new UAFException(255);
		}

		selectedASM = ASMManager.selectASMByAuthenticatorInfo(authenticatorInfo);
		selectedASM.addSelectedAuthenticator(authenticatorInfo);

		Short attestationType = 0;
		// The authenticator's own attestation type is used only when it reports exactly one. Zero
		// or several types both fall back to TAG_ATTESTATION_BASIC_FULL.
		if (authenticatorInfo.getAttestationTypes().length == 1) {
			attestationType = authenticatorInfo.getAttestationTypes()[0];
		} else {
			attestationType = Short.parseShort(String.valueOf(TAG_ATTESTATION_BASIC_FULL));
		}

		RegisterIn regIn = new RegisterIn();
		regIn.setAppID(appID);
		regIn.setUsername(userName);
		regIn.setFinalChallenge(finalChallenge);
		regIn.setAttestationType(attestationType);

		ASMRequest asmIn = new ASMRequest("RegisterIn");
		asmIn.setRequestType(Request.Register);
		asmIn.setAsmVersion(new Version());
		asmIn.setAuthenticatorIndex(authenticatorInfo.getAuthenticatorIndex());
		asmIn.setArgs(regIn);

		String msg = asmIn.toJSON();

		// The message is put on the selected ASM's intent before logging, and that intent is the
		// one launched below.
		selectedASM.getAsmIntent().putExtra("message", msg);

		FidoLog.logWithTag(ASMRequester.class, "sendReg : " + msg);
		FidoLog.logWithTag(ASMRequester.class, "selected intent is " + selectedASM.getAsmIntent());
		FidoLog.logClient("Register Request : " + msg);
		
		SharedPreferences bulk = activity.getSharedPreferences("bulk", Activity.MODE_PRIVATE);
		// Register is bulk-logged only at stage 2 and then moves the counter on to 3.
		if(bulk.getInt("bulkcnt", 0) == 2){
			FidoLog.logBulk("AsmRegReq:" +msg);
			SharedPreferences.Editor bulkEdit = bulk.edit();
			bulkEdit.putInt("bulkcnt", 3);
			bulkEdit.commit();
		}

		activity.startActivityForResult(selectedASM.getAsmIntent(), regSendCount + 16384);
		activity.overridePendingTransition(0, 0);

		// regSendCount is incremented after the launch, so the result for this call arrives with
		// code 16384 plus the value it had before this line.
		regSendCount++;
		FidoLog.logWithTag(ASMRequester.class, "reqSendCount is " + regSendCount);
	}

}
