/*
 * Holds a PKCS#8 private key either as an encoded encrypted SEQUENCE or as a plain PrivateKey2
 * that is still to be encrypted. The parsing constructors, decode and readEncoded load the
 * SEQUENCE and take component 0 as the algorithm. encrypt encrypts privateKey's encoding under a
 * password key and builds the SEQUENCE from the algorithm and the ciphertext. decrypt chooses a
 * parameter spec by algorithm, decrypts component 1, checks that the result looks like a DER
 * SEQUENCE and parses it into privateKey. createPasswordKey chooses its key class from algorithm,
 * so algorithm has to be set before any cipher call.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.provider.key.PBEKeyBMP;
import com.normerio.hsjpki.crypto.provider.pbe.PBEGenParameterSpec;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;
import com.normerio.hsjpki.crypto.CryptoException3;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

public class EncPrivateKeyInfo implements Serializable, PrivateKey2, ASN1Structure {
	/**
	 * Comes from component 0 of encryptedInfo or from the argument given to encrypt.
	 */
	public AlgorithmID	algorithm;
	/**
	 * Null until a parse or encrypt succeeds; toASN1, getEncoded2 and writeTo all need it.
	 */
	public ASN1Info		encryptedInfo;
	/**
	 * Set by the key constructor or by a successful decryption.
	 */
	public PrivateKey2	privateKey;

	public EncPrivateKeyInfo(byte[] encodedData) throws InvalidKeyException2 {
		try {
			encryptedInfo = new ASN1Info( encodedData );
			parseAlgorithm();
		}
		catch( ASN1Exception e ) {
			throw new InvalidKeyException2( "개인키 정보가 없습니다: " + e );
		}
	}

	public EncPrivateKeyInfo(InputStream is) 
			throws InvalidKeyException2, IOException {
		try {
			encryptedInfo = new ASN1Info( is );
			parseAlgorithm();
		}
		catch( ASN1Exception e ) {
			throw new InvalidKeyException2( "개인키 정보가 없습니다: " + e );
		}
	}

	public EncPrivateKeyInfo(ASN1  encodedData)
			throws InvalidKeyException2 {
		try {
			encryptedInfo = new ASN1Info( encodedData );
			parseAlgorithm();
		}
		catch( ASN1Exception e ) {
			throw new InvalidKeyException2( "개인키 정보가 없습니다: " + e );
		}
	}

	/**
	 * Only privateKey is set, and encryptedInfo and algorithm stay null until encrypt runs.
	 */
	public EncPrivateKeyInfo(PrivateKey2 key) {
		privateKey = (PrivateKey2)key;
	}

	/**
	 * Used only for SEED_CBC: it takes the salt and iteration count from param and always uses the
	 * same cipher name, whatever algorithm holds. Unlike decrypt, it runs no leading-byte check
	 * before parsing.
	 */
	private PrivateKey2 decryptPrivateKey( 
			AlgorithmParameters param	, 
			char[] password )
			throws AlgorithmNotFoundException, CryptoException3 {
		PBEParamSpec		spec;

		try {
			spec = (PBEParamSpec)param.getParameterSpec( PBEParamSpec.class );
			spec.getSalt();
			spec.getIterationCount();
		}
		catch( InvalidParameterSpecException e ) {
			// Parameters that can't yield a PBEParamSpec surface as InvalidParameterException.
			throw new InvalidParameterException( e.getMessage() );
		}

		Cipher2	cp;
		try {
			cp = Cipher2.getInstance( "PBEWithSHAAndSEED", "hsjpki" );
			cp.init(9, 
						createPasswordKey(password), spec);
		}
		catch( NoSuchProviderException2 e ) {
			throw new AlgorithmNotFoundException( e.toString() );
		}
		catch( InvalidKeyException2 e ) {
			e.printStackTrace();
			throw new CodecException( e );
		}

		byte[] keyData;
		try {
			keyData = cp.doFinal( (byte[])encryptedInfo.getComponent(1).getValue() );
			privateKey = PrivateKeyInfo.fromBytes(keyData); 
		}
		catch( ASN1Exception ae ) {
			throw new CryptoException3("암호화된 개인키를 파싱할 수 없습니다(ASN1Exception): " + ae );
		}
		catch( InvalidKeyException2 ae ) {
			throw new CryptoException3("암호화된 개인키를 파싱할 수 없습니다(InvalidKeyException): " + ae.toString());
		}

		return privateKey;
	}

	private void parseAlgorithm() throws InvalidKeyException2 {
		try {
			// Component 0 of the SEQUENCE is the algorithm identifier, and a parse failure becomes
			// InvalidKeyException2.
			algorithm = new AlgorithmID( encryptedInfo.getComponent(0) );
		}
		catch( ASN1Exception ae ) {
			throw new InvalidKeyException2( ae.toString() );
		}
	}

	@Override
	public ASN1 toASN1() {
		// Returns null-dependent state: a key that was only given as a PrivateKey2 and never
		// encrypted has no encryptedInfo.
		return encryptedInfo.getRoot();
	}
	
	@Override
	public void decode(ASN1 asn1) throws ASN1Exception {
		encryptedInfo = new ASN1Info(asn1);
		try {
			parseAlgorithm();
		} catch (InvalidKeyException2 e) {
			throw new ASN1Exception(e.toString());
		}
	}

	public void encrypt(char[] password, 
			int iterationCount, AlgorithmID algorithm, SecureRandom r) throws
			AlgorithmNotFoundException {
		// The clone, not the argument, receives the generated parameters below, and it also steers
		// createPasswordKey.
		this.algorithm = (AlgorithmID)algorithm.clone();
		Cipher2					cp;
		byte[]					data = null;

		try {
			cp = Cipher2.getInstance(
					this.algorithm.getDisplayName(),
					"hsjpki");
			PBEGenParameterSpec 		pbeParam;
			pbeParam = new PBEGenParameterSpec( 8, iterationCount );
			cp.init(1, 
					createPasswordKey(password), pbeParam, r );
			data = cp.doFinal( privateKey.getEncoded2() );
			// Read from the cipher after encryption, so the stored identifier carries the values
			// the cipher used, and decrypt recovers them later through createCrypto.
			this.algorithm.loadParameters( cp.getParameters() );
		}
		catch( NoSuchProviderException2 e ) {
			throw new AlgorithmNotFoundException( e.toString() );
		}
		catch( InvalidKeyException2 e ) {
			throw new CodecException( e.toString() );
		}
		catch( CryptoException3 e ) {
			throw new CodecException( e.toString() );
		}

		try {
			// The layout matches what parseAlgorithm and decrypt read: component 0 is the
			// algorithm, component 1 is the ciphertext.
			Constructed c = new SEQUENCE();

			c.addElement( this.algorithm.toASN1() );
			c.addElement( new OctetString( data ) );
			encryptedInfo = new ASN1Info( c );
		}
		catch( ASN1Exception e ) {
			throw new CodecException( e );
		}
	}

	public void encrypt(char[] password, AlgorithmID algorithm, SecureRandom r)
			throws AlgorithmNotFoundException {
		// Uses 1024 iterations.
		encrypt( password, 1024, algorithm, r );
	}

	@Override
	public String getAlgorithm() {
		return "PKCS#8";
	}

	@Override
	public String getFormat2() {
		return "ENCRYPTED";
	}

	@Override
	public byte[] getEncoded2() {
		return encryptedInfo.getEncoded();
	}

	/**
	 * The four listed algorithms get a PBEKey and every other one a PBEKeyBMP, so the same
	 * password yields different key objects depending on algorithm.
	 */
	private Key createPasswordKey(char[] password) {
		if (
			algorithm.equals( AlgorithmID.PBE_MD5_DES )
			|| algorithm.equals( AlgorithmID.PBE_SHA1_SEED )
			|| algorithm.equals( AlgorithmID.PBES2_SHA_SEED )
			|| algorithm.equals( AlgorithmID.SEED_CBC )
		) {
			return new PBEKey(password);
		}
		else {
			return new PBEKeyBMP(password);
		}
	}

	/**
	 * Every failure, checked or not, leaves through sneakyThrow unchanged even though none is
	 * declared; for example, a wrong password reaches the caller as a CryptoException3.
	 */
	public PrivateKey2 decrypt(char[] password) {
		try {
			AlgorithmParameterSpec		spec;

			try {
				AlgorithmParameters		param;

				// PBES2 reads a PBES2ParamSpec, SEED_CBC hands off entirely to decryptPrivateKey,
				// and any other algorithm reads a PBEParamSpec.
				if ( algorithm.equals(AlgorithmID.PBES2_SHA_SEED)) {
					param = algorithm.createCrypto("PBES2");
					spec = param.getParameterSpec(
						PBES2ParamSpec.class );
				}
				else if ( algorithm.equals(AlgorithmID.SEED_CBC)) {
					return decryptPrivateKey(
						algorithm.createCrypto("PBE")
						, password);
				}
				else {
					param = algorithm.createCrypto("PBE");
					spec = param.getParameterSpec(
						PBEParamSpec.class );
				}
			}
			catch( InvalidParameterSpecException e ) {
				throw new CodecException( e.toString() );
			}

			Cipher2	cp;
			try {
				cp = Cipher2.getInstance(algorithm.getDisplayName(), "hsjpki");
				cp.init(2, createPasswordKey(password), spec);
			}
			catch(NoSuchProviderException2 e) {
				throw new AlgorithmNotFoundException(e.toString());
			}
			catch(InvalidKeyException2 e) {
				e.printStackTrace();
				throw new CodecException(e);
			}

			byte[] keyData;
			try {
				keyData = (byte[])encryptedInfo.getComponent(1).getValue();
				keyData = cp.doFinal(keyData); 
				
				// The plaintext must hold at least two bytes and start with the SEQUENCE tag 0x30,
				// otherwise it is treated as a wrong password.
				if ( keyData == null || keyData.length < 2 || keyData[0] != 0x30 ) {
					throw new ASN1Exception("Password incorrect(1).");
				}
				
				byte[]	t = new byte[2];
				
				// The first two bytes are turned into a hex string for the comparison below, for
				// example 0x30 0x82 gives "3082".
				System.arraycopy(keyData, 0, t, 0, t.length);
				
				// a correctly decrypted key starts with a SEQUENCE tag and a long-form length
				try {
					String s = HSJUtil.bin2str(t);
					
					if ( !s.equalsIgnoreCase("3081") && !s.equalsIgnoreCase("3082") ) {
						throw new ASN1Exception("Password incorrect(2).");
					}
				}
				catch( Exception e  ) {
					e.printStackTrace();
					throw new ASN1Exception("Password incorrect(3).");
				}
				
				privateKey = PrivateKeyInfo.fromBytes(keyData); 
			}
			catch(ASN1Exception ae) {
				throw new CryptoException3("암호화된 개인키를 파싱할 수 없습니다(ASN1Exception): " + ae );
			}
			catch(InvalidKeyException2 ae) {
				throw new CryptoException3("암호화된 개인키를 파싱할 수 없습니다(InvalidKeyException): " + ae.toString());
			}

			return privateKey;
		}
		catch( Throwable t ) {
			throw sneakyThrow( t );
		}
	}

	public void writeTo(OutputStream os) throws IOException {
		encryptedInfo.writeTo(os);
	}

	public PrivateKey2 getPrivateKey() {
		return privateKey;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		// The encrypted form reports the algorithm OID; otherwise privateKey must be set, because
		// its format is read.
		return sb.append(
			(encryptedInfo != null)
				? "개인키는 " + algorithm.getOidNumber() + " 알고리즘으로 암호화되어 있습니다."
				: privateKey.getFormat2() + " 개인키가 아직 암호화되지 않았습니다."
		).toString();
	}

	/**
	 * Rebuilds encryptedInfo and algorithm from an object stream and turns either parse failure
	 * into an IOException.
	 */
	private void readEncoded(ObjectInputStream in) throws IOException {
		try {
			encryptedInfo = new ASN1Info( in );
			parseAlgorithm();
		}
		catch( ASN1Exception e ) {
			throw new IOException( "개인키 정보를 복구할 수 없습니다: " + e );
		}
		catch( InvalidKeyException2 e ) {
			throw new IOException( "개인키 정보를 복구할 수 없습니다: " + e.toString() );
		}
	}

	/**
	 * Only the encrypted encoding is written, so a key that has not been encrypted is refused.
	 */
	private void writeEncoded(ObjectOutputStream out) throws IOException {
		if ( encryptedInfo == null ) {
			throw new IOException( "개인키가 아직 암호화되지 않았습니다." );
		}
		out.write( this.getEncoded2() );
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
