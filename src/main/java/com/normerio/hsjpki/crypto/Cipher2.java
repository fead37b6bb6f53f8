package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;
import java.util.StringTokenizer;

/**
 * 암호를 제공하는 클래스이다. 몇가지 클래스를 사용하여 데이터를 암호화 또는 복호화 하는 기능을 한다.
 *
 * 디자인 패턴으로는 팩토리 방식이며 CipherSpi 를 내부에 가지게 된다.
 * @see CipherSpi
 */
public class Cipher2
{
    /** 암호화 모드를 의미한다. */
    public static final int ENCRYPT_MODE = 1;

    /** 복호화 모드를 의미한다. */
    public static final int DECRYPT_MODE = 2;

    /** Cipher 가 이 Provider에 등록된 CipherSpi 를 사용하고 있고 알고리즘 이름이 transformation 임을 저장한다. */
    public final Provider provider;

    /**
     * Engine that performs the work; every public call except init is delegated to it.
     */
    public final CipherSpi spi;

    public final String transformation;

    /**
     * Set only after spi.init returns, so a failed init leaves the cipher unusable.
     */
    public boolean initialized = false;

    public Cipher2(CipherSpi spi,Provider provider,String transformation)
    {
        this.spi = spi;
        this.provider = provider;
        this.transformation = transformation;
    }

	/**
	 * transformation 에 해당하는 인스턴스를 생성하여 반환한다.
	 * provider 는 선택하지 않는다.
	 * @param transformation 인스턴스를 생성할 대상 알고리즘
	 */
    public static final Cipher2 getInstance(String transformation) throws NoSuchPaddingException2, AlgorithmNotFoundException
    {
        try
        {
            // With a null provider the lookup does not select a provider, so
            // NoSuchProviderException2 is not expected; if it appears it is rethrown as a
            // RuntimeException.
            return getInstance(transformation,null);
        }
        catch(NoSuchProviderException2 e)
        {
            e.printStackTrace();
            throw new RuntimeException("내부 오류 발생!");
        }
    }

	/**
	 * transformation 에 해당하고 provider 에서 제공하는 클래스의 인스턴스를 생성하여 반환한다.
	 * @param transformation 인스턴스를 생성할 대상 알고리즘
	 * @param provider provider의 이름
	 */
    public static final Cipher2 getInstance(String transformation,String provider) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException
    {
    	CipherSpi cipher;
    	ServiceFinder finder;
    	
		// Transformation has the form "alg", "alg/mode" or "alg/mode/padding"; an empty string
		// makes nextToken throw NoSuchElementException.
		StringTokenizer tokens = new StringTokenizer(transformation, "/");
		String algorithm = tokens.nextToken();

		// 알고리즘 이름만 적혀 있음
		if (!tokens.hasMoreTokens())
		{
			finder = new ServiceFinder(algorithm, "Cipher", provider);
			cipher = (CipherSpi) finder.newInstance3();
			// Only a bare algorithm name was given, so a single lookup by that name is made and
			// its AlgorithmNotFoundException reaches the caller.
			return new Cipher2(cipher, finder.getProvider(), algorithm);
		}

		// 알고리즘 이름 다음에 두개의 토큰이 있음
		String mode = tokens.nextToken();
		String padding = null;
		if (tokens.hasMoreTokens())
		{
			padding = tokens.nextToken();
		}

		// 먼저 transformation 으로 찾아 보고 안되면 모드를 추가하여 찾는다.
		try
		{
			// Lookup order: the full transformation, then "alg/mode", then "alg//padding", then the
			// algorithm name alone; each failure moves to the next key.
			finder = new ServiceFinder(transformation, "Cipher", provider);
			cipher = (CipherSpi) finder.newInstance3();

			// Whichever key matches, the stored name is only the algorithm token, so getAlgorithm
			// drops mode and padding.
			return new Cipher2(cipher, finder.getProvider(), algorithm);
		}
		catch (AlgorithmNotFoundException e)
		{
			try
			{
				// A mode-keyed implementation already fixes the mode, so only the padding is
				// applied here.
				finder = new ServiceFinder(algorithm + "/" + mode, "Cipher", provider);
				cipher = (CipherSpi) finder.newInstance3();

				if (padding != null)
				{
					cipher.setPadding(padding);
				}

				return new Cipher2(cipher, finder.getProvider(), algorithm);
			}
			catch (AlgorithmNotFoundException e2)
			{
				// 뒤집어서 다시 찾아 본다
				if (padding != null)
				{
					try
					{
						// A padding-keyed implementation is given the mode instead; a miss here
						// falls through to the last lookup.
						finder = new ServiceFinder(algorithm + "//" + padding, "Cipher", provider);
						cipher = (CipherSpi) finder.newInstance3();

						cipher.setMode(mode);

						return new Cipher2(cipher, finder.getProvider(), algorithm);
					}
					catch (AlgorithmNotFoundException e3)
					{
					}
				}

				// 알고리즘 이름으로만 찾는다
				finder = new ServiceFinder(algorithm, "Cipher", provider);
				// If the plain algorithm lookup also fails, its AlgorithmNotFoundException reaches
				// the caller.
				cipher = (CipherSpi) finder.newInstance3();

				cipher.setMode(mode);
				if (padding != null)
				{
					cipher.setPadding(padding);
				}

				return new Cipher2(cipher, finder.getProvider(), algorithm);
			}
		}
    }

