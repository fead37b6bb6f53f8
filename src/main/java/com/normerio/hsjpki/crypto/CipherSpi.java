package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

/**
 * Cipher 클래스가 공개 인터페이스를 확정하고 사용자에게 서비스를 제공하는 클래스라면 CipherSpi 클래스는
 * Cipher 가 사용할 암복호화 엔진이다.
 * @see Cipher2
 */
public abstract class CipherSpi
{
    /**
     * 현재 내부 입력 버퍼에 남아있는 데이터를 모두 처리하고 출력 버퍼에 이를 출력한다.
     */
    public abstract int doFinal(byte[] input,int iop,int ilen,byte[] output, int oop) throws IllegalBlockSizeException2,BadPaddingException2, BufferException;

	/**
     * 암호화(encrypt) 또는 복호화(decrypt)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
     * @param params 초기 파라메터
     * @param random 난수 생성기
     */
    public abstract void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidParameterException,InvalidKeyException2;

	/**
     * 암호화(encrypt) 또는 복호화(decrypt)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
     * @param params 초기 파라메터
     * @param random 난수 생성기
     */
    public abstract void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidParameterException,InvalidKeyException2;

	/**
     * 암호화(encrypt) 또는 복호화(decrypt)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
     * @param random 난수 생성기
     */
    public abstract void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException2;
    
  /**
  * 알고리즘의 파라메터를 주는 클래스로 파라메터를 반환한다.
  */
    public abstract AlgorithmParameters getParameters();

  /**
  * update 메소드를 통해 지금까지 입력된 모든 데이터를 처리 한 후 마지막 블록의 데이터와 함께 한번에 처리를 진행한다.
  * @return 연산의 결과를 반환한다.
  */
    public abstract byte[] doFinal(byte[] input, int iop, int ilen) throws IllegalBlockSizeException2,BadPaddingException2;

  /**
* 모드가 CBC, CFB, OFB 인경우 치환 벡터 iv를 반환한다.
*/
    public abstract byte[] getIV();

  /**
* 블록 크기를 반환한다.
*/
    public abstract int getBlockSize();

  /**
  * 운용 모드를 설정한다.
  */
    public abstract void setMode(String mode) throws AlgorithmNotFoundException;

  /**
  * 입력 데이터를 처리하여 결과를 출력 버퍼의 지정된 위치에 저장하고 그 길이를 반환한다.
  */
    public abstract int update(byte input[], int iop, int ilen, byte output[], int oop);

  /**
  * inputLen 만큼 입력했을 때 필요한 출력의 크기를 반환한다.
  */
    public abstract int getOutputSize(int inputLen);

  /**
  * update 는 내부 버퍼에 데이터를 저장시키는 역할을 한다.
  */
    public abstract byte[] update(byte input[], int iop, int ilen);

  /**
  * 패딩 방식을 설정한다.
  */
    public abstract void setPadding(String paddingmode) throws NoSuchPaddingException2;
}
