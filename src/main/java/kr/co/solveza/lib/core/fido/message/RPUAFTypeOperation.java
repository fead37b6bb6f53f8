/*
 * Does the Android-side work for RPClientHelper, with every outcome reported as a Bundle under
 * RPClientHelper's error-code, server-code, message and payload keys. reqOperation parses the
 * server's UAF request and launches the FIDO client through SendFidoClient. resOperation checks
 * the returned component, remembers it, and turns the client's result into a server payload.
 * resCompletion sends the server's final status back to that remembered client. sendFC is the
 * shared state: reqOperation creates it and the later two calls depend on it, so they must run in
 * that order.
 */
package kr.co.solveza.lib.core.fido.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import kr.co.solveza.lib.core.fido.UAFDefine;
import kr.co.solveza.lib.core.fido.message.exception.RPException;
import kr.co.solveza.lib.core.fido.uaf.application.ReturnUAFRequest;
import kr.co.solveza.lib.core.fido.uaf.application.SendUAFResponse;
import kr.co.solveza.lib.core.fido.uaf.application.ServerResponse;
import kr.co.solveza.lib.core.fido.uaf.application.UAFMessage;
import kr.co.solveza.lib.core.fido.uaf.application.UAFResContext;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.core.fido.uaf.util.CustomLog;
import kr.co.solveza.lib.core.fido.uaf.util.IdeaStatus;

import java.util.List;

public class RPUAFTypeOperation {

	public final static String TAG = "RPUAFTypeOperation";

	public SendFidoClient sendFC = null;
	
	/**
	 * Always writes all three keys, so readers get real values rather than Bundle defaults; msg
	 * may be null, as in the plain success bundle of resOperation.
	 */
	private Bundle getResultState(int errCode, String msg, int serverErrCode){
		
		Bundle bundle = new Bundle();
		
		bundle.putInt(RPClientHelper.errCodeKey, errCode);
		bundle.putInt(RPClientHelper.errServerCodeKey, serverErrCode);
		bundle.putString(RPClientHelper.errMsgKey, msg);
		
		return bundle; 
	}

	/**
	 * Returns true only if some activity answering the client intent lives in the same package as
	 * the component. Only package names are compared, not class names. A null component, for
	 * example from a string that ComponentName.unflattenFromString cannot parse, gives false.
	 */
	private boolean isFidoClientComponent(Context context, Intent intent, ComponentName component) {

		if (component == null)
			return false;

		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);

		if (infos == null)
			return false;

