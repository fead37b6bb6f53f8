/*
 * Builds an encrypted service request, then decrypts and checks the matching response. init must
 * run first: it creates a 20-byte client nonce, a 32-byte session key (16 random key bytes
 * followed by 16 random IV bytes) and an RSA public key from the given key bytes. makeRequestData
 * encodes the nonce with certificate data, encrypts that with the session key, and encrypts the
 * session key with the RSA key. parseResponseData decrypts the reply with the same session key and
 * requires the nonce to come back unchanged. Failures return the inherited error codes and append
 * text to the shared error buffer.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.common.util.RandomUtil;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class MakeMessage extends MessageBase
{
	public String logPrefix = "\t\tAAPLUS:MakeMessage : ";
    public byte[] clientNonce = null;
    public byte[] sessionKey = null;
    public PublicKey2 rsaPublicKey = null;
    /**
     * Sent unencrypted as the first element of the outer request message.
     */
    public String cipherAlgorithm = "SEED-CBC-128";
    public byte[] requestData = null;
    /**
     * Stays -1 until a response is parsed; afterwards it holds either the server's code or the
     * outer parser's nonzero result.
     */
    public int resCode = -1;
    public byte[] resData = null;
     
	public		MakeMessage()
	{
		super();
		// Runs once per instance, before init uses the library's RSA key class.
		HsjpkiProvider.ensureMobileLoaded();
	}
    
	/**
	 *	서비스 요청 메시지
	 */
	public byte[] getRequestData()
	{
		return requestData;
	}
	
	/**
	 *	응답 결과코드
	 */
	public int getResCode()
	{
		return resCode;
	}
	
	/**
	 *	응답 데이터
	 */
	public byte[] getResData()
	{
		return resData;
	}
	
	/**
	 *	초기화
	 */
    public int init( byte[] certPubkey )
    {
        // 클라이언트 Nonce 생성
    	clientNonce = RandomUtil.randomBytes(20);
        if( clientNonce == null || clientNonce.length != 20 ) {
            setErrorDesc("Error in init : Gen Nonce Error");
            return ERR_NONCE_GEN;
        }

        // 세션키 생성 (SEED-CBC-128 알고리즘 대상)
        byte[] k1 = RandomUtil.randomBytes(16);
        if( k1 == null || k1.length != 16 ) {
        	setErrorDesc("Error in init : Gen Key Error");
            return ERR_KEY_GEN;
        }

        // SEED-CBC-128 IV 생성
        byte[] k2 = RandomUtil.randomBytes(16);
        if( k2 == null || k2.length != 16 ) {
        	setErrorDesc("Error in init : Gen IV Error");
            return ERR_IV_GEN;
        }
        
        // Key bytes go in 0-15 and IV bytes in 16-31. This whole 32-byte array is what gets
        // RSA-encrypted and what the SEED calls receive with offset 0, so this order must not
        // change.
        sessionKey = new byte[32];
        System.arraycopy( k1, 0, sessionKey, 0, 16 );
        System.arraycopy( k2, 0, sessionKey, 16, 16 );

        // RSA 지원 여부 확인
    	try {
			// Only probes the platform for an RSA KeyFactory and discards the result. Both RSA
			// failures here return ERR_INIT_RSA_KEY without setting error text; they only print a
			// stack trace.
			KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return ERR_INIT_RSA_KEY;
		}
        try {
			rsaPublicKey = new RSAPublicKey(certPubkey);
		} catch (Exception e) {
			e.printStackTrace();
			return ERR_INIT_RSA_KEY;
		}
        return CODE_SUCCESS;
    }
    
    /**
     * Needs a successful init, since it reads clientNonce, sessionKey and rsaPublicKey. It builds
     * an inner sequence [clientNonce, certData], encrypts it with SEED, then wraps it in an outer
     * sequence [cipherAlgorithm, RSA-encrypted sessionKey, encrypted inner]. Each stage has its
     * own error code.
     */
    public int makeRequestData( byte[] certData )
    {
    	// 클라이언트 메시지 구성
    	byte[] request = null;
        // Cleared first so a failed call leaves null rather than an earlier request.
        requestData = null;
        {
        	UtilPlainText clientMessage = new UtilPlainText();
        	try {
        		clientMessage.add(clientNonce);
        		clientMessage.add(certData);
        		request = clientMessage.toASN1Object().getBuffer();
        	} catch(Exception e) {
            	setErrorDesc("Error in makeRequestData : " + e.toString());
                return ERR_REQUEST_ENCODE ;
            }
        }
        
        // sessionKey를 서비스 공개키 RSA로 암호화
        byte[] encKey;
        try {
        	encKey = ServiceCrypto.encryptByPublicKey(rsaPublicKey, sessionKey);
        } catch(Exception e) {
        	setErrorDesc("Error in makeRequestData : " + e.toString());
            return ERR_RSA_ENCRYPT ;
        }
        
        // request를 sessionKey(SEED)로 암호화
        byte[] encData;
        try {
        	encData = ServiceCrypto.encryptWithSeedKey(sessionKey, 0, request);
        } catch(Exception e) {
        	setErrorDesc("Error in makeRequestData : %s" + e.toString());
            return ERR_SEED_ENCRYPT ;
        }

        // 서비스 요청 메시지 구성
        try {
        	UtilPlainText serviceMessage = new UtilPlainText();
        	serviceMessage.clear();
        	serviceMessage.add(cipherAlgorithm);
        	serviceMessage.add(encKey);
    		serviceMessage.add(encData);
            requestData = serviceMessage.toASN1Object().getBuffer();
        } catch(Exception e) {
        	setErrorDesc( String.format("Error in MakeRequestData : %s", e.toString()) );
            return ERR_REQUEST_BUILD;
        }
        
        return CODE_SUCCESS;
    }
    
    /**
     * Must run on the instance that built the request, because decryption uses its sessionKey and
     * the check uses its clientNonce. Expects an outer sequence with exactly one element, which
     * holds the encrypted inner sequence [nonce, code] or [nonce, code, data].
     */
    public int parseResponseData( byte[] responseData )
    {
    	resData = null;
    	
    	ByteArray ba;
    	int		  ret;
    	// 1. 서비스 응답 메시지 파싱
    	{
    		UtilPlainText serviceMessage = new UtilPlainText();
    		ba = new ByteArray(responseData);
    		try {
    			ret = serviceMessage.fromASN1Object(ba);
    		} catch(Exception e) {
    	    	setErrorDesc( String.format("Error in parseResponseData : %s", e.toString()) );
    	        return ERR_RESPONSE_PARSE;
    	    }
    		// A nonzero parser result is not treated as an error. It becomes resCode, the raw
    		// input becomes resData, and the method still returns CODE_SUCCESS, so callers must
    		// inspect resCode.
    		if( ret != 0 ) {
    			resCode = ret;
    			resData = ba.getBuffer();
    			return CODE_SUCCESS;
    		}
    		if( serviceMessage.count() != 1 ) {
    	    	setErrorDesc(String.format("Error in parseResponseData : %s", "count("+serviceMessage.count()+")"));
    	        return ERR_RESPONSE_PARSE;
    	    }
    		
    		// 응답 데이터 
    		ba = serviceMessage.get(0);
    	}
    	
    	// 응답 데이터 복호화 (SEED-CBC-128)
        {
            try {
            	byte[] decData = ServiceCrypto.decryptWithKeySeedKey(sessionKey, 0, ba.getBuffer());
            	ba = new ByteArray(decData);
            } catch(Exception e) {
            	setErrorDesc( String.format("Error in parseResponseData : %s", e.toString()) );
            	return ERR_RESPONSE_DECRYPT ;
            }
        }

        // 응답 데이터 파싱
		UtilPlainText responseMessage = null;
        {
        	try {
        		responseMessage = new UtilPlainText();
            	ret = responseMessage.fromASN1Object(ba);
            } catch(Exception e) {
            	setErrorDesc( String.format("Error in parseResponseData : %s", "Parse Response Message") );
                return ERR_RESPONSE_INNER;
            }
            if( ret != 0 ) {
            	setErrorDesc( String.format("Error in parseResponseData : %s", "Parse Response Message") );
                return ERR_RESPONSE_INNER;
            }
            if( responseMessage.count() != 3 && responseMessage.count() != 2 ) {
            	setErrorDesc(String.format("Error in parseResponseData : %s", "count("+responseMessage.count()+")"));
                return ERR_RESPONSE_INNER;
            }
        }
        
        // Nonce 비교 및 응답코드 확인
        ByteArray nonce = responseMessage.get(0);  
        ByteArray code = responseMessage.get(1);
        // Default for a two-element reply, so resData becomes an empty array rather than null.
        ByteArray dat_ba = new ByteArray("".getBytes());
        if( responseMessage.count() == 3 ) {
        	dat_ba = responseMessage.get(2);
        }
        
        // The reply must echo the exact 20 bytes sent in the request; on a mismatch, resData stays
        // null.
        if( !Arrays.equals(nonce.getBuffer(), clientNonce) ) {
        	setErrorDesc(String.format("Error in parseResponseData : %s", "Not Equal ClientNonce"));
            return ERR_NONCE_MISMATCH;
        }
        // The code element is read as decimal text, so "0" gives 0. A non-numeric value throws
        // NumberFormatException, which is not caught here.
        resCode = Integer.parseInt(code.toString());
        resData = dat_ba.getBuffer();
        return CODE_SUCCESS;
    }
}
