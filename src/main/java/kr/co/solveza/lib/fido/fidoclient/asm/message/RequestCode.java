/*
 * Integer request codes, one per operation, built from bit shifts.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.message;

public class RequestCode {
    public static final int ASMGetInfoReqCode = (1 << 27);
    public static final int ASMDeRegisterReqCode = (1 << 12);
    /**
     * 4096 + 16 = 4112, so this code sets the same bit as the deregister code 4096 and differs
     * only by the low value 16.
     */
    public static final int ASMOpenSettingReqCode = (1 << 12) + 16;
    public static final int ASMGetRegistrationReqCode = (1 << 15);
    public static final int ASMRegisterReqCode = (1 << 14);
    public static final int ASMAuthenticateReqCode = (1 << 13);
}
