/*
 * Drives one UAF exchange between the app, its server and an external FIDO client through a single
 * shared helper. The usual order is: setChannelBinding (optional), then getUAFRequestMsg to build
 * the server request, then requestOperation or requestCheckPolicy to forward the server's answer
 * to the client. The activity result then goes to getSendUAFResponseData, which returns the
 * payload for the server, and finally requestOperationComplete passes the server's verdict back to
 * the client. The work is delegated to an RPUAFTypeOperation kept in rpOperObj, and the helper's
 * mutable fields carry state between these calls. Every failure is recorded as an RPResult that
 * callers read through getRPResult.
 */
package kr.co.solveza.lib.core.fido.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.solveza.lib.core.fido.UAFDefine;
import kr.co.solveza.lib.core.fido.message.exception.RPException;
import kr.co.solveza.lib.core.fido.uaf.application.GetUAFRequest;
import kr.co.solveza.lib.fido.uaf.protocol.ChannelBinding;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.core.fido.uaf.util.CustomLog;
import lombok.SneakyThrows;

public class RPClientHelper {

	public final static String TAG = "RPClientHelper";
	/**
	 * Built lazily with double-checked locking in getInstance; volatile makes the fully
	 * constructed object visible to other threads before they skip the lock.
	 */
	public static volatile RPClientHelper sInstance;

	//Error Message key
	public static final String messageKey = "MessageData";
	public static final String errCodeKey = "ErrorCode";
	public static final String errMsgKey = "ErrorMessage";
	public static final String errServerCodeKey = "errServerCode";
	
	/**
	 * Created anew by each requestToSendFidoClient call; the later response and completion calls
	 * throw if it is still null.
	 */
	public RPUAFTypeOperation rpOperObj = null;
	
	/**
	 * Set by setChannelBinding and forwarded with every operation request until clear() resets it.
	 */
	public String chBindingData = null;
    public String op = null;
    public RPResult rpResult= null;
    public String uafIntentType = UAFDefine.UAFOperation;
    /**
     * -10 acts as "no request pending": it is set after every result or failure, so a stale or
     * repeated activity result cannot match the stored code.
     */
    public int uafRequestCode = -10;
    

	/**
	 * Works through sInstance, not this; calling it before getInstance has run throws
	 * NullPointerException. Leaves uafIntentType null until a new request sets it again.
	 */
	private void clear(){
		
		CustomLog.d(TAG, "clear()");
		sInstance.chBindingData = null;
		sInstance.op = null;
		sInstance.uafIntentType = null;
	}
    public static RPClientHelper getInstance(){
    	
    	
    	if(sInstance == null){
			synchronized (RPClientHelper.class) {
				if(sInstance == null)
				sInstance = new RPClientHelper();
			}
		}
    	
    	return sInstance;

    }
   	
	/**
	 * Forwards the server's UAF message to the FIDO client and records the request code and intent
	 * type, so that getSendUAFResponseData can match the activity result later. A null message
	 * returns ERROR_INVAILD_PARAMETER (0xe1) before any state changes.
	 */
	private int requestToSendFidoClient(Context context, String tId, int requestCode,
			String uafIntentType, String intentFilterName, int cipherType,
			String key) {

		if(tId == null)
			return RPResult.ERROR_INVAILD_PARAMETER;
		
		uafRequestCode = requestCode;
		this.uafIntentType = uafIntentType;
		rpOperObj = new RPUAFTypeOperation();
		Bundle bundle = rpOperObj.reqOperation(context, tId, chBindingData,
				requestCode, uafIntentType, intentFilterName, cipherType, key);

		int code = bundle.getInt(errCodeKey);
		int serverErrorCode = bundle.getInt(errServerCodeKey);

		// On failure, the pending request code and the shared fields are reset, and the error is
		// stored for getRPResult. On success, state is cleared only when the operation recorded by
		// getUAFRequestMsg is Dereg; otherwise it is kept for the result handling.
		if(code != RPResult.SUCCESS) {

			uafRequestCode = -10;
			clear();

			String errMsg = bundle.getString(errMsgKey);
			setResultState(code, errMsg, serverErrorCode);

		}else if(Operation.Dereg.toString().equals(op))
			clear();

		return code;
	}


    private void setResultState(int errCode, String msg, int serverErrCode){

    	rpResult = new RPResult(errCode, msg, serverErrCode);
    }

	public short getActivityErrorCode(final Intent dataIntent){

		Bundle bundle = dataIntent == null ? null : dataIntent.getExtras();
		// getShort returns 0 (NO_ERROR) when the extra is missing; a null intent or null extras
		// also give 0.
		short errCode = bundle == null ? 0 : bundle.getShort(UAFDefine.UAFErrorCode);
		return errCode;
	}

	public String getActivityErrorMessage(final short errorCode){

		String errMsg = RPException.getErrorMessage(errorCode);

		return errMsg;

	}

	public RPResult getRPResult(){

		return rpResult;
	}
	
