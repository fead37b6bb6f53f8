/*
 * Shared constants for the UAF authenticator: an API version byte, content-type and
 * assertion-scheme strings held as byte arrays, two length values, bit flags describing the
 * authenticator type, and a key-handle limit.
 */
package kr.co.solveza.lib.fido.uaf.auth.common;

public class AuthConst {
	public static final byte API_Version = 0x01;
	public static final byte[] Display_Content_Type_Text = "text/plain".getBytes();
	public static final byte[] Display_Content_Type_PNG = "image/png".getBytes();
	public static final byte[] Assertion_Scheme = "UAFV1TLV".getBytes();
	
	public static final short Length_ZEOR = 0x0000;
	public static final short Length_ONE = 0x0001;
	
	/**
	 * Each Type_ value is a distinct single bit, from 0x0001 up to 0x0040, so several can be
	 * combined with | into one short. For example, Roaming | KeyHandle_Store gives 0x0006.
	 */
	public static final short Type_Second_Factor = 0x0001;
	public static final short Type_Roaming = 0x0002;
	public static final short Type_KeyHandle_Store = 0x0004;
	public static final short Type_BuiltInUI_for_Enroll_and_Verify = 0x0008;
	public static final short Type_BuiltInUI_for_Setting_and_OpenSettings = 0x0010;
	public static final short Type_Expect_TAG_APPID = 0x0020;
	public static final short Type_At_Least_One_User_Enrolled = 0x0040;

	public static final byte Max_Key_Handles = 0x10;
	
}
