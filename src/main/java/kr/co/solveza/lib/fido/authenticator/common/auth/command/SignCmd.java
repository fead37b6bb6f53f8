package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.solveza.lib.fido.authenticator.common.asm.command.Extension;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

import lombok.SneakyThrows;

/***********************************************************
 * TAG 정보 (TLV 형식)
 * -------------------------------------
 *  Tag_UAFV1_Sign_Cmd  (2B)
 *  Length              (2B)
 *  Tag_Authenticator_Index (2B)
 *  Length                  (2B)
 *  Authenticator_Index     (1B)
 *  Tag_AppID           (2B)
 *  Length              (2B)
 *  AppID               (?)
 *  Tag_Final_Challenge (2B)
 *  Length              (2B)
 *  Final_Challenge     (?)
 *  Tag_Transaction_Content (2B)
 *  Length                  (2B)
 *  Transaction_Content     (?)
 *  Tag_KeyHandle_Access_Token  (2B)
 *  Length                      (2B)
 *  KeyHandle_Access_Token      (?)
 *  Tag_UserVerify_Token    (2B)
 *  Length                  (2B)
 *  UserVerify_Token        (?)
 *  Tag_KeyHandle           (2B)
 *  Length                  (2B)
 *  KeyHandle               (?)
 *   :
 *   :
 *  Tag_KeyHandle       (2B)
 *  Length              (2B)
 *  KeyHandle           (?)
 *  Extension           (?)
 * *********************************************************/

/**
 *  FIDO SDK SignCmd Class
 */
public class SignCmd {
    public static final String TAG = "SignCmd";
    public byte[] appId;
    public Byte authenticatorIndex;
    public byte[] kHAccessToken;
    public byte[][] keyHandles;
    public ExtensionCmd[] extCmds;
    public byte[] finalChallenge;
    public byte[] transactionContent;
    public byte[] userVerifyToken;

    /**
     * Instantiates a new Sign cmd.
     */
    public SignCmd()
    {
    }

    /**
     * Decode sign cmd.
     *
     * @param value the value
     *
     * @return the sign cmd
     * @throws AuthException the auth exception
     */
    public static SignCmd decode(final byte[] value) throws AuthException {
        try {
            SignCmd signTLV = new SignCmd();

            // TLV TAG CHECK
            if (value == null) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "디코딩할 TLV가 null임");
                }

