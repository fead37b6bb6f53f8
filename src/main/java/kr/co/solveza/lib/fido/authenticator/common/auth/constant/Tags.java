/*
 * Numeric tag values for the authenticator's TLV commands and structures, UAF command status
 * codes, and two helpers that test tag flag bits. Assertion-related tags get no values of their
 * own here; they are copied from Registry, some under two spellings for the same value.
 * isCriticalTag and isCompositeTag each test a single bit of a tag, so they work on any short, not
 * just the constants listed.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.constant;

import kr.co.solveza.lib.fido.authenticator.common.uaf.metadata.Registry;

public class Tags {
	/**
	 * Bit 0x2000 marks a critical tag, and every tag value written literally in this class has it
	 * set.
	 */
	public final static short Tag_Criticial = (short) 0x2000;
	/**
	 * Bit 0x1000 marks a composite tag, as 0x3802 is when UserNameKeyHandle nests two TLVs inside
	 * it. The 0x34xx, 0x36xx and 0x38xx tags here have this bit, and the 0x28xx ones do not.
	 */
	public final static short Tag_Composite = (short) 0x1000;

	public final static short Tag_UAFV1_GetInfo_Cmd = (short)0x3401;
	public final static short Tag_UAFV1_Register_Cmd = (short)0x3402;
	public final static short Tag_UAFV1_Sign_Cmd = (short)0x3403;
	public final static short Tag_UAFV1_Deregister_Cmd = (short)0x3404;
	public final static short Tag_UAFV1_Open_Settings_Cmd = (short)0x3406;

	/**
	 * Each response tag equals its command tag plus 0x0200, e.g. 0x3402 for register and 0x3602
	 * for its response.
	 */
	public final static short Tag_UAFV1_GetInfo_Cmd_Response = (short)0x3601;
	public final static short Tag_UAFV1_Register_Cmd_Response = (short)0x3602;
	public final static short Tag_UAFV1_Sign_Cmd_Response = (short)0x3603;
	public final static short Tag_UAFV1_Deregister_Cmd_Response = (short)0x3604;
	public final static short Tag_UAFV1_Open_Settings_Cmd_Response = (short)0x3606;

	/**
	 * Leaf tags in the 0x28xx range, such as the user name and key handle that sit inside 0x3802.
	 */
	public final static short Tag_KeyHandle = (short)0x2801;
	public final static short Tag_AppId = (short)0x2804;
	public final static short Tag_UserVerify_Token = (short)0x2803;
	public final static short Tag_KeyHandle_Access_Token = (short)0x2805;
	public final static short Tag_UserName = (short)0x2806;
	public final static short Tag_Attestation_Type = (short)0x2807;
	public final static short Tag_Status_Code = (short)0x2808;
	public final static short Tag_Authenticator_Metadata = (short)0x2809;
	public final static short Tag_Assertion_Scheme = (short)0x280A;
	public final static short Tag_TC_Display_PNG_Characteristics = (short)0x280B;
	public final static short Tag_TC_Display_Content_Type = (short)0x280C;
	public final static short Tag_Authenticator_Index = (short)0x280D;

	public final static short Tag_API_Version = (short)0x280E;
	public final static short Tag_Authenticator_Assertion = (short)0x280F;
	public final static short Tag_Transaction_Content = (short)0x2810;
	public final static short Tag_Supported_Extension_Id = (short)0x2812;

	/**
	 * Composite containers; 0x3802 wraps a user name TLV followed by a key handle TLV.
	 */
	public final static short Tag_Authenticator_Info = (short)0x3811;
	public final static short Tag_UserName_and_KeyHandle = (short)0x3802;

	// Assertion tags under the names the assertion decoders use; the values are Registry's.
	public final static short Tag_UAFV1_Auth_Assertion = Registry.Tag_UAFV1_Auth_Assertion;
	public final static short Tag_UAFV1_Signed_Data = Registry.Tag_UAFV1_Signed_Data;
	public final static short Tag_AAID = Registry.Tag_AAID;
	public final static short Tag_Assertion_Info = Registry.Tag_Assertion_Info;
	public final static short Tag_Authenticator_Nonce = Registry.Tag_Authenticator_Nonce;
	public final static short Tag_Final_Challenge = Registry.Tag_Final_Challenge;
	public final static short Tag_Transaction_Content_Hash = Registry.Tag_Transaction_Content_Hash;
	public final static short Tag_KeyId = Registry.Tag_KeyId;
	public final static short Tag_Counters = Registry.Tag_Counters;
	public final static short Tag_Signature = Registry.Tag_Signature;
	public final static short TAG_UAFV1_REG_ASSERTION = Registry.Tag_UAFV1_Reg_Assertion;
	public final static short TAG_UAFV1_KRD = Registry.Tag_UAFV1_KRD;
	public final static short TAG_AAID = Registry.Tag_AAID;
	public final static short TAG_ASSERTION_INFO = Registry.Tag_Assertion_Info;
	public final static short TAG_FINAL_CHALLENGE = Registry.Tag_Final_Challenge;
	public final static short TAG_KEYID = Registry.Tag_KeyId;
	public final static short TAG_COUNTERS = Registry.Tag_Counters;
	public final static short TAG_PUB_KEY = Registry.Tag_Pub_Key;
	public final static short TAG_SIGNATURE = Registry.Tag_Signature;
	public final static short TAG_ATTESTATION_CERT = Registry.Tag_Attestation_Cert;
	public final static short TAG_ATTESTATION_BASIC_FULL = Registry.Tag_Attestation_Basic_Full;
	public final static short TAG_ATTESTATION_BASIC_SURROGATE = Registry.Tag_Attestation_Basic_Surrogate;

	public static byte Value_User_Explicitly_Verified = (byte)1;
	public static byte Value_User_Explicitly_Confirm_Tranaction_Content = (byte)2;

	//UAF_Cmd_Status
	public final static short UAF_Cmd_Status_Ok = 0;
	public final static short UAF_Cmd_Status_Err_Unknown = 1;
	public final static short UAF_Cmd_Status_Access_Denied = 2;
	public final static short UAF_Cmd_Status_User_Not_Enrolled = 3;
	public final static short UAF_Cmd_Status_Cannot_Render_Transaction_Content = 4;
	public final static short UAF_Cmd_Status_User_Cancelled = 5;
	public final static short UAF_Cmd_Status_Cmd_Not_Supported = 6;
	public final static short UAF_Cmd_Status_Attestation_Not_Supported = 7;

	/**
	 * Masks out all but the critical bit, e.g. 0x2801 & 0x2000 = 0x2000, which gives true.
	 */
	public static boolean isCriticalTag(short tag) {
		return (tag & Tag_Criticial) == Tag_Criticial;
	}

	/**
	 * Example: 0x3802 & 0x1000 = 0x1000 gives true, while 0x2801 & 0x1000 = 0 gives false.
	 */
	public static boolean isCompositeTag(short tag) {
		return (tag & Tag_Composite) == Tag_Composite;
	}
}
