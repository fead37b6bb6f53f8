/*
 * Implements RSA encryption and decryption with PKCS#1 block-type padding (types 0, 1 and 2) or no
 * padding, and splits long input into several modulus-sized blocks. init stores the opmode and
 * exactly one key, public or private, built from whichever key or spec type is passed. setPadding
 * and setMode choose the padding scheme and block type; init checks them against the key, so they
 * must be called before it. doFinal copies the input and then does one of three things: the bare
 * RSA operation, padding and encryption block by block through padBlockType2, or decryption and
 * padding removal through unpad. Each path ends in rsaOp, which uses the public key when one is
 * set and the private key otherwise, and getModulusBytes sizes every block from that same key.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.BufferException;
import com.normerio.hsjpki.crypto.CipherSpi;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.interfaces.KcdsaDomainParams;
import com.normerio.hsjpki.crypto.interfaces.KcdsaKeyParams;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.pki.codec.ArrayUtil;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * RSA 알고리즘을 이용하여 암복호화를 처리하는 공급자 클래스<br>
 * 해당 Provider에서 지원하는 패딩 문자는 다음과 같다.<br>
 * <li>PKCS1Padding:RSA 블록의 패딩 구현, 다만 메시지가 한 블럭보다 길면 여러블럭을 이어 붙인다.
 * <li>NoPadding:패딩 없이 RSA 연산만 수행한다.
 */
public class RSACipher extends CipherSpi {

	/**
	 * 블록타입2
	 */
	public static final int PKCS1_TYPE_2 = 2;
	/**
	 * PKCS 블록 타입
	 */
	public int paddingType = -1;

	/**
	 * Set by init for public keys. When non-null it is the key that getModulusBytes and rsaOp use,
	 * padBlockType2 defaults to block type 2, and unpad refuses type 2 blocks.
	 */
	public RSAPublicKey publicKey; // 공개키
	/**
	 * Set by init for private keys and their specs. When it is the key in use, padBlockType2
	 * defaults to block type 1 and unpad refuses type 1 and type 0 blocks.
	 */
	public RSAPrivateKey privateKey; // 개인키
	/**
	 * 작업 모드
	 */
	public int mode;

	/**
	 * 패딩 모드
	 * </li> <li>NoPadding = 2</li> </li> <li>PKCS1Padding = 1</li>
	 */
	public int padding = 1;

	public static final int textSizeTiny = 1;

	/**
	 * Supplies the nonzero pad bytes for block type 2. init stores whatever is passed, and doFinal
	 * creates a SecureRandom only when type 2 padding is needed and none was given.
	 */
	public SecureRandom random;

	/**
	 * RSA 키에서 Modulus의 byte 크기를 반환한다.
	 *
	 * @return int 키의 modulus 크기
	 */
	private int getModulusBytes() {
		BigInteger modulus;

		// Rounds the modulus bit length up to whole bytes: a 2048-bit modulus gives (2048 + 7) / 8
		// = 256, and so does a 2047-bit one. A key must already be set, because privateKey is
		// dereferenced whenever publicKey is null.
		if (publicKey != null) {
			modulus = publicKey.getModulus();
		} else {
			modulus = privateKey.getModulus();
		}
		return (modulus.bitLength() + 7) / 8;
	}

	/**
	 * 패딩 블럭 1을 준용한 패딩 과정이다.
	 * <li> 패딩 블럭 1
	 * <li> {00}{01}{FF...FF}{00}{Message}
	 *
	 * @param msg byte[] 패딩할 메시지
	 * @return byte[] 패딩된 메시지
	 */
	private byte[] padBlockType1(byte[] msg) throws BadPaddingException2 {
		int msgSize;
		byte[] result;
		int i;
		byte[] padded;

		msgSize = msg.length;

		if (getModulusBytes() < 41)
			throw new BadPaddingException2("\ubaa8\ub4c8\ub7ec\uc2a4(modulus)\ub294 \uc801\uc5b4\ub3c4 328 \ube44\ud2b8 \uc774\uc0c1\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.(MODULUS ERROR)");

		result = null;

		// The buffer is one byte shorter than the modulus because the block's leading 00 adds
		// nothing to the integer rsaOp builds. For a 128-byte modulus and a 20-byte message,
		// padded has 127 bytes: 0xFF fills indexes 1 to 105, index 106 is the 00 separator, and
		// the message occupies 107 to 126.
		padded = new byte[getModulusBytes() - 1];

		padded[0] = 0x01;
		for (i = 1; i < padded.length - msgSize - 1; i++) {
			padded[i] = (byte) 0xFF;
		}
		padded[i] = 0;
		i++;
		System.arraycopy(msg, 0, padded, i, msgSize);

		result = rsaOp(padded);
		// The padded plaintext is cleared once rsaOp has produced the result.
		ArrayUtil.clear(padded);
		return result;
	}

