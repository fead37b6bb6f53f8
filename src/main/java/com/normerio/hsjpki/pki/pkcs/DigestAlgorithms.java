package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.DigestInputStream;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

import java.io.InputStream;
import java.util.Vector;

/**
 * 다이제스트 알고리즘 리스트.
 */
public class DigestAlgorithms extends Vector
{
    /**
     * 다이제스트를 가지고 있는 SignedData
     */
    public final SignedDataStream signedData;

    /**
     * 빈 Digest 알고리즘 리스트
     *
     * @param signedData SignedData
     */
    public DigestAlgorithms(SignedDataStream signedData)
    {
        super();
        this.signedData = signedData;
    }

    /**
     * 다이제스트 배열을 만들어 놓는다.
     */
    public DigestAlgorithms(SignedDataStream signedData, AlgorithmID[] algorithmIds)
    {
        super();
        this.signedData = signedData;
        addAlgorithms(algorithmIds);
    }

    /**
     * 지정한 다이제스트 알고리즘을 검색한다.
     * @param algorithmId 다이제스트 알고리즘
     * @return DigestAlgorithm 다이제스트 알고리즘
     * @exception AlgorithmNotFoundException 다이제스트 알고리즘을 찾을 수 없음
     */
    private DigestAlgorithm findAlgorithm(AlgorithmID algorithmId) throws AlgorithmNotFoundException
    {
        // elementData is indexed directly without Vector's synchronization, so the list must not
        // change during the scan.
        for (int i = 0; i < elementCount; i++)
        {
            DigestAlgorithm alg = (DigestAlgorithm) elementData[i];
            // The call is alg.equals(AlgorithmID), which relies on DigestAlgorithm accepting an
            // AlgorithmID. Searching is linear, and the first match wins when there are
            // duplicates.
            if (alg.equals(algorithmId))
            {
                return alg;
            }
        }
        // 값을 찾을 수 없으면
        throw new AlgorithmNotFoundException("\uba54\uc2dc\uc9c0 \ub2e4\uc774\uc81c\uc2a4\ud2b8 " + algorithmId.getOidNumber() + "\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
    }

    /**
     * 스트림 앞에 다이제스트 필터를 설치한다.
     * @param input	InputStream
     * @param reset	리셋을 해야 하나? reset이 필요하면 MessageDigest2를 재생성한다.
     * @return	DigestInputStream으로 감싸인 InputStream
     */
    public InputStream wrapStream(InputStream input, boolean reset) throws AlgorithmNotFoundException
    {
        for (int i = 0; i < elementCount; i++)
        {
            DigestAlgorithm algorithm = (DigestAlgorithm) elementData[i];
            // reset 조건이 들어오거나 엔진이 없을 때만 MessageDigest를 생성한다.
            if (reset || algorithm.engine == null)
            {
                try
                {
                    // Engines are always requested from the "hsjpki" provider by display name. A
                    // missing provider becomes an AlgorithmNotFoundException, and other lookup
                    // failures propagate as-is.
                    algorithm.engine = MessageDigest2.getInstance(algorithm.algorithmId.getDisplayName(), "hsjpki");
                }
                catch (NoSuchProviderException2 e)
                {
                    throw new AlgorithmNotFoundException("hsjpki \uc81c\uacf5\uc790\uac00 \uc9c0\uc6d0\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
                }
                // One filter layer is added per algorithm, so every digest sees the same bytes as
                // the caller reads through the returned stream.
                input = new DigestInputStream(input, algorithm.engine);
            }
        }
        return input;
    }

    /**
     * 다이제스트 알고리즘을 추가한다. 아직 계산하지 않은 것이다.
     * @param algorithmID	다이제스트 알고리즘
     */
    public void addAlgorithm(AlgorithmID algorithmID)
    {
        addElement(new DigestAlgorithm(signedData, algorithmID));
    }

    /**
     * 다이제스트 값과 함께 알고리즘을 추가한다.
     */
    public void addAlgorithmWithDigest(AlgorithmID algorithmID, byte[] digestBytes)
    {
        addElement(new DigestAlgorithm(signedData, algorithmID, digestBytes));
    }

    /**
     * 주어진 데이터로 모든 알고리즘의 다이제스트 값을 계산해 설정한다.
     */
    public void setDigests(byte[] inputBytes) throws AlgorithmNotFoundException
    {
        for (int i = 0; i < elementCount; i++)
        {
            DigestAlgorithm algorithm = (DigestAlgorithm) elementData[i];
            try
            {
                // A fresh engine is used each time, and the digest is stored directly. This
                // overwrites any earlier digest and leaves algorithm.engine unchanged.
                MessageDigest2 engine = MessageDigest2.getInstance(algorithm.algorithmId.getDisplayName(), "hsjpki");
                algorithm.digest = engine.digest(inputBytes);
            }
            catch (NoSuchProviderException2 e)
            {
                throw new AlgorithmNotFoundException("hsjpki \uc81c\uacf5\uc790\uac00 \uc9c0\uc6d0\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
            }
        }
    }

    /**
     * 리스트로부터 다이제스트 알고리즘을 추가한다.
     * @param algorithmIDs	다이제스트 알고리즘 배열
     */
    public void addAlgorithms(AlgorithmID[] algorithmIDs)
    {
        // Algorithms are added in array order, and duplicates are not filtered out.
        for (int i = 0; i < algorithmIDs.length; i++)
        {
            addAlgorithm(algorithmIDs[i]);
        }
    }

    /**
     * Digest 알고리즘을 배열로 얻는다.
     * @return	Digest 알고리즘 배열
     */
    public AlgorithmID[] getAlgorithmIds()
    {
        AlgorithmID[] algorithmIds = new AlgorithmID[elementCount];
        for (int i = 0; i < elementCount; i++)
        {
            algorithmIds[i] = ((DigestAlgorithm) elementData[i]).algorithmId;
        }
        return algorithmIds;
    }

    /**
     * 리스트가 알고리즘을 가지는지 아닌지를 알려준다.
     */
    public boolean hasAlgorithm(AlgorithmID algorithmID)
    {
        // Any lookup failure is reported as false rather than thrown.
        try
        {
            findAlgorithm(algorithmID);
            return true;
        }
        catch (Exception findError)
        {
            return false;
        }
    }

    /**
     * 지정한 다이제스트 알고리즘의 다이제스트 값을 변경한다.
     * @param algorithmID	다이제스트 알고리즘
     * @param digestBytes 다이제스트 값
     */
    public void setDigest(AlgorithmID algorithmID, byte[] digestBytes) throws AlgorithmNotFoundException
    {
        DigestAlgorithm algorithm = findAlgorithm(algorithmID);
        algorithm.setDigest(digestBytes);
    }

    /**
     * 지정한 다이제스트 알고리즘의 다이제스트 값을 얻는다. 다이제스트 계산이 아직 되지 않았다면 이 시점에서 계산한다.
     * @param	algorithmID	다이제스트 알고리즘
     * @return	다이제스트 값
     */
    public byte[] getDigest(AlgorithmID algorithmID) throws AlgorithmNotFoundException
    {
        DigestAlgorithm algorithm = findAlgorithm(algorithmID);
        // This may trigger the lazy digest computation and throws a CodecException if no digest
        // and no engine exist yet.
        byte[] digest = algorithm.getDigest();
        return digest;
    }
}
