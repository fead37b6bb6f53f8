package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.CipherSpi;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.security.SecureRandom;

/**
 * Buffers partial input between calls and adds padding and feedback modes around a RawCipher.
 * opMode 1 encrypts and 2 decrypts; every length handed to the raw cipher is a whole number of
 * blocks.
 */
public abstract class BlockCipher extends CipherSpi {
    public RawCipher rawCipher;                     // 저 (하위) 계층의 암호 객체
    public int opMode;                        // 연산 모드 (1: 암호화, 2: 복호화)
    public int blockSize;                     // 블럭 크기
    public Padding padding;                   // 패딩
    /**
     * Held-back input at the start of buffer. It reaches blockSize only when a decrypting cipher
     * with padding keeps its last full block for doFinal.
     */
    public int bufferedLength;                // 버퍼의 데이터 바이트수
    public byte[] buffer;                             // 처리없이 보관된 버퍼

    /**
     * 블럭 암호를 생성한다.
     * @param cipher Cipher 계층의 블럭 암호 구현 객체
     */
    public BlockCipher(RawCipher cipher) {
        rawCipher = cipher;
        blockSize = rawCipher.getBlockSize();
        buffer = new byte[blockSize];
    }

    /**
     * setMode must come before init, because the mode wrappers only create their IV and seed their
     * chain in init when their mode is already set.
     */
    @Override
    public void init(int mode, Key key, SecureRandom random) throws InvalidKeyException2 {
        opMode = mode;
        try {
            rawCipher.init(mode, key, null, random);
        }
        catch(InvalidParameterException e) {
            // 이 경우는 발생하지 않음
        }
    }

