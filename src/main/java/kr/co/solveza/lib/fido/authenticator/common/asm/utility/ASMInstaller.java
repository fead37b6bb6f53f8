/*
 * Builds an ASMAuthenticator record from a metadata statement plus a caller-given
 * user-verification value, title and description, and stores it through the ASMDBHelper singleton;
 * uninstall deletes the record by AAID. createAuthenticatorInfo only fills fields and touches no
 * storage. install calls it, reads the stored authenticator index, stamps it on the record,
 * inserts the record, then stores the index plus one as the next index. install and uninstall
 * report a failing database step as false.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.utility;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMAuthenticator;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.authenticator.common.uaf.metadata.Version;

public class ASMInstaller {
	
	/**
	 * Copies the AAID, algorithm, attestation types, key and matcher protection, attachment hint,
	 * transaction-display settings and icon from the statement. It fixes the version list at a
	 * single entry 1.1 and the assertion scheme at UAFV1TLV, and marks the authenticator as
	 * enrolled, without settings, not second-factor-only and not roaming.
	 */
	public static ASMAuthenticator createAuthenticatorInfo(
			MetadataStatement metadataStmt, 
			int userVerificationValue, 
			String title, 
			String description)
	{
		ASMAuthenticator asmAuth = new ASMAuthenticator();
		
		/* ASM 데이터 매핑 */
		asmAuth.setAAID(metadataStmt.getAaid());
		
		Version[] versions = new Version[1];
		Version v = new Version((short) 1, (short) 1);
		
		versions[0] = v;
		
		// The same converter serialises the version array, attestation types and PNG
		// characteristics into strings for the record; it is Gson.
		Gson converter = new Gson();
		String bversions = converter.toJson(versions);

		asmAuth.setAsmVersions(bversions);

		asmAuth.setUserEnrolled(true);
		asmAuth.setHasSettings(false);

		asmAuth.setAssertionscheme("UAFV1TLV");
		asmAuth.setAuthenticationAlg(metadataStmt.getAuthenticationAlgorithm());
		asmAuth.setAttestationTypes(converter.toJson(metadataStmt.getAttestationTypes()));
		asmAuth.setUserVerification(userVerificationValue);
		asmAuth.setKeyProtection(metadataStmt.getKeyProtection());
		asmAuth.setMatcherProtection(metadataStmt.getMatcherProtection());
		asmAuth.setAttachmentHint(metadataStmt.getAttachmentHint());
		asmAuth.setSecondFactorOnly(false);
		asmAuth.setRoamingAuthenticator(false);
		// Supported extension IDs are stored as an empty JSON array.
		String json = "[]";
		
		asmAuth.setSupportedExtensionIds(json);
		asmAuth.setTCDisplay(metadataStmt.getTcDisplay());
		asmAuth.setTCContentType(metadataStmt.getTcDisplayContentType());
		asmAuth.setTCPNGs(converter.toJson(metadataStmt.getTcDisplayPNGCharacteristics()));
		asmAuth.setTitle(title);
		asmAuth.setDescription(description);
		
		/* ICONDATA */
		
		asmAuth.setIcon(metadataStmt.getIcon());
		
		return asmAuth;
	}
	
	public static boolean install(
			Context context, 
			MetadataStatement metadataStmt, 
			int userVerificationValue, 
			String title, 
			String description) 
	{
		ASMAuthenticator asmAuth = null;
		boolean result;
		
		/* AUTHENTICATOR INFO 생성 */
		asmAuth = createAuthenticatorInfo(
				metadataStmt,
				userVerificationValue,
				title,
				description);
		
		if(asmAuth == null) {
			return false;
		}
		
		/* 인증기 INSTALL 하기 */
		ASMDBHelper dbHelper = ASMDBHelper.getInstance(context);
		
		/* AUTH INDEX 알아오기 */
		short authIndex = dbHelper.getAuthIndex();
		// The index is read before the insert and advanced only after the insert succeeds, so a
		// failed insert leaves the next index unchanged.
		asmAuth.setAuthenticatorIndex(authIndex);
		
		result = dbHelper.insertASMAuthenticator(asmAuth);
		if(!result) {
			return false;
		}
		
		// The short cast wraps, so index 32767 is followed by -32768. If this update fails, the
		// record is already inserted even though false is returned.
		result = dbHelper.updateNextAuthIndex((short) (authIndex + 1));
		if(!result) {
			return false;
		}
		
		return true;
	}
	
	public static boolean uninstall(Context context, String aaid) 
	{
		boolean result;
		
		ASMDBHelper dbHelper =  ASMDBHelper.getInstance(context);
		
		result = dbHelper.deleteAuthenticator(aaid);
		
		if(!result){
			return false;
		}
		
		return true;
	}

}
