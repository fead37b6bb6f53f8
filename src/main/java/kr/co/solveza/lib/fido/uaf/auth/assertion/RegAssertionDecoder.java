package kr.co.solveza.lib.fido.uaf.auth.assertion;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.common.Tags;
import kr.co.solveza.lib.fido.uaf.util.TLVHelper;
import lombok.SneakyThrows;

/**
 * Reg Assertion으로부터 TLV 기록이 올바른지 검사하고 Reg Assertion에 값을 넣는다. 
 * TLV에 포함되야 하는 필수 태그가 누락되었거나, Key_Id 값, AAID 값이 중복될 경우 예외처리한다.
 */

public class RegAssertionDecoder {
	
	/**
	 * TLV에 각 태그의 포함 여부를 기록함
	 */
	public Hashtable<Short, Boolean> tagTable;
	
	/**
     * <p>TLV 버퍼를 디코딩함, 재귀 호출됨</p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 이 초기화됨
     * </ul>
	 * 
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 위치
	 * @param parentTag 자식 태그가 있을 때 그 자식의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 만큼의 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
	 */
	
	private int decode(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		int bufUsed = 0;
		// Every TLV header is 4 bytes: a 2-byte tag followed by a 2-byte length. The tag is read
		// only after this bounds check.
		if (offset < 0 || offset + 4 > tlvs.length)
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		short tag = TLVHelper.getTag(tlvs, offset);
		short len;

		// Composite tags hold nested TLVs and recurse through this method with their own tag as
		// parentTag. Value tags are leaves checked against their expected parent.
		if (Tags.isCompositeTag(tag))
		{// 합성 태그
			switch (tag)
			{
				case 15875: // Tag_UAFV1_KRD
					bufUsed = decodeKRD(assertion, tlvs, offset, parentTag);
					break;
					
				case 15879: // Tag_Attestation_Basic_Full
					bufUsed = decodeAttestationFull(assertion, tlvs, offset, parentTag);
					break;
					
				case 15880: // Tag_Attestation_Basic_Surrogate
					bufUsed = decodeAttestationSurrogate(assertion, tlvs, offset, parentTag);
					break;
					
				// Critical extensions are never understood here, so the whole assertion is always
				// rejected.
				case 15889: // Critical Extension
					throw new AuthException("unknown Critical Extension");
					
				// The extension value is skipped unread; only its total size (len + 4) is
				// reported, so the parent's length accounting stays correct.
				case 15890: // Extension
					len = readLength(tlvs, offset);
					
					// 현재 Extension버퍼를 그냥 넘기는 중
					bufUsed = len + 4;					
					break;
					
				// Unknown tags are skipped unless marked critical.
				default:
					len = readLength(tlvs, offset);
					bufUsed = decodeUnknwonTag(tag, len);
					break;
			}
		}
		else
		{// 값 태그
			switch (tag)
			{
				case 11787: // Tag_AAID
					bufUsed = decodeAAID(assertion, tlvs, offset, parentTag);
					break;
					
				case 11790: // Tag_Assertion_Info
					bufUsed = decodeAssertion_Info(assertion, tlvs, offset, parentTag);
					break;
					
				case 11786: // Tag_Final_Challenge
					bufUsed = decodeFinal_Challenge(assertion, tlvs, offset, parentTag);
					break;
					
				case 11785: // Tag_KeyId
					bufUsed = decodeKeyId(assertion, tlvs, offset, parentTag);
					break;
					
				case 11789: // Tag_Counters
					bufUsed = decodeCounters(assertion, tlvs, offset, parentTag);
					break;
					
				case 11788: // Tag_Pub_Key
					bufUsed = decodePub_Key(assertion, tlvs, offset, parentTag);
					break;
					
				case 11782: // Tag_Signature
					bufUsed = decodeSignature(assertion, tlvs, offset, parentTag);
					break;
					
				case 11781: // Tag_Attestation_Cert
					bufUsed = decodeCertificates(assertion, tlvs, offset, parentTag);
					break;
					
				default:
					bufUsed = decodeUnknwonTag(tag, readLength(tlvs, offset));
					break;
			}
		}
		
		return bufUsed;
	}
	
