/*
 * Runs one-shot symmetric encryption and decryption through a provider cipher. setInfo must be
 * called first: it stores the key and IV and joins algorithm, mode and padding into a
 * transformation such as SEED/CBC/PKCS5Padding. Each encrypt or decrypt call then makes a fresh
 * Cipher2 through initCipher and runs doFinal over the whole input. The Base64 and String variants
 * only convert input or output around encryptByte2Byte and decryptByte2Byte. Those two return null
 * and set errorInfo on block-size or padding failures, while other cipher exceptions reach the
 * caller.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.codec.DecodingException;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.toolkit.HSJProvider;

/**
 * <p>		
 * 대칭키 암호화 유틸리티 클래스 
 * </p>
 */ 
public class UtilCipher {
	public static final String SEED      = "SEED";
	public static final String AES       = "AES";
	public static final String DES       = "DES";
	public static final String RC4       = "RC4";
	public static final String TRIPPLE_DES       = "3DES";

	public static final String CBC       = "CBC";
	public static final String CFB       = "CFB";
	public static final String OFB       = "OFB";
	public static final String ECB       = "ECB";

	public static final String PKCS5_PADDING = "PKCS5Padding";


	/**
	 * initCipher replaces this on every call, so an instance keeps no cipher state between
	 * operations.
	 */
	public Cipher2				cipher;
	
	public byte[]				key;
	public byte[]				iv;
	public String				transformation;
	public String				mode;
                        
	/**
	 * Written only when an operation fails, and not cleared by later successful calls.
	 */
	public String				errorInfo;
	
	
	public static void main(String[] args) {
		try {
			
			
			HSJProvider.installProvider("/Users/example/Downloads/HSJPKI_TestSystem_0.0.0.0.lic");
			
			UtilCipher c = new UtilCipher();
			
			c.setInfo(SEED, CBC, PKCS5_PADDING, "1234567890123456".getBytes(), "1234567890123456".getBytes());
			
			byte[] b = {'a','b','c','d','e','f'};
			c.encryptByte2Byte(b);
			System.out.println("plain="+new String(b));
			// test01 writes into the same array the caller holds, so the second print shows z as
			// the first character.
			c.test01(b);
			System.out.println("plain="+new String(b));
			
			
		} catch (Exception e) {
		 
			e.printStackTrace();
		}
	}

	
	public byte[] decryptB642Byte(final String hexData) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
	InvalidParameterException, InvalidKeyException2, DecodingException{
		// The input is Base64 text, decoded from its platform-default bytes before decryption.
		return decryptByte2Byte( PemEncoder.base64Decode(hexData.getBytes()) );
	}
	
	public String decryptByte2B64(final byte[] plainData) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
	InvalidParameterException, InvalidKeyException2, DecodingException{
		// The given bytes are treated as Base64 and decoded first. The decrypted result is turned
		// into text with the platform default charset, and a null result passes through as null.
		byte[] dec = decryptByte2Byte( PemEncoder.base64Decode(plainData) );
		return dec == null ? null : new String(dec);
	}
	
	/**
	 * plaindata를 복호화 한다.
	 * @param plainData
	 * @return byte[]
	 * @throws NoSuchPaddingException2 
	 * @throws AlgorithmNotFoundException 
	 * @throws NoSuchProviderException2 
	 * @throws InvalidKeyException2 
	 */
	public byte[] decryptByte2Byte(final byte[] plainData) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
					InvalidParameterException, InvalidKeyException2{
		
		String			ret;
		// ret only selects the ConfigText message key; both catch branches overwrite its starting
		// value.
		ret = "BAD_PADDING";
		 
		try{
			// 2: decrypt mode
			initCipher(2);
			// The returned null is the only failure signal; getErrorInfo then gives the message
			// looked up from ConfigText.
			byte[] tmpData = cipher.doFinal(plainData);
			return tmpData;
		} catch (IllegalBlockSizeException2 e) {
			ret = "ILLEGAL_BLOCK_SIZE";
			setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		}catch (BadPaddingException2 e) {
			ret = "BAD_PADDING";
			setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		}
		return null;
	}
	
	public String decryptString2B64(final String plainString) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
	InvalidParameterException, InvalidKeyException2, DecodingException{
		byte[] dec = decryptByte2Byte( PemEncoder.base64Decode( plainString.getBytes()));
		return dec == null ? null : new String(dec);
	}
	