	/**
	 * PKCS#1 블럭 타입(0, 1, 2)에 따른 패딩 과정이다.<br>
	 * 해당 Provider에서는 여러개의 RSA 블럭을 사용할 수 있는 기능을 가지므로, 정해진 Message 크기를 넘어서는 경우, 자동으로
	 * 패딩, 분할 암호화를 지원한다.
	 *
	 * <li> 패딩 블럭 2
	 * <li> {00}{02}{Random Bytes}{00}{Message}
	 *
	 * @param message byte[] 패딩할 메시지
	 * @return byte[] 패딩된 메시지
	 */
	private byte[] padBlockType2(byte[] message) throws BadPaddingException2 {
		int msgSize;
		byte[] result;
		byte[] padded;
		byte[] msg;
		int blockSize;
		int rsaBlockCount;
		int padBinSize;
		int i;
		int seq;

		msgSize = message.length;

		if (getModulusBytes() < 41)
			throw new BadPaddingException2("\ubaa8\ub4c8\ub7ec\uc2a4(modulus)\ub294 \uc801\uc5b4\ub3c4 328 \ube44\ud2b8 \uc774\uc0c1\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.(MODULUS ERROR)");

		// Each block carries at most k - 11 message bytes, so at least 8 pad bytes remain besides
		// the leading 00, the type byte and the 00 separator.
		blockSize = getModulusBytes() - 11;
		// Ceiling division: for k = 128 and a 300-byte message, blockSize is 117 and (116 + 300) /
		// 117 = 3 blocks of 117, 117 and 66 bytes, giving 384 output bytes. An empty message gives
		// zero blocks and an empty result.
		rsaBlockCount = (blockSize - 1 + msgSize) / blockSize;

		result = null;
		padded = new byte[getModulusBytes() * rsaBlockCount];

		// With no explicit block type, a public key pads with type 2 and a private key with type
		// 1. A block type set through setMode overrides this choice.
		int pading = paddingType==-1 ? ((publicKey != null) ? PKCS1_TYPE_2 : 1) : paddingType;

		for (seq = 0; seq < rsaBlockCount; seq++) {
			// msg 초기화
			if (seq + 1 == rsaBlockCount) {
				// The last block takes whatever remains, read from the tail of the message; in the
				// example above the 66-byte remainder starts at offset 300 - 66 = 234.
				msg = new byte[msgSize - (blockSize * seq)];
				System.arraycopy(message, msgSize - msg.length, msg, 0, msg.length);
			} else {
				msg = new byte[blockSize];
				System.arraycopy(message, seq * blockSize, msg, 0, blockSize);
			}
			// The pad fills the block up to the modulus size: k - 3 - length, which is 8 for a
			// full block of k - 11 bytes and 59 for the 66-byte block with k = 128.
			padBinSize = getModulusBytes() - 3 - msg.length;

			byte[] temp = new byte[getModulusBytes()];

			// 00 {블럭 타입}을 추가한다.
			temp[0] = 0x00;
			temp[1] = (byte) pading;

			// 블럭 타입 2인 경우.
			if (pading == PKCS1_TYPE_2) {

				// 0이 아닌 Random Byte를 삽입해야 한다.
				byte tmpRan;
				for (i = 0; i < padBinSize; i++) {
					do {
						// unpad would read a zero byte as the separator, so zero draws are
						// discarded and redrawn.
						tmpRan = (byte) random.nextInt();
					} while (tmpRan == 0);
					temp[i + 2] = tmpRan;
				}
			}
			// 블럭 타입이 0인 경우
			else if (pading == 0) {
				// Type 0 rejects input whose first byte is zero; the test reads the whole message,
				// so every block sees the same outcome.
				if (message[0] == 0) {
					throw new BadPaddingException2("\ube14\ub7ed \ud0c0\uc785\uc774 0\uc774\uba74 \ub370\uc774\ud130\ub294 0\uc774 \uc544\ub2cc \uac12\uc73c\ub85c \uc2dc\uc791\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
				}
				for (i = 0; i < padBinSize; i++) {
					temp[i + 2] = 0x00;
				}
			}
			// 블럭 타입이 1인 경우
			else {
				for (i = 0; i < padBinSize; i++) {
					temp[i + 2] = (byte) 0xFF;
				}
			}

			// After any of the three loops, i equals padBinSize. The separator therefore lands at
			// index padBinSize + 2, and the message that follows ends exactly at index k - 1.
			temp[i + 2] = 0x00;

			// 메시지를 추가한다.
			System.arraycopy(msg, 0, temp, i + 3, msg.length);

			msg = rsaOp(temp);
			ArrayUtil.clear(temp);
			// rsaOp drops leading zero bytes, so a short result is right-aligned into a new
			// zero-filled k-byte buffer. These fixed k-byte slots are what let unpad split the
			// output again.
			if (msg.length < getModulusBytes()) {

				temp = new byte[getModulusBytes()];

				System.arraycopy(msg, 0, temp, getModulusBytes() - msg.length, msg.length);
				ArrayUtil.clear(msg);
				System.arraycopy(temp, 0, padded, (seq) * getModulusBytes(), getModulusBytes());
			} else
				System.arraycopy(msg, 0, padded, (seq) * getModulusBytes(), getModulusBytes());
		}
		result = padded;
		return result;
	}

	/**
	 * 원래 메시지로 unpad 하는 작업이다.<br>
	 * <li>공개키로 암호화된 것을 개인키로 복호화
	 * <li>또는 개인키로 서명된 값을 공개키로 추출
	 *
	 * <pre>
	 * 패딩 방식이 블럭 타입 0, 블럭 타입 1인 경우 공개키로만 수행할 수 있다.
	 * 패딩 방식이 블럭 타입 2인 경우 개인키로만 수행할 수 있다.
	 * </pre>
	 *
	 * @param temp byte[] 패딩된 메시지
	 * @return byte[] unpadded된 메시지
	 */
	private byte[] unpad(byte[] temp) throws BadPaddingException2 {
		byte[] result;
		int size;
		int size2;
		int block_seq;
		int rsaBlockCount;
		int i;
		// A local copy of the field, used to check a declared block type against each decrypted
		// block; -1 accepts whatever type the block carries.
		int paddingType = this.paddingType;
		byte[] msg;
		byte[] padded;
		result = null;

		size = temp.length;
		size2 = getModulusBytes();

		// Input must be a whole number of k-byte blocks, as padBlockType2 writes them. Empty input
		// passes this check, yields no blocks, and makes the method return null.
		if (size % size2 != 0)
			throw new BadPaddingException2("\uc554\ud638\ud654\ub41c \uba54\uc2dc\uc9c0\uac00 \uc801\uc808\ud55c \uae38\uc774\uc758 \uc625\ud14c\ud2b8\ub97c \uac16\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(BADPADDING EXCEPTION)");

		rsaBlockCount = size / size2;

		for (block_seq = 0; block_seq < rsaBlockCount; block_seq++) {
			// 블럭별로 RSA 연산 후 블럭 타입을 판단해서 데이터를 처리한다.
			padded = new byte[size2];
			System.arraycopy(temp, block_seq * size2, padded, 0, size2);
			msg = rsaOp(padded);
			// A correctly padded block begins with 00, so its integer fits in k - 1 bytes; a
			// k-byte result means that leading zero is missing.
			if (msg.length >= size2)
				throw new BadPaddingException2("\ubd80\uc801\ub2f9\ud55c PKCS #1 \ud328\ub529: \uc120\ub450 0\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.(PKCS#1 PADDING)");

			// 고유 모듈러스 길이보다 연산값이 작으면 블럭타입을 알 수 없다.
			if (msg.length >= size2 - 1) {

				// A result of exactly k - 1 bytes starts with the block type, because the leading
				// 00 was dropped. Type 1 must be opened with a public key and type 2 with a
				// private key, and any other type is rejected.
				if (msg[0] == 1) {
					// 패딩 타입이 블럭타입 1인 시에는 개인키로 풀 수 없다.
					if (privateKey != null)
						throw new BadPaddingException2("PKCS #1 \ube14\ub7ed \ud0c0\uc785 1\uc740 \uac1c\uc778\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE1)");
				} else if (msg[0] == 2) {
					// 패딩타입이 블럭타입 2인 경우 개인키로 풀어야 한다.
					if (publicKey != null)
						throw new BadPaddingException2("PKCS #1 \ube14\ub7ed \ud0c0\uc785 2\ub294 \uacf5\uac1c\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE2)");
				}
				// 다른 모드는 지원하지 않는다.
				else
					throw new BadPaddingException2("\ube14\ub7ed \ud0c0\uc785 " + msg[0] + "\ub294 PKCS #1 \ube14\ub7ed \ud0c0\uc785\uc73c\ub85c \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE ERROR");
				// A block type set through setMode must match the type found in each block.
				if (paddingType != -1) {
					if (paddingType != msg[0]) {
						throw new BadPaddingException2("PKCS #1 \ud328\ub529 \ud0c0\uc785\uc774 \uba85\uc2dc\ub41c \ud0c0\uc785\uacfc \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE UNKOWN)");
					}
				}

				// Scans from index 1 for the first 00 separator. With k = 128, a 127-byte result
				// holding type 2 at index 0, nonzero bytes at 1 to 8 and 00 at index 9 gives i =
				// 9, meets the eight-byte minimum, and returns the 117 bytes from index 10 onward.
				i = 0;
				while (true) {
					i++;
					{
						int data = 0xFF & (int)msg[i];
						// 00 구분자를 만나면 그 뒤를 메시지로 추출한다.
						if (data == 0) {
							// i - 1 counts the pad bytes between the type byte and the separator;
							// fewer than 8 is an error.
							if (i - 1 < 8) {
								throw new BadPaddingException2("\ud328\ub529 \ubb38\uc790\uc5f4\uc740 \uc801\uc5b4\ub3c4 8 \uc625\ud14c\ud2b8 \uae38\uc774\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.(OCTET at least 8)");
							}
							byte[] n2m = new byte[msg.length - (i + 1)];
							System.arraycopy(msg, i + 1, n2m, 0, n2m.length);
							ArrayUtil.clear(msg);
							if (result != null) {
								// The copy targets the last n2m.length bytes, so it relies on
								// resizeBytes returning an array of the requested length that
								// keeps the bytes already gathered.
								result = PemEncoder.resizeBytes(result, result.length + n2m.length);
								// 추출한 메시지를 뒤에 붙인다.
								System.arraycopy(n2m, 0, result, result.length - n2m.length, n2m.length);
							} else {
								// 추출한 메시지를 그대로 넣는다.
								result = new byte[n2m.length];
								System.arraycopy(n2m, 0, result, 0, n2m.length);
							}
							break;
						}

						// Reaching the last byte without finding a separator means the block has
						// no message boundary.
						if (i + 1 >= msg.length) {
							throw new BadPaddingException2("\uc554\ud638\ud654 \ube14\ub7ed\uc740 \ubd80\uc801\ub2f9\ud55c \ud3ec\ub9f7\uc744 \uac16\uace0 \uc788\uc2b5\ub2c8\ub2e4.(BLOCK ERROR-10)");
						}

						// For type 1, every pad byte before the separator must be 0xFF. Type 2
						// only needs them nonzero, which the separator search already ensures.
						if ((msg[0] == 1) && (data != 0xff)) {
							throw new BadPaddingException2(
									"\ud328\ub529 \ubc14\uc774\ud2b8 " + data + "\ub294 \ube14\ub7ed \ud0c0\uc785 1\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(BLOCK ERROR-11)");
						}
					}
				}
			}
			// 블럭타입이 0인 경우
			else {
				// 공개키로 풀어야 한다.
				if (privateKey != null)
					throw new BadPaddingException2("PKCS #1 \ube14\ub7ed \ud0c0\uc785 0\uc740 \uac1c\uc778\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4(PKCS#1 BLOCK TYPE).");

				// A result shorter than k - 1 bytes is handled as type 0: its zero padding has
				// vanished with the leading zeros that rsaOp drops, so the entire result is
				// appended as message data. A declared type other than 0 is refused.
				if (paddingType != -1) {
					if (paddingType != 0) {
						throw new BadPaddingException2("PKCS #1 \ud328\ub529 \ud0c0\uc785\uc774 \uba85\uc2dc\ub41c \ud0c0\uc785\uacfc \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(PKCS#1 PADDING-2)");
					}
				}

				if (result != null) {
					result = PemEncoder.resizeBytes(result, result.length + msg.length);
					// 연산 결과를 뒤에 붙인다.
					System.arraycopy(msg, 0, result, result.length - msg.length, msg.length);
				} else {
					// 연산 결과를 그대로 넣는다.
					result = new byte[msg.length];
					System.arraycopy(msg, 0, result, 0, msg.length);
				}
			}
		}
		return result;
	}

	/**
	 * RSA의 공개키, 개인키로 crypt를 수행하는 연산
	 *
	 * @param plain byte[] 문자열
	 * @return byte[] crypt 결과 문자열
	 * @see RSAKey#crypt(java.math.BigInteger)
	 */
	private byte[] rsaOp(byte[] plain) {
		BigInteger plainBigInteger;
		BigInteger decryptedBigInteger;
		byte[] decrypted;
		byte[] result;

		// Signum 1 reads the bytes as an unsigned big-endian number, so a leading 0xFF is not
		// taken as negative.
		plainBigInteger = new BigInteger(1, plain);

		if (publicKey != null)
			decryptedBigInteger = publicKey.crypt(plainBigInteger);
		else
			decryptedBigInteger = privateKey.crypt(plainBigInteger);

		// toByteArray adds one leading 00 only when the value's top bit is set. Removing it leaves
		// the minimal unsigned form, which can be shorter than the modulus; a zero result becomes
		// an empty array.
		decrypted = decryptedBigInteger.toByteArray();

		// 결과 BigInteger의 선두가 0이면 처리해 준다.
		if (decrypted[0] == 0) {
			result = new byte[decrypted.length - 1];
			System.arraycopy(decrypted, 1, result, 0, decrypted.length - 1);
		} else
			result = decrypted;
		return result;
	}

	@Override
	public int getOutputSize(int inputLen) {
		return 0;
	}

	@Override
	public int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws BadPaddingException2, BufferException {
		byte[] result = doFinal(input, inputOffset, inputLen);
		// Any failure in the copy, such as an output array too short from outputOffset, is
		// reported as BufferException.
		try {
			System.arraycopy(result, 0, output, outputOffset, result.length);
			ArrayUtil.clear(result);
		} catch (Exception e) {
			throw new BufferException("\uacb0\uacfc\ub97c \uac16\uae30\uc5d0 \ubc84\ud37c\uac00 \ub108\ubb34 \uc791\uc2b5\ub2c8\ub2e4.(BUFFER SIZE)");
		}
		// Clearing cannot change an array's length, so this is still the number of bytes written
		// to output.
		return result.length;
	}

	@Override
	public void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException2 {
		// The parameters are ignored; only the opmode, key and random source reach the
		// three-argument init.
		init(opmode, key, random);
	}

	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException2 {
		// As above, the parameter spec is not used.
		init(opmode, key, random);
	}

	@Override
	public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException2 {
		try {
			// mode and random are stored and both keys cleared before the key is examined, so a
			// failed init leaves no key from an earlier call.
			this.mode = opmode;
			this.random = random;
			this.publicKey = null;
			this.privateKey = null;
			try {
				// The concrete RSA key classes and specs are tested before the PrivateKey2 and
				// PublicKey2 fallbacks, which rebuild the key from getEncoded2(). Any other type
				// is refused.
				if (key instanceof RSAPublicKey)
					this.publicKey = (RSAPublicKey)key;
				else if (key instanceof RSAPrivateKey)
					this.privateKey = (RSAPrivateKey)key;
				else if (key instanceof RSAPrivateKeySpec)
					this.privateKey = new RSAPrivateKey((RSAPrivateKeySpec)key);
				else if (key instanceof KcdsaDomainParams)
					this.privateKey = new RSAPrivateKey((KcdsaDomainParams)key);
				else if (key instanceof RSAPublicKeySpec)
					this.publicKey = new RSAPublicKey((RSAPublicKeySpec)key);
				else if (key instanceof KcdsaKeyParams)
					this.publicKey = new RSAPublicKey((KcdsaKeyParams)key);
				else if (key instanceof PrivateKey2)
					this.privateKey = new RSAPrivateKey(key.getEncoded2(), null);
				else if (key instanceof PublicKey2)
					this.publicKey = new RSAPublicKey(key.getEncoded2());
				else
					throw new InvalidKeyException2("RSA \ud0a4\uac00 \uc544\ub2d9\ub2c8\ub2e4.(NOT RSA KEY)");
			} catch (InvalidKeyException2 e) {
				// Key errors raised here pass through unchanged; any other exception from a
				// constructor is wrapped with its message.
				throw e;
			} catch (Exception e) {
				throw new InvalidKeyException2("RSA \ud0a4\ub97c \ucd08\uae30\ud654\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4(RSA KEY Initailize error): " + e.getMessage());
			}

			// 블럭 타입과 키 종류 확인
			if (padding == 1 && paddingType != -1) {
				// This check runs only for PKCS1Padding with a block type from setMode. opmode 1,
				// the encrypting path of doFinal, needs a public key for type 2 and a private key
				// for types 0 and 1, and any other opmode needs the opposite. With -1 the type
				// follows the key, so no check is needed.
				if (opmode == 1) {
					if (paddingType == 2) {
						if (privateKey != null)
							throw new InvalidKeyException2("\ube14\ub7ed \ud0c0\uc785 2\uc758 \uc554\ud638\ud654\ub294 \uacf5\uac1c\ud0a4\ub97c \uc0ac\uc6a9\ud574\uc57c \ud569\ub2c8\ub2e4.(RSA ERROR001)");
					} else {
						if (publicKey != null)
							throw new InvalidKeyException2("\ube14\ub7ed \ud0c0\uc785 0 \ub610\ub294 1\uc758 \uc554\ud638\ud654\ub294 \uac1c\uc778\ud0a4\ub97c \uc0ac\uc6a9\ud574\uc57c \ud569\ub2c8\ub2e4.(RSA ERROR002)");
					}
				} else {
					if (paddingType == 2) {
						if (publicKey != null)
							throw new InvalidKeyException2("\ube14\ub7ed \ud0c0\uc785 2\uc758 \ubcf5\ud638\ud654\ub294 \uac1c\uc778\ud0a4\ub97c \uc0ac\uc6a9\ud574\uc57c \ud569\ub2c8\ub2e4.(RSA ERROR003)");
					} else {
						if (privateKey != null)
							throw new InvalidKeyException2("\ube14\ub7ed \ud0c0\uc785 0 \ub610\ub294 1\uc758 \ubcf5\ud638\ud654\ub294 \uacf5\uac1c\ud0a4\ub97c \uc0ac\uc6a9\ud574\uc57c \ud569\ub2c8\ub2e4.(RSA ERROR004)");
					}
				}
			}
		} catch (Throwable t) {
			// Rethrows the caught throwable itself, unwrapped, even when it is a checked type the
			// method does not declare.
			throw sneakyThrow(t);
		}
	}

	@Override
	public void setMode(String mode) throws AlgorithmNotFoundException {
		// "ECB" is matched case-sensitively and restores the automatic block type chosen from the
		// key. Any other value must be the digits of block type 0, 1 or 2, so "2" sets paddingType
		// to 2, while "3" or "abc" is refused.
		if (mode.equals("ECB")) {
			paddingType = -1;
			return;
		}
		int i;
		try {
			i = Integer.parseInt(mode);
		} catch (NumberFormatException e) {
			throw new AlgorithmNotFoundException("PKCS1Padding\uc5d0 \ub9de\uc9c0 \uc54a\ub294 \ube14\ub7ed \ud0c0\uc785\uc785\ub2c8\ub2e4.(PADDING ERROR)");
		}
		if (i != 0 && i != 1 && i != 2) {
			throw new AlgorithmNotFoundException("\ube14\ub7ed \ud0c0\uc785\uc740 0, 1, 2 \uc911 \ud558\ub098\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.(BLOCK TYPE ERROR-NOT 0,1,2)");
		}
		paddingType = i;
	}

	@Override
	public byte[] getIV() {
		// Always throws an unchecked exception, as do both update overloads, getBlockSize and
		// engineGetAlgorithmParameters2.
		throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-engineGetIV)");
	}

