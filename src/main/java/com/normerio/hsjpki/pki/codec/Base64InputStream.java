/*
 * Decodes Base64 text read from the wrapped stream into bytes, four significant characters at a
 * time. read(byte[],int,int) collects four sextets into quad through decodeTable, sets limit from
 * the padding in that group, then hands out bytes one by one with decodeGroup. Decoded bytes that
 * a call has no room for stay in quad, and position and limit carry them into the next call. CR
 * and LF are skipped. In lenient mode other characters outside the alphabet are dropped instead of
 * raising DecodingException.
 */
package com.normerio.hsjpki.pki.codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {

    /**
     * Scratch buffer shared by every read() call, so an instance is not meant for concurrent
     * readers.
     */
    public byte[] singleByte = new byte[1]; // for read()
    public byte[] quad = new byte[4]; // decoded bytes (0-3)
    /**
     * position counts the bytes of the current group already returned, and limit is how many it
     * holds. When position reaches limit, the next group is read.
     */
    public int position, limit; // quad pos & decoded bytes (1-3)

    public boolean lenient = false;
    public byte[] rawBuffer = new byte[4];

    /* code table (also used for ignorable control whitespace) */
    public static final int INVALID = -1;
    public static final int SKIP = -2; // whitespace to be ignored in decoding.
    public static final int PADDING = -3;
    /**
     * Has 256 entries, indexed by an input byte masked to 0-255.
     */
    public int decodeTable[];
    public boolean eof = false;

    /* builds the decode table: alphabet index per character, CR/LF skipped, rest invalid */
    public static void initDecodeTable(int[] decodeTable) {
        for (int i = 0; i < decodeTable.length; i++)
            decodeTable[i] = INVALID;
        byte[] encodeTable = Base64OutputStream.encodeTable;
        for (int i = 0; i < encodeTable.length; i++)
            decodeTable[encodeTable[i]] = i;
        // Set after the alphabet loop, so a line break is always skipped and never decoded.
        decodeTable['\r'] = SKIP;
        decodeTable['\n'] = SKIP;
    }

    /**
     * inLen is the 1-based number of the output byte wanted from the group. Sextets 19, 22, 5, 46
     * give 77 for case 1, 97 for case 2 and 110 for case 3.
     */
    public static final int decodeGroup(byte[] decodeArray, int inLen) {
        int result = 0;
        switch (inLen) {
            case 1:
                result = (decodeArray[0] & 0x3F) << 2
                        | ((decodeArray[1] & 0x30) >>> 4);
                break;
            case 2:
                result = (decodeArray[1] & 0x0F) << 4
                        | ((decodeArray[2] & 0x3C) >>> 2);
                break;
            case 3:
                result = (decodeArray[2] & 0x03) << 6
                        | (decodeArray[3] & 0x3F);
                break;
            default:
                break;
        }
        return result;
    }

    public Base64InputStream(InputStream in) {
        super(in);
        decodeTable = new int[256];
        initDecodeTable(decodeTable);
        eof = false;
    }

    public Base64InputStream(InputStream in, boolean lenient) {
        super(in);
        decodeTable = new int[256];
        this.setLenient(lenient);
        initDecodeTable(decodeTable);
        eof = false;
    }

    private void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    /* hook given the raw input buffer when a padding marker starts a group; does nothing here */
    public void onDecoded(byte[] outBuffer) {
    }

    @Override
    public int read() throws IOException {
        // The byte is masked so that 0xFF comes back as 255 and is not confused with end of stream
        // (-1).
        return (read(singleByte, 0, 1) < 0) ? -1 : (singleByte[0] & 0xFF);
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (eof) return -1;
        int rd = 0;
        while (true) {
            if (position >= limit) {
                position = 0;
                int quadLen = 0;
                while (quadLen < 4) {
                    // Asks only for the characters still missing from the group. Skipped or
                    // ignored characters therefore lead to further reads.
                    int read = in.read(rawBuffer, 0, 4 - quadLen);
                    if (read == -1) {
                        // End of input partway through a group is an error. At a group boundary it
                        // ends the stream and returns any bytes already produced.
                        if (quadLen != 0)
                            throw new DecodingException("길이가 유효하지 않습니다.");
                        else {
                            eof = true;
                            return rd == 0 ? -1 : rd;
                        }
                    }
                    for (int i = 0; i < read; i++) {
                        // rawBuffer holds signed bytes, so each is masked to 0-255 before it
                        // indexes the table.
                        int decoded = decodeTable[rawBuffer[i] & 0xFF];
                        if (decoded >= 0) {
                            quad[quadLen++] = (byte) decoded;
                            continue;
                        } else if (decoded == INVALID && !lenient)
                            throw new DecodingException("Base64에서 사용되지 않는 문자 '"
                                    + ((char) rawBuffer[i]) + "'가 발견되었습니다.");
                        else if (decoded == PADDING) {
                            // A padding marker at the start of a group goes to the onDecoded hook,
                            // which does nothing in this class.
                            if (quadLen == 0) {
                                onDecoded(rawBuffer);
                                break;
                            } else
                                throw new DecodingException("Base64에서 사용되지 않는 문자 '"
                                        + ((char) rawBuffer[i]) + "'가 발견되었습니다.");
                        }
                    }
                }
                // the padding character decodes to table index 64
                if (quad[2] == 64) {
                    // A padded third sextet requires a padded fourth, so a group like "QQ=A" is
                    // rejected.
                    if (quad[3] != 64) // check padding.
                        throw new DecodingException("패딩이 유효하지 않습니다.");
                    else
                        limit = 1; // only first byte.
                } else if (quad[3] == 64) {
                    limit = 2;
                } else {
                    limit = 3;
                }
                continue;
            }
            // position is incremented before the call, so it selects output byte 1, 2 or 3 of the
            // group.
            buf[off + (rd++)] = (byte) decodeGroup(quad, ++position);
            if (rd >= len)
                return rd; // not eof !
        }
    }
}
