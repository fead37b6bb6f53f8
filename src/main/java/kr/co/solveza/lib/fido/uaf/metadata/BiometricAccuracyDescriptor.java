package kr.co.solveza.lib.fido.uaf.metadata;

/**
 * Accuracy of a biometric user verification method (FIDO metadata statement).
 */
public class BiometricAccuracyDescriptor {
    /**
     * Boxed so that an absent FAR can stay null. The setter always stores a value.
     */
    public Double FAR;

    public void setFAR(double FAR) {
        this.FAR = FAR;
    }
}