	@Override
	public byte[] update(byte[] input, int inputOffset, int inputLen) {
		throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-engineUpdate)");
	}

	public int engineGetMode() {
		return mode;
	}

	@Override
	public AlgorithmParameters getParameters() {
		return null;
	}

	@Override
	public int getBlockSize() {
		throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-getParameters)");
	}

	@Override
	public int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-enginUpdate2)");
	}

	@Override
	public void setPadding(String padding) throws NoSuchPaddingException2 {
		if (padding.equalsIgnoreCase("PKCS1Padding")) {
			// Names match case-insensitively; 1 selects block padding and 2 the bare RSA
			// operation, and init and doFinal both read this value.
			this.padding = 1;
		} else if (padding.equalsIgnoreCase("NoPadding")) {
			this.padding = 2;
		} else {
			throw new NoSuchPaddingException2(padding + "\uc740 \uc54c \uc218 \uc5c6\ub294 \ud328\ub529\uc785\ub2c8\ub2e4.(UNKOWN PADDING)");
		}
	}

	@Override
	public byte[] doFinal(byte[] input, int inputOffset, int inputLen) throws BadPaddingException2 {
		byte[] msg = new byte[inputLen];
		System.arraycopy(input, inputOffset, msg, 0, inputLen);
		// With NoPadding, the whole input is one RSA integer and the output keeps rsaOp's minimal
		// length. With PKCS1Padding, mode 1 pads and encrypts, and any other mode decrypts and
		// strips padding.
		if (padding == 2) {
			// 패딩을 하지 않는 경우
			return this.rsaOp(msg);
		} else {
			// 암호화 모드
			if (mode == 1) {
				// A random source is needed only for type 2 padding, chosen either explicitly or
				// by default with a public key. padBlockType2 builds blocks of all three types
				// despite its name.
				if ((paddingType == PKCS1_TYPE_2 || (paddingType == -1 && publicKey != null)) && random == null) {
					random = new SecureRandom();
				}
				// 블럭 타입 1, 2로 패딩 후 바로 결과 반환
				return padBlockType2(msg);
			} else {
				// 원본 메시지로 환원
				return this.unpad(msg);
			}
		}
	}

	public AlgorithmParameters engineGetAlgorithmParameters2() {
		throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-getParameters)");
	}

	// 선언되지 않은 검사 예외를 그대로 다시 던진다.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the erased T is unchecked, so the throwable passes through unchanged. T is
		// inferred as an unchecked type at the call, which lets checked exceptions escape without
		// a throws clause. The RuntimeException return type lets callers write throw
		// sneakyThrow(t), so the compiler sees that path end.
		throw (T) thrown;
	}
}