    /**
     * <p>합성 태그 중 Tag_UAFV1_KRD의 자식 태그를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_UAFV1_KRD의 자식 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_KRD의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	
	private int decodeKRD(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		// Each tagTable lookup unboxes a Boolean, so every tag queried must already be entered by
		// initTagTable, or a NullPointerException results.
		if(tagTable.get((short) 15875)) {
			throw new AuthException("TLV에 Tag_UAFV1_KRD 태그가 중복되어 있음");
		}
		// 15873 is the Tag_UAFV1_Reg_Assertion tag used by the public decode, so KRD is only
		// accepted directly under the outer assertion.
		if(parentTag != 15873)
			throw new AuthException("Tag_UAFV1_KRD 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");

		int toDecode = readLength(tlvs, offset);
		int buffUsed = 0;
		offset += 4;


		// A do-while always decodes at least one child. With a declared length of 0, one header
		// past the KRD is still read, and the length check then fails.
		do {
			int decodeSize = decode(assertion, tlvs, offset, (short) 15875);

			buffUsed += decodeSize;
			offset += decodeSize;

		} while (buffUsed < toDecode);

		// The loop stops once buffUsed reaches toDecode, so it can only overshoot. An overshoot
		// means the last child ran past the KRD boundary.
		if (buffUsed != toDecode) {
			throw new AuthException("Tag_UAFV1_KRD의 길이와 실제 디코딩한 크기가 서로 다름");
		}
		tagTable.put((short) 15875, true);

		buffUsed += 4;
		// After the loop, offset sits just past the KRD value, so stepping back by toDecode + 4
		// lands on the KRD header. The stored KRD therefore includes its own 4-byte header. For
		// example, a KRD at offset 4 with length 100 leaves offset at 108, and 108 - 100 - 4 = 4.
		assertion.setKRD(TLVHelper.getValue(tlvs, offset - toDecode - 4, toDecode + 4));
		return buffUsed;
	}
	
    /**
     * <p>합성 태그 중 Tag_Attestation_Basic_Surrogate의 자식 태그를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_Attestation_Basic_Full, Tag_Attestation_Basic_Surrogate 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Attestation_Basic_Surrogate의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	
	private int decodeAttestationSurrogate(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException {
		// Full and Surrogate attestation are mutually exclusive. Whichever is seen first marks
		// tagTable, and the other is rejected.
		if(tagTable.get((short) 15879))
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
		if(tagTable.get((short) 15880)) 
			throw new AuthException("TLV에 Tag_Attestation_Basic_Surrogate이 중복됨");
		if(parentTag != 15873)
			throw new AuthException("Tag_Attestation_Basic_Surrogate 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");

		int buffUsed = 0;
		int toDecode = readLength(tlvs, offset);
		offset += 4;

		do {
			int decodeSize = decode(assertion, tlvs, offset, (short) 15880);
			buffUsed += decodeSize;
			offset += decodeSize;
		} while (buffUsed < toDecode);
		
		if(buffUsed != toDecode)
			throw new AuthException("Tag_Attestation_Basic_Surrogate TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");

		// This records which attestation kind was found. Tag_Attestation_Cert presence is
		// validated later by verifyTagTable.
		assertion.setAttestationBasicFull(false);
		tagTable.put((short) 15880, true);

		return buffUsed + 4;
	}
	
    /**
     * <p>합성 태그 중 Tag_Attestation_Basic_Full의 자식 태그를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_Attestation_Basic_Full, Tag_Attestation_Basic_Surrogate 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Attestation_Basic_Full의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodeAttestationFull(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException {
		if(tagTable.get((short) 15880))
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
		if(tagTable.get((short) 15879))
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full이 중복됨");
		if(parentTag != 15873)
			throw new AuthException("Tag_Attestation_Basic_Full 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");

		int buffUsed = 0;
		int toDecode = readLength(tlvs, offset);
		offset += 4;

		do {
			int decodeSize = decode(assertion, tlvs, offset, (short) 15879);
			buffUsed += decodeSize;
			offset += decodeSize;

		} while (buffUsed < toDecode);

		if(buffUsed != toDecode)
			throw new AuthException("Tag_Attestation_Basic_Full TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");

		// This is set only after all children have decoded and the length matched, so a failure
		// leaves the flag unchanged.
		assertion.setAttestationBasicFull(true);
		tagTable.put((short) 15879, true);

		return buffUsed + 4;
	}
	
    /**
     * <p>Tag_UAFV1_KRD 자식 태그 중 Tag_AAID를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_AAID태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_AAID의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	
	private int decodeAAID(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11787)) {
			throw new AuthException("TLV에 AAID 태그가 중복됨");
		}
		if(parentTag != 15875)
			throw new AuthException("AAID 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");

		// The AAID must be exactly 9 bytes; any other length is rejected before the value is
		// copied.
		int buffUsed = readLength(tlvs, offset);
		if(buffUsed != 9)
			throw new AuthException("AAID의 길이가 9가 아님");
		assertion.setAAID(TLVHelper.getValue(tlvs, offset + 4, buffUsed));

		tagTable.put((short) 11787, true);
		
		return buffUsed + 4;
	}
	
    /**
     * <p>Tag_Attestation_Basic_Full 자식 태그 중 Tag_Signature를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_Signature태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Signature의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodeSignature(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11782))
			throw new AuthException("TLV에 Tag_Signature 태그가 중복되어 있음");
		// The signature is accepted under either attestation kind. Its length is only bounded by
		// readLength.
		if(parentTag != 15879 && parentTag != 15880)
			throw new AuthException("Tag_Signature 태그가 Attestation 태그 밖에 위치하고 있음");

		int buffUsed = readLength(tlvs, offset);
		assertion.setSignature(TLVHelper.getValue(tlvs, offset + 4, buffUsed));

		tagTable.put((short) 11782, true);

		return buffUsed + 4;
	}

    /**
     * <p>Tag_Attestation_Basic_Full 자식 태그 중 Tag_Attestation_Cert를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_Attestation_Cert태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Attestation_Cert의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodeCertificates(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11781))
			throw new AuthException("TLV에 Tag_Attestation_Cert 태그가 중복되어 있음");
		// Certificates are only valid under Full attestation; verifyTagTable also rejects them
		// under Surrogate.
		if (parentTag != 15879)
			throw new AuthException("Tag_Attestation_Cert 태그가 Tag_Attestation_Basic_Full 밖에 위치하고 있음");

		int offsetStart = offset;
		int offsetMove;
		int offsetEnd;
		int numCerts = 0;
		ArrayList<byte[]> certificates;
		byte[][] outCertificates = null;

		certificates = new ArrayList<>();

		// This loop consumes every consecutive Tag_Attestation_Cert TLV in one call, in buffer
		// order, so a chain of certificates counts as a single tag. The duplicate check above only
		// fires if another cert tag appears after a different tag.
		do {
			offsetMove = readLength(tlvs, offset);

			certificates.add(TLVHelper.getValue(tlvs, offset+4,
	                offsetMove));

			numCerts++;

			offsetMove = offsetMove + 4; //tlv header
			offset += offsetMove;

		} while((offset + 4 <= tlvs.length && TLVHelper.getTag(tlvs, offset) ==
			11781));

		// The return value covers all certificate TLVs read, headers included. For example, two
		// certs of lengths 300 and 200 return 308 + ... = 304 + 204 = 508.
		offsetEnd = offset - offsetStart;

		outCertificates = new byte[numCerts][];
		
		certificates.toArray(outCertificates);
		assertion.setCertificates(outCertificates);

		tagTable.put((short) 11781, true);

		return offsetEnd;
	}

    /**
     * <p>Tag_KRD 자식 태그 중 Tag_KeyId를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_KeyId 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_KeyId의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodeKeyId(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11785)) 
			throw new AuthException("TLV에 Tag_KeyId 태그가 중복되어 있음");
		if(parentTag != 15875)
			throw new AuthException("Tag_KeyId 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");

		int buffUsed = readLength(tlvs, offset);
		assertion.setKeyId(TLVHelper.getValue(tlvs, offset + 4, buffUsed));

		tagTable.put((short) 11785, true);

		return buffUsed + 4;
	}

    /**
     * <p>Tag_UAFV1_KRD 자식 태그 중 Tag_Final_Challenge를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable 에 Tag_Final_Challenge 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Final_Challenge의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodeFinal_Challenge(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11786)) 
			throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복되어 있음");
		if(parentTag != 15875)
			throw new AuthException("Tag_Final_Challenge 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");

		int buf = readLength(tlvs, offset);
		assertion.setFinalChallenge(TLVHelper.getValue(tlvs, offset + 4, buf));

		tagTable.put((short) 11786, true);

		return buf + 4;
	}
	
    /**
     * <p>Tag_UAFV1_KRD 자식 태그 중 Tag_Counters를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable에 Tag_Counters 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Counters의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodeCounters(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11789)) 
			throw new AuthException("TLV에 Tag_Counters 태그가 중복되어 있음");
		if(parentTag != 15875)
			throw new AuthException("Tag_Counters 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");

		// The counters value is two 4-byte integers read in order: the sign counter at value start
		// and the reg counter 4 bytes later, giving the required length of 8.
		int buffUsed = readLength(tlvs, offset);
		if(buffUsed != 8) 
			throw new AuthException("Tag_Counters 태그의 길이가 8이 아님");
		assertion.setSignCounter(TLVHelper.getIntValue(tlvs, offset + 4));
		assertion.setRegCounter(TLVHelper.getIntValue(tlvs, offset + 8));

		tagTable.put((short) 11789, true);

		return buffUsed + 4;
	}

    /**
     * <p>Tag_UAFV1_KRD 자식 태그 중 Tag_Pub_Key를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable에 Tag_Pub_Key 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Pub_Key의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodePub_Key(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11788)) 
			throw new AuthException("TLV에 Tag_Pub_Key 태그가 중복되어 있음");
		if(parentTag != 15875)
			throw new AuthException("Tag_Pub_Key 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");

		int buffUsed = readLength(tlvs, offset);
		assertion.setPublicKey(TLVHelper.getValue(tlvs, offset + 4, buffUsed));

		tagTable.put((short) 11788, true);

		return buffUsed + 4;
	}

    /**
     * <p>Tag_UAFV1_KRD 자식 태그 중 Tag_Assertion_Info를 디코딩 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable에 Tag_Assertion_Info 태그값을 체크해서 넣어둠
     * </ul>
     *
	 * @param assertion Decoding한 값을 저장할 RegAssertion
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @param offset 버퍼 내의 tlv의 상대 위치
	 * @param parentTag Tag_Assertion_Info의 부모 태그
	 * @return 입력받은 버퍼중 디코딩한 크기
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */
	
