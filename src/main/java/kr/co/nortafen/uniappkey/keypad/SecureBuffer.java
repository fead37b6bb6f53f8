/*
 * Wraps a public byte array that callers set, append to, edit in place and convert to and from
 * hex, chars and strings. Each setter drops the old array and copies the input into a new one.
 * Appends build a new combined array. data may be null or empty, and getLength treats null as
 * zero. Chars are narrowed to one byte each, and strings use the platform default charset.
 */
package kr.co.nortafen.uniappkey.keypad;

public final class SecureBuffer {

  public byte[] data = null;
  public int state = 0;

  /**
   * Starts with an empty array, not null.
   */
  public SecureBuffer() {
    data = new byte[0];
  }

  /**
   * An empty string leaves data null, because setBytes returns early.
   */
  public SecureBuffer(final String str){
    setBytes(str.getBytes());
  }

  /**
   * When other is empty, data stays null.
   */
  public SecureBuffer(final SecureBuffer other) {
    if (state != 0) {
      data = null;
    }

    if (other.getLength() == 0) {
      return;
    }

    data = new byte[other.getLength()];

    System.arraycopy(other.getData(), 0, data, 0, other.getLength());
  }

  /**
   * A null array leaves data null; otherwise the bytes are copied into a new array.
   */
  public SecureBuffer(final byte arr[]) {
    if (state != 0) {
      data = null;
    }

    if (arr == null) {
      return;
    }

    data = new byte[arr.length];

    System.arraycopy(arr, 0, data, 0, arr.length );
  }

  public SecureBuffer(final char charr[]) {
    if (state != 0) {
      data = null;
    }

    if (charr == null) {
      return;
    }

    data = new byte[charr.length];

    for (int i = 0; i < charr.length; ++i) {
      data[i] = (byte) charr[i];
    }
  }

  /**
   * Checks the lengths first and returns at the first mismatched byte; a null argument throws
   * NullPointerException.
   */
  public static boolean sameBytes(final byte[] arr1, final byte[] arr2) {
    if (arr1.length != arr2.length) {
      return false;
    }
    for (int i = 0; i < arr1.length; ++i) {
      if (arr1[i] != arr2[i]) {
        return false;
      }
    }
    return true;
  }


  /**
   * Stores the decimal text, so -12 is stored as the bytes of "-12".
   */
  public int setInt(final int value) {
    return (setString(Integer.toString(value)));
  }

  public int setObject(final Object obj) {
    return (setBytes((byte[]) obj));
  }

  public int setBuffer(final SecureBuffer buf) {
    return (setBytes(buf.getData()));
  }

  /**
   * Always returns 0. A null or empty input leaves data null, not an empty array.
   */
  public int setBytes(final byte[] arr) {
    if (data != null) {
      data = null;
    }

    if (arr == null) {
      return 0;
    }

    if (arr.length <= 0) {
      return 0;
    }

    data = new byte[arr.length];
    System.arraycopy(arr, 0, data, 0, arr.length);
    return 0;
  }

  /**
   * Keeps the bytes from offset to the end; for example, 5 bytes with offset 2 keeps 3. An offset
   * at or past the end leaves data null.
   */
  public int setBytesFrom(final byte[] arr, final int offset) {
    if (data != null) {
      data = null;
    }
    if (arr.length <= 0) {
      return 0;
    }

    if ((arr.length - offset) <= 0) {
      return 0;
    }

    data = new byte[arr.length - offset];
    System.arraycopy(arr, offset, data, 0, (arr.length - offset));

    return 0;
  }

  /**
   * Copies only when at least length bytes remain after offset. For example, 10 bytes with offset
   * 6 and length 5 has 4 remaining, so data is left null.
   */
  public int setBytesRange(final byte[] arr, final int offset, final int length) {
    if (data != null) {
      data = null;
    }
    if (arr.length <= 0) {
      return 0;
    }
    if ((arr.length - offset) <= 0) {
      return 0;
    }
    if ( (arr.length - offset) < length) {
      return 0;
    }

    byte[] resultArr = new byte[length];

    data = resultArr;

    System.arraycopy(arr, offset, data, 0, length);
    return 0;
  }

