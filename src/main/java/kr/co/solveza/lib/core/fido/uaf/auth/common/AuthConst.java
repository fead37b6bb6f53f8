/*
 * Shared constants for the authenticator code: length values, bit flags for an authenticator type
 * mask, content-type and assertion-scheme strings as byte arrays, an API version byte and a
 * key-handle limit.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.common;

/**
 * FIDO 인증 기능에서 사용하는 상수를 정의한 클래스
 *
 */
public class AuthConst {

    public final static short Length_ZEOR = 0;
    public final static short Length_ONE = 1;

    /**
     * Each type flag is a distinct single bit, so flags combine with | and test with &; e.g. 0x01
     * | 0x04 = 0x05 sets bits 0 and 2.
     */
    public final static short Type_Second_Factor = 0x01; // bit 0
    public final static short Type_Roaming = 0x02; // bit 1
    public final static short Type_KeyHandle_Store = 0x04; // bit 2
    public final static short Type_BuiltInUI_for_Enroll_and_Verify = 0x08; // bit 3
    public final static short Type_BuiltInUI_for_Setting_and_OpenSettings = 0x10; // bit 4
    public final static short Type_Expect_TAG_APPID = 0x20; // bit 5
    public final static short Type_At_Least_One_User_Enrolled = 0x40; // bit 6

    public final static byte[] Display_Content_Type_Text = "text/plain".getBytes();
    public final static byte[] Display_Content_Type_PNG = "image/png".getBytes();

    public final static byte[] Assertion_Scheme = "UAFV1TLV".getBytes();
    public final static byte API_Version = 0x01;

    public final static byte Max_Key_Handles = 16;

}
