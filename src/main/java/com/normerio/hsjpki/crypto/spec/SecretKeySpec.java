package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.EncodableKey;

/**
 * Raw symmetric key plus algorithm name; both constructors copy the key bytes, but getEncoded2
 * returns the internal array itself.
 */
public class SecretKeySpec implements KeySpec, EncodableKey
{
	/** 키 자료 */
	public final byte[] key;
	/** 암/복화화 알고리즘 이름 */
	public final String algorithm;

	/**
	 * SecretKeySpec를 생성한다.
	 * 
	 * @param key	키 자료
	 * @param offset 키 자료의 시작 위치
	 * @param len 키 바이트 길이
	 * @param algorithm	알고리즘 이름
	 */
	public SecretKeySpec(byte[] key, int offset, int len, String algorithm) {
		this.key = new byte[len];
		System.arraycopy(key, offset, this.key, 0, len);
		this.algorithm = algorithm;
	}
	
	/**
	 * SecretKeySpec를 생성한다.<BR>
	 * 키 자료는 복사되어 저장된다.
	 * 
	 * @param key	키 자료
	 * @param algorithm 알고리즘 이름
	 */
	public SecretKeySpec(byte[] key, String algorithm) {
		this.key = key.clone();
		this.algorithm = algorithm;
	}
	
	/**
	 * A null argument throws; comparison time depends on where the first difference is.
	 */
	public static boolean arraysEqual (byte[] one, byte[] two)
	{
		if (one.length != two.length)
			return (false);
		for (int i = 0; i < one.length; i++)
			if (one[i] != two[i])
				return (false);
		return (true);
	}
	
	/**
	 * getAlgorithm reports "RAW" while getFormat2 returns the algorithm name, the opposite of what
	 * the names suggest.
	 */
	@Override
	public String getAlgorithm() { return "RAW"; }
	
	@Override
	public String getFormat2 () { return (algorithm); }

	@Override
	public byte[] getEncoded2 () { return (key); }
	
	@Override
	public boolean equals(Object obj) {
		
		// Any EncodableKey with the same format name and bytes is equal, so equality may not be
		// symmetric with other key classes.
		if ((obj instanceof EncodableKey) == false) return false;
		EncodableKey another = (EncodableKey)obj;
		if (another.getFormat2().equals(algorithm) == false) return (false);
		return (arraysEqual(another.getEncoded2(), key));
	}

	@Override
	public int hashCode() {
		
		int result = 0;
		
		// Weights each byte by its index, so byte 0 never contributes; e.g. {5, 3} gives 0*5 + 1*3
		// = 3 before the XOR.
		for (int i = 0; i < key.length; i++)
			result += key[i] * i;
		result ^= algorithm.hashCode();
		
		return (result);
	}
}