  /**
   * Turns each pair of hex digits into one byte. Halving the length drops an odd trailing
   * character, and fewer than two characters give an empty buffer.
   */
  public SecureBuffer hexDecode() {
    int i, src, dst;

    SecureBuffer hexBuf = new SecureBuffer();

    int len = getLength();
    len = len / 2;

    if (len < 1) {
      return hexBuf;
    }

    byte[] resBuf = new byte[len];
    byte[] hexData = data;

    int[] dexTable1 = new int[128];
    int[] dexTable2 = new int[128];
    dexTable1['a'] = 10;
    dexTable1['b'] = 11;
    dexTable1['c'] = 12;
    dexTable1['d'] = 13;
    dexTable1['e'] = 14;
    dexTable1['f'] = 15;
    dexTable1['A'] = 10;
    dexTable1['B'] = 11;
    dexTable1['C'] = 12;
    dexTable1['D'] = 13;
    dexTable1['E'] = 14;
    dexTable1['F'] = 15;
    dexTable1['0'] = 0;
    dexTable1['1'] = 1;
    dexTable1['2'] = 2;
    dexTable1['3'] = 3;
    dexTable1['4'] = 4;
    dexTable1['5'] = 5;
    dexTable1['6'] = 6;
    dexTable1['7'] = 7;
    dexTable1['8'] = 8;
    dexTable1['9'] = 9;

    dexTable2['a'] = 160;
    dexTable2['b'] = 176;
    dexTable2['c'] = 0xC0;
    dexTable2['d'] = 0xD0;
    dexTable2['e'] = 0xE0;
    dexTable2['f'] = 0xF0;
    dexTable2['A'] = 160;
    dexTable2['B'] = 176;
    dexTable2['C'] = 0xC0;
    dexTable2['D'] = 0xD0;
    dexTable2['E'] = 0xE0;
    dexTable2['F'] = 0xF0;
    dexTable2['1'] = 0x10;
    dexTable2['2'] = 0x20;
    dexTable2['3'] = 0x30;
    dexTable2['4'] = 0x40;
    dexTable2['5'] = 0x50;
    dexTable2['6'] = 0x60;
    dexTable2['7'] = 0x70;
    dexTable2['8'] = 0x80;
    dexTable2['9'] = 0x90;

    src = 0;
    // The first digit gives the high nibble from dexTable2 and the second gives the low nibble
    // from dexTable1; "3f" gives 0x30 + 15 = 0x3F, and "ff" gives 255, stored as byte -1.
    for (i = 0, dst = 0; i < len; ++i, ++dst) {
      resBuf[i] = (byte) (dexTable2[hexData[src]]
          + dexTable1[hexData[src + 1]]);
      src += 2;
    }

    hexBuf.setBytes(resBuf);
    return hexBuf;
  }

  /**
   * Changes matching bytes in place; data must not be null.
   */
  public void replaceByte(final byte orig, final byte rep) {
    int length = data.length;

    for (int i = 0; i < length; ++i) {
      if (data[i] == orig) {
        data[i] = rep;
      }
    }
  }

  /**
   * Each byte is compared with the char narrowed to a byte, starting at offset; an offset at or
   * past the end changes nothing.
   */
  public void replaceCharFrom(final char orig, final char rep, final int offset) {
    int length = data.length;

    if (offset >= length) {
      return;
    }

    for ( int i =  offset ; i < length; ++i) {
      if (data[i] == (byte) orig) {
        data[i] = (byte) rep;
      }
    }
  }

  /**
   * Empty strings are skipped; other text is encoded with the default charset.
   */
  public void appendString(final String rhs) {
    if (rhs.length() <= 0) {
      return;
    }

    appendBytes(rhs.getBytes());
  }

  /**
   * The chars go through the char-array constructor, so each is narrowed to one byte before the
   * append.
   */
  public void appendChars(final char[] rhs) {
    if (rhs.length <= 0) {
      return;
    }

    SecureBuffer chars = new SecureBuffer(rhs);
    appendBuffer(chars);
  }

  public int setString(final String text) {
    return (setBytes(text.getBytes()));
  }

  /**
   * Widening sign-extends, so byte 0x80 becomes char 0xFF80, not 0x80.
   */
  public char[] toChars() {
    char[] resData = new char[data.length];

    for (int i = 0; i < data.length; ++i) {
      resData[i] = (char) data[i];
    }

    return resData;
  }