	private int decodeAssertion_Info(RegAssertion assertion, byte[] tlvs, int offset, short parentTag) throws AuthException
	{
		if(tagTable.get((short) 11790)) 
			throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
		if(parentTag != 15875)
			throw new AuthException("Tag_Assertion_Info 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");

		int buffUsed = readLength(tlvs, offset);
		// The 7 bytes split as a 2-byte authenticator version, a 1-byte authentication mode, a
		// 2-byte signature algorithm/encoding and a 2-byte public key algorithm/encoding, at value
		// offsets 0, 2, 3 and 5.
		if(buffUsed != 7) 
			throw new AuthException("Tag_Assertion_Info 태그의 길이가 7이 아님");

		offset += 4;
		assertion.setAuthenticatorVersion(TLVHelper.getShortValue(tlvs, offset));
		assertion.setAuthenticationMode(tlvs[offset + 2]);
		assertion.setSignatureAlgAndEncoding(TLVHelper.getShortValue(tlvs, offset + 3));
		assertion.setPublicKeyAlgAndEncoding(TLVHelper.getShortValue(tlvs, offset + 5));

		tagTable.put((short) 11790, true);

		return buffUsed + 4;
	}

    /**
     * <p>디코딩 기능을 초기화 </p>
     *
     * <p>다음을 암시함:</p>
     * <ul>
     * <li>tagTable을 초기화 함
     * </ul>
     *
     */
	
