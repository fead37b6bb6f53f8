/*
 * Decodes a UAF registration assertion from a byte buffer of nested tag-length-value records, each
 * a 2-byte tag, a 2-byte length and the value, into a RegAssertion. The public decode checks the
 * outer record, then the private decode dispatches each child by tag. Composite handlers for the
 * key registration data and the two attestation forms call that dispatcher again for their own
 * children, passing their tag as the parent. Leaf handlers copy fields into the RegAssertion and
 * return the bytes they consumed, which callers add to advance the offset. Every handler marks its
 * tag in tagTable to reject duplicates, and verifyTagTable finally checks which tags appeared and
 * in what combination.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.assertion;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.common.Tags;
import kr.co.solveza.lib.core.fido.uaf.util.TLVHelper;
import lombok.SneakyThrows;

/**
 * Decoding state lives in tagTable, which each call to the public decode replaces, so two
 * overlapping decode calls on one instance would share and reset the same table.
 */
public class RegAssertionDecoder {
    /**
     * Maps each tracked tag to whether it has been decoded in the current pass; initTagTable
     * preloads every key with FALSE, so the get(...).booleanValue() calls in the handlers never
     * see null for these tags.
     */
    public Hashtable<Short, Boolean> tagTable;

    /**
     * Handles the AAID leaf, which must sit directly inside the key registration data (parent
     * 15875) and carry exactly 9 value bytes; on success it returns 13, the 4-byte header plus the
     * value.
     */
    private int decodeAAID(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        // The flag stays set for the whole pass, so a second AAID anywhere in the buffer is
        // rejected, not only one in the same parent.
        if (tagTable.get((short) 11787).booleanValue()) {
            throw new AuthException("TLV에 AAID 태그가 중복됨");
        }

        if (parent != 15875) {
            throw new AuthException("AAID 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
        }

        int lenTLVBuffer;

        // readLength has already confirmed that offset + 4 + length stays inside data, so the copy
        // below reads within the buffer.
        lenTLVBuffer = readLength(data, offset + 2);

        if (lenTLVBuffer != 9) {
            throw new AuthException("AAID의 길이가 9가 아님");
        } else {
            regAssertion.setAAID(TLVHelper.getValue(data, offset + 4, lenTLVBuffer));
        }

        tagTable.put((short) 11787, Boolean.TRUE);

        // 2-byte tag + 2-byte length + value
        decodedTLVSize = 4 + lenTLVBuffer;

        return decodedTLVSize;
    }

    /**
     * Handles Assertion_Info, a fixed 7-byte value inside the key registration data: value bytes
     * 0-1 are the authenticator version, byte 2 the authentication mode, bytes 3-4 the signature
     * algorithm and encoding, and bytes 5-6 the public key algorithm and encoding, giving 2 + 1 +
     * 2 + 2 = 7.
     */
    private int decodeAssertion_Info(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        if (tagTable.get((short) 11790).booleanValue()) {
            throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
        }

        if (parent != 15875) {
            throw new AuthException("Tag_Assertion_Info 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
        }

        int lenTLVBuffer;

        lenTLVBuffer = readLength(data, offset + 2);

        if (lenTLVBuffer != 7) {
            throw new AuthException("Tag_Assertion_Info 태그의 길이가 7이 아님");
        } else {
            regAssertion.setAuthenticatorVersion(TLVHelper.getShortValue(data, offset + 4));
            regAssertion.setAuthenticationMode(data[offset + 6]);
            regAssertion.setSignatureAlgAndEncoding(TLVHelper.getShortValue(data, offset + 7));
            regAssertion.setPublicKeyAlgAndEncoding(TLVHelper.getShortValue(data, offset + 9));
        }

        tagTable.put((short) 11790, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;

        return decodedTLVSize;
    }

    /**
     * Handles the full basic attestation composite, allowed only directly under the outer
     * registration assertion (parent 15873) and never alongside the surrogate form. Its children
     * are decoded with parent 15879, the only parent decodeCertificates accepts and one of the two
     * decodeSignature accepts.
     */
    private int decodeAttestationFull(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize = 0;

        if (tagTable.get((short) 15880).booleanValue()) {
            throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
        }

        if (tagTable.get((short) 15879).booleanValue()) {
            throw new AuthException("TLV에 Tag_Attestation_Basic_Full이 중복됨");
        }

        if (parent != 15873) {
            throw new AuthException("Tag_Attestation_Basic_Full 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
        }

        int lenTLVBuffer = 0;

        lenTLVBuffer = readLength(data, offset + 2);

        int decodeSize = 0;
        // Children start after the 4-byte header and the loop sums their sizes until it reaches
        // the declared length. Being a do-while, a declared length of 0 still decodes one child,
        // whose size of at least 4 then fails the equality check below unless the child throws
        // first.
        offset += 4;
        do {
            decodeSize = decode(regAssertion, data, offset, (short) 15879);

            decodedTLVSize += decodeSize;

            offset += decodeSize;
        } while (decodedTLVSize < lenTLVBuffer);

        // A child running past the declared end makes the sum exceed the length, e.g. length 20
        // with children of 12 and 12 gives 24, and is rejected here.
        if (decodedTLVSize != lenTLVBuffer) {
            throw new AuthException("Tag_Attestation_Basic_Full TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");
        }

        // Records which attestation form was present; the surrogate handler sets false instead.
        regAssertion.setAttestationBasicFull(true);

        tagTable.put((short) 15879, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;
        return decodedTLVSize;
    }

    /**
     * Mirror of decodeAttestationFull for the surrogate form, with the same position and
     * exclusivity rules. Children are decoded with parent 15880, which decodeSignature accepts but
     * decodeCertificates rejects, so a surrogate attestation cannot carry certificates.
     */
    private int decodeAttestationSurrogate(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize = 0;

        if (tagTable.get((short) 15879).booleanValue()) {
            throw new AuthException("TLV에 Tag_Attestation_Basic_Full과 Tag_Attestation_Basic_Surrogate이 모두 있음");
        }

        if (tagTable.get((short) 15880).booleanValue()) {
            throw new AuthException("TLV에 Tag_Attestation_Basic_Surrogate이 중복됨");
        }

        if (parent != 15873) {
            throw new AuthException("Tag_Attestation_Basic_Surrogate 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
        }

        int lenTLVBuffer = 0;

        lenTLVBuffer = readLength(data, offset + 2);

        int decodeSize = 0;
        offset += 4;
        do {
            decodeSize = decode(regAssertion, data, offset, (short) 15880);

            decodedTLVSize += decodeSize;

            offset += decodeSize;
        } while (decodedTLVSize < lenTLVBuffer);

        if (decodedTLVSize != lenTLVBuffer) {
            throw new AuthException("Tag_Attestation_Basic_Surrogate TLV 버퍼의 크기와 디코딩한 전체 크기가 서로 다름");
        }

        regAssertion.setAttestationBasicFull(false);

        tagTable.put((short) 15880, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;
        return decodedTLVSize;
    }

    /**
     * Handles the attestation certificate chain inside the full attestation. Unlike the other
     * leaves it consumes a whole run of consecutive 11781 records in one call and returns their
     * combined size, so the duplicate flag only trips if another run starts after a different tag.
     */
    private int decodeCertificates(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        if (tagTable.get((short) 11781).booleanValue()) {
            throw new AuthException("TLV에 Tag_Attestation_Cert 태그가 중복되어 있음");
        }

        if (parent != 15879) {
            throw new AuthException("Tag_Attestation_Cert 태그가 Tag_Attestation_Basic_Full 밖에 위치하고 있음");
        }

        int lenTLVBuffer;
        int decodeLenSum = 0;
        List<byte[]> certs = new ArrayList<>();

        // consecutive Tag_Attestation_Cert entries form the certificate chain
        do {
            // Each record's length is range-checked before its value is copied; the loop stops at
            // the buffer end or at the first record with a different tag. For certificates of 300
            // and 200 bytes the returned sum is 304 + 204 = 508.
            lenTLVBuffer = readLength(data, offset + 2);

            certs.add(TLVHelper.getValue(data, offset + 4, lenTLVBuffer));

            lenTLVBuffer = lenTLVBuffer + 4;
            decodeLenSum += lenTLVBuffer;

            offset += lenTLVBuffer;

        } while (offset + 2 <= data.length && TLVHelper.getTag(data, offset) == 11781);

        // The array keeps the order in which the records appeared in the run.
        byte[][] tmp = new byte[certs.size()][];
        certs.toArray(tmp);
        regAssertion.setCertificates(tmp);

        tagTable.put((short) 11781, Boolean.TRUE);

        decodedTLVSize = decodeLenSum;
        return decodedTLVSize;
    }

    /**
     * Handles Counters, a fixed 8-byte value inside the key registration data holding two 4-byte
     * integers: the sign counter at value bytes 0-3 and the registration counter at bytes 4-7.
     */
    private int decodeCounters(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        if (tagTable.get((short) 11789).booleanValue()) {
            throw new AuthException("TLV에 Tag_Counters 태그가 중복되어 있음");
        }

        if (parent != 15875) {
            throw new AuthException("Tag_Counters 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
        }

        int lenTLVBuffer;
        lenTLVBuffer = readLength(data, offset + 2);

        if (lenTLVBuffer != 8) {
            throw new AuthException("Tag_Counters 태그의 길이가 8이 아님");
        } else {
            regAssertion.setSignCounter(TLVHelper.getIntValue(data, offset + 4));
            regAssertion.setRegCounter(TLVHelper.getIntValue(data, offset + 8));
        }

        tagTable.put((short) 11789, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;

        return decodedTLVSize;
    }

    /**
     * Handles the final challenge inside the key registration data; no fixed length is enforced,
     * so any length that fits the buffer, including 0, is accepted.
     */
    private int decodeFinal_Challenge(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        if (tagTable.get((short) 11786).booleanValue()) {
            throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복되어 있음");
        }

        if (parent != 15875) {
            throw new AuthException("Tag_Final_Challenge 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
        }

        int lenTLVBuffer;
        lenTLVBuffer = readLength(data, offset + 2);

        regAssertion.setFinalChallenge(TLVHelper.getValue(data, offset + 4, lenTLVBuffer));

        tagTable.put((short) 11786, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;
        return decodedTLVSize;
    }

    /**
     * Handles the key registration data composite, allowed only directly under the outer
     * registration assertion. The leaves that require parent 15875 (AAID, Assertion_Info,
     * Final_Challenge, KeyId, Counters, Pub_Key) can only be decoded through this loop. Afterwards
     * it keeps the raw bytes of the whole record.
     */
    private int decodeKRD(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize = 0;

        if (tagTable.get((short) 15875).booleanValue()) {
            throw new AuthException("TLV에 Tag_UAFV1_KRD 태그가 중복되어 있음");
        }

        if (parent != 15873) {
            throw new AuthException("Tag_UAFV1_KRD 태그가 Tag_UAFV1_Reg_Assertion 밖에 위치하고 있음");
        }

        int lenTLVBuffer = 0;

        lenTLVBuffer = readLength(data, offset + 2);

        int decodeSize = 0;
        offset += 4;
        do {
            decodeSize = decode(regAssertion, data, offset, (short) 15875);
            decodedTLVSize += decodeSize;

            offset += decodeSize;

        } while (decodedTLVSize < lenTLVBuffer);

        if (decodedTLVSize != lenTLVBuffer) {
            throw new AuthException("Tag_UAFV1_KRD의 길이와 실제 디코딩한 크기가 서로 다름");
        }

        tagTable.put((short) 15875, Boolean.TRUE);

        // For a KRD starting at offset 4 with length 100, the loop leaves offset at 108 and this
        // gives 104, so the copy below spans bytes 4 through 107, header included.
        decodedTLVSize = 4 + lenTLVBuffer;
        // offset now points past the KRD, so the whole TLV starts decodedTLVSize bytes back
        regAssertion.setKRD(TLVHelper.getValue(data, offset - decodedTLVSize, decodedTLVSize));

        return decodedTLVSize;
    }

    /**
     * Handles KeyId inside the key registration data; like the final challenge it has no fixed
     * length.
     */
    private int decodeKeyId(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        if (tagTable.get((short) 11785).booleanValue()) {
            throw new AuthException("TLV에 Tag_KeyId 태그가 중복되어 있음");
        }

        if (parent != 15875) {
            throw new AuthException("Tag_KeyId 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
        }

        int lenTLVBuffer;

        lenTLVBuffer = readLength(data, offset + 2);

        regAssertion.setKeyId(TLVHelper.getValue(data, offset + 4, lenTLVBuffer));

        tagTable.put((short) 11785, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;
        return decodedTLVSize;
    }

    /**
     * Handles the public key inside the key registration data, copying the value with no fixed
     * length requirement.
     */
    private int decodePub_Key(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        if (tagTable.get((short) 11788).booleanValue()) {
            throw new AuthException("TLV에 Tag_Pub_Key 태그가 중복되어 있음");
        }

        if (parent != 15875) {
            throw new AuthException("Tag_Pub_Key 태그가 Tag_UAFV1_KRD 밖에 위치하고 있음");
        }

        int lenTLVBuffer;

        lenTLVBuffer = readLength(data, offset + 2);

        regAssertion.setPublicKey(TLVHelper.getValue(data, offset + 4, lenTLVBuffer));

        tagTable.put((short) 11788, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;
        return decodedTLVSize;
    }

    /**
     * Handles the signature, accepted only as a direct child of either attestation composite; one
     * flag covers both forms, so only one signature is allowed per pass.
     */
    private int decodeSignature(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        int decodedTLVSize;

        if (tagTable.get((short) 11782).booleanValue()) {
            throw new AuthException("TLV에 Tag_Signature 태그가 중복되어 있음");
        }

        if (parent != 15879 && parent != 15880) {
            throw new AuthException("Tag_Signature 태그가 Attestation 태그 밖에 위치하고 있음");
        }

        int lenTLVBuffer;

        lenTLVBuffer = readLength(data, offset + 2);
        regAssertion.setSignature(TLVHelper.getValue(data, offset + 4, lenTLVBuffer));

        tagTable.put((short) 11782, Boolean.TRUE);

        decodedTLVSize = 4 + lenTLVBuffer;
        return decodedTLVSize;
    }

    /**
     * Returns the full size, 4 plus length, of a tag no handler knows when Tags.isCriticalTag
     * reports false, so the parent loop resumes at the next record; a critical unknown tag ends
     * decoding. The length passed in has already been range-checked by readLength.
     */
    private int decodeUnknwonTag(short tag, short lenTLVBuffer) throws AuthException {
        if (!Tags.isCriticalTag(tag)) {
            return 4 + lenTLVBuffer;
        } else {
            throw new AuthException("Unknown 태그 (" + tag + ")" + "가 Critical임");
        }
    }

    /**
     * Reads the 2-byte length field at lengthOffset and requires both the field and the value
     * after it to fit inside data; a negative short is rejected too. With a 10-byte buffer and
     * lengthOffset 2, lengths 0 through 6 pass and 7 fails, since 2 + 2 + 7 = 11.
     */
    private short readLength(byte[] data, int lengthOffset) throws AuthException {
        if (lengthOffset < 0 || lengthOffset + 2 > data.length) {
            throw new AuthException("TLV 길이 필드가 버퍼 범위를 벗어남");
        }

        short length = TLVHelper.getLength(data, lengthOffset);

        if (length < 0 || lengthOffset + 2 + length > data.length) {
            throw new AuthException("TLV 길이가 버퍼 범위를 벗어남");
        }

        return length;
    }

    /**
     * Resets all eleven tracked tags to FALSE; every tag queried by the handlers and by
     * verifyTagTable is a key here.
     */
    private void initTagTable() {
        tagTable = new Hashtable<>();

        tagTable.put((short) 15875, Boolean.FALSE);
        tagTable.put((short) 11787, Boolean.FALSE);
        tagTable.put((short) 11790, Boolean.FALSE);
        tagTable.put((short) 11786, Boolean.FALSE);
        tagTable.put((short) 11785, Boolean.FALSE);
        tagTable.put((short) 11789, Boolean.FALSE);
        tagTable.put((short) 11788, Boolean.FALSE);
        tagTable.put((short) 15879, Boolean.FALSE);
        tagTable.put((short) 11782, Boolean.FALSE);
        tagTable.put((short) 11781, Boolean.FALSE);
        tagTable.put((short) 15880, Boolean.FALSE);
    }

    /**
     * Runs after the whole buffer is decoded and checks presence, not order: the key registration
     * data, its six leaves and the signature are required; one attestation form must appear, and
     * the handlers already reject both together; certificates are required with the full form and
     * forbidden with the surrogate form.
     */
    private void verifyTagTable() throws AuthException {
        if (!tagTable.get((short) 15875).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_UAFV1_KRD가 없음");
        }

        if (!tagTable.get((short) 11787).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_AAID가 없음");
        }

        if (!tagTable.get((short) 11790).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_Assertion_Info가 없음");
        }

        if (!tagTable.get((short) 11786).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_Final_Challenge가 없음");
        }

        if (!tagTable.get((short) 11785).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_KeyId가 없음");
        }

        if (!tagTable.get((short) 11789).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_Counters가 없음");
        }

        if (!tagTable.get((short) 11788).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_Pub_Key가 없음");
        }

        if (!tagTable.get((short) 11782).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_Signature가 없음");
        }

        if (!tagTable.get((short) 15879).booleanValue() && !tagTable.get((short) 15880).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Basic_Full와 Tag_Attestation_Basic_Surrogate 둘 다 없음");
        }

        if (tagTable.get((short) 15879).booleanValue() && !tagTable.get((short) 11781).booleanValue()) {
            throw new AuthException("디코딩된 TLV 버퍼에 Tag_Attestation_Cert가 없음");
        }

        if (tagTable.get((short) 15880).booleanValue() && tagTable.get((short) 11781).booleanValue()) {
            throw new AuthException("Attestation Basic Surrogate인 TLV 버퍼에 Tag_Attestation_Cert가 있음");
        }
    }

    @SneakyThrows
    public RegAssertion decode(byte[] data) {
        RegAssertion regAssertion = new RegAssertion();
        int offset = 0;
        int decodedTLVSize = 0;

        // A tag and a length must both be present before the first tag is read.
        if (data.length < 4) {
            throw new AuthException("TLV 버퍼의 크기가 너무 작음");
        }

        if (TLVHelper.getTag(data, offset) != 15873) {
            throw new AuthException("첫번째 태그가 Tag_UAFV1_Reg_Assertion이 아님");
        }

        // Reset per call so flags from an earlier buffer do not carry into this one; it has to
        // precede any handler, since every handler reads the table.
        initTagTable();

        short lenTLVBufferParent = readLength(data, offset + 2);
        int decodeSize = 0;
        offset += 4;
        // Each direct child is decoded with parent 15873, which the KRD and attestation handlers
        // require; any known leaf placed here fails its own parent check, while unknown
        // non-critical tags are skipped.
        do {
            decodeSize = decode(regAssertion, data, offset, (short) 15873);
            decodedTLVSize += decodeSize;

            offset += decodeSize;

        } while (decodedTLVSize < lenTLVBufferParent);

        // The child sizes must add up exactly to the outer length, e.g. a KRD of 104 bytes and a
        // full attestation of 400 bytes match only an outer length of 504.
        if (decodedTLVSize != lenTLVBufferParent) {
            throw new AuthException("Tag_UAFV1_Reg_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");
        }

        try {
            verifyTagTable();
            return regAssertion;
        } catch (AuthException e) {
            throw e;
        }
    }

    /**
     * Decodes the record at offset and returns its total size including the 4-byte header, which
     * callers add to their offset. Composite and leaf tags go through separate switches, and
     * parent is passed on unchanged so each handler can check where it sits.
     */
    private int decode(RegAssertion regAssertion, byte[] data, int offset, short parent) throws AuthException {
        // Holds the record's offset while it is passed to a handler, then is overwritten with the
        // size that handler returns.
        int LenofDecodedTLVValue = offset;

        // Rejects a record whose 4-byte header would cross the buffer end, which also stops a
        // parent loop that has run out of bytes.
        if (offset < 0 || offset + 4 > data.length) {
            throw new AuthException("TLV 태그가 버퍼 범위를 벗어남");
        }

        short tag = TLVHelper.getTag(data, offset);

        if (Tags.isCompositeTag(tag)) {
            switch (tag) {
                case 15879:
                    LenofDecodedTLVValue = decodeAttestationFull(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 15880:
                    LenofDecodedTLVValue = decodeAttestationSurrogate(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 15875:
                    LenofDecodedTLVValue = decodeKRD(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                // Composite tag 15889 always fails decoding, whatever Tags.isCriticalTag would say
                // about it.
                case 15889:
                    throw new AuthException("unknown Critical Extension");
                case 15890:
                    // non-critical extension: skipped
                    LenofDecodedTLVValue = readLength(data, LenofDecodedTLVValue + 2) + 4;
                    break;
                default:
                    // Other composite tags go through the unknown-tag rule and, if not critical,
                    // are skipped whole without decoding their children.
                    LenofDecodedTLVValue = decodeUnknwonTag(tag, readLength(data, LenofDecodedTLVValue + 2));
                    break;
            }
        } else {

            switch (tag) {
                case 11781:
                    LenofDecodedTLVValue = decodeCertificates(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 11782:
                    LenofDecodedTLVValue = decodeSignature(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 11790:
                    LenofDecodedTLVValue = decodeAssertion_Info(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 11789:
                    LenofDecodedTLVValue = decodeCounters(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 11788:
                    LenofDecodedTLVValue = decodePub_Key(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 11786:
                    LenofDecodedTLVValue = decodeFinal_Challenge(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 11785:
                    LenofDecodedTLVValue = decodeKeyId(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                case 11787:
                    LenofDecodedTLVValue = decodeAAID(regAssertion, data, LenofDecodedTLVValue, parent);
                    break;
                default:
                    // Leaf tags without a handler follow the same unknown-tag rule as composite
                    // ones.
                    LenofDecodedTLVValue = decodeUnknwonTag(tag, readLength(data, LenofDecodedTLVValue + 2));
                    break;
            }
        }

        return LenofDecodedTLVValue;
    }
}