	/**
	 * inputLen 만큼의 입력이 있을 때 doFinal 또는 update를 호출하여 반환받을 수 있는 데이터의 크기를 반환한다.
	 * @param inputLen 입력의 크기
	 */
    public final int getOutputSize(int inputLen)
    {
        if (inputLen < 0)
        {
            throw new IllegalArgumentException("입력 크기는 0 이상이어야 합니다.");
        }

        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.getOutputSize(inputLen);
    }

	/**
	 * Cipher에 출력할 데이터를 새로운 버퍼에 할당하여 반환받고 데이터에 대한 처리를 종료한다.
	 */
    public final byte[] doFinal() throws IllegalBlockSizeException2, BadPaddingException2
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        // With null input and length 0, only data already buffered by earlier update calls is
        // processed.
        return spi.doFinal(null,0,0);
    }

	/**
	 * 입력 버퍼 전체를 처리하여 Cipher에 출력할 데이터를 반환받고 처리를 종료한다.
	 * @param input 입력 버퍼
	 */
    public final byte[] doFinal(byte[] input) throws IllegalBlockSizeException2, BadPaddingException2
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        // A null input throws NullPointerException here, unlike update(byte[]) which throws
        // IllegalArgumentException.
        return spi.doFinal(input,0,input.length);
    }

	/**
	 * Cipher에 출력할 데이터를 반환받고 처리를 종료한다.
	 * @param input 입력 버퍼
	 * @param iop 입력 버퍼의 입력을 시작할 오프셋
	 * @param ilen 입력 데이터의 길이
	 */
    public final byte[] doFinal(byte[] input,int iop,int ilen) throws IllegalBlockSizeException2, BadPaddingException2
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.doFinal(input,iop,ilen);
    }

	/**
	 * Cipher에 출력할 데이터를 결과버퍼를 지정하여 지정된 오프셋으로 부터 결과를 저장받고 데이터에 대한 처리를 종료한다.
	 * @param output 출력 결과를 저장받을 버퍼
	 * @param oop 출력 결과를 저장받을 버퍼의 결과를 저장받을 시작 위치
	 */
    public final int doFinal(byte[] output,int oop) throws IllegalBlockSizeException2, BadPaddingException2, BufferException
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        // The return value is the number of bytes written into output starting at oop.
        return spi.doFinal(null,0,0,output,oop);
    }

	/**
	 * Cipher에 출력할 데이터를 결과버퍼를 지정하여 오프셋 0부터 결과를 저장받고 데이터에 대한 처리를 종료한다.
	 * @param input 입력 버퍼
	 * @param iop 입력 버퍼의 입력을 시작할 오프셋
	 * @param ilen 입력 데이터의 길이
	 * @param output 출력 결과를 저장받을 버퍼
	 */
    public final int doFinal(byte[] input,int iop,int ilen,byte[] output) throws IllegalBlockSizeException2,BadPaddingException2, BufferException
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.doFinal(input,iop,ilen,output,0);
    }

	/**
	 * Cipher에 출력할 데이터를 결과버퍼를 지정하여 지정된 오프셋으로 부터 결과를 저장받고 데이터에 대한 처리를 종료한다.
	 * @param input 입력 버퍼
	 * @param iop 입력 버퍼의 입력을 시작할 오프셋
	 * @param ilen 입력 데이터의 길이
	 * @param output 출력 결과를 저장받을 버퍼
	 * @param oop 출력 결과를 저장받을 버퍼의 결과를 저장받을 시작 위치
	 */
    public final int doFinal(byte[] input,int iop,int ilen,byte[] output,int oop) throws IllegalBlockSizeException2,BadPaddingException2, BufferException
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.doFinal(input,iop,ilen,output,oop);
    }
    
    /**
     * Writes starting at output offset 0; returns the number of bytes written.
     */
    public final int update(byte[] input, int iop, int ilen, byte[] output)
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.update(input,iop,ilen,output,0);
    }

	/**
	 * 입력 데이터를 처리하여 결과버퍼의 지정된 오프셋으로 부터 결과를 저장받는다.
	 * @param output 출력 결과를 저장받을 버퍼
	 * @param oop 출력 버퍼의 시작 오프셋
	 */
    public final int update(byte[] input, int iop, int ilen, byte[] output, int oop)
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.update(input, iop, ilen, output, oop);
    }

	/** 현재 이 클래스에 실제로 연결되어 실행되고 있는 CipherSpi를 가진 Provider를 반환한다. */
    public final Provider getProvider()
    {
        return provider;
    }

	/**
	 * 암호화(ENCRYPT_MODE) 또는 복호화(DECRYPT_MODE)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
	 * OFB 또는 CFB 모드를 사용하기 위한 치환벡터와는 다른 것이다.
	 * @param opmode Cipher2 에서 제공하고 있는 ENCRYPT_MODE(1) 또는 DECRYPT_MODE(2)
	 * @param key 변환등에 사용되는 세션키
	 */
    public final void init(int opmode, Key key) throws InvalidKeyException2
    {
        // No parameters are passed; the engine chooses any IV itself or fails.
        spi.init(opmode,key,null);
        initialized = true;
    }

	/**
	 * 암호화(ENCRYPT_MODE) 또는 복호화(DECRYPT_MODE)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
	 * @param opmode Cipher2 에서 제공하고 있는 ENCRYPT_MODE(1) 또는 DECRYPT_MODE(2)
	 * @param key 변환등에 사용되는 세션키
	 * @param params 알고리즘 파라메터
	 */
    public final void init(int opmode, Key key, AlgorithmParameters params) throws InvalidParameterException, InvalidKeyException2
    {
        spi.init(opmode,key,params,null);
        initialized = true;
    }

	/**
	 * 암호화(ENCRYPT_MODE) 또는 복호화(DECRYPT_MODE)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
	 * @param opmode Cipher2 에서 제공하고 있는 ENCRYPT_MODE(1) 또는 DECRYPT_MODE(2)
	 * @param key 변환등에 사용되는 세션키
	 * @param params 알고리즘 파라메터
	 * @param random 난수 생성기
	 */
    public final void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidParameterException, InvalidKeyException2
    {
        spi.init(opmode,key,params,random);
        initialized = true;
    }

	/**
	 * 암호화(ENCRYPT_MODE) 또는 복호화(DECRYPT_MODE)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
	 * @param opmode Cipher2 에서 제공하고 있는 ENCRYPT_MODE(1) 또는 DECRYPT_MODE(2)
	 * @param key 변환등에 사용되는 세션키
	 * @param params 알고리즘 파라메터 명세
	 */
    public final void init(int opmode, Key key, AlgorithmParameterSpec params) throws InvalidParameterException, InvalidKeyException2
    {
        spi.init(opmode,key,params,null);
        initialized = true;
    }

	/**
	 * 암호화(ENCRYPT_MODE) 또는 복호화(DECRYPT_MODE)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
	 * @param opmode Cipher2 에서 제공하고 있는 ENCRYPT_MODE(1) 또는 DECRYPT_MODE(2)
	 * @param key 변환등에 사용되는 세션키
	 * @param params 알고리즘 파라메터 명세
	 * @param random 난수 생성기
	 */
    public final void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidParameterException, InvalidKeyException2
    {
        spi.init(opmode,key,params,random);
        initialized = true;
    }

	/**
	 * 암호화(ENCRYPT_MODE) 또는 복호화(DECRYPT_MODE)의 설비에 대해서 세션키 등의 초기 정보를 입력한다.
	 * @param opmode Cipher2 에서 제공하고 있는 ENCRYPT_MODE(1) 또는 DECRYPT_MODE(2)
	 * @param key 변환등에 사용되는 세션키
	 * @param random 난수 생성기
	 */
    public final void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException2
    {
        spi.init(opmode,key,random);
        initialized = true;
    }
    
	/**
	 * 암호화 또는 복호화의 처리를 진행하고 그 결과를 반환받는다.
	 * 새로 할당한 버퍼에 그 결과를 저장받는다.
	 * @param input 입력 버퍼
	 */
    public final byte[] update(byte[] input)
    {
        if (input == null)
        {
            throw new IllegalArgumentException();
        }

        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.update(input, 0, input.length);
    }

	/**
	 * 암호화 또는 복호화의 처리를 진행하고 그 결과를 반환받는다.
	 * 새로 할당한 버퍼에 그 결과를 저장받는다.
	 * @param input 입력 버퍼
	 * @param iop 입력 버퍼의 시작 오프셋
	 * @param ilen 입력 버퍼의 길이
	 */
    public final byte[] update(byte[] input, int iop, int ilen)
    {
        if (!initialized)
        {
            throw new IllegalStateException("현재 Cipher가 초기화 되지 않았습니다.");
        }

        return spi.update(input, iop, ilen);
    }

	/**
	 * 알고리즘의 파라메터를 주는 클래스로 파라메터를 반환한다.
	 */
    public final AlgorithmParameters getParameters()
    {
        // No initialized check here, so the result before init depends on the engine.
        return spi.getParameters();
    }

	/**
	 * 블록 크기를 반환한다.
	 */
    public final int getBlockSize()
    {
        return spi.getBlockSize();
    }

	/**
	 * 알고리즘 이름을 반환한다.
	 */
    public final String getAlgorithm()
    {
        return transformation;
    }

	/** 모드가 CBC, CFB, OFB 인경우 치환 벡터 iv를 반환한다. */
    public final byte[] getIV()
    {
        return spi.getIV();
    }

	/** Cipher2 클래스 사용시에 현재 어떤 Provider를 이용하고 있는지를 보여주기 위해 provider.toString()을 반환한다.
		@return cipher가 참조로 연결하고 있는 provider의 정보
	*/
    public String toString()
    {
        // Throws NullPointerException if the instance was built with a null provider.
        return provider.toString();
    }
}
