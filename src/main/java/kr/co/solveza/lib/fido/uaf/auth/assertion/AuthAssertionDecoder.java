/*
 * Parses a FIDO UAF authentication assertion, encoded as nested tag-length-value records, into an
 * AuthAssertion. The public decode walks the children of the outer Tag_UAFV1_Auth_Assertion
 * record, and the private decode dispatches each child by tag. The Signed_Data handler recurses
 * back into the private decode for its own children and passes the enclosing tag, so each handler
 * can check where it sits. Every handler marks its tag in tagTable, which rejects duplicates
 * during the walk and, through verifyTagTable, rejects missing required tags afterwards. Each
 * header is 2 tag bytes followed by 2 length bytes.
 */
package kr.co.solveza.lib.fido.uaf.auth.assertion;

import java.util.Hashtable;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.common.Tags;
import kr.co.solveza.lib.fido.uaf.util.TLVHelper;
import lombok.SneakyThrows;

// TLV 형식의 Assertion을 해석하여 AuthAssertion 객체로 만드는 클래스
public class AuthAssertionDecoder {

    /**
     * Maps each tracked tag to whether it has been decoded in the current run. initTagTable seeds
     * every key the handlers look up with FALSE, because unboxing the result for a missing key
     * would throw. Each call to decode(byte[]) rebuilds it, so concurrent decodes on one instance
     * share and reset the same table.
     */
    public Hashtable<Short, Boolean> tagTable;

    /**
     * Checks that a full 4-byte header starts at decOff and that its declared value fits in the
     * rest of the buffer, then returns that length. For example, with a 20-byte buffer and decOff
     * 4, the header fits and 12 bytes remain after it, so a declared length of 13 throws while 12
     * passes.
     */
    private int checkedLength(byte[] bytTLV, int decOff) throws AuthException {
        if (decOff < 0 || bytTLV.length - decOff < 4) {
            throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
        }
        int len = TLVHelper.getLength(bytTLV, decOff + 2);
        if (len < 0 || bytTLV.length - decOff - 4 < len) {
            throw new AuthException("TLV 길이가 버퍼 범위를 벗어남");
        }
        return len;
    }

    /**
     * Decodes the one record at decOff and returns its total size, header included, so the caller
     * can step to the next sibling. Composite tags go to the Signed_Data handler or the extension
     * rules, and simple tags go to the field handlers. parentTag is passed through so each handler
     * can check its placement.
     */
    private int decode(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int decLen;

        // Only the bounds check is needed here; each handler reads the length again itself.
        this.checkedLength(bytTLV, decOff);
        short tag = TLVHelper.getTag(bytTLV, decOff); // bytTLV배열의 decOff 위치에 있는 tag를 short형태로 반환해주는 메소드
        if (Tags.isCompositeTag(tag)) {
            switch (tag) {
                case 0x3E04: // Tag_UAFV1_Signed_Data
                    decLen = decodeSigned_Data(aa, bytTLV, decOff, parentTag);
                    break;
                // A critical extension aborts the whole assertion. An optional one is skipped by
                // returning its header plus value size.
                case 0x3E11: // Critical Extension
                    throw new AuthException("unknown Critical Extension");
                case 0x3E12: // Optional Extension
                    decLen = TLVHelper.getLength(bytTLV, decOff + 2) + 4;
                    break;
                // Unknown tags are skipped unless Tags reports them as critical, in which case
                // decoding fails.
                default:
                    // 알 수 없는 태그
                    decLen = decodeUnknwonTag(tag, TLVHelper.getLength(bytTLV, decOff + 2));
                    break;
            }
        } else {
            switch (tag) {
                case 0x2E0B: // Tag_AAID
                    decLen = decodeAAID(aa, bytTLV, decOff, parentTag);
                    break;
                case 0x2E0E: // Tag_Assertion_Info
                    decLen = decodeAssertion_Info(aa, bytTLV, decOff, parentTag);
                    break;
                case 0x2E0F: // Tag_Authenticator_Nonce
                    decLen = decodeAuthnr_Nonce(aa, bytTLV, decOff, parentTag);
                    break;
                case 0x2E0A: // Tag_Final_Challenge
                    decLen = decodeFinal_Challenge(aa, bytTLV, decOff, parentTag);
                    break;
                case 0x2E09: // Tag_KeyId
                    decLen = decodeKeyId(aa, bytTLV, decOff, parentTag);
                    break;
                case 0x2E10: // Tag_Transaction_Content_Hash
                    decLen = decodeTR_Content_Hash(aa, bytTLV, decOff, parentTag);
                    break;
                case 0x2E0D: // Tag_Counters
                    decLen = decodeCounters(aa, bytTLV, decOff, parentTag);
                    break;
                case 0x2E06: // Tag_Signature
                    decLen = decodeSignature(aa, bytTLV, decOff, parentTag);
                    break;
                default:
                    // 알 수 없는 태그
                    decLen = decodeUnknwonTag(tag, TLVHelper.getLength(bytTLV, decOff + 2));
                    break;
            }
        }

        return decLen;
    }

