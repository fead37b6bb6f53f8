package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

/**
 * 다이제스트 알고리즘.
 */
public class DigestAlgorithm
{
    /**
     * 다이제스트 알고리즘 식별자
     */
    public AlgorithmID algorithmId;

    /**
     * 다이제스트 값
     */
    public byte[] digest;

    /**
     * 다이제스트를 계산할 엔진
     */
    public MessageDigest2 engine;

    /**
     * 다이제스트를 가지고 있는 SignedData
     */
    public final SignedDataStream signedData;

    /**
     * 다이제스트 값 없이 알고리즘만 지정한다.
     * @param signedData SignedData
     * @param algorithmId Digest 알고리즘
     */
    public DigestAlgorithm(SignedDataStream signedData, AlgorithmID algorithmId)
    {
        this.signedData = signedData;
        this.algorithmId = algorithmId;
    }

    /**
     * 이미 다이제스트를 획득했을 때 사용된다.
     * @param signedData SignedData
     * @param algorithmId Digest 알고리즘
     * @param digestBytes 다이제스트 값
     */
    public DigestAlgorithm(SignedDataStream signedData, AlgorithmID algorithmId, byte[] digestBytes)
    {
        this.signedData = signedData;
        this.algorithmId = algorithmId;
        // The given digest is stored by reference. While it stays non-null, getDigest returns it
        // and never consults engine.
        digest = digestBytes;
    }

    /**
     * 다이제스트 값을 저장한다.
     * @param digestBytes 다이제스트 값
     */
    public void setDigest(byte[] digestBytes)
    {
        digest = digestBytes;
    }

    /**
     * 다이제스트를 구한다.
     * @return digest 다이제스트 값
     */
    public byte[] getDigest()
    {
        // 다이제스트를 한번도 저장하거나 계산한 적이 없으면 여기서 구한다.
        if (digest == null)
        {
            // The digest is computed lazily the first time it is asked for. That requires an
            // engine, which wrapStream installs, and the data must already have passed through
            // that engine.
            if (engine == null)
            {
                throw new CodecException("\uba54\uc2dc\uc9c0 \ub2e4\uc774\uc81c\uc2a4\ud2b8\uac00 \uc544\uc9c1 \ucd08\uae30\ud654\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
            }
            // digest() finalizes the engine once and the result is cached. Data read through the
            // stream after this point does not change the returned value.
            digest = engine.digest();
        }
        return digest;
    }

    /**
     * 알고리즘 이름을 비교하여 같다면 true를 돌려준다.
     * @param object 다른 객체
     * @return 알고리즘이 같다면 true
     */
    public boolean equals(Object object)
    {
        try
        {
            if (object instanceof DigestAlgorithm)
            {
                // Equality compares display names and can match either a DigestAlgorithm or a bare
                // AlgorithmID. Any exception, such as a null id, makes it return false.
                return algorithmId.getDisplayName().equals(((DigestAlgorithm) object).algorithmId.getDisplayName());
            }
            else
            {
                if (object instanceof AlgorithmID)
                    return algorithmId.getDisplayName().equals(((AlgorithmID) object).getDisplayName());
                else
                    return false;
            }
        }
        catch (Exception wrong)
        {
            return false;
        }
    }
}