                throw new AuthException();
            }
            // The outer tag is checked before the length field is read, so any buffer that does
            // not start with the sign-command tag is rejected first.
            if (TLVHelper.getTag(value, 0) != 13315) { // Tag_UAFV1_Sign_Cmd
                if (FIDODebug.Debug) {
                    Log.e(TAG, "첫번째 태그가 Tag_UAFV1_Sign_Cmd가 아님");
                }

                throw new AuthException(
                        "첫번째 태그가 Tag_UAFV1_Sign_Cmd가 아님");
            }
            // TLV LEN CHECK (태그 2B + 길이 2B + 값)
            if (value.length != (2 + 2
                    + TLVHelper.getLength(value, 2))) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
                }
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            // Parsing starts at offset 4, just past the outer tag and length. The inner elements
            // must appear in the fixed order below, and each optional one is detected only by
            // peeking at the next tag.
            int offset = 2 + 2;
            short tag = TLVHelper.getTag(value, offset);  // Tag
            short tagLen = 0;

            // AuthenticatorIndex TAG CHECK
            if (tag != 10253) { // Tag_Authenticator_Index
                // AuthenticatorIndex 값이 없다면 Exception 발생
                if (FIDODebug.Debug) {
                    Log.e(TAG, "태그가 Tag_Authenticator_Index가 아님");
                }
                throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
            } else {
                offset += 2; // 태그 영역(2B)
            }

            // The authenticator index must declare a length of exactly 1. Its single value byte is
            // read directly, so any other length is treated as malformed.
            short authIndexTagLen = TLVHelper.getTag(value, offset); // Length
            if (authIndexTagLen != 1) {
                // AuthenticatorIndex 길이가 1인 것이 정상
                if (FIDODebug.Debug) {
                    Log.e(TAG, "Authenticator Index 길이가 1이 아님");
                }
                throw new AuthException("Authenticator Index 길이가 1이 아님");
            } else {
                offset += 2;
                signTLV.setAuthenticatorIndex(value[offset]);
                offset += authIndexTagLen;
            }

            // 여기까지 왔다면, Authenticator Index 확인은 문제없음.

            tag = TLVHelper.getTag(value, offset); // Tag_AppID는 있을수도, 있지 않을수도 있음
            // The AppID is optional. When it is absent, the tag already read is reused for the
            // final-challenge check, so no bytes are consumed.
            if (tag == 10244) { // Tag_AppID: AppID는 있으면 O, 없으면 X
                offset += 2;
                tagLen = TLVHelper.getTag(value, offset); // Length
                offset += 2;

                signTLV.setAppId(TLVHelper.getValue(value, offset, tagLen)); // Value

                offset += tagLen;
                tag = TLVHelper.getTag(value, offset); // 그 다음 태그가
                // Tag_Final_Challenge인지 확인
            }

            // Tag_Final_Challenge TAG CHECK
            if (tag != 11786) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "태그가 Tag_Final_Challenge가 아님");
                }
                throw new AuthException("태그가 Tag_Final_Challenge가 아님");
            } else {
                offset += 2;
            }

            // 여기까지 왔다면, Final_Challenge도 존재함.
            tagLen = TLVHelper.getTag(value, offset); // Length
            offset += 2;
            signTLV.setFinalChallenge(TLVHelper.getValue(value, offset, tagLen)); // Value

            offset += tagLen;
            tag = TLVHelper.getTag(value, offset);
            // The transaction content is optional and works the same way as the AppID. Only the
            // next tag is peeked at, and it is reused by the access-token check.
            if (tag == 10256) { // Tag_Transaction_Content: Transaction Content는 있으면 O, 없으면 X
                offset += 2;
                tagLen = TLVHelper.getTag(value, offset); // Length
                offset += 2;

                signTLV.setTransactionContent(TLVHelper.getValue(value, offset, tagLen)); // Value

                offset += tagLen;
                tag = TLVHelper.getTag(value, offset); // 그 다음 태그가
                // Tag_KeyHandle_Access_Token인지 확인
            }

            // Tag_KeyHandle_Access_Token TAG CHECK
            if (tag != 10245) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "태그가 Tag_KeyHandle_Access_Token가 아님");
                }
                throw new AuthException("태그가 Tag_KeyHandle_Access_Token가 아님");
            } else {
                offset += 2;
            }

            // 여기까지 왔다면, KeyHandle_Access_Token도 존재함.
            tagLen = TLVHelper.getTag(value, offset); // Length
            offset += 2;
            signTLV.setKHAccessToken(TLVHelper.getValue(value, offset, tagLen)); // Value

            offset += tagLen;

            // 옵셔널 영역 확인
            if (offset == value.length) {
                signTLV.setUserVerifyToken(null);
                signTLV.setKeyHandles(null);
                return signTLV;
            }

            tag = TLVHelper.getTag(value, offset); // 있을수도, 없을수도 있음
            if (tag == 10243) { // Tag_UserVerify_Token: userVerify는 있으면 O, 없으면 X
                offset += 2;
                tagLen = TLVHelper.getTag(value, offset); // Len

                offset += 2;
                signTLV.setUserVerifyToken(TLVHelper.getValue(value, offset, tagLen)); // Value

                offset += tagLen;

                // A buffer may also end right after the user-verify token, with no key handles.
                // keyHandles is then null, not an empty array.
                if (offset == value.length) {
                    signTLV.setKeyHandles(null);
                    return signTLV;
                }

                tag = TLVHelper.getTag(value, offset);
            }

            // Tag_KeyHandle TAG CHECK
            if (tag != 10241) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "태그가 Tag_KeyHandle가 아님");
                }
                throw new AuthException("태그가 Tag_KeyHandle가 아님");
            }

            // 여기까지 왔다면 KeyHandle도 존재함.
            List<byte[]> keyHandles = new ArrayList<byte[]>();

            while (true) { // 태그가 KeyHandle이면 계속 확인해야함
                // The length is read at offset + 2 because offset still points at the key-handle
                // tag. Only after that are the tag and length skipped together.
                tagLen = TLVHelper.getLength(value, offset + 2); // Length
                offset += 2 + 2;

                keyHandles.add(ByteHelper.copyByteArray(value, offset, tagLen)); // Value

                offset += tagLen; // Value 영역만큼
                // If the buffer ends right after a key handle, decoding returns here with no
                // extensions, so extCmds stays null.
                if (offset == value.length) { // 모두 decoding 되었다면, extCmd 없는 상황이므로 종료
                    signTLV.setKeyHandles(keyHandles
                            .toArray(new byte[0][]));
                    return signTLV;
                }
                tag = TLVHelper.getTag(value, offset);
                // The first non-key-handle tag ends the list. Whatever follows is parsed only as
                // extensions, so key handles must all be contiguous.
                if (tag != 10241) { // KeyHandle TAG가 아니면 종료
                    break;
                }
            }

            signTLV.setKeyHandles(keyHandles.toArray(new byte[0][]));

            // Extension
            if (offset < value.length) { // Extension 영역이 있음
                List<ExtensionCmd> extensionCmds = new ArrayList<ExtensionCmd>();

                while (true) {
                    // Extension TAG CHECK
                    tag = TLVHelper.getTag(value, offset);
                    // Exactly two tag values are accepted as extensions. Any other tag after the
                    // key handles fails the decode.
                    if (tag != 15889
                            && tag != 15890) {
                        if (FIDODebug.Debug) {
                            Log.e(TAG, "태그가 Tag_Extesion이 아님");
                        }
                        throw new AuthException("태그가 Tag_Extesion이 아님");
                    }

                    ExtensionCmd extensionCmd = ExtensionCmd.decode(value, offset);
                    extensionCmds.add(extensionCmd);
                    // The offset advances by the size the decoded extension reports. If that size
                    // differs from the bytes the extension really occupied, the later checks will
                    // fail or the parse will misalign.
                    offset += extensionCmd.calcTLVSize();

                    // Using >= means an extension that reports a size running past the end still
                    // leaves the loop. The equality check below then rejects it.
                    if (offset >= value.length) {
                        break;
                    }
                    tag = TLVHelper.getTag(value, offset);
                }

                if (extensionCmds.size() > 0) {
                    signTLV.extCmds = new ExtensionCmd[extensionCmds
                            .size()];
                    extensionCmds.toArray(signTLV.extCmds);
                }
            }

            // The decoded elements must add up to exactly the buffer length. An overshoot from the
            // extension loop ends up here.
            if (offset != value.length) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                }
                throw new AuthException(
                        "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }
            return signTLV;
        } catch (IndexOutOfBoundsException e) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
            }
            throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    /**
     *  Sign Cmd를 인코딩(Byte 데이타로 변환)하기 위한 배열의 크기를 계산하는 함수
     * @return 계산된 TLV의 크기
     */
    @SneakyThrows
    public short calcTLVSize() {
        // The required fields are validated first, so the unguarded .length reads below cannot
        // meet a null index, challenge or access token.
        checkFieldsValid();
        // The fixed part is 9 bytes. For example, a 32-byte challenge and a 32-byte access token
        // with no optional fields give 9 + 36 + 36 = 81.
        short tlvSize = (short) (2 + 2 + 2
                + 2 + 1); // Tag_UAFV1_Sign_Cmd
                          // + len + Tag_Authenticator_Index
                          // + len + Authenticator_Index

        if (appId != null) {
            tlvSize += 2 + 2 + appId.length;
        }

        tlvSize += 2 + 2 + finalChallenge.length;
        if (transactionContent != null) {
            tlvSize += 2 + 2 + transactionContent.length;
        }

        tlvSize += 2 + 2 + kHAccessToken.length; // Tag_KeyHandle_Access_Token
                                                 // +
                                                 // len
                                                 // +
                                                 // KeyHandle_Access_Token
        if (userVerifyToken != null) {
            tlvSize += 2 + 2 + userVerifyToken.length; // Tag_UserVerify_Token
                                                       // +
                                                       // len
                                                       // +
                                                       // UserVerify_Token
        }

        if (keyHandles != null) {
            for (int i = 0; i < keyHandles.length; i++) {
                tlvSize += 2 + 2 + keyHandles[i].length;
            }
        }

        if (extCmds != null) {
            for (int i = 0; i < extCmds.length; i++) {
                // Each extension is counted as an outer tag and length (4), plus an id TLV (4 + id
                // length), plus a data TLV (4 + data length). This must equal what
                // extCmds[i].encode() produces, or encode() fails its final size check.
                tlvSize += 2 + 2; // Extension 태그
                                  // + len

                tlvSize += 2 + 2
                        + extCmds[i].getIDCmd().length;

                tlvSize += 2 + 2
                        + extCmds[i].getDataCmd().length;
            }
        }

        // The running total is kept in a short, and every length is also written as a 2-byte
        // field. The encoded command is therefore meant to stay within 32767 bytes.
        return tlvSize;
    }

    /**
     * 데이타 필드 값 유효성 검사
     * @return 유효하다면 true (유효하지 않으면 AuthException 발생)
     */
    @SneakyThrows
    public boolean checkFieldsValid() {
        if (authenticatorIndex == null) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "authenticatorInfo가 null임");
            }
            throw new AuthException("authenticatorInfo가 null임");
        }

        if (finalChallenge == null) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "finalChallenge가 null임");
            }
            throw new AuthException("finalChallenge가 null임");
        }

        if (kHAccessToken == null) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "kHAccessToken가 null임");
            }
            throw new AuthException("kHAccessToken가 null임");
        }
        return true;
    }

    /**
     * 데이타 필드값들을 TLV 형태로 인코딩(Byte 데이타로 변환)하는 함수
     * @return Sign Cmd(TLV 형식)가 저장된 Byte 배열
     */
    public byte[] encode() throws AuthException {
        try {
            short tlvSize = calcTLVSize();
            byte[] resultData = new byte[tlvSize];

            // The outer length field excludes its own 4 tag and length bytes. With the 81-byte
            // example above it would be 77.
            short tlvLength = (short) (tlvSize - (2 + 2));

            int offset = 0;
            // Elements are written in the same order that decode() requires, so encode() output
            // can be read back by decode().
            TLVHelper.setTag((short) 13315, resultData, offset); // Tag_UAFV1_Sign_Cmd

            offset += 2;
            TLVHelper.setLength(tlvLength, resultData, offset); // Length

            offset += 2;
            TLVHelper.setTag((short) 10253, resultData, offset); // Tag_Authenticator_Index

            offset += 2;
            TLVHelper.setLength((short) 1, resultData, offset); // Authenticator_Index Length

            offset += 2;
            // A single byte is written with no length beyond the 1 declared above, matching the
            // check in decode().
            resultData[offset] = authenticatorIndex.byteValue(); // Authenticator_Index Value

            offset += 1;

            if (appId != null) {
                TLVHelper.setTag((short) 10244, resultData, offset); // Tag_AppID
                                                                     // Tag

                offset += 2;
                TLVHelper.setLength((short) appId.length, resultData, offset); // Tag_AppID
                                                                               // Length

                offset += 2;
                TLVHelper.setValue(appId, resultData, offset); // AppID Value

                offset += appId.length;
            }

            TLVHelper.setTag((short) 11786, resultData, offset); // Tag_Final_Challenge
                                                                 // Tag

            offset += 2;
            TLVHelper.setLength((short) finalChallenge.length, resultData, offset); // Tag_Final_Challenge
                                                                                    // Length

            offset += 2;
            TLVHelper.setValue(finalChallenge, resultData, offset); // Final_Challenge Value

            offset += finalChallenge.length;

            if (transactionContent != null) {
                TLVHelper.setTag((short) 10256, resultData, offset); // Tag_Transaction_Content
                                                                     // Tag

                offset += 2;
                TLVHelper.setLength((short) transactionContent.length, resultData, offset); // Tag_Transaction_Content
                                                                                            // Length

                offset += 2;
                TLVHelper
                        .setValue(transactionContent, resultData, offset);
                offset += transactionContent.length;
            }

            TLVHelper.setTag((short) 10245, resultData, offset); // Tag_KeyHandle_Access_Token
                                                                 // Tag

            offset += 2;
            TLVHelper.setLength((short) kHAccessToken.length, resultData, offset); // Tag_KeyHandle_Access_Token
                                                                                   // Length

            offset += 2;
            TLVHelper.setValue(kHAccessToken, resultData, offset); // KeyHandle_Access_Token Value

            offset += kHAccessToken.length;

            if (userVerifyToken != null) {
                TLVHelper.setTag((short) 10243, resultData, offset); // Tag_UserVerifyToken
                                                                     // Tag

                offset += 2;
                TLVHelper.setLength((short) userVerifyToken.length, resultData, offset); // Tag_UserVerifyToken
                                                                                         // Length

                offset += 2;
                TLVHelper.setValue(userVerifyToken, resultData, offset); // UserVerify_Token Value

                offset += userVerifyToken.length;
            }

            // The key handles are written in array order. decode() rebuilds them in the same
            // order.
            if (keyHandles != null) {
                for (int i = 0; i < keyHandles.length; i++) {
                    TLVHelper.setTag((short) 10241, resultData, offset); // Tag_KeyHandle
                                                                         // Tag

                    offset += 2;
                    TLVHelper.setLength((short) keyHandles[i].length, resultData, offset); // Tag_KeyHandle
                                                                                           // Length

                    offset += 2;
                    TLVHelper.setValue(keyHandles[i], resultData, offset); // KeyHandle Value

                    offset += keyHandles[i].length;
                }
            }

            if (extCmds != null) {
                for (int i = 0; i < extCmds.length; i++) {
                    // Each extension encodes its own tag and length, so its bytes are copied in as
                    // they are, with no extra header.
                    byte[] extCmd = extCmds[i].encode();

                    TLVHelper.setValue(extCmd, resultData, offset);

                    offset += extCmd.length;
                }
            }

            // The bytes written must match the precomputed size exactly. Any disagreement between
            // calcTLVSize() and the writing steps surfaces here as an AuthException.
            if (offset != tlvSize) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                }
                throw new AuthException(
                        "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }

            return resultData;
        } catch (IndexOutOfBoundsException e) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "인코딩 버퍼 밖의 영역에 값을 설정하려함");
            }
            throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    /**
     * 두 SignCmd 객체의 필드 값 비교하는 함수
     * 
     * @param otherOne
     *            another SignCmd
     * @return 두 필드값이 같다면 true 그렇지 않다면 false
     */
    public boolean equal(SignCmd otherOne) {

        // Extension commands are not part of this comparison. Two commands that differ only in
        // extensions compare as equal.
        if (otherOne == null) {
            return false;
        }
        if (!FIDODebug.equal(appId, otherOne.getAppId())) {
            return false;
        }
        if (!FIDODebug.equal(authenticatorIndex, otherOne.getAuthenticatorIndex())) {
            return false;
        }
        if (!FIDODebug.equal(finalChallenge, otherOne.getFinalChallenge())) {
            return false;
        }
        if (!FIDODebug.equal(kHAccessToken, otherOne.getKHAccessToken())) {
            return false;
        }
        if (!FIDODebug.equal(transactionContent, otherOne.getTransactionContent())) {
            return false;
        }
        if (!FIDODebug.equal(userVerifyToken, otherOne.getUserVerifyToken())) {
            return false;
        }
        if (!FIDODebug.equal(keyHandles, otherOne.getKeyHandles())) {
            return false;
        }

        return true;
    }

    /**
     * AppID 필드 값을 가져오는 함수
     * 
     * @return 인코딩됐던 TLV에서 디코딩한 AppID 필드의 값
     */
    public byte[] getAppId() {
        return appId;
    }

    /**
     * AuthenticatorIndex 필드 값을 가져오는 함수
     * 
     * @return 인코딩됐던 TLV에서 디코딩한 AuthenticatorIndex 필드의 값
     */
    public Byte getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    /**
     * ExtensionCmd 필드 값을 가져오는 함수
     *
     * @return 인코딩됐던 TLV에서 디코딩한 ExtensionCmd 필드의 값
     */
    public ExtensionCmd[] getExtensionCmd() {
        return extCmds;
    }

    /**
     * FinalChallenge 필드 값을 가져오는 함수
     * 
     * @return 인코딩됐던 TLV에서 디코딩한 FinalChallenge 필드의 값
     */
    public byte[] getFinalChallenge() {
        return finalChallenge;
    }

    /**
     * KHAccessToken 필드 값을 가져오는 함수
     * 
     * @return 인코딩됐던 TLV에서 디코딩한 KHAccessToken 필드의 값
     */
    public byte[] getKHAccessToken() {
        return kHAccessToken;
    }

    /**
     * KeyHandles 필드 값을 가져오는 함수
     * 
     * @return 인코딩됐던 TLV에서 디코딩한 KeyHandles 필드의 값(byte[][] 타입이며 첫번째 byte[]값이 첫번째 KeyHandle 값이 될것임)
     */
    public byte[][] getKeyHandles() {
        return keyHandles;
    }

    /**
     * TransactionContent 필드 값을 가져오는 함수
     * 
     * @return 인코딩됐던 TLV에서 디코딩한 TransactionContent 필드의 값
     */
    public byte[] getTransactionContent() {
        return transactionContent;
    }

    /**
     * UserVerifyToken 필드 값을 가져오는 함수
     * 
     * @return 인코딩됐던 TLV에서 디코딩한 UserVerifyToken 필드의 값
     */
    public byte[] getUserVerifyToken() {
        return userVerifyToken;
    }

    /**
     * KeyHandle들의 (길이 필드 2B + 값) 크기 합을 계산하는 함수
     * 
     * @return KeyHandles가 없다면 0
     */
    public short getValueLength_KeyHandles() {
        // Only the 2-byte length and the value are counted for each handle, with no tag. Two
        // handles of 10 and 20 bytes give 12 + 22 = 34. The result is cast to short.
        int length = 0;
        if (keyHandles != null) {
            for (int i = 0; i < keyHandles.length; i++) {
                length += 2 + keyHandles[i].length;
            }
        }
        return (short) length;
    }

    /**
     * AppID 필드값을 설정하는 함수
     * 
     * @param appId
     *            appId 필드의 값
     */
    public void setAppId(byte[] appId) {
        this.appId = appId;
    }


    /**
     * FinalChallenge 필드값을 설정하는 함수
     * 
     * @param finalChallenge
     *            finalChallenge 필드의 값
     */
    public void setFinalChallenge(byte[] finalChallenge) {
        this.finalChallenge = finalChallenge;
    }

    /**
     * AuthenticatorIndex 필드값을 설정하는 함수
     *
     * @param index
     *            AuthenticatorIndex 필드의 값
     */
    public void setAuthenticatorIndex(Byte index) {
        this.authenticatorIndex = index;
    }

    /**
     * Extension 필드값을 설정하는 함수
     * 
     * @param extensions
     *            extension 필드의 값
     */
    public void setExtension(Extension[] extensions) throws AuthException {
        // A null array leaves the existing extCmds as they are.
        if (extensions != null) {
            List<ExtensionCmd> extensionCmds = new ArrayList<ExtensionCmd>();

            for (int i = 0; i < extensions.length; i++) {
                ExtensionCmd extensionCmd = new ExtensionCmd();
                // Only the extensions that ExtensionCmd.setExtension accepts are kept. If none are
                // accepted, extCmds is not overwritten and keeps its previous value.
                if (extensionCmd.setExtension(extensions[i])) {
                    extensionCmds.add(extensionCmd);
                }
            }

            if (extensionCmds.size() > 0) {
                this.extCmds = new ExtensionCmd[extensionCmds.size()];
                extensionCmds.toArray(this.extCmds);
            }
        }
    }

    /**
     * KHAccessToken 필드값을 설정하는 함수
     * 
     * @param kHAccessToken
     *            kHAccessToken 필드의 값
     */
    public void setKHAccessToken(byte[] kHAccessToken) {
        this.kHAccessToken = kHAccessToken;
    }

    /**
     * KeyHandles 필드값을 설정하는 함수
     * 
     * @param keyHandles
     *            KeyHandles 필드의 값(byte[][] 타입이며 첫번째 byte[]값이 첫번째 KeyHandle 값이 될것임)
     */
    public void setKeyHandles(byte[][] keyHandles) {
        this.keyHandles = keyHandles;
    }

    /**
     * TransactionContent 필드값을 설정하는 함수
     * 
     * @param transactionContent
     *            TransactionContent 필드의 값
     */
    public void setTransactionContent(byte[] transactionContent) {
        this.transactionContent = transactionContent;
    }

    /**
     * UserVerifyToken 필드값을 설정하는 함수
     * 
     * @param userVerifyToken
     *            userVerifyToken 필드의 값
     */
    public void setUserVerifyToken(byte[] userVerifyToken) {
        this.userVerifyToken = userVerifyToken;
    }

    /**
     * Sign Cmd를 String 형태로 반환하는 함수(디버깅용)
     * 
     * @return String 타입의 객체
     */
    @Override
    public String toString() {
        // The output includes the raw challenge and token bytes, and keyHandles are printed
        // through Arrays.toString on the outer array only.
        return "SignCmd [authenticatorIndex=" + authenticatorIndex + ", appId="
                + Arrays.toString(appId) + ", finalChallenge="
                + Arrays.toString(finalChallenge) + ", transactionContent="
                + Arrays.toString(transactionContent) + ", kHAccessToken="
                + Arrays.toString(kHAccessToken) + ", userVerifyToken="
                + Arrays.toString(userVerifyToken) + ", keyHandles="
                + Arrays.toString(keyHandles) + ", extCmds="
                + Arrays.toString(extCmds) + "]";
    }
}
