/*
 * Shared constants for the authenticator: API version, key handle limit, two length values,
 * display content types and assertion scheme as byte arrays, and type flags. Each type flag is one
 * distinct bit, so a combination is their OR, e.g. 0x0001 | 0x0002 = 0x0003.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.constant;

public class AuthConst {
	public final static byte API_Version = 1;

	public final static byte Max_Key_Handles = 0x10;  //16

	public final static short Length_ZEOR = 0;
	public final static short Length_ONE = 1;

	public final static byte[] Display_Content_Type_Text = "text/plain".getBytes();
	public final static byte[] Display_Content_Type_PNG = "image/png".getBytes();

	public final static byte[] Assertion_Scheme = "UAFV1TLV".getBytes();

	//Type
	public final static short Type_Second_Factor = 0x0001;
	public final static short Type_Roaming = 0x0002;
	public final static short Type_KeyHandle_Store = 0x0004;
	public final static short Type_BuiltInUI_for_Enroll_and_Verify = 0x0008;
	public final static short Type_BuiltInUI_for_Setting_and_OpenSettings = 0x0010;
	public final static short Type_Expect_TAG_APPID = 0x0020;
	public final static short Type_At_Least_One_User_Enrolled = 0x0040;
}
