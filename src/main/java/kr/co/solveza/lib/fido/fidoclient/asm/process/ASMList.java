/*
 * Builds the list of choosable authenticator groups for a Reg or Auth operation, then sends the
 * chosen ones on to the ASMs or ends the operation with an error. All state is static and shared.
 * init stores the type, app ID and activity, and prepareListData turns the groups in
 * UafRequestHandler.selected into "Choice n" keys mapped to authenticator arrays. startProcess
 * later resolves the chosen keys through listDataChild. One group skips the selector screen, no
 * group cancels with status 5, and more groups open ASMSelectorActivity. Failures go through
 * cancleOperation, which resets ASMManager and UafRequestHandler before finishing
 * FidoClientActivity with RESULT_CANCELED.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.process;

import android.app.Activity;
import android.content.Intent;

import app.verify.log.FidoLog;
import app.verify.facet.UafRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.solveza.lib.fido.fidoclient.ASMSelectorActivity;
import kr.co.solveza.lib.fido.fidoclient.FidoClientActivity;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;

public class ASMList {
	public static String UAFAppID = "";
	public static int uiheaders;
	public static String uafType;
	public static ArrayList<String> listDataHeader;
	public static HashMap<String,AuthenticatorInfo[]> listDataChild;
	/**
	 * Rotation position inside multi-entry groups; it survives across prepareListData calls and
	 * returns to 0 only through initListDataCnt or by wrapping.
	 */
	public static int cnt = 0;
	public static  Activity act;
	public static ArrayList<String> getListDataHeader() {
		return listDataHeader;
	}
	public static HashMap<String,AuthenticatorInfo[]> getListDataChild() {
		return listDataChild;
	}
	public static void init(Activity actParm, String uafTypeParm, String appID) {
		uafType = uafTypeParm;
		FidoLog.logWithTag(ASMList.class, "uafType : "+uafType +" appID : "+appID);
		UAFAppID = appID;
		act = actParm;
		prepareListData();
		FidoLog.logWithTag(ASMList.class, "listDataHeader.size() : "+listDataHeader.size());
		// The key passed below is built the same way as the first key in prepareListData
		// (HeaderPrefix plus 1), so it names the single group.
		if(listDataHeader.size() == 1 && listDataChild.size() == 1){
		
			FidoLog.logWithTag(ASMList.class, "One ASM");
			startProcess(new String[]{"Choice "+1});
			return;
	
		}else if(listDataHeader.size() == 0){
			FidoLog.logWithTag(ASMList.class, "no authenticator matching policy..");
			cancleOperation((short) 5);
			return;
		}
	    else{
		// Only the group count and the operation type travel in the intent; the groups themselves
		// stay in the static fields.
		Intent intent = new Intent(act, ASMSelectorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("total", listDataHeader.size());
		intent.putExtra("uafType", uafType);
		
		act.startActivity(intent);	
	   }
	}
	public final static String HeaderPrefix = "Choice ";
	// Preparing the list data
	public static void prepareListData() {
		listDataHeader  = new ArrayList<String>();
		listDataChild = new HashMap<String, AuthenticatorInfo[]>();

		if(UafRequestHandler.selected!= null){
			uiheaders =0;
			FidoLog.logWithTag(ASMList.class, "UAFProcessor.getSelected().length = "+UafRequestHandler.selected.length);

			
			for(AuthenticatorInfo[] ainfos : UafRequestHandler.selected){	
					
				// The number comes from uiheaders, which grows only when a group is added, so
				// skipped null groups leave no gaps: groups [A, null, B] give "Choice 1" and
				// "Choice 2".
				String key = HeaderPrefix + (uiheaders+1);
				            
					FidoLog.logWithTag(ASMList.class, "key = "+key);
					if(ainfos != null){
						for(AuthenticatorInfo ainfo : ainfos){
							FidoLog.logWithTag(ASMList.class, "aaid = "+ainfo.getAAID());
						}
					}else{
						FidoLog.logWithTag(ASMList.class, "ainfos is null");
						continue;
					}
					
					// For a multi-entry group only one authenticator is shown, taken at cnt, which
					// persists across calls and wraps to 0 at the group length. Example: a group
					// of 3 yields entries 0, 1, 2 over three calls, then 0 again. A null group
					// is skipped.
					if(ainfos.length>1){
						AuthenticatorInfo[] eachainfo = new AuthenticatorInfo[1];
						// cnt is shared by all groups within one pass as well: groups [A1, A2]
						// then [B1, B2, B3] yield A1 (cnt 0 to 1), then B2 (cnt 1 to 2). This
						// check also resets a value left over from a longer group; for example,
						// cnt 2 with a group of 2 starts again at 0.
						if(cnt >= ainfos.length){
							cnt = 0;
						}
						FidoLog.logWithTag(ASMList.class, "cnt = "+cnt);
						eachainfo[0] =  ainfos[cnt];						
						listDataHeader.add(key);
						listDataChild.put(key, eachainfo);
						cnt++;
						uiheaders++;
						if(ainfos.length == cnt){
							cnt=0;
						}
					}else{
						// A group of one is stored as is, and so is an empty array, which later
						// sends nothing.
						listDataHeader.add(key);
						listDataChild.put(key, ainfos);
						uiheaders++;
					}
				
	
			}
		}else{
			FidoLog.logWithTag(ASMList.class, "no authenticator mateching policy..");
			cancleOperation((short) 5);
			return;
		}
	}
	
	/**
	 * Status 5 is used when no group is available, 3 when no keys were chosen, and 255 when
	 * sending fails or the operation type is unknown.
	 */
	public static void cancleOperation(short status) {
		FidoClientActivity.operationState = 164;
		FidoLog.logWithTag(ASMList.class, "cancleOperation called");
		ASMManager.clear();
		UafRequestHandler.reset();
		sendErrorStateToApp(status);	
	}
	public static void initListDataCnt(){
		cnt =0;
	}
	
	/**
	 * Passing a null activity makes sendIntentToASM fall back to the activity stored by init; the
	 * second overload passes the selector's own activity instead.
	 */
	public static void startProcess(String[] keys){
		String[] ret = keys;
		if(ret==null){
			FidoLog.logWithTag(ASMList.class, "ASMListAdapter.getCheckedGroups(keys) is null");
			cancleOperation((short) 3);
			return;
		}
		
		try {
			sendIntentToASM(ret, null);
		} catch (UAFException e) {			
			cancleOperation((short) 255);
			e.printStackTrace();
		}
	}
	public static void startProcess(String[] keys, Activity asmlistAct){
		String[] ret = keys;
		if(ret==null){
			FidoLog.logWithTag(ASMList.class, "ASMListAdapter.getCheckedGroups(keys) is null");
			cancleOperation((short) 3);
			return;
		}
		
		try {
			sendIntentToASM(ret, asmlistAct);
		} catch (UAFException e) {			
			cancleOperation((short) 255);
			e.printStackTrace();
		}
	}
	
	public static void sendIntentToASM(String[] group, Activity asmlistAct) throws UAFException {

		FidoLog.logWithTag(ASMList.class, "uafType = "+uafType);
		String appID  = UAFAppID;
		FidoLog.logWithTag(ASMList.class, "getIntent().getExtras().getString(uiUAFAppID) = "+appID);
		int groupsize = group.length;
		FidoLog.logWithTag(ASMList.class, "groups size = "+groupsize);
		
		// The type string must equal Operation.Reg or Operation.Auth as text; anything else throws
		// UAFException(255), which startProcess turns into cancleOperation with 255.
		if(uafType.equals(Operation.Reg.toString())){
			FidoLog.logWithTag(ASMList.class, "uafType.equals(\"Reg\")");
			FidoLog.logClient("UAF Type : Reg");
			for(String key : group){
				FidoLog.logWithTag(ASMList.class, "sendIntentToASM group = "+key);
				// One request is sent per authenticator in the array; prepareListData keeps at
				// most one per key, since larger groups are reduced to a single entry.
				AuthenticatorInfo[] ainfos = listDataChild.get(key);
				
				//selected ASM's authenticator info array 
				for(AuthenticatorInfo ainfo : ainfos){
					FidoLog.logWithTag(ASMList.class, "sendIntentToASM ainfo = "+ainfo.getAAID());
					if(asmlistAct == null ){
						FidoLog.logClient("asmlistAct is null");
					 ASMRequester.sendRegisterInToASM(act, UAFAppID, ainfo);	
					}else{
						FidoLog.logClient("asmlistAct...");
						ASMRequester.sendRegisterInToASM(asmlistAct, UAFAppID, ainfo);
					}
				}

			}
		}else if(uafType.equals(Operation.Auth.toString())){
			FidoLog.logClient("UAF Type : Auth");
			for(String key : group){
				FidoLog.logWithTag(ASMList.class, "sendIntentToASM group = "+key);
				AuthenticatorInfo[] ainfos = listDataChild.get(key);
				
				for(AuthenticatorInfo ainfo : ainfos){
					FidoLog.logWithTag(ASMList.class, "sendIntentToASM ainfo = "+ainfo.getAAID());
					
					if(asmlistAct == null ){
						FidoLog.logClient("asmlistAct is null");
						ASMRequester.sendAuthenticateInToASM(act, UAFAppID, ainfo);
					}else{
						FidoLog.logClient("asmlistAct...");
						ASMRequester.sendAuthenticateInToASM(asmlistAct,UAFAppID, ainfo);
					}
				}
			}
		}else{
			throw new UAFException(255);
		}
	}
	
	
	public static void sendErrorStateToApp(short status) {
		FidoClientActivity.operationState = 164;
		Intent intent = new Intent();
		intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
		// errorCode goes in through Intent.putExtra(String, short), so a receiver has to read it
		// as a short extra. This relies on FidoClientActivity.instance being set.
		intent.putExtra("componentName", FidoClientActivity.instance.getComponentName().flattenToString()); 
		intent.putExtra("errorCode", status);
		
		// Finishes the selector screen when one is open, then returns the cancel result through
		// the client activity.
		if (ASMSelectorActivity.instance!=null) ASMSelectorActivity.instance.finish();
		FidoClientActivity.instance.setResult(Activity.RESULT_CANCELED, intent);

		FidoClientActivity.instance.finish();
	}	
	
}
