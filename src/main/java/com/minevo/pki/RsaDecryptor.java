package com.minevo.pki;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.process.KeyCertLoader;

/**
 * RSA 암호화된 데이터를 복호화하는 클래스
 * RSA 개인키를 사용하여 데이터를 복호화
 */
public class RsaDecryptor {
	/**
	 * Null until init runs, so calling decrypt before init throws NullPointerException.
	 */
	public Cipher2 cipher = null;

	/**
	 * 기본 생성자
	 */
	public RsaDecryptor() {
	}

	/**
	 * 복호화를 위한 개인키와 비밀번호를 설정
	 * @param keyPath 개인키 파일 경로
	 * @param password 개인키 비밀번호
	 */
	public void init(String keyPath, String password)
			throws NoSuchProviderException2, NoSuchPaddingException2,
			AlgorithmNotFoundException, InvalidKeyException2 {
		// HSJ KeyCertLoader를 사용하여 개인키 읽기
		PrivateKey2 masterKey = KeyCertLoader.loadKeyFromFile(keyPath, password);
		cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
		// Mode 2 matches DECRYPT_MODE in SymmetricCipher. A key that fails to load throws before
		// cipher is assigned.
		cipher.init(2, masterKey); // 복호화 모드
	}

	/**
	 * 데이터를 복호화
	 * @param encryptedData 암호화된 데이터
	 * @return 복호화된 데이터
	 */
	public byte[] decrypt(byte[] encryptedData)
			throws IllegalBlockSizeException2, BadPaddingException2 {
		// Each call decrypts one complete ciphertext with doFinal. Input longer than one RSA block
		// is not split here.
		return cipher.doFinal(encryptedData);
	}
}
