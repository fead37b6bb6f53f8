package kr.co.solveza.lib.fido.uaf.metadata;

/**
 * One user verification method of an authenticator (FIDO metadata statement).
 */
public class VerificationMethodDescriptor {
    /**
     * Held as a long, so flag values up to 0xFFFFFFFF fit. baDesc stays null unless set.
     */
    public long userVerification;
    public BiometricAccuracyDescriptor baDesc;

    public void setUserVerification(long userVerification) {
        this.userVerification = userVerification;
    }

    public void setBaDesc(BiometricAccuracyDescriptor baDesc) {
        this.baDesc = baDesc;
    }
}