	@SneakyThrows
	public String getSendUAFResponseData(Context context, int requestCode, int resultCode,
			Intent data, String uafIntentType, int cipherType, String key) {

		// return String (ResponseData of server) or null

		String sendServerData = null;

		if (rpOperObj == null)
			throw new Exception("START API : requestRegistration()");

		// Only the result of the pending request is processed. For example, if 1000 was stored and
		// the activity result carries 1000 with RESULT_OK, it is handled; a second delivery of
		// 1000 then finds -10 and takes the else branch.
		if (requestCode == uafRequestCode && resultCode == Activity.RESULT_OK) {

			Bundle bundle = rpOperObj.resOperation(context, requestCode,
					resultCode, data, uafIntentType, cipherType, key);

			int code = bundle.getInt(errCodeKey);
			int serverErrorCode = bundle.getInt(errServerCodeKey);

			if (code != RPResult.SUCCESS) {
				clear();

				String errMsg = bundle.getString(errMsgKey);
				setResultState(code, errMsg, serverErrorCode);

			} else {

				sendServerData = bundle.getString(messageKey);
			}

			// For UAF_OPERATION the fields are kept so that requestOperationComplete can follow.
			// Discover and check-policy results end the exchange here. After a failure, clear()
			// has already nulled the field, so this comparison is false and clear runs again.
			if (!UAFDefine.UAFOperation
					.equalsIgnoreCase(this.uafIntentType))
				clear();

		} else {

			String errMsg = "Unknown Error";

			if (requestCode != uafRequestCode)
				// do not same requestCode
				errMsg = "RequestCode does not same. Check Again requestCode";
			else if (resultCode != Activity.RESULT_OK)
				// fail
				errMsg = "Result Code is Fail";

			// data may be null on a cancelled activity result; getActivityErrorCode then returns 0.
			setResultState(getActivityErrorCode(data), errMsg, 0);
		}

		uafRequestCode = -10;

		return sendServerData;
	}
	
	/**
	 * Builds the JSON request that the app sends to its server. The operation name must equal the
	 * toString of an Operation constant; otherwise ERROR_CHECK_STEP_API is recorded and null is
	 * returned. A null name throws NullPointerException at equals.
	 */
	public String getUAFRequestMsg(String strOperation, String appId){

		Operation[] opers = Operation.values();
    	
        boolean isExist = false;
          
        for (Operation element : opers) {
                
                if (strOperation.equals(element.toString())) {
                    
                	isExist = true;
                    break;
                }
        }
        
        if(!isExist){
        	//Not Same operation
        	setResultState(RPResult.ERROR_CHECK_STEP_API, "Check OPCODE", 0);
        	return null;
        }
        
    	// Written through sInstance, so the op that requestToSendFidoClient checks for Dereg lives
    	// on the singleton, which must already exist.
    	sInstance.op = strOperation;
    	
        GetUAFRequest clientMsgObj = new GetUAFRequest();
        

        clientMsgObj.setOp(strOperation);
        clientMsgObj.setContext(appId);
        
        return clientMsgObj.toJSON();
    	
    }
	
	public int requestCheckPolicy(Context context, String uafProtocolMessage,
			int requestCode, String intentFilterName, int cipherType,
			String key) {

		return requestToSendFidoClient(context, uafProtocolMessage,
				requestCode, UAFDefine.UAFCheckPolicy, intentFilterName,
				cipherType, key);

	}
	
	public int requestOperation(Context context, String uafMessage, 
			int requestCode, String intentFilterName, int cipherType, String key) {
		
		return requestToSendFidoClient(context, uafMessage, 
				requestCode, UAFDefine.UAFOperation, intentFilterName, cipherType, key);
	}
	
	/**
	 * Hands the server's final answer to the FIDO client and ends the exchange: state is cleared
	 * whether the result succeeds or fails, and the RPResult code is returned.
	 */
	public int requestOperationComplete(Context context, String authServerData, String authToken) throws Exception {
		

		
		if(rpOperObj == null){
			throw new Exception("START API : requestRegistration()");
		}else {
			
			Bundle bundle = rpOperObj.resCompletion(context, authServerData, authToken);

			int code = bundle.getInt(errCodeKey);
			int serverErrorCode = bundle.getInt(errServerCodeKey);

			if (code != RPResult.SUCCESS) {
				
				clear();
				
				String errMsg = bundle.getString(errMsgKey);
				setResultState(code, errMsg, serverErrorCode);
			} else {
				clear();
			}
			
			return code;
		}  
	}
	

    
   /**
     * TLS 데이터는 TLSServer을 호출하는 application 에서
     * TLSServer을 호출하고 받은 인증서를 인자값으로 받는다
     */
    public void setChannelBinding(byte[] sData) throws Exception
    {
        // The resulting JSON is picked up only by requests sent after this call, because
        // requestToSendFidoClient reads chBindingData when it runs.
        if(sData == null)
            throw new Exception("ServerData is Null");
        
        ChannelBinding chBinding = new ChannelBinding();
        chBinding.setTLSServerCertificate(sData);
        
        chBindingData = chBinding.toJSON();
        
        CustomLog.d(TAG, "IOP_FIDO_RP_CLIENT.setChannelBinding : " + chBindingData);
    }

}