    /**
     * Stores the AAID. Each field handler follows the same pattern: reject a second occurrence,
     * require Signed_Data as the parent, read the value after the 4-byte header, mark the tag, and
     * return the length plus 4. Here any length other than 9 is rejected before anything is
     * stored.
     */
    private int decodeAAID(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;
        // TLV내부에 TAG_AAID가 있으면, 2개이상 있음 안됨
        if (this.tagTable.get((short) 0x2E0B)) {
            throw new AuthException("TLV에 Tag_AAID 태그가 중복됨");
        }

        // Tag_AAID가 Tag_UAFV1_Signed_Data 안에 위치하지 않으면 안됨
        if (parentTag != (short) 0x3E04) {
            throw new AuthException("Tag_AAID 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
        }

        len = TLVHelper.getLength(bytTLV, decOff + 2);
        // Tag_AAID 길이가 9가 아니면 예외처리
        if (len != 9 )
            throw new AuthException("Tag_AAID의 길이가 9가 아님");

        // 해당 aa에 AAID값을 지정
        aa.setAAID(TLVHelper.getValue(bytTLV, decOff + 4, len));
        this.tagTable.put((short) 0x2E0B, Boolean.TRUE); // 태그 중복 방지

        // 값 길이 + 태그(2) + 길이(2) = 전체길이
        return len + 4;
    }

    /**
     * The 5 value bytes hold a 2-byte authenticator version, a 1-byte authentication mode and a
     * 2-byte signature algorithm and encoding. For example, with the header at 16 the version is
     * at 20-21, the mode at 22 and the algorithm at 23-24.
     */
    private int decodeAssertion_Info(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;

        if (this.tagTable.get((short) 0x2E0E)) {
            throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
        }
        if (parentTag != (short) 0x3E04) {
            throw new AuthException("Tag_Assertion_Info 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
        }

        len = TLVHelper.getLength(bytTLV, decOff + 2);
        if (len != 5) {
            throw new AuthException("Tag_Assertion_Info의 길이가 5가 아님");
        }
        decOff += 4;
        aa.setAuthenticatorVersion(TLVHelper.getShortValue(bytTLV, decOff));
        decOff += 2;
        // The post-increment moves decOff onto the algorithm field after the mode byte is read.
        aa.setAuthenticationMode(bytTLV[decOff++]);
        aa.setSignatureAlgAndEncoding(TLVHelper.getShortValue(bytTLV, decOff));
        this.tagTable.put((short) 0x2E0E, Boolean.TRUE);
        return len + 4;
    }

    /**
     * No fixed length is enforced for the nonce, nor for the final challenge, key id, content hash
     * or signature. Any length that checkedLength accepted is copied as is.
     */
    private int decodeAuthnr_Nonce(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;

        if (this.tagTable.get((short) 0x2E0F)) {
            throw new AuthException("TLV에 Tag_Authenticator_Nonce 태그가 중복됨");
        }
        if (parentTag != (short) 0x3E04) {
            throw new AuthException("Tag_Authenticator_Nonce 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
        }
        len = TLVHelper.getLength(bytTLV, decOff + 2);

        aa.setAuthnrNonce(TLVHelper.getValue(bytTLV, decOff + 4, len));
        this.tagTable.put((short) 0x2E0F, Boolean.TRUE);
        return len + 4;
    }

    /**
     * Exactly 4 value bytes are read as one int for the sign counter.
     */
    private int decodeCounters(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;

        if (this.tagTable.get((short) 0x2E0D)) {
            throw new AuthException("TLV에 Tag_Counters 태그가 중복됨");
        }
        if (parentTag != (short) 0x3E04) {
            throw new AuthException("Tag_Counters 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
        }
        len = TLVHelper.getLength(bytTLV, decOff + 2);
        if (len != 4) {
            throw new AuthException("Tag_Counters의 길이가 4가 아님");
        }

        aa.setSignCounter(TLVHelper.getIntValue(bytTLV, decOff + 4));

        this.tagTable.put((short) 0x2E0D, Boolean.TRUE);
        return len + 4;
    }

    private int decodeFinal_Challenge(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;
        if (this.tagTable.get((short) 0x2E0A)) {
            throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복됨");
        }
        if (parentTag != (short) 0x3E04) {
            throw new AuthException("Tag_Final_Challenge 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
        }
        len = TLVHelper.getLength(bytTLV, decOff + 2);

        aa.setFinalChallenge(TLVHelper.getValue(bytTLV, decOff + 4, len));
        this.tagTable.put((short) 0x2E0A, Boolean.TRUE);
        return len + 4;
    }

    private int decodeKeyId(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;
        if (this.tagTable.get((short) 0x2E09)) {
            throw new AuthException("TLV에 Tag_KeyId 태그가 중복됨");
        }
        if (parentTag != (short) 0x3E04) {
            throw new AuthException("Tag_KeyId 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
        }
        len = TLVHelper.getLength(bytTLV, decOff + 2);

        aa.setKeyId(TLVHelper.getValue(bytTLV, decOff + 4, len));
        this.tagTable.put((short) 0x2E09, Boolean.TRUE);
        return len + 4;
    }

    /**
     * Unlike the other fields, the signature must sit directly inside Tag_UAFV1_Auth_Assertion,
     * beside Signed_Data rather than within it.
     */
    private int decodeSignature(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;

        if (this.tagTable.get((short) 0x2E06)) {
            throw new AuthException("TLV에 Tag_Signature 태그가 중복됨");
        }
        if (parentTag != (short) 0x3E02) {
            throw new AuthException("Tag_Signature 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");
        }

        len = TLVHelper.getLength(bytTLV, decOff + 2);
        aa.setSignature(TLVHelper.getValue(bytTLV, decOff + 4, len));
        this.tagTable.put((short) 0x2E06, Boolean.TRUE);
        return len + 4;
    }

    /**
     * Decodes the children of the signed block in order, passing 0x3E04 as their parent, then
     * stores the whole record, header included, as the signed data.
     */
    private int decodeSigned_Data(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;
        int decCnt = 0;
        int decLen = 0;

        if (this.tagTable.get((short) 0x3E04)) {
            throw new AuthException("TLV에 Tag_UAFV1_Signed_Data 태그가 중복됨");
        }
        if (parentTag != (short) 0x3E02) {
            throw new AuthException("Tag_UAFV1_Signed_Data 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");
        }
        len = TLVHelper.getLength(bytTLV, decOff + 2);

        // 하위 TLV는 태그(2)+길이(2) 다음부터 시작
        int valOff = decOff + 4;
        // decLen starts at 0, so the first pass decodes the first child, and later passes step
        // past the child just decoded. The body runs before the test, so at least one child is
        // always read. For example, a 30-byte value with children of 17 and 13 bytes ends with
        // decCnt at 30.
        do {
            valOff += decLen;
            decLen = decode(aa, bytTLV, valOff, (short) 0x3E04);
            decCnt += decLen;
        } while (decCnt < len);

        // A child that runs past the declared end leaves decCnt above len and is rejected here.
        if (decCnt != len) {
            throw new AuthException("Tag_UAFV1_Signed_Data의 길이와 실제 디코딩한 크기가 서로 다름");
        }

        // A second sibling Signed_Data trips this flag. A Signed_Data nested inside this one fails
        // the parent check instead.
        this.tagTable.put((short) 0x3E04, Boolean.TRUE);
        // len becomes the full record size, so the stored bytes span from the tag through the last
        // child and the caller advances past the whole block.
        len += 4;
        aa.setSignedData(TLVHelper.getValue(bytTLV, decOff, len));
        return len;
    }

    /**
     * Its presence is checked against the authentication mode after the walk.
     */
    private int decodeTR_Content_Hash(AuthAssertion aa, byte[] bytTLV, int decOff, short parentTag) throws AuthException {
        int len;
        if (this.tagTable.get((short) 0x2E10)) {
            throw new AuthException("TLV에 Tag_Transaction_Content_Hash 태그가 중복됨");
        }

        if (parentTag != (short) 0x3E04) {
            throw new AuthException("Tag_Transaction_Content_Hash 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
        }
        len = TLVHelper.getLength(bytTLV, decOff + 2);

        aa.setTrContentHash(TLVHelper.getValue(bytTLV, decOff + 4, len));
        this.tagTable.put((short) 0x2E10, Boolean.TRUE);
        return len + 4;
    }

    /**
     * len is the declared value length; adding the 4-byte header lets the caller skip the whole
     * record.
     */
    private int decodeUnknwonTag(short tag, short len) throws AuthException {
        if (Tags.isCriticalTag(tag)) {
            throw new AuthException("Unknown 태그 (" + tag + ")가 Critical임");
        } else {
            return len + 4;
        }
    }

    /**
     * Seeds each tracked tag with FALSE. The extension tags are not tracked, so repeats of them
     * are not detected.
     */
    private void initTagTable() {
        this.tagTable = new Hashtable<Short, Boolean>();
        this.tagTable.put((short) 0x3E04, Boolean.FALSE);
        this.tagTable.put((short) 0x2E0B, Boolean.FALSE);
        this.tagTable.put((short) 0x2E0E, Boolean.FALSE);
        this.tagTable.put((short) 0x2E0F, Boolean.FALSE);
        this.tagTable.put((short) 0x2E0A, Boolean.FALSE);
        this.tagTable.put((short) 0x2E09, Boolean.FALSE);
        this.tagTable.put((short) 0x2E10, Boolean.FALSE);
        this.tagTable.put((short) 0x2E0D, Boolean.FALSE);
        this.tagTable.put((short) 0x2E06, Boolean.FALSE);
    }

    /**
     * Requires every tracked tag except the transaction content hash, whose presence depends on
     * the authentication mode.
     */
    private void verifyTagTable() throws AuthException {

        if (!this.tagTable.get((short) 0x3E04)) {
            throw new AuthException("디코딩된 TLV 버퍼에 SignedData가 없음");
        }

        if (!this.tagTable.get((short) 0x2E0B)) {
            throw new AuthException("디코딩된 TLV 버퍼에 AAID가 없음");
        }

        if (!this.tagTable.get((short) 0x2E0E)) {
            throw new AuthException("디코딩된 TLV 버퍼에 AssertionInfo가 없음");
        }

        if (!this.tagTable.get((short) 0x2E0F)) {
            throw new AuthException("디코딩된 TLV 버퍼에 AuthenticatorNonce가 없음");
        }

        if (!this.tagTable.get((short) 0x2E0A)) {
            throw new AuthException("디코딩된 TLV 버퍼에 Final Challenge가 없음");
        }

        if (!this.tagTable.get((short) 0x2E09)) {
            throw new AuthException("디코딩된 TLV 버퍼에 KeyId가 없음");
        }

        if (!this.tagTable.get((short) 0x2E0D)) {
            throw new AuthException("디코딩된 TLV 버퍼에 Counters가 없음");
        }

        if (!this.tagTable.get((short) 0x2E06)) {
            throw new AuthException("디코딩된 TLV 버퍼에 Signature가 없음");
        }
    }

    /* uaf assertion decoder */
    @SneakyThrows
    public AuthAssertion decode(byte[] bytTLV) {
        // Checks the outer tag, resets tagTable, decodes each child of the outer record, then
        // checks required tags and mode consistency. AuthException escapes unchecked through
        // @SneakyThrows.
        AuthAssertion aa = new AuthAssertion();

        int len;
        int decOff = 0;
        int decLen = 0;
        int decCnt = 0;
        // Bounds are checked before the tag is read, so a buffer shorter than a header fails with
        // AuthException.
        this.checkedLength(bytTLV, decOff);
        if (TLVHelper.getTag(bytTLV, decOff) != 0x3E02) {
            throw new AuthException("첫번째 태그가 Tag_UAFV1_Auth_Assertion이 아님");
        }

        // 해쉬 테이블 초기화 - 중복된 Tag가 존재하지 않는지 확인하기 위한 것
        this.initTagTable();

        // 최상위 태그의 값 길이
        len = TLVHelper.getLength(bytTLV, decOff + 2);
        // decOff now points at the first child, just after the outer 4-byte header.
        decOff += 4;

        // 하위 TLV를 값 길이만큼 차례로 디코딩
        do {
            decOff += decLen; // 다음 하위 TLV 위치로 이동
            // Children here get 0x3E02 as their parent, which Signed_Data and Signature require.
            decLen = decode(aa, bytTLV, decOff, (short) 0x3E02);
            decCnt += decLen;
        } while (decCnt < len);

        // As in the Signed_Data loop, a child running past the outer length leaves decCnt above
        // len.
        if (decCnt != len) {
            throw new AuthException(
                    "Tag_UAFV1_Auth_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");
        }

        try {
            // 필수 태그가 모두 디코딩되었는지 확인
            this.verifyTagTable();

        } catch (AuthException ex) {
            throw ex;
        }

        // 인증 모드 1이면 trContentHash가 없어야 하고, 모드 2이면 있어야 함
        if (aa.getAuthenticationMode() == 1 && aa.getTrContentHash() != null) {
            throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");
        }

        // Mode values other than 1 and 2 pass without a hash check.
        if (aa.getAuthenticationMode() == 2 && aa.getTrContentHash() == null) {
            throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");
        }
        // trContentHash stays null when its tag was absent, which the mode checks above rely on.
        return aa;
    }


}
