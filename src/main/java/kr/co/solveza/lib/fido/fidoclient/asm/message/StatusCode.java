/*
 * Short status codes for request results, from 0 for success through 4 for an already registered
 * user, matching the Short type of the response statusCode field.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.message;

public class StatusCode {
    public static final short UAF_ASM_STATUS_OK = 0;
    public static final short UAF_ASM_STATUS_ERROR = 1;
    public static final short UAF_ASM_STATUS_ACCESS_DENIED = 2;
    public static final short UAF_ASM_STATUS_USER_CANCELLED = 3;
    public static final short UAF_ASM_STATUS_USER_ALRADY_REG = 4;
}
