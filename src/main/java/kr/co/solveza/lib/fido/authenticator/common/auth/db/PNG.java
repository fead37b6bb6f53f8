/*
 * Holds one row of the pngtbl table that PNGDAO defines, in public fields with plain getters and
 * setters. The fields match the PNG image header: width, height, bit depth, colour type,
 * compression, filter and interlace. The row is keyed by the authenticator AAID and a sequence
 * number.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import java.util.Arrays;

public class PNG {

    /**
     * The getter returns this same array reference and the setter stores the caller's array as is,
     * so changes to the array after a get or set show up in this object.
     */
    public byte[] AAID;
    /**
     * Together with AAID this forms the composite primary key of pngtbl, so one AAID can own
     * several image rows with distinct seq values.
     */
    public int seq;
    public int width;
    public int height;
    /**
     * The single-byte header fields are stored as one-byte blobs, and PNGDAO reads them back as
     * byte 0 of each blob.
     */
    public byte bitDepth;
    public byte colorType;
    public byte compression;
    public byte filter;
    public byte interlace;

    public PNG() {
    }
    
    public byte[] getAAID() {
        return AAID;
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    public byte getColorType() {
        return colorType;
    }

    public byte getCompression() {
        return compression;
    }

    public byte getFilter() {
        return filter;
    }

    public int getHeight() {
        return height;
    }

    public byte getInterlace() {
        return interlace;
    }

    public int getSeq() {
        return seq;
    }

    public int getWidth() {
        return width;
    }

    public void setAAID(byte[] aAID) {
        AAID = aAID;
    }

    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setColorType(byte colorType) {
        this.colorType = colorType;
    }

    public void setCompression(byte compression) {
        this.compression = compression;
    }

    public void setFilter(byte filter) {
        this.filter = filter;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInterlace(byte interlace) {
        this.interlace = interlace;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setWidth(int width) {
        this.width = width;
    }

	@Override
	public String toString() {
		// Arrays.toString prints the AAID bytes as a list of values instead of an array identity;
		// a null AAID prints as "null".
		return "PNG [AAID=" + Arrays.toString(AAID) + ", seq=" + seq + ", width=" + width
				+ ", height=" + height + ", bitDepth=" + bitDepth + ", colorType=" + colorType + ", compression="
				+ compression + ", filter=" + filter + ", interlace=" + interlace + "]";
	}

}
