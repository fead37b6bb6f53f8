/*
 * Abstract base for an X.509 SubjectPublicKeyInfo that keeps the parsed DER tree plus its
 * algorithm identifier and leaves key-specific work to subclasses through parseKey and
 * getPublicKeyBytes. Each parsing constructor, decode and readInfo set info and then call
 * initFields, which reads component 0 as the AlgorithmID and hands component 1's bit string bytes
 * to parseKey. buildInfo goes the other way, assembling the SEQUENCE from algorithm and
 * getPublicKeyBytes. The static parse and fromASN1 instead pick a concrete key through KeyFactory2
 * under the hsjpki provider. Equality and hashing work on the full DER encoding.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.KeyFactory2;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.pki.codec.ArrayUtil;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

public abstract class X509PublicKeyInfo implements ASN1Structure, Serializable, PublicKey2
{
    
    /**
     * Parsed DER of the whole SubjectPublicKeyInfo. getEncoded2, toASN1, writeTo, equals and
     * hashCode all read it, so it must be set before any of them is called.
     */
    public ASN1Info    info;
    public AlgorithmID algorithm;

    /**
     *  ASN.1 데이터로 공개키 정보를 생성한다.
     */
    public X509PublicKeyInfo(ASN1 asn)throws InvalidKeyException2
    {
    	try
        {
    		info = new ASN1Info(asn);
            initFields();
        }
        catch(ASN1Exception e)
        {
        	throw new InvalidKeyException2(new StringBuilder("공개키 정보가 없습니다: ").append(e.getMessage()).toString());
        }
    }

    /**
     * 스트림에서 ASN.1 데이터를 생성한다.
     */
    public X509PublicKeyInfo(InputStream in) throws InvalidKeyException2, IOException
    {
    	try
        {
    		info = new ASN1Info(in);
            initFields();
        }
        catch(ASN1Exception e)
        {
        	throw new InvalidKeyException2(new StringBuilder("공개키 정보가 없습니다: ").append(e.getMessage()).toString());
        }
    }
    
    public X509PublicKeyInfo(byte[] data) throws InvalidKeyException2
    {
    	try
        {
    		info = new ASN1Info(data);
            initFields();
        }
        catch(ASN1Exception e)
        {
        	throw new InvalidKeyException2(new StringBuilder("공개키 정보가 없습니다: ").append(e.getMessage()).toString());
        }
    }
    
    /**
     * Leaves info and algorithm null; a subclass must set algorithm and its key material and then
     * call buildInfo before anything encodes the key.
     */
    public X509PublicKeyInfo()
    {
        
    }
    
    /**
     * Decodes the bytes and defers to fromASN1, so the key factory, not the caller, chooses the
     * concrete key class.
     */
    public static PublicKey2 parse(byte[] data) throws InvalidKeyException2
    {
    	try
        {
    		ASN1 asn = DERCoder.decodeBytes(data);
    		return X509PublicKeyInfo.fromASN1(asn);
        }
        catch(ASN1Exception e)
        {
        	throw new InvalidKeyException2("공개키 정보를 파싱할 수 없습니다.");
        }
    }
    
    /**
     * Serializable로부터 ASN.1 데이터를 생성한다.
     *
     */
    private void readInfo(ObjectInputStream objStream) throws IOException
    {
        try
        {
        	info = new ASN1Info(objStream);
            initFields();
        }
        catch(ASN1Exception e)
        {
        	throw new IOException(new StringBuilder("공개키 정보를 복구할 수 없습니다: ").append(e.getMessage()).toString());
        }
        catch(InvalidKeyException2 e2)
        {
        	throw new IOException("공개키 정보를 복구할 수 없습니다: " + e2.toString());
        }
    }
    
    private void writeInfo(ObjectOutputStream objStream) throws IOException
    {
        // Writes only the DER encoding, the form readInfo parses back.
        objStream.write(getEncoded2());
    }
    
    private void initFields() throws InvalidKeyException2
    {
        // Component 1 is the subjectPublicKey BIT STRING, and its value goes to the subclass as a
        // byte array. Any exception on this path, including a failed cast, becomes
        // InvalidKeyException2.
        try
        {
            ASN1 algASN = info.getComponent(0);
            algorithm = new AlgorithmID(algASN);
            parseKey((byte[])info.getComponent(1).getValue());
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	throw new InvalidKeyException2(new StringBuilder("공개키 정보가 없습니다: ").append(e.getMessage()).toString());
        }
    }
    
    public static PublicKey2 fromASN1(ASN1 asn) throws InvalidKeyException2
    {
        AlgorithmID algId = null;
    	try
        {
            // The whole structure is re-encoded into an X509EncodedKeySpec, and the factory is
            // chosen by the AlgorithmID display name under the hsjpki provider, so a key algorithm
            // needs a KeyFactory2 under that name to be parsed here.
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(DERCoder.encode(asn));
    	    ASN1 algASN = asn.getComponent(0);
            algId = new AlgorithmID(algASN);
            return KeyFactory2.getInstance(algId.getDisplayName(), "hsjpki").generatePublic(x509);
        }
    	catch(AlgorithmNotFoundException e1)
        {
    		throw new InvalidKeyException2("공개키 알고리즘 " + algId.getOidNumber() + "이 구현되지 않았습니다.");
        }
    	catch(NoSuchProviderException2 e2)
        {
    		throw new InvalidKeyException2("hsjpki 제공자가 설정되지 않았습니다.");
        }
    	catch(InvalidKeySpecException e3)
        {
    		e3.printStackTrace();
    		throw new InvalidKeyException2("공개키 정보를 파싱할 수 없습니다.");
        }
        catch(ASN1Exception e4)
        {
        	throw new InvalidKeyException2("공개키 정보를 파싱할 수 없습니다.");
        }
    }

    /**
     * ASN.1 정보를 얻는다.
     */
    @Override
    public ASN1 toASN1()
    {
        return info.getRoot();
    }

    /**
     * ASN.1 데이터로부터 공개키 정보를 생성한다.
     *
     */
    @Override
    public void decode(ASN1 data) throws ASN1Exception
    {
        info = new ASN1Info(data);
        // Key errors from initFields are rethrown as ASN1Exception, the only checked exception
        // this method declares.
        try
        {
            initFields();
        }
        catch(InvalidKeyException2 e)
        {
            throw new ASN1Exception(e.toString());
        }
    }
    
    public void writeTo(OutputStream out) throws IOException
    {
        info.writeTo(out);
    }

    /**
     * 암호화 알고리즘 - X.509 고정
     */
    @Override
    public String getAlgorithm()
    {
        // A constant, not the key's algorithm; the algorithm field holds that.
        return "X.509";
    }

    /**
     * 키 데이터의 포맷을 리턴한다.
     */
    @Override
    public abstract String getFormat2();

    /**
     * 공개키를 ASN.1 데이터로 인코딩한다.
     *
     */
    @Override
    public byte[] getEncoded2()
    {
        return info.getEncoded();
    }

    @Override
    public boolean equals(Object other)
    {
        if(!(other instanceof PublicKey2))
            return false;
        // Any PublicKey2 with the same encoded bytes counts as equal, whatever its class; hashCode
        // hashes those same bytes.
        return ArrayUtil.areEqual(getEncoded2(), ((PublicKey2)other).getEncoded2());
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(getEncoded2());
    }
    
    public abstract byte[] getPublicKeyBytes();
    
    public void buildInfo()
    {
        try
        {
            // The reverse of initFields: wraps algorithm and getPublicKeyBytes into SEQUENCE
            // {AlgorithmID, BIT STRING} and replaces info with it, so algorithm must be set first.
            SEQUENCE sequence = new SEQUENCE();
            sequence.addElement(algorithm.toASN1());
            sequence.addElement(new BitString(getPublicKeyBytes()));
            info = new ASN1Info(sequence);
        }
        catch(ASN1Exception e)
        {
        	throw new CodecException("ASN1Exception 발생!");
        }
    }
    
    /**
     * 공개키의 핑거프린트 정보를 생성한다.
     */
    public byte[] getFingerprint()
    {
        // MD5 over the raw key bytes alone, not the full encoding, so the algorithm identifier
        // does not enter the fingerprint. A missing algorithm or provider surfaces as an unchecked
        // RuntimeException.
        MessageDigest2 md5 = null;
    	try
        {
    		md5 = MessageDigest2.getInstance("MD5", "hsjpki");
        }
    	catch(AlgorithmNotFoundException e1)
        {
    		throw new RuntimeException("MD5 알고리즘을 찾을 수 없습니다.");
        }
    	catch(NoSuchProviderException2 e2)
        {
    		throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
        }
        md5.update(getPublicKeyBytes());
        return md5.digest();
    }
    
    /**
     * Called by initFields with the BIT STRING value; subclasses fill their key fields from it and
     * reject bad input with InvalidKeyException2.
     */
    public abstract void parseKey(byte[] key) throws InvalidKeyException2;
    
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder("현재 공개키 정보는 ");
        // RSA is recognised by comparing dotted OID numbers; any other algorithm is shown by its
        // OID number.
        buf.append(algorithm.getOidNumber().equals(AlgorithmID.RSA.getOidNumber()) ? "RSA 공개키를 포함하고 있습니다." : new StringBuilder(String.valueOf(algorithm.getOidNumber())).append(" 키를 포함하고 있습니다.").toString());
        return buf.toString();
    }
    
}
