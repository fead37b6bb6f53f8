/*
 * Holds what one ASM reported for the current operation: the intent it returned, its
 * authenticators and, for each authenticator, its app registrations. authinfolist and reginfolist
 * are parallel lists, so slot i of reginfolist belongs to authenticator i. Authenticators must
 * therefore be loaded with setAuthenticatorInfos before registrations are stored. Lookups compare
 * AAIDs without regard to case, and clear empties every list so the object can be reused.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.process;

import android.content.Intent;

import app.verify.log.FidoLog;

import java.util.Iterator;
import java.util.Vector;

import kr.co.solveza.lib.fido.fidoclient.asm.reg.AppRegistration;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;

public class ASM {

	/**
	 * Filled only by setAuthenticatorInfos, in the order given; that order defines the indexes
	 * that reginfolist uses.
	 */
	public Vector<AuthenticatorInfo> authinfolist;
	public Vector<AuthenticatorInfo> selectedlist;
	public Vector<AppRegistration[]> reginfolist;
	public Intent asmIntent;

	public ASM(){
		authinfolist = new Vector<AuthenticatorInfo>();
		selectedlist = new Vector<AuthenticatorInfo>();	
		reginfolist = new Vector<AppRegistration[]>();
	}
	public void addSelectedAuthenticator(AuthenticatorInfo ainfo){
		selectedlist.add(ainfo);
	}
	public void clear() {
		asmIntent = null;
		this.authinfolist.clear();
		this.selectedlist.clear();
		this.reginfolist.clear();
	}
	public AppRegistration[] getAppRegistration(int index) {
		// The log line calls get as well, so an out-of-range index throws before the return is
		// reached.
		FidoLog.logWithTag(ASM.class, toString()+" reginfolist.get : ["+index+"] = "+reginfolist.get(index)+" reginfolist instance is "+reginfolist.toString());
		return reginfolist.get(index);
	}
	public Vector<AppRegistration[]> getAppRegistrations(){
		return reginfolist;
	}
	public Intent getAsmIntent() {
		return asmIntent;
	}
	/**
	 * The scan does not stop at a match, so when two authenticators share an AAID the last one's
	 * index is returned; -1 means no match.
	 */
	public Short getAuthenticatorIndexByAAID(String aaid){
		Short index = -1;
		for(int i=0;i<authinfolist.size();i++){
			AuthenticatorInfo ainfo = authinfolist.get(i);
			if(ainfo.getAAID().equalsIgnoreCase(aaid)){
				index= authinfolist.get(i).getAuthenticatorIndex();
			}	
		}
		return index;
	}

	public Vector<AuthenticatorInfo> getAuthenticatorInfos() {
		return authinfolist;
	}
	public boolean hasAAID(String aaid){
		Iterator<AuthenticatorInfo> asminfoit = authinfolist.iterator();
		while(asminfoit.hasNext()){
			AuthenticatorInfo asminfo = asminfoit.next();
			if(asminfo.getAAID().equalsIgnoreCase(aaid)){
				return true;
			}
		}	
		return false;
	}
	/**
	 * Vector.setSize pads with null slots or drops tail slots so both lists line up; a null slot
	 * means no registrations are stored yet.
	 */
	public void initAppRegistration() {
		reginfolist.setSize(authinfolist.size());
		
	}
	/**
	 * True only when an authenticator with this AAID has a non-empty registration array; a null
	 * slot at that index counts as not loaded.
	 */
	public boolean isLoadedAppRegistrations(String appid){
		boolean bol = false;
		for(int i=0;i<authinfolist.size();i++){
			AuthenticatorInfo ainfo = authinfolist.get(i);
			if(ainfo.getAAID().equalsIgnoreCase(appid)){
				if(reginfolist.get(i)!=null && reginfolist.get(i).length>0) bol=true;
			}
		}
		return bol;
	}
	public void setAppRegistration(int asmreqindex,AppRegistration[] appRegistrations) {
		FidoLog.logWithTag(ASM.class, toString()+" reginfolist.add : ["+asmreqindex+"] = "+appRegistrations+" reginfolist instance is "+this.reginfolist.toString());
		int total = reginfolist.size();
		FidoLog.logWithTag(ASM.class, "reginfolist size is : "+total);
		
		// Example: with two authenticators and an empty reginfolist the sizes differ, so it
		// becomes [null, null] and set(1, regs) gives [null, regs]. An index at or past the
		// authenticator count still throws from Vector.set.
		if(reginfolist.size()!= authinfolist.size()){
			initAppRegistration();
		}
		
		reginfolist.set(asmreqindex,appRegistrations);
	}
	public void setAsmIntent(Intent it) {
		asmIntent = it;
	}
	public void setAuthenticatorInfos(AuthenticatorInfo[] ainfos) {
		for (AuthenticatorInfo authenticatorInfo : ainfos) {
			authinfolist.add(authenticatorInfo);
		}
	}

	
}