	public byte[] decryptString2Byte(final String plainString) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
	InvalidParameterException, InvalidKeyException2{
		// The string's platform-default bytes are used directly as ciphertext, with no Base64
		// step.
		return decryptByte2Byte(plainString.getBytes());
	}
	
	
	
	
		
	public String encryptByte2B64(final byte[] plainData) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
	InvalidParameterException, InvalidKeyException2{
		
		return new String(PemEncoder.base64Encode( encryptByte2Byte(plainData)));
	}
	
	/**
	 * plaindata를 암호화 한다.
	 * @param plainData
	 * @return byte[]
	 * @throws NoSuchPaddingException2 
	 * @throws AlgorithmNotFoundException 
	 * @throws NoSuchProviderException2 
	 * @throws InvalidKeyException2 
	 */
	public byte[] encryptByte2Byte(final byte[] plainData) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
						InvalidParameterException, InvalidKeyException2{
		String			ret;
		ret = "BAD_PADDING";
		 
		try{
			// 1: encrypt mode
			initCipher(1);
			byte[] tmpData= cipher.doFinal(plainData);
			return tmpData;
		}  catch (IllegalBlockSizeException2 e) {
			ret = "ILLEGAL_BLOCK_SIZE";
			setErrorInfo(ConfigText.getString(ret));		
			e.printStackTrace();

		}catch (BadPaddingException2 e) {
			ret = "BAD_PADDING";
			setErrorInfo(ConfigText.getString(ret));
			e.printStackTrace();
		}
		return null;
	} 
	
	public String encryptString2B64(final String plainString) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
	InvalidParameterException, InvalidKeyException2{
		
		return new String(PemEncoder.base64Encode( encryptByte2Byte(plainString.getBytes())));

	}
	
	public byte[] encryptString2Byte(final String plainString) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
					InvalidParameterException, InvalidKeyException2{
		return encryptByte2Byte(plainString.getBytes());
	}
	
	
	/**
	 * Error Message를 리턴함.
	 * @return String
	 */
	public String getErrorInfo(){
		return errorInfo;
	}
	
	/**
	 * 암호화/복호화에 필요한 값을 설정한다.(대칭키 방식)
	 * @param algorithm
	 * @param algorithmMode
	 * @param padding
	 * @param key
	 */
	public void setInfo(final String algorithm, final String algorithmMode, final String padding, final byte[] key){
		// Stores a null IV, which initCipher passes on only for modes other than ECB.
		setInfo(algorithm, algorithmMode, padding, key, null);
	}
	
	/**
	 * 암호화/복호화에 필요한 값을 설정한다.
	 * @param algorithm
	 * @param algorithmMode
	 * @param padding
	 * @param key
	 * @param iv
	 */
	public void setInfo(final String algorithm, final String algorithmMode, final String padding, final byte[] key, final byte[] iv){
		mode 	= algorithmMode;
    
		this.key	=key;
		this.iv		=iv;
		
		// The key and iv arrays are kept as given, so changes the caller makes to them show up in
		// the next operation.
		transformation = algorithm + "/" + algorithmMode + "/" + padding;
	}
	
	/**
	 * cipher를 생성하고 초기화 한다.
	 * @param mode
	 * @throws NoSuchPaddingException2 
	 * @throws AlgorithmNotFoundException 
	 * @throws InvalidParameterException 
	 * @throws NoSuchProviderException2 
	 * @throws InvalidKeyException2 
	 */
	private void initCipher(int mode) throws NoSuchProviderException2 , NoSuchPaddingException2, AlgorithmNotFoundException, InvalidParameterException, 
											InvalidKeyException2{

		// A new Cipher2 is made on each call from the stored transformation, with
		// AlgorithmNames.DEFAULT_ALGO as the second argument.
		cipher = Cipher2.getInstance(transformation, AlgorithmNames.DEFAULT_ALGO);
		RawSecretKey key1=new RawSecretKey(key, "RAW");
		
		
		// this.mode is the mode string from setInfo, not the int operation parameter that shadows
		// it; only an exact ECB match skips the IV.
		if(this.mode.equals(ECB)){
			cipher.init(mode, key1);
		}else{
			cipher.init(mode, key1, new IvParameterSpec(iv));	
		}//end if
	}//end function
	
	/**
	 * Error Message를 설정한다. 
	 * @param errorInfo
	 */
	private void setErrorInfo(final String errorInfo){
		this.errorInfo=errorInfo;
	}
	
	
	public void test01(byte[] plain){
		// Changes the first byte of the caller's array; an empty array throws
		// ArrayIndexOutOfBoundsException.
		plain[0] = 'z';
	}
}