	private void initTagTable()
	{
		// A fresh table is made on every public decode call, so presence flags never carry over
		// between buffers decoded by the same instance.
		tagTable = new Hashtable<>();
		tagTable.put((short) 15875, false); // Tag_UAFV1_KRD

		tagTable.put((short) 11787, false); // Tag_AAID
		tagTable.put((short) 11790, false); // Tag_Assertion_Info
		tagTable.put((short) 11786, false); // Tag_Final_Challenge
		tagTable.put((short) 11785, false); // Tag_KeyId
		tagTable.put((short) 11789, false); // Tag_Counters
		tagTable.put((short) 11788, false); // Tag_Pub_Key

		tagTable.put((short) 15879, false); // Tag_Attestation_Basic_Full
		tagTable.put((short) 11782, false); // Tag_Signature
		tagTable.put((short) 11781, false); // Tag_Attestation_Cert

		tagTable.put((short) 15880, false); // Tag_Attestation_Basic_Surrogate
	}

	/**
     * <p>TagTable 이 적합한지 확인</p>
     *
     * <p>Reg Assertion 에 포함되야 하는 TLV 태그 조건:</p>
     * <ul>
     * <li>Tag_Attestation_Basic_Full 이거나 Tag_Attestation_Basic_Surrogate
     * <li>Tag_Attestation_Basic_Full 이면 
     * <ul type="square">
     * <li>Tag_Signature
     * <li>Tag_Attestation_Cert
     * </ul>
     * <li>Tag_Attestation_Basic_Surrogate 이면 Tag_Signature
     * <li>Tag_AAID
     * <li>Tag_Assertion_Info
     * <li>Tag_Final_Challenge
     * <li>Tag_KeyId
     * <li>Tag_Counters
     * <li>Tag_Pub_Key
     * <li>Tag_UAFV1_KRD
     * </ul>
     * 
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */	
	
