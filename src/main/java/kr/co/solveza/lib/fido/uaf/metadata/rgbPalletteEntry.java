package kr.co.solveza.lib.fido.uaf.metadata;

/**
 * One PNG palette entry (rgbPaletteEntry of the FIDO metadata statement).
 */
public class rgbPalletteEntry {
    /**
     * Channels range from 0 to 255, which a signed byte cannot hold. The setters do not check the
     * range.
     */
    public short r;
    public short g;
    public short b;

    public short getR() {
        return r;
    }

    public void setR(short r) {
        this.r = r;
    }

    public short getG() {
        return g;
    }

    public void setG(short g) {
        this.g = g;
    }

    public short getB() {
        return b;
    }

    public void setB(short b) {
        this.b = b;
    }
}
