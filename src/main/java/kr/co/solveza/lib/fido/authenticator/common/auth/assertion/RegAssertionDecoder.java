package kr.co.solveza.lib.fido.authenticator.common.auth.assertion;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.constant.Tags;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;

/**
 * 등록처리 결과물(Assertion)을 별도의 클래스 객체로 변환하는 디코더 클래스
 * 디코딩하려는 TLV 버퍼의 tag와 length 필드가 아닌 value 필드를 하나의 클래스 객체로 변환함
 */
public class RegAssertionDecoder {

	/**
	 * TLV 버퍼내에 필요한 태그가 적절하게 들어있는지 확인하기 위한 테이블
	 * 태그가 한번씩 들어 있는지 검증하기 위함
	 */
	public Hashtable<Short, Boolean> tagTable;
	
	/**
	 * TLV 버퍼를 디코딩하여 RegAssertion 객체로 변환함.
	 * 
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼. 최상위 태그는 'Tag_UAFV1_Reg_Assertion' 태그를 가져야 함
	 * @return 변환된 RegAssertion을 반환함
	 * @throws AuthException TLV 버퍼가 적절한 구조를 가지고 있지 않거나 필요한 특정 필드가 들어있지 않은 경우 
	 */
	public RegAssertion decode(byte[] tlvBuffer) {
		// The tag table is reset on every call, so the duplicate and missing-tag checks see only
		// this buffer. Because it is an instance field, one instance must not decode two buffers
		// at the same time.
		try {
			RegAssertion regAssert = new RegAssertion();
			int offset = 0;
			int decoded = 0;
			
			checkLength(tlvBuffer, offset);
			short tag = TLVHelper.getTag(tlvBuffer, offset);
			
			if (tag != Tags.TAG_UAFV1_REG_ASSERTION) {
				throw new AuthException("첫번째 태그가 Tag_UAFV1_Reg_Assertion이 아님");
			}
			
			// This must run before any child decode. Every handler unboxes tagTable.get(tag), and
			// a key that was never put would give null and throw a NullPointerException.
			initTagTable();
			
			// Each header is 4 bytes: a 2-byte tag, then a 2-byte length at offset + 2. The length
			// counts only the value bytes, not the header.
			short length = TLVHelper.getLength(tlvBuffer, offset + 2);	// Tag_UAFV1_Reg_Assertion의 전체 길이
			offset += 4;	// Tag_UAFV1_Reg_Assertion의 Value 시작점으로 이동
			
			// This is a do-while, so at least one child is decoded even when the declared length
			// is 0. In that case decoded becomes non-zero and the check below rejects it.
			do {
				int len = decode(regAssert, tlvBuffer, offset, Tags.TAG_UAFV1_REG_ASSERTION);
				decoded += len;
				offset += len;
			} while (decoded < length);
			
			// The loop stops once the children reach or pass the declared length. A child that
			// runs past the end of its parent leaves decoded greater than length and fails here.
			if (decoded != length) {
				throw new AuthException("Tag_UAFV1_Reg_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");
			}
			
			verifyTagTable();
			
			return regAssert;
		} catch (AuthException e) {
			// sneakyThrow rethrows the checked AuthException unchanged, even though decode(byte[])
			// declares no throws. Its return type lets this be written as "throw", so the compiler
			// sees the method end here.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * 검사 예외를 throws 선언 없이 그대로 호출자에게 던짐
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so this unchecked cast compiles and
		// the original exception object reaches the caller.
		throw (T) thrown;
	}
	
	/**
	 * offset에서 시작하는 TLV의 헤더와 value 필드가 버퍼 안에 있는지 확인하고 길이를 반환함
	 */
	private static short checkLength(byte[] tlvBuffer, int offset) throws AuthException {
		// This rejects a header that does not fit. For example, a 10-byte buffer accepts offset 6
		// (6 + 4 = 10) but rejects offset 7.
		if (offset < 0 || offset + 4 > tlvBuffer.length) {
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		}
		short length = TLVHelper.getLength(tlvBuffer, offset + 2);
		// This checks that the value bytes fit too. With a 10-byte buffer and offset 0, lengths
		// from 0 to 6 pass. A negative short, meaning a raw length of 0x8000 or more, is rejected.
		if (length < 0 || length > tlvBuffer.length - offset - 4) {
			throw new AuthException("TLV 길이가 버퍼 범위를 벗어남");
		}
		return length;
	}
	
	/**
	 * 하나의 TLV 버퍼에서 실제로 TLV 필드를 디코딩하여 RegAssertion 클래스 객체로 변환함
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decode(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag) throws AuthException {
		int decoded = 0;
		// All leaf handlers rely on this bounds check. They slice offset + 4 for length bytes
		// without checking again.
		checkLength(tlvBuffer, offset);
		short tag = TLVHelper.getTag(tlvBuffer, offset);
		
		if (Tags.isCompositeTag(tag)) {	// 컴포지트 태그를 만난 경우
			switch (tag) {
			case Tags.TAG_UAFV1_KRD:
				decoded = decodeKRD(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_ATTESTATION_BASIC_FULL:
				decoded = decodeAttestationFull(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_ATTESTATION_BASIC_SURROGATE:
				decoded = decodeAttestationSurrogate(regAssert, tlvBuffer, offset, parentTag);
				break;
			// This case throws, so an extension with this tag stops the whole decode.
			case 15889:	// Critical 확장 태그
				throw new AuthException("unknown Critical Extension");
			case 15890:	// Non-Critical 확장 태그는 건너뜀
				// The whole extension (header plus value) is skipped without being stored. For
				// example, a length of 12 advances 16 bytes.
				decoded = TLVHelper.getLength(tlvBuffer, offset + 2) + 4;
				break;
			default:
				short length = TLVHelper.getLength(tlvBuffer, offset + 2);
				
				decoded = decodeUnknwonTag(tag, length);
			}
		} else {
			switch (tag) {
			case Tags.TAG_AAID:
				decoded = decodeAAID(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_ASSERTION_INFO:
				decoded = decodeAssertion_Info(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_FINAL_CHALLENGE:
				decoded = decodeFinal_Challenge(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_KEYID:
				decoded = decodeKeyId(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_COUNTERS:
				decoded = decodeCounters(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_PUB_KEY:
				decoded = decodePub_Key(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_SIGNATURE:
				decoded = decodeSignature(regAssert, tlvBuffer, offset, parentTag);
				break;
			case Tags.TAG_ATTESTATION_CERT:
				decoded = decodeCertificates(regAssert, tlvBuffer, offset, parentTag);
				break;
			default:
				short length = TLVHelper.getLength(tlvBuffer, offset + 2);
				
				decoded = decodeUnknwonTag(tag, length);
			}
		}
		
		return decoded;
	}
	
	/**
	 * An unknown tag that is not critical is skipped with its header. For example, a length of 5
	 * returns 9. A critical unknown tag fails the decode.
	 */
	private int decodeUnknwonTag(short tag, int length) throws AuthException {
		int decoded = 0;
		
		if (Tags.isCriticalTag(tag)) {
			throw new AuthException("Unknown 태그 (" + tag + ")가 Critical임");
		} 
		else {
			decoded = length + 4;
		}
		
		return decoded;
	}
	
	/**
	 * KRD(Tag_UAFV1_KRD) TLV 버퍼를 디코딩함. 실제로는 하위의 TLV 버퍼를 디코딩
	 * KRD에는 AAID, KeyId, Assertion_Info, Final_Challenge, Counter, PubKey등의 중요한 값들이 포함됨.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeKRD(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag) throws AuthException {
		int decoded = 0;
		int length;
		
		// The flag is set only after all children decode, so a nested KRD inside a KRD is caught
		// by the parent-tag check instead.
		if (tagTable.get(Tags.TAG_UAFV1_KRD)) {
			throw new AuthException("TLV에 Tag_UAFV1_KRD 태그가 중복되어 있음");
		}
		
		if (parentTag != Tags.TAG_UAFV1_REG_ASSERTION) {
			throw new AuthException("Tag_UAFV1_KRD 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
		}
		
		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		offset += 4;	// KRD의 실제 Value 필드의 시작점으로 이동
		
		do {
			int len = decode(regAssert, tlvBuffer, offset, Tags.TAG_UAFV1_KRD);
			decoded += len;
			offset += len;
		} while (decoded < length);
		
		if (decoded != length) {
			throw new AuthException("Tag_UAFV1_KRD의 길이와 실제 디코딩한 크기가 서로 다름");
		}
		
		tagTable.put(Tags.TAG_UAFV1_KRD, true);
		// At this point offset has moved past the value. offset - decoded - 4 returns to the KRD
		// tag, so the stored KRD keeps its own header. For example, a value of 50 bytes gives a
		// 54-byte slice.
		regAssert.setKRD(TLVHelper.getValue(tlvBuffer, offset - decoded - 4, 4 + decoded));
		length = decoded + 4;
		
		return length;
	}
	
	/**
	 * Assertion_Info (Tag_Assertion_Info) TLV 버퍼를 디코딩함.
	 * 해당 태그의 값에는 AuthenticatorVersion, AuthenticationMode, SignatureAlgAndEncoding 그리고 PublicKeyAlgAndEncoding 필드를 가짐.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeAssertion_Info(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int length = 0;
		
		if (tagTable.get(Tags.TAG_ASSERTION_INFO)) {
			throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
		}
		
		if (parentTag != Tags.TAG_UAFV1_KRD) {
			throw new AuthException("Tag_Assertion_Info 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		
		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		
		// The value is 7 bytes: a 2-byte version, a 1-byte mode, and two 2-byte algorithm fields
		// (2 + 1 + 2 + 2). The reads below assume this exact layout.
		if (length != 7) { 
			throw new AuthException("Tag_Assertion_Info 태그의 길이가 7이 아님");
		}
		
		offset += 4;	// Assertion_Info 태그의 Value 필드로 이동
		
		regAssert.setAuthenticatorVersion(TLVHelper.getShortValue(tlvBuffer, offset));
		offset += 2;
		regAssert.setAuthenticationMode(tlvBuffer[offset]);
		offset += 1;
		regAssert.setSignatureAlgAndEncoding(TLVHelper.getShortValue(tlvBuffer, offset));
		offset += 2;
		regAssert.setPublicKeyAlgAndEncoding(TLVHelper.getShortValue(tlvBuffer, offset));
		
		tagTable.put(Tags.TAG_ASSERTION_INFO, true);
		length += 4;
		
		return length;
	}
	
	/**
	 * AAID (Tag_AAID) TLV 버퍼를 디코딩함.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeAAID(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int length = 0;
		
		if (tagTable.get(Tags.TAG_AAID)) {
			throw new AuthException("TLV에 AAID 태그가 중복됨");
		}
		
		if (parentTag != Tags.TAG_UAFV1_KRD) {
			throw new AuthException("AAID 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		
		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		
		// The value must be exactly 9 bytes. Any other length is rejected before the value is
		// copied.
		if (length != 9) {
			throw new AuthException("AAID의 길이가 9가 아님");
		}
		
		regAssert.setAAID(TLVHelper.getValue(tlvBuffer, offset + 4, length));
		
		tagTable.put(Tags.TAG_AAID, true);
		length += 4;
		
		return length;
	}

	/**
	 * Final Challenge (Tag_Final_Challenge) TLV 버퍼를 디코딩함.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeFinal_Challenge(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int length = 0;

		if (tagTable.get(Tags.TAG_FINAL_CHALLENGE)) {
			throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복되어 있음");
		}

		if (parentTag != Tags.TAG_UAFV1_KRD) {
			throw new AuthException("Tag_Final_Challenge 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}

		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		// Any length, including 0, is accepted. The stored challenge is exactly the value bytes.
		regAssert.setFinalChallenge(TLVHelper.getValue(tlvBuffer, offset + 4, length));

		tagTable.put(Tags.TAG_FINAL_CHALLENGE, true);
		length += 4;

		return length;
	}

	/**
	 * Key ID (Tag_KEYID) TLV 버퍼를 디코딩함.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeKeyId(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int length = 0;
		
		if (tagTable.get(Tags.TAG_KEYID)) {
			throw new AuthException("TLV에 Tag_KeyId 태그가 중복되어 있음");
		}
		
		if (parentTag != Tags.TAG_UAFV1_KRD) {
			throw new AuthException("Tag_KeyId 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		
		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		regAssert.setKeyId(TLVHelper.getValue(tlvBuffer, offset + 4, length));
		
		tagTable.put(Tags.TAG_KEYID, true);
		length += 4;
		
		return length;
	}

	/**
	 * Counter (Tag_Counters) TLV 버퍼를 디코딩함.
	 * 인증 카운트와 등록 카운트 값을 가짐.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeCounters(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int length = 0;
		
		if (tagTable.get(Tags.TAG_COUNTERS)) {
			throw new AuthException("TLV에 Tag_Counters 태그가 중복되어 있음");
		}
		
		if (parentTag != Tags.TAG_UAFV1_KRD) {
			throw new AuthException("Tag_Counters 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		
		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		
		// The value is two 4-byte ints. The sign counter is at value start (offset + 4), and the
		// reg counter comes right after it (offset + 8).
		if (length != 8) {
			throw new AuthException("Tag_Counters 태그의 길이가 8이 아님");
		}
		
		regAssert.setSignCounter(TLVHelper.getIntValue(tlvBuffer, offset + 4));
		regAssert.setRegCounter(TLVHelper.getIntValue(tlvBuffer, offset + 8));
		
		tagTable.put(Tags.TAG_COUNTERS, true);
		length += 4;
		
		return length;
	}

	/**
	 * Public Key (Tag_Pub_Key) TLV 버퍼를 디코딩함.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodePub_Key(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int length = 0;
		
		if (tagTable.get(Tags.TAG_PUB_KEY)) {
			throw new AuthException("TLV에 Tag_Pub_Key 태그가 중복되어 있음");
		}
		
		if (parentTag != Tags.TAG_UAFV1_KRD) {
			throw new AuthException("Tag_Pub_Key 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
		}
		
		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		regAssert.setPublicKey(TLVHelper.getValue(tlvBuffer, offset + 4, length));
		
		tagTable.put(Tags.TAG_PUB_KEY, true);
		length += 4;
		
		return length;
	}

	/**
	 * Signature (Tag_Signature) TLV를 디코딩함.
	 * Attestation 태그 안에 위치하는 서명값.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeSignature(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int length = 0;
		
		if (tagTable.get(Tags.TAG_SIGNATURE)) {
			throw new AuthException("TLV에 Tag_Signature 태그가 중복되어 있음");
		}
		
		// A signature is accepted under either attestation type. Only one attestation can appear,
		// so at most one signature is stored.
		if (parentTag != Tags.TAG_ATTESTATION_BASIC_FULL && parentTag != Tags.TAG_ATTESTATION_BASIC_SURROGATE) {
			throw new AuthException("Tag_Signature 태그가 Attestation 태그 밖에 위치하고 있음");
		}
		
		length = TLVHelper.getLength(tlvBuffer, offset + 2);
		regAssert.setSignature(TLVHelper.getValue(tlvBuffer, offset + 4, length));
		
		tagTable.put(Tags.TAG_SIGNATURE, true);
		length += 4;
		
		return length;
	}

	/**
	 * Certificates (Tag_Attestation_Cert) TLV를 디코딩함.
	 * 연속으로 나오는 Tag_Attestation_Cert 태그들을 모두 읽어 인증서 목록으로 저장함.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeCertificates(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag)
			throws AuthException {
		int decoded = 0;

		// All consecutive cert TLVs are consumed in one call. A second call can happen only if
		// another tag separates the certs, and that case is rejected as a duplicate.
		if (tagTable.get(Tags.TAG_ATTESTATION_CERT)) {
			throw new AuthException("TLV에 Tag_Attestation_Cert 태그가 중복되어 있음");
		}

		if (parentTag != Tags.TAG_ATTESTATION_BASIC_FULL) {
			throw new AuthException("Tag_Attestation_Cert 태그가 Tag_Attestation_Basic_Full 밖에 위치하고 있음");
		}

		List<byte[]> certs = new ArrayList<byte[]>();
		
		do {
			// This length is read before checkLength runs. The value is still used only after
			// checkLength has confirmed that the header and value fit.
			short length = TLVHelper.getLength(tlvBuffer, offset + 2);
			
			checkLength(tlvBuffer, offset);
			certs.add(TLVHelper.getValue(tlvBuffer, offset + 4, length));
			decoded += length + 4;
			offset += length + 4;
		} while (offset + 4 <= tlvBuffer.length && TLVHelper.getTag(tlvBuffer, offset) == Tags.TAG_ATTESTATION_CERT);
		
		// The list is copied into an array in the order the certs appear, so the first cert in the
		// buffer is certificates[0].
		byte[][] certificates = new byte[certs.size()][];
		
		certs.toArray(certificates);
		regAssert.setCertificates(certificates);
		
		tagTable.put(Tags.TAG_ATTESTATION_CERT, true);
		
		return decoded;
	}

	/**
	 * Basic Attestation (Tag_Attestation_Basic_Full)를 디코딩
	 * 인증서 정보와 서명값을 가지고 있음.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeAttestationFull(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag) throws AuthException {
		int decoded = 0;

		// Full and Surrogate exclude each other. Whichever comes second fails here.
		if (tagTable.get(Tags.TAG_ATTESTATION_BASIC_SURROGATE)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
		}
		
		if (tagTable.get(Tags.TAG_ATTESTATION_BASIC_FULL)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full이 중복됨");
		}

		if (parentTag != Tags.TAG_UAFV1_REG_ASSERTION) {
			throw new AuthException("Tag_Attestation_Basic_Full 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
		}

		short length = TLVHelper.getLength(tlvBuffer, offset + 2);
		
		offset += 4;

		do {
			int len = decode(regAssert, tlvBuffer, offset, Tags.TAG_ATTESTATION_BASIC_FULL);

			decoded += len;
			offset += len;
		} while (decoded < length);

		if (decoded != length) {
			throw new AuthException("Tag_Attestation_Basic_Full TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");
		}
		
		regAssert.setAttestationBasicFull(true);
		tagTable.put(Tags.TAG_ATTESTATION_BASIC_FULL, true);
		
		// The 4 added bytes are this TLV's own header, so the caller advances past the whole
		// attestation.
		return decoded + 4;
	}

	/**
	 * Basic Attestation (Tag_Attestation_Basic_Surrogate)를 디코딩
	 * 인증서가 없는 Attestation.
	 * 
	 * @param regAssert 디코딩한 결과를 저장할 RegAssertion 객체의 인스턴스
	 * @param tlvBuffer 디코딩하려는 TLV 버퍼 전체
	 * @param offset 디코딩하려는 TLV 버퍼의 시작 오프셋
	 * @param parentTag 디코딩하려는 TLV 버퍼의 상위 태그를 나타냄. 적절한 위치에 디코딩하려는 버퍼가 실제로 있는지를 검증하기 위함
	 * @return 실제로 디코딩한 TLV 버퍼의 길이를 반환함
	 * @throws AuthException 버퍼가 적절하지 않은 경우
	 */
	private int decodeAttestationSurrogate(RegAssertion regAssert, byte[] tlvBuffer, int offset, short parentTag) throws AuthException {
		int decoded = 0;

		if (tagTable.get(Tags.TAG_ATTESTATION_BASIC_FULL)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
		}
		
		if (tagTable.get(Tags.TAG_ATTESTATION_BASIC_SURROGATE)) {
			throw new AuthException("TLV에 Tag_Attestation_Basic_Surrogate이 중복됨");
		}
		
		if (parentTag != Tags.TAG_UAFV1_REG_ASSERTION) {
			throw new AuthException("Tag_Attestation_Basic_Surrogate 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
		}

		short length = TLVHelper.getLength(tlvBuffer, offset + 2);
		
		offset += 4;

		do {
			int len = decode(regAssert, tlvBuffer, offset, Tags.TAG_ATTESTATION_BASIC_SURROGATE);

			decoded += len;
			offset += len;
		} while (decoded < length);

		if (decoded != length) {
			throw new AuthException("Tag_Attestation_Basic_Surrogate TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");
		}
		
		// false marks a Surrogate attestation. verifyTagTable also requires that it contains no
		// certificate.
		regAssert.setAttestationBasicFull(false);
		tagTable.put(Tags.TAG_ATTESTATION_BASIC_SURROGATE, true);
		
		return decoded + 4;
	}
	
	/**
	 * 디코딩시 필요한 태그들을 저장하기 위한 테이블을 초기화함.
	 */
	private void initTagTable() {
		tagTable = new Hashtable<Short, Boolean>();
		tagTable.put(Tags.TAG_UAFV1_KRD, false);
		tagTable.put(Tags.TAG_AAID, false);
		tagTable.put(Tags.TAG_ASSERTION_INFO, false);
		tagTable.put(Tags.TAG_FINAL_CHALLENGE, false);
		tagTable.put(Tags.TAG_KEYID, false);
		tagTable.put(Tags.TAG_COUNTERS, false);
		tagTable.put(Tags.TAG_PUB_KEY, false);
		tagTable.put(Tags.TAG_ATTESTATION_BASIC_FULL, false);
		tagTable.put(Tags.TAG_SIGNATURE, false);
		tagTable.put(Tags.TAG_ATTESTATION_CERT, false);
		tagTable.put(Tags.TAG_ATTESTATION_BASIC_SURROGATE, false);
	}
	
	/**
	 * 디코딩후 꼭 들어 있어야 되는 태그가 들어 있는지 확인함. 이들 태그가 없으면 예외를 생성함.
	 * 
	 * @throws AuthException 필요한 태그가 없는 경우
	 */
	private void verifyTagTable() throws AuthException {
		if (!tagTable.get(Tags.TAG_UAFV1_KRD)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_UAFV1_KRD가 없음");
		}

		if (!tagTable.get(Tags.TAG_AAID)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_AAID가 없음");
		}

		if (!tagTable.get(Tags.TAG_ASSERTION_INFO)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Assertion_Info가 없음");
		}

		if (!tagTable.get(Tags.TAG_FINAL_CHALLENGE)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Final_Challenge가 없음");
		}

		if (!tagTable.get(Tags.TAG_KEYID)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_KeyId가 없음");
		}

		if (!tagTable.get(Tags.TAG_COUNTERS)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Counters가 없음");
		}

		if (!tagTable.get(Tags.TAG_PUB_KEY)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Pub_Key가 없음");
		}

		if (!tagTable.get(Tags.TAG_SIGNATURE)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Signature가 없음");
		}

		// Exactly one attestation must be present. The check that both are present was already
		// made when the second one was decoded.
		if (!tagTable.get(Tags.TAG_ATTESTATION_BASIC_FULL) && !tagTable.get(Tags.TAG_ATTESTATION_BASIC_SURROGATE)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Basic_Full와 Tag_Attestation_Basic_Surrogate 둘 다 없음");
		}

		// A Full attestation needs at least one certificate. A Surrogate attestation must have
		// none.
		if (tagTable.get(Tags.TAG_ATTESTATION_BASIC_FULL) && !tagTable.get(Tags.TAG_ATTESTATION_CERT)) {
			throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Cert가 없음");
		}
		
		if (tagTable.get(Tags.TAG_ATTESTATION_BASIC_SURROGATE) && tagTable.get(Tags.TAG_ATTESTATION_CERT)) {
			throw new AuthException("Attestation Basic Surrogate인 TLV 버퍼에 Tag_Attestation_Cert가 있음");
		}
	}

}
