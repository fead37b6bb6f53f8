/*
 * Supplies the numeric result codes and the growing error-text buffer used by the message classes
 * that extend it. The codes are public final instance fields, so each object carries its own copy.
 * CODE_SUCCESS is 0, and the ERR_ values name the failure points of the message flow.
 */
package com.aldetor.app.security.aaplus.message;

public class MessageBase {
	public final int CODE_SUCCESS = 0;
	public final int CODE_1 = 1;
	public final int CODE_2 = 2;
	public final int CODE_3 = 3;
	public final int CODE_4 = 4;
	public final int CODE_5 = 5;
	public final int CODE_6 = 6;
	public final int CODE_7 = 7;
	public final int CODE_8 = 8;
	public final int CODE_9 = 9;
	public final int CODE_10 = 10;
	public final int CODE_11 = 11;
	
	public final int ERR_UNKNOWN = 99;
	public final int ERR_INIT_RSA_KEY = 51;
	public final int ERR_NONCE_GEN = 52;
    public final int ERR_REQUEST_ENCODE = 53;
    public final int ERR_KEY_GEN = 54;
    public final int ERR_IV_GEN = 55;
    public final int ERR_RSA_ENCRYPT = 56;
    public final int ERR_SEED_ENCRYPT = 57;
    public final int ERR_REQUEST_BUILD = 58;
    public final int ERR_RESPONSE_PARSE = 59;
    public final int ERR_RESPONSE_DECRYPT = 60;
    public final int ERR_RESPONSE_INNER = 61;
    public final int ERR_NONCE_MISMATCH = 62;
    
    public final int CODE_63 = 63;
    public final int CODE_64 = 64;
    public final int CODE_65 = 65;
    public final int CODE_66 = 66;
    public final int CODE_67 = 67;
    public final int CODE_68 = 68;
    public final int CODE_69 = 69;
    
    /**
     * Grows across calls until clearError runs; getErrorDesc returns everything recorded so far.
     */
    public StringBuffer errorDescBuffer = new StringBuffer();

    /**
     * 에러 정보 초기화
     */
    public void clearError() {
    	// Replaces the buffer only when it holds text; an empty buffer is kept as it is.
    	if( errorDescBuffer.length() > 0 ) {
    		errorDescBuffer = null;
    		errorDescBuffer = new StringBuffer();
    	}
    }
        
    /**
     * 에러 정보 조회
     */
    public String getErrorDesc() {
    	return errorDescBuffer.toString();
    }
    
    /**
     * 에러 정보 저장
     */
    public void setErrorDesc(String errorDesc) {
    	// Joins entries with a newline, so setting "a" and then "b" yields "a\nb".
    	if( errorDescBuffer.length() < 1 ) {
    		errorDescBuffer.append(errorDesc);
    	} else {
        	errorDescBuffer.append("\n");
        	errorDescBuffer.append(errorDesc);
    	}
    }
}