		for (ResolveInfo info : infos) {
			if (info.activityInfo != null
					&& component.getPackageName().equals(info.activityInfo.packageName))
				return true;
		}
		return false;
	}

	/**
	 * Fido Client에 결과값만 전달후 종료
	 */
	private void sendResultToFClient(Context context, short errorCode, String msg)
			throws RPException {

		
		// Holds the client intent that resOperation pinned to the returned component, so this
		// method requires a prior resOperation; otherwise the RPException below is thrown.
		Intent sendIntent = sendFC.getFidoClientInfo();
		
		CustomLog.d(TAG, "IOP_FIDO_RP_CLIENT.sendResultToFClient : " + sendIntent);
		
		if (sendIntent != null) {

			sendIntent.putExtra(UAFDefine.UAFIntentType,
					UAFDefine.UAFOperationCompletionStatus);
			
			sendIntent.putExtra(UAFDefine.UAFResponseCode, errorCode);
			
			if (msg != null) {
				sendIntent.putExtra(UAFDefine.UAFMessage, msg);
			}
			
			((Activity)context).startActivity(sendIntent);
			((Activity)context).overridePendingTransition(0, 0);

		} else {
			throw new RPException("Not initialized Fido client app");
		}
	}
	
	/**
	 * Wraps the client's UAF response in the server request format and adds a context with device
	 * info and the operation. Request code 1000 sets Reg and 1001 sets Auth; any other code leaves
	 * the operation unset.
	 */
	private String sendToServerRes(Context context, String sRegResp, int requestCode) {

		CustomLog.d(TAG, "RegRespons in..");
		CustomLog.d(TAG, sRegResp);

		// Parse the regResp JSON string to Message Object
		UAFMessage uafMsg = UAFMessage.fromJSON(sRegResp);
		CustomLog.d(TAG, "uafmsg = " + uafMsg.getUafProtocolMessage());

		// Create the FinishReg RP application message object
		SendUAFResponse msgFinishRegistration = new SendUAFResponse();

		msgFinishRegistration.setUafResponse(uafMsg.getUafProtocolMessage());

		// Generate the Context
		UAFResContext UAFContext = new UAFResContext();
		UAFContext.setDeviceInfo(context);

		// 1000: registration request, 1001: authentication request
		switch (requestCode) {

		case 1000:
			UAFContext.setOp(Operation.Reg.toString());
			break;

		case 1001:
			UAFContext.setOp(Operation.Auth.toString());
			break;

		default:
			break;
		}

		// Add response context to the UAF Client Object
		if (!UAFContext.isEmpty())
			msgFinishRegistration.setContext(UAFContext.toJSON());

		// Customer Server Response data
		String sResData = msgFinishRegistration.toJSON();

		CustomLog.d(TAG, "[GEN] server send msg is "
				+ msgFinishRegistration.getContext());
		CustomLog.d(TAG, "[GEN] server send msg is " + sResData);
		CustomLog.d(TAG, "uafmsg.getUafProtocolMessage() = "
				+ uafMsg.getUafProtocolMessage());

		return sResData;
	}
	
	/**
	 * Keeps an existing SendFidoClient rather than replacing it. An RPException gives code 255,
	 * the same value as ErrorCode.UNKNOWN.
	 */
	public Bundle reqDiscover(Context context, String strUAFMsg, int intRequestCode, String intentFilterName, int type, String key) {

		if (sendFC == null)
			sendFC = new SendFidoClient();
		
		Bundle bundle = getResultState(RPResult.SUCCESS, "SUCCESS", 0);
		
		try {
			
			if (sendFC.searchFIDOClient(context, intentFilterName,type,key))
				sendFC.sendIntentToFClient(strUAFMsg,null,null ,intRequestCode, intentFilterName, type, key);
			else {
				bundle = getResultState(RPResult.ERROR_NOT_MATCH_FIDO_CLIENT, "FIDO Client does not install", 0);

			}

		} catch (RPException e) {
			e.printStackTrace();
			bundle = getResultState(255, e.getMessage(), 0);
		}

		return bundle;
	}
	
	/**
	 * Failures return ERROR_INVAILD_PARAMETER for an empty message and ERROR_HTTP_EXCEPTION when
	 * parsing fails, the result is null, or the status is not 1200. Only status 1200 launches the
	 * client.
	 */
	public Bundle reqOperation(Context context, String strUAFMessage, String chBindingData, int intRequestCode,
			String strIntentType, String intentFilterName, int type, String key){

		CustomLog.d(TAG, "requestUAFTypeCallback : " + strUAFMessage);

		if (strUAFMessage == null || strUAFMessage.isEmpty()) {

			CustomLog.e(TAG, "Server response is null");
			return getResultState(RPResult.ERROR_INVAILD_PARAMETER, "Server response is null", 0);
		}

		ReturnUAFRequest UAFRequest;

		try {
			UAFRequest = ReturnUAFRequest
					.fromJSON(strUAFMessage);

		} catch (Exception e) {

			CustomLog.d(TAG, "ReturnUAFRequest decoding error..");
			return getResultState(RPResult.ERROR_HTTP_EXCEPTION, "ReturnUAFRequest decoding error", 0);
		}

		if (UAFRequest == null) {
			CustomLog.d(TAG, "ReturnUAFRequest is null..");
			return getResultState(RPResult.ERROR_HTTP_EXCEPTION, "ReturnUAFRequest is null", 0);
		}

		int stutusCode = (int) UAFRequest.getStatusCode();
		
		CustomLog.d(TAG, "IOP_FIDO_RP_CLIENT.reqOperation : " + stutusCode);
		
		if (stutusCode != 1200) {

			// error response

			CustomLog.d(TAG, "ReturnUAFRequest statuscode = " + UAFRequest.getUafRequest());
			
			return getResultState(RPResult.ERROR_HTTP_EXCEPTION, IdeaStatus.getMessage(stutusCode), 0);
			
		} else {

			// success
			CustomLog.d(TAG, "call startActivityForResult");

			// A fresh SendFidoClient replaces any earlier one, so resOperation and resCompletion
			// work with the client found for this request.
			sendFC = new SendFidoClient();

			Bundle bundle = getResultState(RPResult.SUCCESS, "SUCCESS", 0);

			try {

				if (sendFC.searchFIDOClient(context, intentFilterName,type,key)) {
					sendFC.sendIntentToFClient(strIntentType, UAFRequest.getUafRequest(),
							chBindingData, intRequestCode, intentFilterName, type, key);
				} else {
					bundle = getResultState(RPResult.ERROR_NOT_MATCH_FIDO_CLIENT, "FIDO Client does not install", 0);

				}

			} catch (RPException e) {
				e.printStackTrace();

				bundle = getResultState(255, e.getMessage(), 0);
			}

			return bundle;
		}
	}

	/**
	 * The client is notified before the status is examined, so it receives the server's status
	 * code even when the result is a failure. A newUAFRequest from the server takes precedence
	 * over the token, which is otherwise wrapped as a UAFMessage. A status other than 1200 returns
	 * ERROR_AUTHENTICATION_FAIL_SERVER, with the raw server data as the message.
	 */
	public Bundle resCompletion(Context context, String authServerData, String authMsgToken ) {

		if (authServerData == null || authServerData.isEmpty()) {
			CustomLog.e(TAG, "server response is null");

			return getResultState(RPResult.ERROR_HTTP_EXCEPTION, "server response is null", 0);

		}

		ServerResponse serverObj = null;

		try {

			serverObj = ServerResponse
					.fromJSON(authServerData);

		} catch (Exception e) {

			e.printStackTrace();
			return getResultState(RPResult.ERROR_UNKONW, e.getMessage(), 0);
		}

		int nStatusCode = serverObj.getStatusCode();

		try {

			/*새로운 인증값 확인*/
			if(serverObj.getNewUAFRequest() != null){

				// The status is narrowed to short for the intent extra; 1200 fits unchanged.
				sendResultToFClient(context, (short) nStatusCode, serverObj.getNewUAFRequest());

			}else {

				UAFMessage uafMsg = new UAFMessage();
				uafMsg.setUafProtocolMessage(authMsgToken);
				sendResultToFClient(context, (short) nStatusCode, uafMsg.toJSON());
			}

			if (nStatusCode != 1200) {

				CustomLog.e(TAG, "server response for authentication is fail.. "
						+ "\nresmsg is " + authServerData);

				return getResultState(RPResult.ERROR_AUTHENTICATION_FAIL_SERVER, authServerData, nStatusCode);


			} else {

				CustomLog.d(TAG,
						"server response for registration is success..\nresmsg is "
								+ authServerData);

				return getResultState(RPResult.SUCCESS, "SUCCESS", 0);

			}

		} catch (Exception e) {
			e.printStackTrace();
			return getResultState(RPResult.ERROR_UNKONW, e.getMessage(), nStatusCode);
		}

	}

	/**
	 * Requires dataIntent with extras and a component-name extra, and also a UAFIntentType extra;
	 * a missing one throws NullPointerException. Only results coming from a package that answers
	 * the client intent are accepted.
	 */
	public Bundle resOperation(Context context, int intRequestCode, int intRequestResultCode, Intent dataIntent, String uafIntentType, int type, String key){
		
		String componentName = dataIntent.getExtras().getString(UAFDefine.UAFCommoneName);

		CustomLog.d(TAG, "componentName : " + componentName);
		CustomLog.d(TAG, "packagename : " + context.getPackageName()+ " / " + componentName.indexOf(context.getPackageName()));

		// Strips the ComponentName.toString wrapper: the 14 characters of "ComponentInfo{" and the
		// closing brace. For example, "ComponentInfo{a.b/a.b.C}" becomes "a.b/a.b.C", the form
		// unflattenFromString expects.
		if(componentName.indexOf("ComponentInfo{") != -1){
			componentName = componentName.substring(14, componentName.indexOf("}"));
			CustomLog.d(TAG, "componentName change : " + componentName);
		}

		Intent startedIntent = sendFC.getFidoClientIntent(context, uafIntentType, type, key);
		ComponentName fidoComponent = ComponentName.unflattenFromString(componentName);

		if (!isFidoClientComponent(context, startedIntent, fidoComponent)) {
			CustomLog.e(TAG, "componentName does not match FIDO Client : " + componentName);
			return getResultState(RPResult.ERROR_NOT_MATCH_FIDO_CLIENT, "FIDO Client does not match", 0);
		}

		startedIntent.setComponent(fidoComponent);

        // Pins the client intent to this exact component, so sendResultToFClient later reaches the
        // same client.
        sendFC.setFidoClientInfo(startedIntent);

		String strUafIntentType = dataIntent.getExtras().getString(UAFDefine.UAFIntentType);
		
		Bundle bundle = getResultState(RPResult.SUCCESS, null, 0);

		if (strUafIntentType.equalsIgnoreCase(UAFDefine.UAFOperationRet)) {
			
			short errcode = dataIntent.getExtras().getShort(UAFDefine.UAFErrorCode);			
			
			if (errcode != ErrorCode.NO_ERROR) {
				
				CustomLog.d(TAG, "erroCode : " + errcode);
				// The client's own short code becomes the bundle's error code in place of an
				// RPResult constant; RPClientHelper stores it as-is in RPResult.
				return getResultState(errcode, "Errorcode from FIDO Client is " + errcode, 0);
				
			} else {
				
				String msg = dataIntent.getExtras().getString(UAFDefine.UAFMessage);
				
				// A missing message leaves a success bundle with no payload, so
				// getSendUAFResponseData returns null without recording an error.
				if (msg != null) {
					
					CustomLog.d(TAG, "uafmsg = " + msg);
					
					String sendServerData = sendToServerRes(context, msg, intRequestCode);
					
					bundle.putString(RPClientHelper.messageKey, sendServerData);
				}
			}

		} else if (strUafIntentType.equalsIgnoreCase(UAFDefine.UAFDiscoverRet)) {
			
			short errcode = dataIntent.getExtras().getShort(UAFDefine.UAFErrorCode);
			CustomLog.d(TAG, "errorCode = " + errcode);

			if (errcode == ErrorCode.NO_ERROR) {
				
				String msg = dataIntent.getExtras().getString(UAFDefine.UAFDiscoveryData);
				
				if (msg != null) {
					CustomLog.d(TAG, "discovermsg = " + msg);
					
					bundle.putString(RPClientHelper.messageKey, msg);
				}
				
			} else {
				bundle = getResultState(RPResult.ERROR_UNKONW, "Discover failed", 0);
			}
		} else if (strUafIntentType.equalsIgnoreCase(UAFDefine.UAFCheckPolicyRet)) {
			
			short nRet = dataIntent.getExtras().getShort(UAFDefine.UAFErrorCode);

			if (nRet == ErrorCode.NO_ERROR) {
				bundle.putString(RPClientHelper.messageKey, "SUCCESS");
			} else {
				// Any other intent type skips every branch and returns the plain success bundle
				// with no payload.
				bundle = getResultState(nRet, "Check Policy failed\n" + RPException.getErrorMessage(nRet), 0);
			}
		}
		return bundle;
	}
}
