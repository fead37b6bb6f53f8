/*
 * Exposes the ASM processor test's install and PIN registration steps to tests in other packages.
 * It also adds a fingerprint registration that runs the whole round trip: the ASM activity starts
 * a registration, the verification screen it requests is opened, the shadow sensor reports a
 * match, and the screen's result is handed back before the ASM answer is read.
 */
package kr.co.solveza.lib.fido.authenticator;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;

import org.robolectric.shadows.ShadowFingerprintManager;

/** The ASM steps other tests start from. */
public final class AsmProcessorTestAccess {
    private AsmProcessorTestAccess() {
    }

    public static short installAndGetIndex() throws Exception {
        return AsmProcessorTest.installAndGetIndex();
    }

    public static void registerWithPin(short index) {
        AsmProcessorTest.registerWithPin(index);
    }

    /** Registers alice with her fingerprint; returns the ASM status code. */
    public static int registerWithFingerprint(short index, ShadowFingerprintManager sensor) {
        ASMProcessorActivity asm = AsmProcessorTest.start(AsmProcessorTest.registerRequest(index, "fc-fp"), 2);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        sensor.authenticationSucceeds();
        // The 600 ms idle lets the screen act on the sensor callback and finish before its result
        // is collected.
        UvDriver.idle(600);
        UvDriver.returnTo(asm, uv, 0);
        return AsmProcessorTest.answer(asm).get("statusCode").getAsInt();
    }
}
