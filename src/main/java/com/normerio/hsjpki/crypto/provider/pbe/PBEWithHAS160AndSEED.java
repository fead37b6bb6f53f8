/*
 * Password-based SEED cipher in CBC mode with PKCS5 padding, whose key and IV come from repeated
 * HAS-160 hashing. The init overloads first settle the salt and iteration count in params, taking
 * them from a caller's object, a spec or the provider "PBE" generator. They then call
 * initWithPbeKey, which hashes the password followed by the salt iterCnt times and cuts both key
 * and IV from the result. getParameters exposes params so the same values can be reused for
 * decryption.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.provider.cipher.SEED;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;

import java.security.SecureRandom;

public class PBEWithHAS160AndSEED extends SEED {

    public AlgorithmParameters params;

    public PBEWithHAS160AndSEED() throws NoSuchPaddingException2, AlgorithmNotFoundException {
        super();
        // These are set via super because the overrides below discard their argument.
        super.setPadding("PKCS5Padding");
        super.setMode("CBC");

        try {
            params = AlgorithmParameters.getInstance("PBE", "hsjpki");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private void initWithPbeKey(int opmode, Key key) throws InvalidParameterException, InvalidKeyException2 {

        // PBE key check
        if (key == null || !key.getFormat2().equals("PBE") || !key.getAlgorithm().equals("RAW")) {
            throw new InvalidKeyException2("RAW 포맷의 PBEKey 타입이 되어야 합니다.");
        }
        byte[] password = key.getEncoded2();

        byte[] salt;
        int iterCnt;

        // 매개변수 얻기
        try {
            // The cast holds when params is backed by PBEParameters, which returns a PBEParamSpec
            // whatever class is requested.
            PBEParamSpec spec = (PBEParamSpec) params.getParameterSpec(PBEParameterSpec.class);
            salt = spec.getSalt();
            iterCnt = spec.getIterationCount();
        } catch (InvalidParameterSpecException e) {
            throw new InvalidParameterException(e.getMessage());
        }

        // 매개변수 입력값 검사: 8 ≤ salt.length ≤ ..
        if (salt.length < 8) {
            throw new InvalidParameterException("첨가문은 8 바이트 이상의 길이가 되어야 합니다.");
        }

        // 초기 키
        byte[] pseudorandom = new byte[password.length + salt.length];
        System.arraycopy(password, 0, pseudorandom, 0, password.length);
        System.arraycopy(salt, 0, pseudorandom, password.length, salt.length);

        // 유사난수생성기
        MessageDigest2 md;
        try {
            if (false) {
                throw (AlgorithmNotFoundException) null;
            }
            if (false) {
                throw (NoSuchProviderException2) null;
            }
            md = MessageDigest2.getInstance("HAS160", "hsjpki");
        } catch(AlgorithmNotFoundException e) {
            throw new InvalidKeyException2(e.toString());
        } catch (NoSuchProviderException2 e) {
            throw new InvalidKeyException2(e.toString());
        }

        // 키 갱신
        for( int i = 0; i < iterCnt; i++ ) {
            pseudorandom = md.digest(pseudorandom);
        }

        // The key is bytes 0 to 15 and the IV is bytes 3 to 18 of the same buffer, so the two
        // share bytes 3 to 15; both fit within a 20-byte digest.
        super.init(opmode, new RawSecretKey(pseudorandom, 0, 16, "RAW"), new IvParameterSpec(pseudorandom, 3, 16), null);
    }

    @Override
    public void init(int i, Key key, AlgorithmParameters algorithmParameters, SecureRandom secureRandom) throws InvalidParameterException, InvalidKeyException2 {
        // The caller's object must report algorithm "PBE"; it then replaces params for this and
        // later use.
        if (algorithmParameters == null || algorithmParameters.getAlgorithm() != "PBE") {
            throw new InvalidParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
        }
        this.params = algorithmParameters;
        initWithPbeKey(i, key);
    }

    @Override
    public void init(int i, Key key, AlgorithmParameterSpec spec, SecureRandom secureRandom) throws InvalidParameterException, InvalidKeyException2 {
        if (spec == null) {
            init(i, key, secureRandom);
        } else {
            if (spec instanceof PBEParamSpec) {
                try {
                    // Loads the spec into the existing params object, replacing the earlier salt
                    // and count.
                    params.init(spec);
                } catch (InvalidParameterSpecException e) {
                    throw new InvalidParameterException("알고리즘 매개변수 설정 오류.");
                }
            } else if ( spec instanceof PBEGenParameterSpec) {
                try {
                    // The generator takes salt length and iteration count from the
                    // PBEGenParameterSpec, as PBEParameterGenerator does.
                    AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
                    apg.init(spec);
                    params = apg.generateParameters();
                } catch (Exception e) {
                    // Any generation error, including a spec the generator rejects, is reported as
                    // InvalidKeyException2.
                    throw new InvalidKeyException2("알고리즘 매개변수 설정 오류.");
                }
            } else {
                throw new InvalidParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
            }
        }
        initWithPbeKey(i, key);
    }

    @Override
    public void init(int i, Key key, SecureRandom secureRandom) throws InvalidKeyException2 {
        // Any exception from generation or key setup is rethrown as InvalidKeyException2 carrying
        // only the original message.
        try {
            AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
            // When PBEParameterGenerator backs "PBE", 16 becomes the salt length and the iteration
            // count stays at its default of 1000.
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
