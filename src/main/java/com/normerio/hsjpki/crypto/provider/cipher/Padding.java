package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class Padding {
    /**
     * 데이터의 패딩을 수행한다.
     *
     * @param plainText  패딩을 적용할 데이터 배열
     * @param offset  데이터의 시작 위치
     * @param length  데이터의 길이
     *
     * @return 추가된 패딩 데이터의 길이
     */
    public abstract int pad(byte[] plainText, int offset, int length);

    /**
     * 데이터를 패딩하고 새로운 데이터를 만든다.
     *
     * @param plainText  패딩을 적용할 데이터 배열
     *
     * @return 생성된 패딩 데이터
     */
    public byte[] pad(byte[] plainText) {
        // Returns a new array and only reads the input.
        int plainTextLength = plainText.length;

        // 추가되는 패딩 데이터의 크기를 구한다.
        int paddingLength = getPadLength(plainTextLength);

        // 완성된 암호문의 데이터를 담을 배열을 생성한다.
        byte[] decrypted = new byte[plainTextLength + paddingLength];

        // 원본의 평문 데이터를 복사한다.
        System.arraycopy(plainText, 0, decrypted, 0, plainTextLength);

        // The subclass pad fills the tail that getPadLength sized, so both must agree on the
        // length.
        pad(decrypted, 0, plainTextLength);

        return decrypted;
    }

    /**
     * 데이터 패킷에서 패딩 데이터를 제외한 원본을 구한다.
     *
     * @param plainText  패딩을 제거할 데이터 배열
     *
     * @return 패딩이 제거된 데이터
     */
    public byte[] unpad(byte[] plainText) {
        // An invalid pad throws from unpadLength before any array is made.
        int unpaddedDataLength = unpadLength(plainText, 0, plainText.length);
        byte[] decrypted = new byte[unpaddedDataLength];

        System.arraycopy(plainText, 0, decrypted, 0, unpaddedDataLength);

        return decrypted;
    }

    public abstract int getPadLength(int length);

    public abstract int unpadLength(byte[] data, int offset, int length);

    public abstract String getAlgorithmName();

    public abstract String getName();
}
