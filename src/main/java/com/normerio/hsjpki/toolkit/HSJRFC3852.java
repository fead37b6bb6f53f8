package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.process.PkcsProcess;

/**
 * RFC3852 EnvelopedData 생성, 복호화 및 서명 검증 API 이다.<br>
 */
public final class HSJRFC3852
{
    /**
     * Results are kept in public fields and overwritten by each call, so one instance serves one
     * operation at a time.
     */
    public PkcsProcess cms = new PkcsProcess();
    public byte[] content = null;
    public byte[] encryptedContent = null;
    public byte[] secretKey = null;
    public String encAlgorithm = null;

    /**
     * 대칭키로 암호화된 데이터를 복호화하여 평문을 얻는다.
     * @param encContent 암호화된 데이터
     * @param secKeyBytes 대칭키
     * @param keyAlg 키 알고리즘
     * @return
     * @throws Exception
     */
    public boolean decryptBySecretKey(byte[] encContent, byte[] secKeyBytes, String keyAlg) throws Exception
    {
		// The content is cleared first, so a failed decryption leaves it null rather than holding
		// stale plaintext.
		this.content = null;		
		try
		{		
			boolean bOk = this.cms.decryptEncryptedContent(encContent, secKeyBytes, keyAlg);
			
			if (bOk)
			{
				//평문 // 복호화 OK
				this.content = this.cms.getDecryptedData();
			}
			
			return bOk;
		}
		catch (Exception e)		
		{
			// Any failure is rewrapped as a plain Exception with the original as its cause.
			throw new Exception(e);
		}
    }

    /**
	 * 해당 Data를 전자봉투화 하여 EnvelopedData 를 만든다.
	 * 
	 * @param cert
	 * @param content
	 * @param pow
	 * @return
	 * @throws Exception
	 */
    public byte[] genEnvelopedData(byte[] cert, byte[] content, int pow) throws Exception
	{
		try
		{
			byte[] ev = this.cms.genEnvelopedData(cert, content, pow);
			
			// Fields are filled from getters whose names do not match. encryptedContent takes
			// getAlgorithmParams, secretKey takes getEncryptedContent, and encAlgorithm takes
			// getContentType.
			this.encryptedContent = this.cms.getAlgorithmParams();
			this.secretKey        = this.cms.getEncryptedContent();
			this.encAlgorithm     = this.cms.getContentType();
			
			return ev;
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}
    
    /**
     * 평문을 얻는다.
     * @return
     */
    public byte[] getContent()
    {
        return this.content;
    }

    /**
     * 암호화 알고리즘을 얻는다.
     * @return
     */
    public String getEncAlgorithm()
    {
        return this.encAlgorithm;
    }

    /**
     * EncryptedContent 값을 얻는다.
     * @return
     */
    public byte[] getEncryptedContent()
    {
        return this.encryptedContent;
    }

    /**
     * SecretKey 값을 얻는다.
     * @return
     */
    public byte[] getSecretKey()
    {
        return this.secretKey;
    }

    /**
     * 서명을 검증한다.
     * @param SignedData
     * @param oriBytes 원문
     * @param oriPath 원문 파일 경로
     * @return
     * @throws Exception
     */
    public boolean verify(byte[] SignedData, byte[] oriBytes, String oriPath) throws Exception
	{
    	try
    	{
    		// If verification fails, content is not cleared, so it may still hold an earlier
    		// result.
    		boolean result = this.cms.verifyRfc3852(SignedData, oriBytes, oriPath);
    		
    		if (result)
			{
				//복호화 OK
    			this.content = this.cms.getDecryptedData();
			}
    		
    		return result;			
    	}
    	catch (Exception e)
    	{
    		throw new Exception(e);
    	}
	}
}
