/*
 * Defines the 16-bit tag values for UAF authenticator commands, their responses and TLV fields,
 * the command status codes, and two bitmask tests. Each response tag is its command tag plus
 * 0x0200, and the bits 0x1000 and 0x2000 classify any tag as composite and critical.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.common;

public class Tags {

    /**
     * Request/Response에서 사용하는 명령어 태그
     */
    public final static short Tag_UAFV1_GetInfo_Cmd = 0x3401;
    public final static short Tag_UAFV1_Register_Cmd = 0x3402;
    public final static short Tag_UAFV1_Sign_Cmd = 0x3403;
    public final static short Tag_UAFV1_Deregister_Cmd = 0x3404;
    public final static short Tag_UAFV1_Open_Settings_Cmd = 0x3406;

    /**
     * Response에서 사용하는 응답 태그
     */
    public final static short Tag_UAFV1_GetInfo_Cmd_Response = 0x3601;
    public final static short Tag_UAFV1_Register_Cmd_Response = 0x3602;
    public final static short Tag_UAFV1_Sign_Cmd_Response = 0x3603;
    public final static short Tag_UAFV1_Deregister_Cmd_Response = 0x3604;
    public final static short Tag_UAFV1_Open_Settings_Cmd_Response = 0x3606;


    /**
     * UAF Specific Tag
     */
    public final static short Tag_Composite = (short) 0x1000;
    /**
     * Bit 13 marks a critical tag; every field tag below has it set, e.g. 0x2804 & 0x2000 =
     * 0x2000.
     */
    public final static short Tag_Criticial = (short) 0x2000;


    /**
     * Tag
     */
    public final static short Tag_Authenticator_Info = (short) 0x3811;

    public final static short Tag_AppId = 0x2804;
    public final static short Tag_KeyHandle = 0x2801;
    public final static short Tag_UserVerify_Token = 0x2803;
    public final static short Tag_KeyHandle_Access_Token = 0x2805;
    public final static short Tag_UserName = 0x2806;
    /**
     * Has both mask bits set, so it counts as composite as well as critical.
     */
    public final static short Tag_UserName_and_KeyHandle = (short) 0x3802;
    public final static short Tag_Attestation_Type = 0x2807;
    public final static short Tag_Status_Code = 0x2808;
    public final static short Tag_Authenticator_Metadata = 0x2809;
    public final static short Tag_Assertion_Scheme = 0x280A;
    public final static short Tag_TC_Display_PNG_Characteristics = 0x280B;
    public final static short Tag_TC_Display_Content_Type = 0x280C;
    public final static short Tag_Authenticator_Index = 0x280D;
    public final static short Tag_API_Version = 0x280E;
    public final static short Tag_Authenticator_Assertion = 0x280F;
    public final static short Tag_Transaction_Content = 0x2810;

    public final static short Tag_Supported_Extension_Id = 0x2812;

    /**
     * Command Status Code
     */
    public final static short UAF_Cmd_Status_Ok = 0x00;
    public final static short UAF_Cmd_Status_Err_Unknown = 0x01;
    public final static short UAF_Cmd_Status_Access_Denied = 0x02;
    public final static short UAF_Cmd_Status_User_Not_Enrolled = 0x03;
    public final static short UAF_Cmd_Status_Cannot_Render_Transaction_Content = 0x04;
    public final static short UAF_Cmd_Status_User_Cancelled = 0x05;
    public final static short UAF_Cmd_Status_Cmd_Not_Supported = 0x06;
    public final static short UAF_Cmd_Status_Attestation_Not_Supported = 0x07;

    /**
     * Authenticator Metadata : Value
     */
    public static byte Value_User_Explicitly_Verified = 0x01;
    public static byte Value_User_Explicitly_Confirm_Tranaction_Content = 0x02;

    /**
     * Verify Considered tag is Composite or Not
     */
    public static boolean isCompositeTag(short tag) {
        // Only the 0x1000 bit matters; other bits are ignored, so 0x3402 also counts as composite.
        return (tag & Tag_Composite) == Tag_Composite;
    }

    /**
     * Verify Considered tag is Critical or Not
     */
    public static boolean isCriticalTag(short tag) {
        // Only the 0x2000 bit matters, so a tag can be critical and composite at once, e.g.
        // 0x3811.
        return (tag & Tag_Criticial) == Tag_Criticial;
    }

}
