package kr.co.solveza.lib.fido.uaf.metadata;

/**
 * Accuracy of a biometric user verification method (FIDO metadata statement).
 */
public class BiometricAccuracyDescriptor {
    public Double FAR;
    public Double FRR;
    public Double EER;
    public Double FAAR;
    public Short maxReferenceDataSets;
    public Short maxRetries;
    public Short blockSlowdown;

    public Double getFAR() {
        return FAR;
    }

    public void setFAR(double FAR) {
        this.FAR = FAR;
    }

    public Double getFRR() {
        return FRR;
    }

    public void setFRR(double FRR) {
        this.FRR = FRR;
    }

    public Double getEER() {
        return EER;
    }

    public void setEER(double EER) {
        this.EER = EER;
    }

    public Double getFAAR() {
        return FAAR;
    }

    public void setFAAR(double FAAR) {
        this.FAAR = FAAR;
    }

    public Short getMaxReferenceDataSets() {
        return maxReferenceDataSets;
    }

    public void setMaxReferenceDataSets(short maxReferenceDataSets) {
        this.maxReferenceDataSets = maxReferenceDataSets;
    }
}