  /**
   * Buffers are equal when their lengths and every byte match; this buffer's data must be
   * non-null.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof SecureBuffer) {
      SecureBuffer other = (SecureBuffer) obj;

      if (this.data.length != other.getLength()) {
        return false;
      }

      byte[] obData = other.getData();
      int length = this.data.length;

      // length counts down to zero while i and j move through both arrays together.
      for (int i = 0, j = 0; length-- != 0; ++i, ++j) {
        if (data[i] != obData[j]) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }


  }

  /**
   * Writes two lowercase hex characters per byte, high nibble first, so 0xA7 gives "a7"; an empty
   * buffer gives an empty result.
   */
  public SecureBuffer toHex() {
    int i;
    int src, dst;
    SecureBuffer result = new SecureBuffer();
    this.state = 0;

    int inLength = getLength();
    if ( inLength == 0) {
      return result;
    }

    byte[] resData = new byte[inLength + inLength];
    byte[] inData = data;
    // high-nibble table is indexed by (b & 0xF0), low-nibble table by (b & 0x0F)
    byte[] hexTable1 = new byte[512];
    byte[] hexTable2 = new byte[512];

    // Filling every entry with '0' covers index 0 of the high-nibble table, so a zero high nibble
    // prints '0'.
    for (i = 0; i < 512; ++i) {
      hexTable1[i] = '0';
      hexTable2[i] = '0';
    }

    hexTable2[0] = '0';
    hexTable2[1] = '1';
    hexTable2[2] = '2';
    hexTable2[3] = '3';
    hexTable2[4] = '4';
    hexTable2[5] = '5';
    hexTable2[6] = '6';
    hexTable2[7] = '7';
    hexTable2[8] = '8';
    hexTable2[9] = '9';
    hexTable2[10] = 'a';
    hexTable2[11] = 'b';
    hexTable2[12] = 'c';
    hexTable2[13] = 'd';
    hexTable2[14] = 'e';
    hexTable2[15] = 'f';

    hexTable1[0x10] = '1';
    hexTable1[0x20] = '2';
    hexTable1[0x30] = '3';
    hexTable1[0x40] = '4';
    hexTable1[0x50] = '5';
    hexTable1[0x60] = '6';
    hexTable1[0x70] = '7';
    hexTable1[0x80] = '8';
    hexTable1[0x90] = '9';
    hexTable1[0xa0] = 'a';
    hexTable1[0xb0] = 'b';
    hexTable1[0xc0] = 'c';
    hexTable1[0xd0] = 'd';
    hexTable1[0xe0] = 'e';
    hexTable1[0xf0] = 'f';

    src = 0;
    // dst advances twice per byte: once inside the first store and once in the loop header.
    for (i = 0, dst = 0; i < inLength; ++i, ++dst) {
      // The byte widens to int before masking, so -89 (0xA7) & 0xF0 gives index 0xA0 and never a
      // negative index.
      resData[dst++] = hexTable1[inData[src] & 0xF0];
      resData[dst] = hexTable2[inData[src] & 0x0F];
      ++src;
    }

    result.setBytes(resData);
    return result;
  }

  public int getLength()
  {
    if (data == null)
    {
      return 0;
    }

    return data.length;
  }

  /**
   * An empty rhs leaves data as an empty array, not null.
   */
  public int assignChars(final char[] rhs) {
    clear();
    appendChars(rhs);
    return 0;
  }

  public void setText(final String text) {
    setString(text);
  }


  /**
   * A buffer whose getLength is 0 is skipped, including one with null data.
   */
  public void appendBuffer(final SecureBuffer buf) {
    if (buf.getLength() <= 0) {
      return;
    }
    appendBytes(buf.getData());
  }

  /**
   * Builds a new array of the combined length, so 3 bytes plus 2 gives 5; an empty arr returns
   * before data is touched.
   */
  public void appendBytes(final byte arr[]) {
    if (arr.length <= 0) {
      return;
    }

    // A null data array is treated as an empty buffer.
    if (data == null) {
      data = new byte[0];
    }
    byte[] tmp = new byte[data.length + arr.length];
    System.arraycopy(data, 0, tmp, 0, data.length);
    System.arraycopy(arr, 0, tmp, data.length, arr.length);

    if (data != null) {
      data = null;
    }
    data = tmp;
  }


  /**
   * Returns the internal array itself, so writes through it change this buffer.
   */
  public byte[] getData() {
    if (data == null) {
      return null;
    } else {
      return data;
    }
  }

  /**
   * Leaves an empty array rather than null, so getLength returns 0 and appends can go ahead.
   */
  public void clear() {
    if (data != null) {
      data = null;
    }
    data = new byte[0];
  }

  /**
   * Decodes with the default charset; null data gives an empty string.
   */
  @Override
  public String toString() {
    if (data == null) {
      return new String();
    }
    return new String(data);
  }

}
