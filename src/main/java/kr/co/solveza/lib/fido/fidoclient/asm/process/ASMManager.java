/*
 * Keeps the static registry of ASMs that answered the current operation and answers authenticator
 * queries across all of them. init starts a fresh list and sends GetInfo through ASMRequester, and
 * addASM stores each result at a slot derived from its request code. Later calls look up an ASM by
 * AAID, flatten all authenticators, or pick those with registrations for an app ID. Picking writes
 * the matching key IDs onto the shared AuthenticatorInfo objects. The counter pairs drive
 * isInitialized and isGetAppRegistration, and clear resets the counters, each ASM, and the
 * requester and responder state.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.process;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.verify.log.FidoLog;

import java.util.Iterator;
import java.util.Vector;

import kr.co.solveza.lib.fido.fidoclient.asm.reg.AppRegistration;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;

public class ASMManager {
	/**
	 * Slot order follows request codes rather than arrival order; init replaces this Vector each
	 * time.
	 */
	public static Vector<ASM> asmlist;
	public static int authenticatorCount =0; 

	/**
	 * Set by init; clear leaves it unchanged.
	 */
	public static boolean checkedASM = false;
	public static int availableASMCount;
	public static int currentASMCount;

	public static int availableAppRegisterCount;
	public static int currentAppRegisterCount;
	
	public static ASM selectedASM;
	public static void init(Activity act, String uafType, int sessionID, String uiUAFAppID) {
		     // The list has to exist before the request goes out, because addASM writes into it.
		     asmlist = new Vector<ASM>();
		     checkedASM = true;
		     ASMRequester.sendGetInfoToASM(act, uafType, sessionID, uiUAFAppID);
	}
	public static void addASM(int requestCode, Intent data) {
		// request codes for the ASMs start at 134217728
		int currentASMPosition = requestCode-134217728;
		ASM asminstance = new ASM();
		asminstance.setAsmIntent(data);
		FidoLog.logWithTag(ASMManager.class, "addASM reqcode(index) = "+currentASMPosition);
		asmlist.add(currentASMPosition, asminstance);
	
	}

	public static Vector<ASM> getASMList() {
		return asmlist;
	}
	public static boolean isempty(){
		return asmlist.size()==0;
	}

	public static void selectASM(int idx) {
		// An out-of-range index leaves the previous selection unchanged.
		if(idx >= 0 && idx < asmlist.size()){
			selectedASM = asmlist.get(idx);
		}
	}	

	public static ASM selectASMByAuthenticatorInfo(AuthenticatorInfo choice) {
		// A failed lookup stores null and replaces any earlier selection.
		return selectedASM = getASMByAuthenticatorInfo(choice);
	}	
	
	/**
	 * Returns the first ASM in list order that reports the AAID, even if later ASMs report it too.
	 */
	public static ASM getASMByAuthenticatorInfo(AuthenticatorInfo choice) {
		Iterator<ASM> it = asmlist.iterator();
		while(it.hasNext()){
			ASM asminstance = it.next();
			if(asminstance.hasAAID(choice.getAAID())){
				return asminstance;
			}
		
		}
		return null;
	}
 

	public static ASM getASMByAAID(String choiceAAID) {
			FidoLog.logWithTag(ASMManager.class, "getASMByAAID in..");
			Iterator<ASM> it = asmlist.iterator();
			while(it.hasNext()){
				ASM asminstance = it.next();
				if(asminstance.hasAAID(choiceAAID)){
					FidoLog.logWithTag(ASMManager.class, "matching aaid : "+choiceAAID);
					FidoLog.logClient("matching aaid : "+choiceAAID);
					return asminstance;
				}
			}
			FidoLog.logWithTag(ASMManager.class, "not matched : "+choiceAAID);
			FidoLog.logClient("not matched : "+choiceAAID);
		return null;
	}
	/**
	 * Uses two passes over the same lists: the first sizes the array, and the second fills it in
	 * ASM order, then in authenticator order.
	 */
	public static AuthenticatorInfo[] getAuthenticatorInfos() {
		int aicount = 0;
		Iterator<ASM> it = asmlist.iterator();
		while(it.hasNext()){	
			ASM asminstance = it.next();
			aicount+=asminstance.getAuthenticatorInfos().size();
			FidoLog.logWithTag(ASMManager.class, "auth info size : "+asminstance.getAuthenticatorInfos().size());
		}
		
			AuthenticatorInfo[] authinfos = new AuthenticatorInfo[aicount];
			int count=0;
			Iterator<ASM> asminstanceit = asmlist.iterator();
			while(asminstanceit.hasNext()){
				ASM asminstance = asminstanceit.next();
				Iterator<AuthenticatorInfo> aiit = asminstance.getAuthenticatorInfos().iterator();
				while(aiit.hasNext()){
					AuthenticatorInfo ainfo = aiit.next();
					authinfos[count] = ainfo;
					count++;

				}
				
			}
			for(int i = 0; i<aicount;i++){
				AuthenticatorInfo ainfo = authinfos[i];
				FidoLog.logWithTag(ASMManager.class, "authinfo's AAID := "+ainfo.getAAID());
			}
		return authinfos;
	}
	/**
	 * Returns null, not an empty array, when no registration matches. The counting pass and the
	 * filling pass test the same conditions, so the array is filled exactly; changing one pass
	 * without the other leaves null slots or overruns the array.
	 */
	public static AuthenticatorInfo[] getAuthenticatorInfos(String appid) {
		FidoLog.logWithTag(ASMManager.class, "appid : "+appid);
		int aicount = 0;
		Iterator<ASM> it = asmlist.iterator();
		while(it.hasNext()){	
			ASM asminstance = it.next();
			if(asminstance==null){
				continue;
			}
			Vector<AuthenticatorInfo> ainfos = asminstance.getAuthenticatorInfos();
			FidoLog.logWithTag(ASMManager.class, "authinfos.size() = "+ainfos.size());
			for(int i = 0; i<ainfos.size(); i++){
				FidoLog.logWithTag(ASMManager.class, "asm.getAppRegistration("+i+")= "+asminstance.getAppRegistration(i));
				if(asminstance.getAppRegistration(i)!=null){
					for(AppRegistration appReg : asminstance.getAppRegistration(i)){
						FidoLog.logWithTag(ASMManager.class, "appReg.getAppID : "+appReg.getAppID());
						if(appReg.getAppID().equalsIgnoreCase(appid)){
							FidoLog.logWithTag(ASMManager.class, "match point...");
							aicount++;
						}
					}
				}
			}
		}
		
			AuthenticatorInfo[] authinfos = null;
			if(aicount>0){
				authinfos = new AuthenticatorInfo[aicount];
				int count=0;
				Iterator<ASM> asminstanceit = asmlist.iterator();
				while(asminstanceit.hasNext()){
					ASM asminstance = asminstanceit.next();
					if(asminstance==null){
						continue;
					}
					Vector<AuthenticatorInfo> ainfos = asminstance.getAuthenticatorInfos();
					for(int i = 0; i<ainfos.size(); i++){
						if(asminstance.getAppRegistration(i)!=null){
							for(AppRegistration appReg : asminstance.getAppRegistration(i)){
								if(appReg.getAppID().equalsIgnoreCase(appid)){
									FidoLog.logWithTag(ASMManager.class, "authinfo assign.. : "+ainfos.get(i).getAAID()+" "+appReg.getKeyIDs());
									// setKeyID changes the object held by the ASM itself, so the
									// key IDs stay for later calls. An authenticator with two
									// matching registrations is added twice, and both entries show
									// the key IDs of the last match because they are the same
									// object.
									ainfos.get(i).setKeyID(appReg.getKeyIDs());
									authinfos[count] = ainfos.get(i);
									count++;
								}
							}
						}
					}
				}
			}
		return authinfos;
	}
	/**
	 * Returns every authenticator of every ASM, registered or not. Only those with a registration
	 * for appid get their key IDs replaced; the rest keep whatever key IDs they already had.
	 */
	public static AuthenticatorInfo[] getAuthenticatorInfosReg(String appid) {
		//for regi
		int aicount = 0;
		
		Iterator<ASM> it = asmlist.iterator();
		while(it.hasNext()){	
			ASM asminstance = it.next();
			aicount+=asminstance.getAuthenticatorInfos().size();
			FidoLog.logWithTag(ASMManager.class, "auth info size : "+asminstance.getAuthenticatorInfos().size());
		}
			AppRegistration[] appregs = null;
			AuthenticatorInfo[] authinfos = new AuthenticatorInfo[aicount];
		
			int i=0;
			Iterator<ASM> asminstanceit = asmlist.iterator();
			while(asminstanceit.hasNext()){
				ASM asminstance = asminstanceit.next();
				// k walks every authenticator of this ASM, j only those with registrations
				int k=0, j =0;
				Iterator<AuthenticatorInfo> aiit = asminstance.getAuthenticatorInfos().iterator();
				
				while(aiit.hasNext()){
					AuthenticatorInfo ainfo= aiit.next();
					authinfos[i] = ainfo; //for total
					FidoLog.logWithTag(ASMManager.class, "i [Line 135] := "+(i+1)+" AAID : "+ authinfos[i].getAAID());
					// i moves on before the registration check, so the current authenticator is
					// authinfos[i-1] from here on.
					i++;//for authinfos[i-1] for loop
					// The null test and the read both use k, the position of this authenticator.
					if(asminstance.getAppRegistration(k)!=null){
						appregs= asminstance.getAppRegistration(k);
						j++;//for loop[appreg[j]] position
						for(AppRegistration appreg : appregs){
							AppRegistration assignReg  = null;
							assignReg = appreg;							
						if(assignReg.getAppID().equalsIgnoreCase(appid)){ 
							FidoLog.logWithTag(ASMManager.class, "match point...");
							// When several registrations for one authenticator match, the key IDs
							// of the last one are kept.
							authinfos[i-1].setKeyID(assignReg.getKeyIDs());
							FidoLog.logWithTag(ASMManager.class, "m [Line 142] := "+(i-1)+i);

							}
						}				
					}
					k++;
				}
				
			}
			for(int l = 0; l<aicount;l++){
				AuthenticatorInfo ainfo = authinfos[l];
				
				FidoLog.logWithTag(ASMManager.class, "authinfo's length[Line 153] := "+aicount);
				String aaid = ainfo.getAAID();
				FidoLog.logWithTag(ASMManager.class, "authinfo's AAID [Line 154]:= "+aaid);
				if(ainfo.getKeyID()!= null){
					FidoLog.logWithTag(ASMManager.class, "authinfo's getKeyID length [Line 156] := "+ainfo.getKeyID().length);
				}
			}
		return authinfos;
	}
	/**
	 * Makes the same selection as getAuthenticatorInfos(String) in a single pass over a growing
	 * list, but returns an empty array instead of null when nothing matches.
	 */
	public static AuthenticatorInfo[] selectAuthenticatorInfos(String appID) {
		FidoLog.logWithTag(ASMManager.class, "appid : "+appID);
		Vector<AuthenticatorInfo> list = new Vector<AuthenticatorInfo>();
		
		Iterator<ASM> asminstanceit = asmlist.iterator();
		while(asminstanceit.hasNext()){
			ASM asminstance = asminstanceit.next();
			if(asminstance==null){
				continue;
			}
			
			Vector<AuthenticatorInfo> authinfos = asminstance.getAuthenticatorInfos();
			for (int i = 0; i < authinfos.size(); i++) {
		    if(asminstance.getAppRegistration(i)!=null){

					for(AppRegistration appReg :asminstance.getAppRegistration(i)){
					 FidoLog.logWithTag(ASMManager.class, "Compare AppID : "+appReg.getAppID());
				        if(appReg.getAppID().equalsIgnoreCase(appID)){
						FidoLog.logWithTag(ASMManager.class, "=======authinfo assign..========");
						FidoLog.logWithTag(ASMManager.class, "KeyID length : "+appReg.getKeyIDs().length);
						for (int j = 0; j < appReg.getKeyIDs().length; j++) {
							FidoLog.logWithTag(ASMManager.class, "KeyID Value ["+j+"] : "+appReg.getKeyIDs()[j]);
						}     
							    authinfos.get(i).setKeyID(appReg.getKeyIDs());
							    list.add(authinfos.get(i));
							    FidoLog.logWithTag(ASMManager.class, "=============================");
					        }else{
					       	 FidoLog.logWithTag(ASMManager.class, "Rest KeyID Value : "+appReg.getKeyIDs()[0]);
					        }
			            }
		        }
		   }
		}
		AuthenticatorInfo[] authinfos = list.toArray(new AuthenticatorInfo[list.size()]);
		return authinfos;
		
	}	
	public static boolean isInitialized() {
		Log.d("FIDO_OTP", new StringBuilder().append("currentASMCount : ").append(currentASMCount).append(" , availableASMCount : ").append(availableASMCount).toString());
		// Both counters are 0 after clear, so this returns true until availableASMCount is raised
		// above currentASMCount.
		return currentASMCount>=availableASMCount;

	}
	public static void clear() {	
		FidoLog.logWithTag(ASMManager.class, "clear called...");
		availableAppRegisterCount = 0;
		availableASMCount =0;
		authenticatorCount =0; 
		currentAppRegisterCount = 0;
		currentASMCount=0;	
		selectedASM = null;
		// The ASM objects are emptied but stay in asmlist, so isempty still returns false until
		// init replaces the list.
		if(asmlist!=null){
			Iterator<ASM> asmit = asmlist.iterator();
			while(asmit.hasNext()){
				ASM asminstance = asmit.next();
				asminstance.clear();
			}
		}		
		ASMRequester.clear();
		ASMResponder.clear();
	}
	public static boolean isGetAppRegistration() {
		Log.d("FIDO_OTP", new StringBuilder().append("currentAppRegisterCount : ").append(currentAppRegisterCount).append(" , availableAppRegisterCount : ").append(availableAppRegisterCount).toString());
		// Uses the same comparison as isInitialized over the app-registration counters, so it is
		// also true right after clear.
		return currentAppRegisterCount>=availableAppRegisterCount;	
	}

}