	private void verifyTagTable() throws AuthException
	{
		// This runs only after the whole buffer decoded with matching lengths. It checks required
		// tags first, then the attestation-specific rules.
		if(!tagTable.get((short) 15875)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_UAFV1_KRD가 없음");
		}
		if(!tagTable.get((short) 11787)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_AAID가 없음");
		}
		if(!tagTable.get((short) 11790)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Assertion_Info가 없음");
		}
		if(!tagTable.get((short) 11786)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Final_Challenge가 없음");
		}
		if(!tagTable.get((short) 11785)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_KeyId가 없음");
		}
		if(!tagTable.get((short) 11789)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Counters가 없음");
		}
		if(!tagTable.get((short) 11788)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Pub_Key가 없음");
		}
		if(!tagTable.get((short) 11782)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Signature가 없음");
		}
		// At least one attestation kind must be present. The decoders already prevent both from
		// being present.
		if(!tagTable.get((short) 15879) &&
				!tagTable.get((short) 15880)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Basic_Full와 Tag_Attestation_Basic_Surrogate 둘 다 없음");
		}
		// Full attestation needs a certificate, and Surrogate must not have one.
		if (tagTable.get((short) 15879) && !tagTable.get((short) 11781)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Cert가 없음");
		}
		if (tagTable.get((short) 15880) &&
			tagTable.get((short) 11781)) {
			throw new AuthException("Attestation Basic Surrogate인 TLV 버퍼에 Tag_Attestation_Cert가 있음");
		}
	}

