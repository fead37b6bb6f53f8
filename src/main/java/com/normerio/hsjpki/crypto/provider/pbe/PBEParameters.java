/*
 * Holds PBE parameters (salt and iteration count) and converts them between spec objects and a DER
 * SEQUENCE of an OCTET STRING salt followed by an INTEGER count. The spec init and the byte init
 * overwrite the same two fields, and getEncoded and getParameterSpec read them back. The overloads
 * that take a method string ignore it and use DER.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParametersSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.math.BigInteger;

public class PBEParameters extends AlgorithmParametersSpi {

    public byte[] salt;
    /**
     * This default of 1 stays in effect when decoded input carries no count.
     */
    public int iterationCount = 1;

    @Override
    public AlgorithmParameterSpec getParameterSpec(Class paramSpc) {
        // The class argument is not inspected: a PBEParamSpec built from the current fields is
        // returned for any requested class.
        PBEParamSpec spec = new PBEParamSpec(salt, iterationCount);
        return spec;
    }

    /*
     * from AlgorithmParametersSpi
     */
    @Override
    public String getAlgorithm() {
        // Returns a readable hex dump of salt and count rather than an algorithm name.
        StringBuffer buff = new StringBuffer();
        buff.append("첨가문(s): " + PemEncoder.bytesToHex(salt) + "\n");
        buff.append("반복회수(ic): " + iterationCount + "\n");
        return buff.toString();
    }

    @Override
    public void init(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        if (paramSpec instanceof PBEParamSpec) {
            PBEParamSpec pbeSpec = (PBEParamSpec) paramSpec;
            salt = pbeSpec.getSalt();
            iterationCount = pbeSpec.getIterationCount();
        }
        else if(paramSpec instanceof PBEKeyParameterSpec) {
            // Only salt and iteration count are taken from a key spec; its password and key size
            // are dropped.
            PBEKeyParameterSpec pbeSpec = (PBEKeyParameterSpec) paramSpec;
            salt = pbeSpec.getSalt();
            iterationCount = pbeSpec.getIterationCount();
        }
        else {
            throw new InvalidParameterSpecException("매개변수는 PBEParameterSpec이어야 합니다.");
        }
    }

    // 디코딩
    @Override
    public void init(byte[] encoded) throws IOException {
        try {
            ASN1 asn1 = DERCoder.decodeBytes(encoded);

            salt = (byte[]) asn1.getComponent(0).getValue();
            // The count is read only when exactly two components are present; with one, or with
            // three or more, the previous value stays.
            if(asn1.countComponents() == 2) {
                iterationCount = ((BigInteger) asn1.getComponent(1).getValue()).intValue();
            }

        } catch (ASN1Exception e) {
            // ASN.1 errors are rethrown as IOException carrying only the message text.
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

    // 인코딩
    @Override
    public byte[] getEncoded() {
        // sequence
        Constructed seq = new SEQUENCE();

        seq.addElement(new OctetString(salt));
        seq.addElement(new INTEGER(BigInteger.valueOf(iterationCount)));

        return DERCoder.encode(seq);
    }
}
