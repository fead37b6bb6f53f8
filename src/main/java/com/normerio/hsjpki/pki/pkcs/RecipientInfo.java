/*
 * Holds one recipient entry of a PKCS#7 enveloped structure: the version, the issuer and serial
 * number, the key-encryption algorithm and the encrypted content key. toASN1 writes these four
 * fields in that order, and decode reads them back in the same order. On the sending side, the
 * certificate constructor keeps the recipient's public key so that encryptKey can RSA-encrypt a
 * symmetric key into encryptedKey. On the receiving side, decryptKey uses the matching private key
 * to turn encryptedKey back into a raw secret key.
 */
package com.normerio.hsjpki.pki.pkcs;

import common.util.text.helper.DebugLog;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.certificate.X509Certificate2;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.math.BigInteger;

/*
SEQUENCE ASN1_constructed
{
	INTEGER   						ASN1_int				version // RecipientInfo ver
	  
	IssuerAndSerialNumber 			issuerAndSerialNumber
	AlgorithmIdentifier				keyEncryptionAlgorithm 
	OCTET STRING					encryptedKey
} 
*/
public class RecipientInfo implements ASN1Structure
{
	public int version;
	public IssuerAndSerialNumber issuerAndSerialNumber;
	public AlgorithmID keyEncryptionAlgorithm;
	public byte[] encryptedKey;
	/**
	 * Only the certificate constructor sets this field, and encryptKey reads it, so entries built
	 * by the other constructors leave it null.
	 */
	public PublicKey2 recipientCertificate;

	public RecipientInfo()
	{
	}

	public RecipientInfo(X509Certificate2 recipientCertificate, AlgorithmID keyEncryptionAlgorithm) throws AlgorithmNotFoundException
	{
		this.recipientCertificate = recipientCertificate.getPublicKey();
		issuerAndSerialNumber = new IssuerAndSerialNumber(recipientCertificate);
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		// Only AlgorithmID.RSA passes this check, although decryptKey also accepts RSA_DIRECT; the
		// exception is thrown after all fields are already assigned.
		if (!this.keyEncryptionAlgorithm.equals(AlgorithmID.RSA))
		{		
			throw new AlgorithmNotFoundException(this.keyEncryptionAlgorithm.getOidNumber() + "는(은) 알 수 없는 키 암호화 알고리즘입니다.");
		}
	}

	public RecipientInfo(ASN1 asn1) throws ASN1Exception
	{
		decode(asn1);
	}

	/**
	 * Takes key bytes that are already encrypted; version stays 0 and recipientCertificate stays
	 * null unless set later.
	 */
	public RecipientInfo(IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmID keyEncryptionAlgorithm,
			byte[] encryptedKey)
	{
		this.issuerAndSerialNumber = issuerAndSerialNumber;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;

		this.encryptedKey = encryptedKey;
	}

	/**
	 * Decrypts encryptedKey with the recipient's private key and wraps the plain bytes as a
	 * RawSecretKey, which the caller then uses as the content key.
	 */
	public EncodableKey decryptKey(PrivateKey2 key) throws PKCSException
	{
		Cipher2 cipher = null;
		byte[] rawKeyData = null;

		try
		{
			// RSA and RSA_DIRECT both use the same PKCS#1-padded RSA cipher.
			if (keyEncryptionAlgorithm.equals(AlgorithmID.RSA_DIRECT) || keyEncryptionAlgorithm.equals(AlgorithmID.RSA) )
			{
				cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
				// mode 2: decrypt
				cipher.init(2, key);
				rawKeyData = cipher.doFinal(encryptedKey);
			}
			else
			{
				// This is thrown inside the try, so the catch-all below wraps it again in a new
				// PKCSException whose message is this exception's toString.
				throw new PKCSException(keyEncryptionAlgorithm.getOidNumber()
						+ "는(은) 알 수 없는 키 암호화 알고리즘입니다.");
			}
		}
		catch (AlgorithmNotFoundException ae)
		{
			// A missing cipher implementation or provider surfaces as an unchecked exception, not
			// as PKCSException.
			throw new RuntimeException("\"RSA/2/PKCS1Padding\"의 구현이 없습니다.");
		}
		catch (NoSuchProviderException2 pe)
		{
			throw new RuntimeException("\"RSA/2/PKCS1Padding\"을 지원하는 hsjpki 제공자가 없습니다.");		
		}
		catch (Exception e)
		{
			throw new PKCSException(e.toString());
		}

		// The decrypted bytes are wrapped unchanged under the format name "RAW".
		RawSecretKey sks = new RawSecretKey(rawKeyData,"RAW");

		return sks;
	}

	@Override
	public ASN1 toASN1()
	{
		// The element order must match decode: version, issuer and serial, algorithm, key.
		Constructed recipientInfo = new SEQUENCE();
		recipientInfo.addElement(new INTEGER(version));
		recipientInfo.addElement(issuerAndSerialNumber.toASN1());
		recipientInfo.addElement(keyEncryptionAlgorithm.toASN1());
		recipientInfo.addElement(new OctetString(encryptedKey));

		return recipientInfo;
	}

	public void encryptKey(EncodableKey contentKey) throws PKCSException
	{		
		// For any algorithm other than RSA, the method returns without touching encryptedKey.
		if ( keyEncryptionAlgorithm.equals(AlgorithmID.RSA) ) // RSA/ECB/PKCS1Padding
		{
			try
			{
				Cipher2 cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
				// mode 1: encrypt
				cipher.init(1, recipientCertificate);	
				encryptedKey = cipher.doFinal(contentKey.getEncoded2());

			}
			catch (Exception e)
			{
				// Any failure from lookup, init or encryption is reported with this one fixed
				// message.
				throw new PKCSException("대칭키를 암호화할 수 없습니다.");
			}
		}	
	}

	@Override
	public void decode(ASN1 asn1) throws ASN1Exception
	{
		// Components are read by position; the version arrives as a BigInteger and is narrowed
		// with intValue.
		version = ((BigInteger) asn1.getComponent(0).getValue()).intValue();
		issuerAndSerialNumber = new IssuerAndSerialNumber(asn1.getComponent(1));
		keyEncryptionAlgorithm = new AlgorithmID(asn1.getComponent(2));
		encryptedKey = (byte[]) asn1.getComponent(3).getValue();
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber()
	{
		return issuerAndSerialNumber;
	}

	public AlgorithmID getKeyEncryptionAlgorithm()
	{
		return keyEncryptionAlgorithm;
	}

	public byte[] getEncryptedKey()
	{
		return encryptedKey;
	}

	public int getVersion()
	{
		return version;
	}


	@Override
	public String toString()
	{
		StringBuffer output = new StringBuffer();
		DebugLog.appendField(new StringBuilder("버전: "), version, "\n", output);

		output.append(issuerAndSerialNumber);
		output.append("키 암호화 알고리즘: " + keyEncryptionAlgorithm + "\n");

		output.append("암호화된 키: " + PemEncoder.toHexString(encryptedKey, 0, 5) + "...");

		return output.toString();
	}
}