	/**
     * <p>TLV 버퍼를 디코딩해서 RegAssertion에 넣음</p>
     *
     * <p>Reg Assertion 에 포함되야 하는 TLV 태그 조건:</p>
     * <ul>
     * <li>Tag_Attestation_Basic_Full 이거나 Tag_Attestation_Basic_Surrogate
     * <li>Tag_Attestation_Basic_Full 이면 
     * <ul type="square">
     * <li>Tag_Signature
     * <li>Tag_Attestation_Cert
     * </ul>
     * <li>Tag_Attestation_Basic_Surrogate 이면 Tag_Signature
     * <li>Tag_AAID
     * <li>Tag_Assertion_Info
     * <li>Tag_Final_Challenge
     * <li>Tag_KeyId
     * <li>Tag_Counters
     * <li>Tag_Pub_Key
     * <li>Tag_UAFV1_KRD
     * </ul>
	 * 
	 * @param tlvs 디코딩할 TLV 버퍼
	 * @return 디코딩한 결과물(RegAssertion)
	 * @throws AuthException 버퍼가 스펙과 맞지 않을 경우 예외처리
     */	
	
	@SneakyThrows
	public RegAssertion decode(byte[] tlvs)
	{
		RegAssertion assertion = new RegAssertion();

		int buffUsed = 0;
		int offset = 0;
		int decodeSize = 0;
		int toDecode = 0;

		// The outer header must fit before its tag is read. readLength below checks the declared
		// length against the remaining buffer.
		if (tlvs.length < 4)
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		if (TLVHelper.getTag(tlvs, offset) != 15873)
			throw new AuthException("첫번째 태그가 Tag_UAFV1_Reg_Assertion이 아님");
			
		initTagTable();
		// The outer length counts only the bytes after this 4-byte header, so children are summed
		// against it without the header.
		toDecode = readLength(tlvs, offset);
		offset += 4;

		// Children are decoded back to back, each call returning its full size including the
		// header, until the outer length is used up.
		do
		{
			decodeSize = decode(assertion, tlvs, offset, (short) 15873);

			buffUsed += decodeSize;
			offset += decodeSize;

		} while (buffUsed < toDecode);

		// A mismatch here means the last child ran past the declared outer length. Trailing bytes
		// beyond the outer TLV are not examined.
		if(buffUsed != toDecode) 
			throw new AuthException("Tag_UAFV1_Reg_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");
		verifyTagTable();
		return assertion;
	}

    /**
     * <p>디코딩하지 못하는 태그가 Critical인 태그인지 판단 </p>
     * 
 	 * @param tag unknown한 태그
 	 * @param len unknown한 태그의 길이
	 * @return 디코딩한 길이(4 + len)
	 * @throws AuthException unknown한 태그가 critical한 태그일 경우 예외처리
     */	
	
	private int decodeUnknwonTag(short tag, short len) throws AuthException
	{
		// Critical unknown tags must abort; non-critical ones are skipped by returning their full
		// size.
		if (Tags.isCriticalTag(tag))
			throw new AuthException("Unknown 태그 (" + tag + ")가 Critical임");

		return len + 4;
	}

	/**
	 * Reads the 2-byte length after the 2-byte tag and rejects any value that is negative as a
	 * short or that overruns the buffer. A value returned from here always has len + 4 bytes
	 * available from offset. Lengths are limited to 32767 because they are held in a short.
	 */
	private short readLength(byte[] tlvs, int offset) throws AuthException
	{
		if (offset < 0 || offset + 4 > tlvs.length)
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		short len = TLVHelper.getLength(tlvs, offset + 2);
		if (len < 0 || len > tlvs.length - offset - 4)
			throw new AuthException("TLV 길이가 버퍼 범위를 벗어남");
		return len;
	}
}
