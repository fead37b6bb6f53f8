/*
 * Password-based SEED cipher in CBC mode with PKCS5 padding, keyed through a PKCS#5 key generator.
 * Each init overload first settles the PBES2 parameters in params, taking them from an
 * AlgorithmParameters object, from a spec or from a provider generator. It then calls
 * initWithPbeKey, which reads salt, count and IV back from params, derives a 16-byte key from the
 * password and starts SEED with that key and IV. getParameters returns params so the caller can
 * keep them for decryption.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.KeyGenerator;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.provider.cipher.SEED;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;
import com.normerio.hsjpki.pki.codec.CodecException;

import java.security.SecureRandom;

public class PBES2WithSHAAndSEED extends SEED {

    public AlgorithmParameters params;

    public PBES2WithSHAAndSEED() throws NoSuchPaddingException2, AlgorithmNotFoundException {
        super();
        // Padding and mode are set through super because this class's own setPadding and setMode
        // ignore their argument.
        super.setPadding("PKCS5Padding");
        super.setMode("CBC");

        try {
            params = AlgorithmParameters.getInstance("PBES2", "hsjpki");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private void initWithPbeKey(int opmode, Key key) throws InvalidParameterException, InvalidKeyException2 {

        KeyGenerator kg;
        try {
            // The generator is looked up before the key is checked, so a missing generator is
            // reported as CodecException even when the key is also bad.
            kg = KeyGenerator.getInstance("PKCS#5", "hsjpki");
        } catch (Exception e) {
            throw new CodecException(e.toString());
        }

        // PBE key check
        if (key == null || !key.getFormat2().equals("PBE") || !key.getAlgorithm().equals("RAW")) {
            throw new InvalidKeyException2("RAW 포맷의 PBEKey 타입이 되어야 합니다.");
        }

        byte[] password = key.getEncoded2();

        byte[] salt;
        int iterCnt;
        byte[] iv;

        // 매개변수 얻기
        try {
            // Whichever init step ran last decides the salt, count and IV read here.
            PBES2ParamSpec spec = (PBES2ParamSpec) params.getParameterSpec(PBES2ParamSpec.class);
            salt = spec.getSalt();
            iterCnt = spec.getIterationCount();
            iv = spec.getIv();
        } catch (InvalidParameterSpecException e) {
            throw new InvalidParameterException(e.getMessage());
        }

        // 매개변수 입력값 검사: 8 ≤ salt.length ≤ ..
        if (salt.length < 8) {
            throw new InvalidParameterException("첨가문은 8 바이트 이상의 길이가 되어야 합니다.");
        }
        // The IV must hold at least 16 bytes, one SEED block.
        if (iv.length < 16) {
            throw new InvalidParameterException("IV는 16 바이트 이상의 길이가 되어야 합니다.");
        }

        // 키 생성기 초기화
        PBEKeyParameterSpec pbeKeySpec = new PBEKeyParameterSpec(password, salt, iterCnt, 16);
        kg.init(pbeKeySpec, null);

        // 대칭키 생성
        super.init(opmode, kg.generateKey(), new IvParameterSpec(iv), null);
    }

    @Override
    public void init(int i, Key key, AlgorithmParameters algorithmParameters, SecureRandom secureRandom) throws InvalidParameterException, InvalidKeyException2 {
        if (algorithmParameters == null || algorithmParameters.getAlgorithm() != "PBES2") {
            throw new InvalidParameterException("매개변수는 PBES2Parameters 타입이 되어야 합니다.");
        }
        // The caller's object replaces the one created in the constructor, so getParameters
        // returns it afterwards.
        this.params = algorithmParameters;
        initWithPbeKey(i, key);
    }

    @Override
    public void init(int i, Key key, AlgorithmParameterSpec spec, SecureRandom secureRandom) throws InvalidParameterException, InvalidKeyException2 {
        if (spec == null) {
            init(i, key, secureRandom);
        } else {
            if (spec instanceof PBES2ParamSpec) {
                try {
                    // The spec is loaded into the existing params object, overwriting earlier
                    // values.
                    params.init(spec);
                } catch (InvalidParameterSpecException e) {
                    throw new InvalidParameterException("알고리즘 매개변수 설정 오류.");
                }
            } else if ( spec instanceof PBEGenParameterSpec) {
                try {
                    // No PBES2 parameter generator is registered, so salt and IV are drawn here.
                    PBEGenParameterSpec genSpec = (PBEGenParameterSpec) spec;
                    // Salt length and iteration count come from the spec, and the IV is always 16
                    // random bytes. For example, a spec of (8, 1000) gives an 8-byte salt, a
                    // 16-byte IV and 1000 iterations.
                    SecureRandom random = (secureRandom != null) ? secureRandom : new SecureRandom();
                    byte[] salt = new byte[genSpec.getSaltLength()];
                    byte[] iv = new byte[16];
                    random.nextBytes(salt);
                    random.nextBytes(iv);
                    params.init(new PBES2ParamSpec(salt, genSpec.getIterationCount(), iv));
                } catch (Exception e) {
                    // Any failure while drawing or storing the values is reported as
                    // InvalidKeyException2; a negative salt length, for example, fails at array
                    // creation.
                    throw new InvalidKeyException2("알고리즘 매개변수 설정 오류.");
                }
            } else {
                throw new InvalidParameterException("매개변수는 PBES2ParamSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
            }
        }
        initWithPbeKey(i, key);
    }

    @Override
    public void init(int i, Key key, SecureRandom secureRandom) throws InvalidKeyException2 {
        // Any exception from generation or from initWithPbeKey, including parameter errors, leaves
        // as InvalidKeyException2 with only the original message.
        try {
            AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBES2", "hsjpki");
            apg.init(16, secureRandom);
            params = apg.generateParameters();

            initWithPbeKey(i, key);
        }catch (Exception e) {
            throw new InvalidKeyException2(e.getMessage());
        }
    }

    @Override
    public void setPadding(String s) {
        // SEED는 무조건 PKCS5패딩을 사용
    }

    @Override
    public void setMode(String s) {
        // SEED는 무조건 CBC 모드를 사용
    }

    @Override
    public AlgorithmParameters getParameters() {
        return params;
    }

}
