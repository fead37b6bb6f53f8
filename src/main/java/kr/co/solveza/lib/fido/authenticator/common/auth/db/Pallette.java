/*
 * Holds one row of pallettetbl: a red, green and blue colour entry that belongs to the pngtbl row
 * with the same AAID and seq.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import java.util.Arrays;

public class Pallette {

    public byte[] AAID;
    public int seq;
    /**
     * Colour components are shorts because PalletteDAO reads them with Cursor.getShort.
     */
    public short r;
    public short g;
    public short b;

    public Pallette() {
    }
        
    public byte[] getAAID() {
        return AAID;
    }

    public short getB() {
        return b;
    }

    public short getG() {
        return g;
    }

    public short getR() {
        return r;
    }

    public int getSeq() {
        return seq;
    }

    public void setAAID(byte[] aAID) {
        AAID = aAID;
    }

    public void setB(short b) {
        this.b = b;
    }

    public void setG(short g) {
        this.g = g;
    }

    public void setR(short r) {
        this.r = r;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

	@Override
	public String toString() {
		return "Pallete [AAID=" + Arrays.toString(AAID) + ", seq=" + seq + ", r=" + r + ", g=" + g + ", b="
				+ b + "]";
	}

}