    @Override
    public void init(int mode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidParameterException, InvalidKeyException2 {
        // AlgorithmParameters 를 이용한 초기화는 수행하지 않는다.
    }

    @Override
    public void init(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidParameterException, InvalidKeyException2 {
        opMode = mode;
        rawCipher.init(mode, key, params, random);
    }

    @Override
    public int update(byte[] src, int ioffset, int ilength, byte[] dest, int ooffset) {
        try {
            // checkSize is false, so getPaddedLength never throws and the catch below is not
            // reached.
            return processUpdate(src, ioffset, ilength, dest, ooffset, false);
        }
        catch(IllegalBlockSizeException2 e) {
            return 0;
        }
    }

    @Override
    public byte[] update(byte[] src, int ioffset, int ilength) {
        try {
            // Sized by the same rule processUpdate uses. For example, blockSize 8 with 3 bytes
            // buffered and 10 given gives 8 bytes out, and 5 bytes stay buffered.
            byte[] dest = new byte[getPaddedLength(ilength, false)];
            processUpdate(src, ioffset, ilength, dest, 0, false);

            return dest;
        }
        catch(IllegalBlockSizeException2 e) {
            // 이 경우는 getPaddedLength() 의 checkSize 를 false로
            // 호출하기 때문에 발생하지 않음
            throw new RuntimeException("\ub0b4\ubd80 \uc624\ub958 \ubc1c\uc0dd!");
        }
    }

    /**
     * 암호 객체를 갱신한다.
     * @param plainText 갱신될 데이터 배열
     * @param plainTextOffset 갱신될 데이터의 시작 위치
     * @param plainTextLength 갱신될 데이터의 길이
     * @param encrypted 갱신후 저장될 데이터 배열
     * @param encryptedOffset 저장될 데이터의 시작 위치
     * @param checkSize 크기에러를 추적할 것인지 여부
     * @return 암호화된 데이터의 길이
     * @exception IllegalBlockSizeException2 블럭 크기가 잘못된 경우
     */
    public int processUpdate(byte[] plainText, int plainTextOffset, int plainTextLength, byte[] encrypted, int encryptedOffset, boolean checkSize) throws IllegalBlockSizeException2 {


        // 패딩 처리를 포함해서 입력 데이터의 길이를 결정한다.
        int realLength = getPaddedLength(plainTextLength, checkSize);

        // 버퍼에 남아있는 데이터를 처리할 데이터 길이를 결정한다.
        int available  = bufferedLength + plainTextLength - realLength;

        // 이전에 남겨진 데이터가 없고 패딩 처리를 할 필요가 없으면
        // 입력 데이터를 원본에서 직접 처리한다. 이때는 배열 복사가 이루어지지 않는다.
        if (bufferedLength == 0 && (!checkSize || padding == null)) {
            // 입력 데이터를 암호화한다.
            processBlocks(plainText, plainTextOffset, realLength, encrypted, encryptedOffset);

            // 처리후 남는 데이터를 다음에 처리할 수 있게 버퍼에 복사해 둔다.
            if (available > 0) {
                // The tail past the last whole block is kept for the next call. For a padded
                // decryption this tail is the held-back last block.
                System.arraycopy(plainText, plainTextOffset+plainTextLength-available, buffer, 0, available);
                bufferedLength = available;
            }

            // On this path the output length equals the input consumed, with no padding added or
            // stripped.
            return realLength;
        }

        // 최종 처리이면 버퍼에 남겨 둘 데이터 없이 모두 처리한다.
        if (checkSize && buffer != null)
            available = 0;

        // For a padded final encryption realLength already includes the pad. With blockSize 8, 13
        // bytes in total give 16, 3 of them padding, and 16 bytes give 24.
        int outputLength = realLength;
        if (outputLength > 0) { // 버퍼를 포함할 처리 데이터가 있다면,
            // 처리시에는 처리 데이터를 담을 버퍼에 처리할 원본 데이터를 복사해야한다.
            byte[] plainTextBuffer = new byte[outputLength];

            // 입력 데이터의 처리 순서:
            // 1-1. 이전에 남겨 두었던 데이터가 있으면 이 데이터를 먼저 추가한다.
            // 1-2. 그리고 입력 데이터들 중 처리할 데이터를 복사한다.
            if (bufferedLength > 0) {
                System.arraycopy(buffer, 0, plainTextBuffer, 0, bufferedLength);
            }

            // bufferedLength plus these bytes equals realLength, except on a padded final
            // encryption, where the gap at the end is left for the pad.
            int plainTextLengthToProcess = plainTextLength - available;
            if (plainTextLengthToProcess > 0) {
                System.arraycopy(plainText, plainTextOffset, plainTextBuffer, bufferedLength, plainTextLengthToProcess);
            }

            // 2. 입력 데이터가 패딩 처리할 데이터이면, 패딩 처리한다.
            if (checkSize && opMode == 1) {
                // Padding starts right after the real data, at bufferedLength+plainTextLength, and
                // fills plainTextBuffer up to outputLength.
                if (padding != null)
                    padding.pad(plainTextBuffer, 0, bufferedLength+plainTextLength);
            }

            // 입력 데이터를 암호화한다.
            processBlocks(plainTextBuffer, 0, outputLength, encrypted, encryptedOffset);

            // 3. 복호화 데이터의 결과이면, 패딩을 제외한 길이를 구한다.
            if (checkSize && opMode == 2) {
                if (padding != null) {
                    // Unpadding reads the decrypted output, so it must follow processBlocks. A bad
                    // pad throws IllegalArgumentException before bufferedLength is updated.
                    outputLength = padding.unpadLength(encrypted, encryptedOffset, outputLength);
                }
            }

            // 처리후 남는 데이터를 다음에 처리할 수 있게 버퍼에 복사해 둔다.
            if (available > 0) {
                System.arraycopy(plainText, plainTextOffset+plainTextLength-available, buffer, 0, available);
            }

            // On the final call available is 0, so this leaves the buffer empty.
            bufferedLength = available;

            // 남은 데이터의 보안을 위해 입력버퍼의 데이터는 0으로 초기화한다.
            if (realLength > 0) {
                for (int i = 0; i < realLength; i++)
                    plainTextBuffer[i] = 0;
            }
        }
        // 입력 데이터는 있는데 패딩 처리하여 출력할 데이터가 없으면 버퍼에 남겨 놓는다.
        else if (plainTextLength > 0) {
            // Only reached when no whole block is ready, so the bytes fit in the blockSize-long
            // buffer.
            System.arraycopy(plainText, plainTextOffset, buffer, bufferedLength, plainTextLength);
            bufferedLength += plainTextLength;
        }

        // 처리되어 변경된 데이터의 길이를 리턴한다.
        return outputLength;
    }

    @Override
    public int getOutputSize(int ilength) {
        // Rounds buffered plus new input up to a whole block, adding one more block for padded
        // encryption. With blockSize 8, 3 buffered and 10 new give 16, and 16 in total with
        // padding give 24. The held-back block and stripped padding of decryption are not
        // subtracted.
        int remainder = (bufferedLength+ilength)%blockSize;
        int available = bufferedLength+ilength - remainder;
        return (remainder>0 || (padding != null && opMode == 1)) ? available+blockSize : available;
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public void setPadding(String padding) throws NoSuchPaddingException2 {
        // Only PKCS5Padding and NoPadding are accepted, ignoring case. NoPadding clears any
        // padding set earlier.
        Padding pad = null;
        if (padding.equalsIgnoreCase("PKCS5Padding"))
            pad = new PKCS5Padding(blockSize);
        else if (padding.equalsIgnoreCase("NoPadding"))
            pad = null;
        else
            throw new NoSuchPaddingException2("\ud328\ub529 "+padding+"\uc774 \uad6c\ud604\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");

        this.padding = pad;
    }

    @Override
    public void setMode(String mode) throws AlgorithmNotFoundException {
        mode = mode.toUpperCase();

        // 모드 정수값을 구한다.
        int index = 0;
        // Trailing digits give the feedback size in bits. For example "CFB8" gives mode CFB with 8
        // bits; the value must be a multiple of 8 and at most blockSize*8.
        for (; index < mode.length(); index++) {
            char ch = mode.charAt(index);
            if (ch >= '0' && ch <= '9')
                break;
        }

        int bits = -1;
        if (index < mode.length()) {
            bits = Integer.decode(mode.substring(index, mode.length())).intValue();
            mode = mode.substring(0, index);
            if (bits > blockSize*8 || bits%8 != 0) {
                throw new AlgorithmNotFoundException("\ud53c\ub4dc\ubc31 \uac12\uc774 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. 8\uc758 \ubc30\uc218\uc774\uac70\ub098 \ube14\ub7ed \ud06c\uae30 \uc774\ud558\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
            }
            // From here bits holds bytes, which is what the wrappers take as their feedback size.
            bits = bits / 8;
        }

        // Mode codes passed to RawCipher.setMode are 1 ECB, 2 CBC, 3 OFB, 4 CFB and 5 PCBC.
        if (mode.equals("CBC")) {
            if (bits != -1)
                throw new AlgorithmNotFoundException("CBC \ubaa8\ub4dc\ub294 \ube14\ub7ed \ud06c\uae30\uc758 \ud53c\ub4dc\ubc31 \uc554\ud638\uae30\uc5d0\ub9cc \uc0ac\uc6a9\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");

            // The current cipher is asked first. A new wrapper is placed around it only when it
            // refuses the mode, and that wrapper then puts its inner cipher into ECB.
            if (!rawCipher.setMode(2, bits)) {
                rawCipher = new CBC(rawCipher);
                rawCipher.setMode(2, bits);
            }
        }
        else if (mode.equals("ECB")) {
            // A wrapper that accepts code 1 passes its data straight through to the inner cipher.
            rawCipher.setMode(1, 0);
        }
        else if (mode.equals("CFB")) {
            // Without a suffix the feedback size is a full block.
            if (bits == -1)
                bits = blockSize;

            if (!rawCipher.setMode(4, bits)) {
                rawCipher = new CFB(rawCipher);
                rawCipher.setMode(4, bits);
            }
        }
        else if (mode.equals("OFB")) {
            if (bits == -1)
                bits = blockSize;

            if (!rawCipher.setMode(3, bits)) {
                rawCipher = new OFB(rawCipher);
                rawCipher.setMode(3, bits);
            }
        }
        else if (mode.equals("PCBC")) {
            if (bits != -1)
                throw new AlgorithmNotFoundException("PCBC \ubaa8\ub4dc\ub294 \ube14\ub7ed \ud06c\uae30\uc758 \ud53c\ub4dc\ubc31 \uc554\ud638 \uc54c\uace0\ub9ac\uc998\uc5d0\ub9cc \uc0ac\uc6a9\ub420 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");

            if (!rawCipher.setMode(5, bits)) {
                rawCipher = new PCBC(rawCipher);
                rawCipher.setMode(5, bits);
            }
        }
        else
            throw new AlgorithmNotFoundException("\uc554\ud638\uae30 \ubaa8\ub4dc "+mode+"\uac00 \uad6c\ud604\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");

    }

    /**
     * 입력 데이터가 패딩에 의해 처리될 경우 패딩 처리시 더 출력되어야하는 데이터
     * 크기를 계산한다.
     * @param plainTextLength 암호화할 입력 데이터 길이
     * @return 패딩에 의해 사용될 암호화할 입력 데이터 길이
     * @exception IllegalBlockSizeException2 블럭 크기가 잘못된 경우
     */
    public final int getPaddedLength(int plainTextLength, boolean checkSize) throws IllegalBlockSizeException2 {
        // Whole blocks in buffered plus new input. For example, blockSize 8 with 13 bytes gives 8.
        int available = (bufferedLength+plainTextLength) - ((bufferedLength+plainTextLength)%blockSize);

        if (checkSize) {
            // A padded final encryption always adds one block for the pad, even when the data
            // already fills whole blocks.
            if (padding != null && opMode == 1)
                available += blockSize;
            else if ((bufferedLength+plainTextLength)%blockSize > 0) {
                // Without padding, or when decrypting, the final total must be whole blocks.
                throw new IllegalBlockSizeException2("\uc785\ub825 \ub370\uc774\ud130\uc758 \uae38\uc774\uac00 \ube14\ub7ed \ud06c\uae30\uc758 \ubc30\uc218\uac00 \uc544\ub2d9\ub2c8\ub2e4.");
            }
        }
        else {
            if (opMode == 2 &&
                    (bufferedLength+plainTextLength)%blockSize == 0 &&
                    (bufferedLength + plainTextLength) >= blockSize &&
                    padding != null) {
                // A padded decryption holds back its last full block during update so that doFinal
                // has it to unpad; 16 bytes give 8. The blockSize guard keeps the result from
                // going negative.
                available -= blockSize;
            }
        }

        return available;
    }


    public void processBlocks(byte[] src, int ioffset, int ilength, byte[] dest, int ooffset) {
        // With blockSize 1 the whole length goes to the raw cipher in one call. Otherwise there is
        // one call per block, so ilength must be a multiple of blockSize.
        if (blockSize == 1) {
            if (opMode == 1) {
                rawCipher.encryptBlocks(src, ioffset, ilength, dest, ooffset);
            }
            else {
                rawCipher.decryptBlocks(src, ioffset, ilength, dest, ooffset);
            }
        }
        else {
            if (opMode == 1) {
                for (int i = 0; i < ilength; i += blockSize) {
                    rawCipher.encryptBlocks(src, ioffset+i, blockSize, dest, ooffset+i);
                }
            }
            else {
                for (int i = 0; i < ilength; i += blockSize) {
                    rawCipher.decryptBlocks(src, ioffset+i, blockSize, dest, ooffset+i);
                }
            }
        }
    }

    @Override
    public byte[] doFinal(byte[] ibuffer, int ioffset, int ilength) throws IllegalBlockSizeException2 {
        // 필요한 출력 버퍼의 크기를 구한다.
        int fsize = getPaddedLength(ilength, true);

        // 출력 데이터를 담을 버퍼를 생성한다.
        byte[] fdata = new byte[fsize];
        // The buffered state is unchanged since fsize was computed, so processUpdate gets the same
        // length and stays within fdata.
        int realLength = processUpdate(ibuffer, ioffset, ilength, fdata, 0, true);

        // 패딩 처리에 의해 입력 데이터보다 출력 데이터가 더 작을 수 있기 때문에
        // 출력 데이터의 크기를 맞추기 위해 배열의 복사를 시도한다.
        if (realLength < fsize)
            return ArrayUtil.copyOf(fdata, realLength);
        else
            return fdata;
    }

    @Override
    public int doFinal(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) throws IllegalBlockSizeException2 {
        // obuffer needs room for getPaddedLength(ilength, true) bytes. The return value is the
        // length after any padding is stripped.
        return processUpdate(ibuffer, ioffset, ilength, obuffer, ooffset, true);
    }

    @Override
    public byte[] getIV() {
        return rawCipher.getIV();
    }

    @Override
    public AlgorithmParameters getParameters() {
        return null;
    }


    @Override
    public String toString() {
        // 블럭 암호의 이름 설정
        StringBuffer sb = new StringBuffer();
        sb.append(rawCipher.toString2());

        // 패딩
        if (padding != null) {
            sb.append(" [" + padding.getName() + "]");
        }

        return sb.toString();
    }
}
