package com.minevo.pki;

import com.normerio.hsjpki.process.E2eCryptoProcess;

/**
 * E2E 암호화/복호화를 처리하는 클래스
 */
public class CryptoProcessor extends E2eCryptoProcess {

    /**
     * 데이터 암호화
     * 
     * @param plainText 평문
     * @param clientId  클라이언트 ID
     * @return 암호화된 데이터
     */
    @Override
    public String encryptData(String plainText, String clientId) {
        // All overrides delegate unchanged to E2eCryptoProcess. How clientId is handled and how
        // output is formatted is entirely up to the parent.
        return super.encryptData(plainText, clientId);
    }

    /**
     * 데이터 복호화
     * 
     * @param encryptedData 암호화된 데이터
     * @param clientId      클라이언트 ID
     * @return 복호화된 평문
     */
    @Override
    public String decryptData(String encryptedData, String clientId) {
        return super.decryptData(encryptedData, clientId);
    }

    /**
     * 클라이언트 ID 반환
     * 
     * @return 클라이언트 ID
     */
    @Override
    public String getClientID() {
        return super.getClientID();
    }

    /**
     * 디버그 모드 설정
     * 
     * @param debug 디버그 모드 여부
     */
    @Override
    public void setIsDebug(boolean debug) {
        // The debug flag goes straight to the parent.
        super.setIsDebug(debug);
    }
}
