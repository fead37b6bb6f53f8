/*
 * Parses a UAF authentication assertion from a tag-length-value byte buffer into an AuthAssertion.
 * The public decode checks the outer Auth_Assertion header, resets tagTable, then loops the
 * private decode over its children. That dispatcher routes each tag to a per-field decoder, and
 * the Signed_Data decoder loops it again over its own children. Each decoder rejects repeats and
 * wrong nesting, stores its field, sets its flag in tagTable and returns the bytes it consumed,
 * header included, so callers can advance offsets and check that child sizes add up to the parent
 * length. Required tags and the mode-to-hash rule are checked last.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.assertion;

import java.util.Hashtable;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.constant.Tags;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import lombok.SneakyThrows;

public class AuthAssertionDecoder {
	/**
	 * Seen-flags for each tracked tag, used first to reject duplicates and then to prove required
	 * tags appeared. It is rebuilt on each public decode call, so one instance can decode only one
	 * buffer at a time, and the private decoders require initTagTable to have run.
	 */
	public Hashtable<Short, Boolean> tagTable;
	
	/**
	 * Decodes the single TLV at nOfst, with a 2-byte tag at nOfst and a 2-byte length at nOfst+2,
	 * and returns its full size including that 4-byte header. UpperTag is the enclosing container,
	 * passed down so the leaf decoders can enforce placement.
	 */
	private int decode(AuthAssertion thAuthAssertion, byte[] value, int nOfst, 
			short UpperTag) throws AuthException
	{
		int tlvLen = 0;
		// Runs before any tag or length is read, so the header and the declared value span are
		// known to fit inside the buffer.
		checkBounds(value, nOfst);
		short tag = TLVHelper.getTag(value, nOfst);
		
		if (Tags.isCompositeTag(tag) == true) {
			switch (tag) {
				case Tags.Tag_UAFV1_Signed_Data :
					tlvLen = decodeSigned_Data(thAuthAssertion, value, nOfst, UpperTag);
					break;
				// critical extension
				case 15889 :
					throw new AuthException("unknown Critical Extension");
				// non-critical extension: skipped
				case 15890 :
					// Only the header plus the declared length is consumed; the contents are never
					// inspected.
					tlvLen = TLVHelper.getLength(value, nOfst+2);
					tlvLen += 4;
					break;
				default :
					tlvLen = TLVHelper.getLength(value, nOfst+2);
					// Unknown composites are not descended into; their whole span is skipped
					// unless the tag is critical.
					tlvLen = decodeUnknwonTag(tag, (short)tlvLen);
					break;
			}
		}
		else {
			switch (tag) {
				case Tags.Tag_Signature :
					tlvLen = decodeSignature(thAuthAssertion, value , nOfst, UpperTag);
					break;
				case Tags.Tag_KeyId :
					tlvLen = decodeKeyId(thAuthAssertion, value , nOfst, UpperTag);
					break;
				case Tags.Tag_Final_Challenge : 
					tlvLen = decodeFinal_Challenge(thAuthAssertion, value , nOfst, UpperTag);
					break;
				case Tags.Tag_Transaction_Content_Hash :
					tlvLen = decodeTR_Content_Hash(thAuthAssertion, value , nOfst, UpperTag);
					break;
				case Tags.Tag_Authenticator_Nonce : 
					tlvLen = decodeAuthnr_Nonce(thAuthAssertion, value , nOfst, UpperTag);
					break;
				case Tags.Tag_Assertion_Info : 
					tlvLen = decodeAssertion_Info(thAuthAssertion, value , nOfst, UpperTag);
					break;
				case Tags.Tag_AAID :
					tlvLen = decodeAAID(thAuthAssertion, value , nOfst, UpperTag);
					break;
				case Tags.Tag_Counters :
					tlvLen = decodeCounters(thAuthAssertion, value , nOfst, UpperTag);
					break;
				default : 
					// Unrecognised leaf tags get the same skip-or-reject treatment as unknown
					// composites.
					tlvLen = TLVHelper.getLength(value, nOfst+2);
					tlvLen = decodeUnknwonTag(tag, (short)tlvLen);
					break;
			}
		}
		
		return tlvLen;
	}
	
	private void checkBounds(byte[] value, int nOfst) throws AuthException
	{
		// At least four bytes must remain from nOfst for the header; a 10-byte buffer allows nOfst
		// up to 6.
		if (nOfst < 0 || nOfst > value.length - 4) {
			throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
		}
		
		int len = TLVHelper.getLength(value, nOfst+2);
		// The declared value length must fit in what remains after the header: at nOfst 0 in a
		// 10-byte buffer, it can be at most 6.
		if (len < 0 || len > value.length - nOfst - 4) {
			throw new AuthException("TLV 길이가 버퍼 범위를 벗어남");
		}
	}
	
	private int decodeUnknwonTag(short tag, short len) throws AuthException
	{
		if (Tags.isCriticalTag(tag) == true) {
			throw new AuthException("Unknown 태그 (" + tag + ")가 Critical임");
		}
		
		// The caller narrowed the length to short, so masking with 0xFFFF restores it as unsigned:
		// 40000 becomes -25536 as a short, returns to 40000 here, and gives 40004 bytes consumed.
		return (len & 0xFFFF)+4;
	}

	private int decodeAAID(AuthAssertion thAuthAssertion, byte[] value,
			int nOfst, short upperTag) throws AuthException 
	{
		// Like the other Signed_Data children, this rejects a second occurrence and any placement
		// outside Signed_Data before reading, and sets its flag only after the value is stored.
		if (tagTable.get(Tags.Tag_AAID) == true) {
			throw new AuthException("TLV에 Tag_AAID 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Signed_Data) {
			throw new AuthException("Tag_AAID 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
		}
		
		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		// The value has a fixed size of 9 bytes, so this tag consumes 13 bytes in total.
		if (tlvLen != 9) {
			throw new AuthException("Tag_AAID의 길이가 9가 아님");
		}

		thAuthAssertion.setAAID(TLVHelper.getValue(value, nOfst+4, tlvLen));
		tagTable.put(Tags.Tag_AAID, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}

	private int decodeAssertion_Info(AuthAssertion thAuthAssertion,
			byte[] value, int nOfst, short upperTag) throws AuthException 
	{
		if (tagTable.get(Tags.Tag_Assertion_Info) == true) {
			throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Signed_Data) {
			throw new AuthException("Tag_Assertion_Info 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
		}
		
		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		if (tlvLen != 5) {
			throw new AuthException("Tag_Assertion_Info의 길이가 5가 아님");
		}
		
		int nWholeOfst = nOfst;
		
		// The 5-byte value holds a 2-byte version at nOfst+4, a 1-byte mode at +6 and a 2-byte
		// signature algorithm and encoding at +7, so this returns 9.
		nWholeOfst +=4;
		
		thAuthAssertion.setAuthenticatorVersion(TLVHelper.getShortValue(value, nWholeOfst));
		nWholeOfst +=2;

		thAuthAssertion.setAuthenticationMode(value[nWholeOfst]);
		nWholeOfst += 1;
		
		thAuthAssertion.setSignatureAlgAndEncoding(TLVHelper.getShortValue(value, nWholeOfst));
		
		tagTable.put(Tags.Tag_Assertion_Info, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}

	private int decodeAuthnr_Nonce(AuthAssertion thAuthAssertion,
			byte[] value, int nOfst, short upperTag) throws AuthException 
	{
		if (tagTable.get(Tags.Tag_Authenticator_Nonce) == true) {
			throw new AuthException("TLV에 Tag_Authenticator_Nonce 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Signed_Data) {
			throw new AuthException("Tag_Authenticator_Nonce 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
		}

		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		
		// The length is taken as declared with no fixed size; checkBounds has already kept it
		// inside the buffer.
		thAuthAssertion.setAuthnrNonce(TLVHelper.getValue(value, nOfst+4, tlvLen));
		
		tagTable.put(Tags.Tag_Authenticator_Nonce, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}

	private int decodeCounters(AuthAssertion thAuthAssertion, byte[] value,
			int nOfst, short upperTag) throws AuthException 
	{
		if (tagTable.get(Tags.Tag_Counters) == true) {
			throw new AuthException("TLV에 Tag_Counters 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Signed_Data) {
			throw new AuthException("Tag_Counters 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
		}
		
		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		if (tlvLen != 4) {
			throw new AuthException("Tag_Counters의 길이가 4가 아님");
		}
		
		// The 4-byte value is read as one int from just past the header, so 8 bytes are consumed.
		thAuthAssertion.setSignCounter(TLVHelper.getIntValue(value, nOfst+4));
		
		tagTable.put(Tags.Tag_Counters, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}

	private int decodeFinal_Challenge(AuthAssertion thAuthAssertion, byte[] value,
			int nOfst, short upperTag) throws AuthException 
	{		
		if (tagTable.get(Tags.Tag_Final_Challenge) == true) {
			throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Signed_Data) {
			throw new AuthException("Tag_Final_Challenge 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
		}
		
		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		
		thAuthAssertion.setFinalChallenge(TLVHelper.getValue(value, nOfst+4, tlvLen));
		
		tagTable.put(Tags.Tag_Final_Challenge, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}

	private int decodeKeyId(AuthAssertion thAuthAssertion,
			byte[] value, int nOfst, short upperTag) throws AuthException 
	{
		if (tagTable.get(Tags.Tag_KeyId) == true) {
			throw new AuthException("TLV에 Tag_KeyId 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Signed_Data) {
			throw new AuthException("Tag_KeyId 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
		}
		
		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		
		thAuthAssertion.setKeyId(TLVHelper.getValue(value, nOfst+4, tlvLen));
		
		tagTable.put(Tags.Tag_KeyId, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}
	
	private int decodeTR_Content_Hash(AuthAssertion thAuthAssertion, byte[] value,
			int nOfst, short upperTag) throws AuthException 
	{
		if (tagTable.get(Tags.Tag_Transaction_Content_Hash) == true) {
			throw new AuthException("TLV에 Tag_Transaction_Content_Hash 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Signed_Data) {
			throw new AuthException("Tag_Transaction_Content_Hash 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
		}
		
		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		
		// This is the one optional field: verifyTagTable does not require it, and the public
		// decode compares getTrContentHash against null to tell whether it appeared.
		thAuthAssertion.setTrContentHash(TLVHelper.getValue(value, nOfst+4, tlvLen));
		
		tagTable.put(Tags.Tag_Transaction_Content_Hash, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}

	private int decodeSignature(AuthAssertion thAuthAssertion,
			byte[] value, int nOfst, short upperTag) throws AuthException 
	{
		if (tagTable.get(Tags.Tag_Signature) == true) {
			throw new AuthException("TLV에 Tag_Signature 태그가 중복됨");
		}
		
		// Signature is the one leaf that must sit directly under Auth_Assertion, beside
		// Signed_Data rather than inside it.
		if (upperTag != Tags.Tag_UAFV1_Auth_Assertion) {
			throw new AuthException("Tag_Signature 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");
		}
		
		int tlvLen = TLVHelper.getLength(value, nOfst+2);
		
		thAuthAssertion.setSignature(TLVHelper.getValue(value, nOfst+4, tlvLen));
		
		tagTable.put(Tags.Tag_Signature, true);
		
		tlvLen += 4;
		
		return tlvLen;
	}
	
	private int decodeSigned_Data(AuthAssertion thAuthAssertion, byte[] value,
			int nOfst, short upperTag) throws AuthException 
	{
		int nOffset = 0;
		
		if (tagTable.get(Tags.Tag_UAFV1_Signed_Data) == true) {
			throw new AuthException("TLV에 Tag_UAFV1_Signed_Data 태그가 중복됨");
		}
		
		if (upperTag != Tags.Tag_UAFV1_Auth_Assertion) {
			throw new AuthException("Tag_UAFV1_Signed_Data 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");
		}
		
		int tlvLen =  TLVHelper.getLength(value, nOfst+2);
		// Children start right after this container's 4-byte header and are decoded with
		// Signed_Data as their parent.
		int nWholeOfst = nOfst+4;
		
		int nSize = 0;
		
		// The body runs at least once, and the loop stops as soon as the running total reaches or
		// passes the declared length; for example, children of 13, 9 and 8 bytes exactly fill a
		// length of 30.
		do{
			nOffset = decode(thAuthAssertion, value, nWholeOfst, Tags.Tag_UAFV1_Signed_Data);
			nWholeOfst += nOffset;
			nSize += nOffset;
		}while(nSize < tlvLen);
		
		// A total past the declared length means the last child ran beyond the container.
		if (nSize != tlvLen) {
			throw new AuthException("Tag_UAFV1_Signed_Data의 길이와 실제 디코딩한 크기가 서로 다름");
		}
		
		tagTable.put(Tags.Tag_UAFV1_Signed_Data, true);
		
		// Adding the header before the copy makes the stored signed data the whole TLV from nOfst,
		// header included, and makes the return value the full consumed size.
		tlvLen += 4;
		thAuthAssertion.setSignedData(TLVHelper.getValue(value, nOfst, tlvLen));
		
		return tlvLen;
	}
	
	/**
	 * Every tracked tag starts as false, so the duplicate checks always find a value to unbox.
	 */
	private void initTagTable()
	{
		tagTable = new Hashtable<Short, Boolean>();
		
		tagTable.put(Tags.Tag_UAFV1_Signed_Data, false);
		tagTable.put(Tags.Tag_AAID, false);
		tagTable.put(Tags.Tag_Assertion_Info, false);
		tagTable.put(Tags.Tag_Authenticator_Nonce, false);
		tagTable.put(Tags.Tag_Final_Challenge, false);
		tagTable.put(Tags.Tag_KeyId, false);
		tagTable.put(Tags.Tag_Transaction_Content_Hash, false);
		tagTable.put(Tags.Tag_Counters, false);
		tagTable.put(Tags.Tag_Signature, false);
	}
	
	/**
	 * Requires eight of the nine tracked tags; only Transaction_Content_Hash may be absent.
	 */
	private void verifyTagTable() throws AuthException
	{
		if (tagTable.get(Tags.Tag_UAFV1_Signed_Data) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 SignedData가 없음");
		}
		
		if (tagTable.get(Tags.Tag_AAID) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 AAID가 없음");
		}
		
		if (tagTable.get(Tags.Tag_Assertion_Info) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 AssertionInfo가 없음");
		}
		
		if (tagTable.get(Tags.Tag_Authenticator_Nonce) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 AuthenticatorNonce가 없음");
		}
		
		if (tagTable.get(Tags.Tag_Final_Challenge) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 Final Challenge가 없음");
		}
		
		if (tagTable.get(Tags.Tag_KeyId) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 KeyId가 없음");
		}
		
		if (tagTable.get(Tags.Tag_Counters) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 Counters가 없음");
		}
		
		if (tagTable.get(Tags.Tag_Signature) == false) {
			throw new AuthException("디코딩된 TLV 버퍼에 Signature가 없음");
		}
	}
	
	/**
	 * Lombok's SneakyThrows lets the checked AuthException propagate although the signature
	 * declares none, so callers receive it unwrapped.
	 */
	@SneakyThrows
	public AuthAssertion decode(byte[] value)
	{
		AuthAssertion AuthAssertion = new AuthAssertion();
		int nSize = 0;
		int nOffset = 0;


		checkBounds(value, 0);
		short tagValue = TLVHelper.getTag(value, 0);
		
		// The outer tag must be Auth_Assertion; the tag table is reset only after this check
		// passes.
		if (tagValue != Tags.Tag_UAFV1_Auth_Assertion) {
			throw new AuthException("첫번째 태그가 Tag_UAFV1_Auth_Assertion이 아님");
		}
		
		initTagTable();
		
		int tlvLen =  TLVHelper.getLength(value, 2);
		// Child parsing begins after the outer 4-byte header at offset 0.
		int nWholeOfst = 4;

		
		// decoding part
		do{
			nOffset = decode(AuthAssertion, value, nWholeOfst, Tags.Tag_UAFV1_Auth_Assertion);
			nWholeOfst += nOffset;
			nSize += nOffset;
		} while(nSize < tlvLen);
		
		
		// This applies the same overrun check as Signed_Data to the outer container.
		if (nSize != tlvLen) {
			throw new AuthException("Tag_UAFV1_Auth_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");
		}
	
		try {
			// This runs only after every byte is consumed, so a required tag counts wherever it
			// appeared in the nested tree.
			verifyTagTable();
		} catch (AuthException e) {
			throw e;
		}
		
		// authentication mode 1 must carry no transaction content hash, mode 2 must carry one
		if (AuthAssertion.getAuthenticationMode() == 1) {
			if (AuthAssertion.getTrContentHash() != null) {
				throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");
			}
		}
		else if (AuthAssertion.getAuthenticationMode() == 2) {
			if (AuthAssertion.getTrContentHash() == null) {
				throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");
			}
		}
			
		return AuthAssertion;
	}
}
