/*
 * Holds PBES2 parameters (salt, iteration count and SEED-CBC initialization vector) and maps them
 * to and from the DER PBES2-params structure. Encoding nests the salt and count in a PBKDF2
 * algorithm identifier and the IV in a SEED-CBC identifier. Decoding reads the same layout back
 * into the three fields. Spec objects travel through init and getParameterSpec, and the overloads
 * that take a method string fall through to DER.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParametersSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.math.BigInteger;

public class PBES2Parameters extends AlgorithmParametersSpi {

    /**
     * Stays 0 after decoding if the key derivation parameters hold only a salt.
     */
    public int iterationCount;
    public byte[] salt;

    /*
     * 초기화 벡터
     */
    public byte[] iv = null;

    @Override
    public AlgorithmParameterSpec getParameterSpec(Class cls) throws InvalidParameterSpecException {
        // The class check runs after the spec is built and accepts PBES2ParamSpec or a subclass of
        // it; asking for AlgorithmParameterSpec.class, for example, throws.
        PBES2ParamSpec result = new PBES2ParamSpec(salt, iterationCount, iv);
        if (!PBES2ParamSpec.class.isAssignableFrom(cls)) {
            throw new InvalidParameterSpecException("클래스 " + cls.getName() + "로 변환할 수 없습니다.");
        }
        return result;
    }

    /*
     * from AlgorithmParametersSpi
     */
    @Override
    public String getAlgorithm() {
        // Produces a readable hex dump of all three values, not an algorithm name.
        StringBuffer buff = new StringBuffer();
        buff.append("첨가문(salt): " + PemEncoder.bytesToHex(salt) + "\n");
        buff.append("반복회수(iteration count): " + iterationCount + "\n");
        buff.append("초기화벡터(IV): " + PemEncoder.bytesToHex(iv) + "\n");
        return buff.toString();
    }

    @Override
    public void init(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        if (paramSpec instanceof PBES2ParamSpec) {
            PBES2ParamSpec pbeSpec = (PBES2ParamSpec) paramSpec;
            salt = pbeSpec.getSalt();
            iterationCount = pbeSpec.getIterationCount();
            iv = pbeSpec.getIv();
        } else {
            throw new InvalidParameterSpecException("매개변수는 PBES2ParamSpec이어야 합니다.");
        }
    }

    @Override
    public void init(byte[] encoded) throws IOException {

        ASN1 asn1;

        try {
            // for PBES2-params:PKCS5#8 ANS.1 defines
            // PBES2-params     ::= SEQUENCE {
            //   keyDerivationFunc AlgorithmIdentifier{{KDF-SCHEMES, { PKCS5-ALGORITHMS}}},
            //   encryptionScheme  AlgorithmIdentifier{{SYMM-ENC-ALGORITHMS}}
            // }
            asn1 = DERCoder.decodeBytes(encoded);
            // The first component is read as an algorithm identifier whose parameters form a
            // sequence that begins with the salt octets.
            AlgorithmID keyDerivationFunc = new AlgorithmID(asn1.getComponent(0));
            ASN1 keyDerivationParams = keyDerivationFunc.getParameters();
            salt = (byte[]) keyDerivationParams.getComponent(0).getValue();
            // 반복회수 검사
            if(keyDerivationParams.countComponents() >= 2) {
                iterationCount = ((BigInteger) keyDerivationParams.getComponent(1).getValue()).intValue();
            }
            // A third element is read as a key length only when it is an INTEGER; a third element
            // of another type is passed over without error.
            if(keyDerivationParams.countComponents() >= 3
                    && keyDerivationParams.getComponent(2).getValue() instanceof BigInteger) {
                iterationCount = ((BigInteger) keyDerivationParams.getComponent(1).getValue()).intValue();
                // 키길이 (읽기만 하고 사용하지 않음)
                ((BigInteger) keyDerivationParams.getComponent(2).getValue()).intValue();
            }

            // encryptionScheme
            AlgorithmID symmetricEncryptionScheme = new AlgorithmID(asn1.getComponent(1));
            // SEED-CBC is the only encryption scheme accepted; any other identifier ends decoding
            // with an IOException after salt and count have already been overwritten.
            if (symmetricEncryptionScheme.equals(AlgorithmID.SEED_CBC)) {
                // 초기화벡터(IV) 추출
                iv = (byte[]) ((OctetString) symmetricEncryptionScheme.getParameters()).getValue();
            } else {
                throw new ASN1Exception("지원되지 않는 알고리즘 식별자입니다.");
            }

        } catch (ASN1Exception e) {
            throw new IOException("DER 복호화 오류: " + e.getMessage());
        }
    }

    @Override
    public void init(byte[] encoded, String decodingMethod) throws IOException {
        init(encoded);
    }

    @Override
    public byte[] getEncoded(String encodingMethod) {
        return getEncoded();
    }

    @Override
    public byte[] getEncoded() {

        // PBES2-params     ::= SEQUENCE {
        //      keyDerivationFunc AlgorithmIdentifier{{KDF-SCHEMES, { PKCS5-ALGORITHMS}}},
        //      encryptionScheme  AlgorithmIdentifier{{SYMM-ENC-ALGORITHMS}}
        // }

        // 외곽 시퀀스
        Constructed outSeq = new SEQUENCE();

        // keyDerivationFunc
        Constructed seq = new SEQUENCE();
        // The key derivation sequence carries only salt and count, with no key length or PRF
        // element.
        seq.addElement(new OctetString(salt));
        seq.addElement(new INTEGER(BigInteger.valueOf(iterationCount)));

        AlgorithmID keyDerivationFunc = new AlgorithmID(ObjectID.pbkdf2Oid, seq);

        // The shared SEED_CBC constant is cloned so that setting the IV changes only this copy.
        AlgorithmID encryptionScheme = (AlgorithmID) AlgorithmID.SEED_CBC.clone();
        encryptionScheme.setParameters(new OctetString(iv));

        // The order matters: the decoder reads component 0 as the key derivation function and
        // component 1 as the encryption scheme.
        outSeq.addElement(keyDerivationFunc.toASN1());
        outSeq.addElement(encryptionScheme.toASN1());

        // PBES2-params 리턴
        return DERCoder.encode(outSeq);
    }

}
