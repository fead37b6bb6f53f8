/*
 * Builds and parses an authenticator sign command response as a byte TLV. The layout is an outer
 * tag 13827 with a 2-byte length, then a status code TLV. When the status is zero, that is
 * followed by either one or more UserNameKeyHandle TLVs or one wrapped assertion TLV, then
 * optional extension TLVs. encode sizes its buffer through calcTLVSize, which first runs
 * checkFieldsValid, then writes each field at a running offset and checks the offset against the
 * size. decode walks the same layout and rejects wrong tags, wrong lengths and leftover bytes, and
 * both directions turn IndexOutOfBoundsException into AuthException.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.solveza.lib.fido.authenticator.common.asm.command.Extension;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.AuthAssertionDecoder;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

import lombok.SneakyThrows;

public class SignCmdResp {
    public static final String TAG = SignCmdResp.class.getSimpleName();
    /**
     * Boxed Short so that checkFieldsValid can detect an unset value; getStatusCode unboxes it,
     * which throws NullPointerException when it is still null.
     */
    public Short statusCode;

    public UserNameKeyHandle[] userNameKeyHandles;

    public AuthAssertion authAssertion;

    /**
     * Filled only by decode: the assertion value bytes without their 4-byte tag and length header;
     * encode never reads it and re-encodes authAssertion instead.
     */
    public byte[] authAssertionTLV;

    /**
     * Written and read after the handles or assertion, and only when statusCode is zero.
     */
    public ExtensionCmd[] extCmds;

    @SneakyThrows
    public boolean checkFieldsValid() {
        //  - Failure(AuthException)
        //      상황설명
        //          statusCode가 null일 경우
        if (statusCode == null) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "statusCode가 null임");
            }
            throw new AuthException("statusCode가 null임");
        }

        // A non-zero status carries no payload, so the handle and assertion fields are not checked
        // at all in that case.
        if (statusCode != 0) {
            return true;
        }

        //      상황설명
        //          statusCode가 0이면서 userNameKeyHandles와 authAssertion이 둘 다 설정되어 있는 경우
        if (userNameKeyHandles != null && authAssertion != null) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "userNameKeyHandles과 authAssertion이 둘 다 설정되어 있음");
            }
            throw new AuthException("userNameKeyHandles과 authAssertion이 둘 다 설정되어 있음");
        }

        //      상황설명
        //          statusCode가 0이면서 userNameKeyHandles와 authAssertion이 둘 다 설정되어 있지 않은 경우
        if (userNameKeyHandles == null && authAssertion == null) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "userNameKeyHandles과 authAssertion이 둘 다 설정되어 있지 않음");
            }
            throw new AuthException("userNameKeyHandles과 authAssertion이 둘 다 설정되어 있지 않음");
        }

        return true;
    }


    public byte[] encode() throws AuthException {
        //  - Failure(AuthException)
        //      상황설명
        //          인코딩 버퍼 밖의 영역에 TLV의 값을 설정하려한 경우
        //          인코딩 버퍼 밖의 영역에 TLV의 태그/길이/값을 설정하려한 경우
        //          인코딩한 TLV의 바이트 배열크기와 실제로 설정한 값들의 크기의 합이 프로그램 논리적으로 일치하지 않은경우
        try {
            // Sizing first also validates the fields, so an invalid object fails before any buffer
            // is allocated.
            short sizeTLV = calcTLVSize();
            byte[] encTLV = new byte[sizeTLV];

            int offset = 0;
            // Tag_UAFV1_Sign_Cmd_Response
            TLVHelper.setTag((short) 13827, encTLV, offset);

            offset += 2;
            // The outer length excludes its own 4 bytes of tag and length; for a non-zero status
            // the buffer is 10 bytes and the length written is 6.
            TLVHelper.setLength((short)(sizeTLV - 4), encTLV, offset);

            offset += 2;
            TLVHelper.setTag((short) 10248, encTLV, offset);

            offset += 2;
            TLVHelper.setLength((short)2, encTLV, offset);

            offset += 2;
            TLVHelper.setShortValue(this.statusCode, encTLV, offset);

            offset += 2;
            // For a non-zero status calcTLVSize counted only the 10 header and status bytes, so
            // the buffer is already full here.
            if (this.statusCode != 0) {
                // encode the statusCode
                return encTLV;
            }

            // encode the field that is following the > StatusCode > in the UAF Message flow(s).
            if (this.userNameKeyHandles != null) {
                for (int i_userNameKeyHandles = 0; i_userNameKeyHandles < this.userNameKeyHandles.length; i_userNameKeyHandles++) {
                    byte[] encUserNameKeyHandle = this.userNameKeyHandles[i_userNameKeyHandles].encode();
                    // Each handle's encode output is written as is with no extra header, so it
                    // must already carry its own tag and length, matching how decode reads whole
                    // entries.
                    TLVHelper.setValue(encUserNameKeyHandle, encTLV, offset);
                    offset += encUserNameKeyHandle.length;
                }
            } else {
                byte[] encAuthAssertion = this.authAssertion.encode();

                // Unlike the handles, the assertion bytes get a 4-byte wrapper here (tag 10255
                // plus length), which is why calcTLVSize adds 4 for it.
                TLVHelper.setTag((short) 10255, encTLV, offset);

                offset += 2;
                TLVHelper.setLength((short)encAuthAssertion.length, encTLV, offset);

                offset += 2;
                TLVHelper.setValue(encAuthAssertion, encTLV, offset);

                offset += encAuthAssertion.length;
            }

            // encode the field that is following the > [UserNameKeyHandle+ | AuthenticatorSignAssertion] in the UAF Message flow(s).
            if (this.extCmds != null) {
                for (int i_extCmds = 0; i_extCmds < this.extCmds.length; i_extCmds++) {
                    byte[] encExtCmds = this.extCmds[i_extCmds].encode();
                    TLVHelper.setValue(encExtCmds, encTLV, offset);
                    offset += encExtCmds.length;
                }
            }

            // calcTLVSize estimates extension sizes from ID and data lengths rather than from
            // encode output, so this check catches any disagreement between the two.
            if (offset != sizeTLV) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                }
                //      상황설명
                //          인코딩한 TLV의 바이트 배열크기와 실제로 설정한 값들의 크기의 합이 프로그램 논리적으로 일치하지 않은경우
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }

            return encTLV;
        } catch (IndexOutOfBoundsException ex) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "인코딩 버퍼 밖의 영역에 값을 설정하려함");
            }
            //      상황설명
            //          인코딩 버퍼 밖의 영역에 TLV의 값을 설정하려한 경우
            //          인코딩 버퍼 밖의 영역에 TLV의 태그/길이/값을 설정하려한 경우
            throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    public static SignCmdResp decode(byte[] encTLV) throws AuthException {
        //  - Failure(AuthException)
        //      상황설명
        //          디코딩할 TLV가 null임
        //          첫번째 태그가 Tag_UAFV1_Sign_Cmd_Response가 아님
        //          TLV의 길이 필드 값이 잘 못됨
        //          TLV에 상태코드가 없음
        //          TLV에 상태코드 길이가 2가 아님
        //          정의되지 않은 태그가 있음
        //          디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림
        //          디코딩 TLV 영역 밖의 데이타에 접근함
        try {
            SignCmdResp resp = new SignCmdResp();

            if (encTLV == null) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "디코딩할 TLV가 null임");
                }
                // The only failure in this method thrown without a message.
                throw new AuthException();
            }

            int offset = 0;
            // Tag_UAFV1_Sign_Cmd_Response
            if (TLVHelper.getTag(encTLV, offset) != 13827) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "첫번째 태그가 Tag_UAFV1_Sign_Cmd_Response가 아님");
                }
                throw new AuthException("첫번째 태그가 Tag_UAFV1_Sign_Cmd_Response가 아님");
            }

            offset += 2;
            // The length field must cover exactly the rest of the array; a 10-byte input needs a
            // length of 6.
            if (TLVHelper.getLength(encTLV, offset) + 4 != encTLV.length) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
                }
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }

            offset += 2;
            if (TLVHelper.getTag(encTLV, offset) != 10248) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "TLV에 상태코드가 없음");
                }
                throw new AuthException("TLV에 상태코드가 없음");
            }

            offset += 2;
            short lenStatusCode = TLVHelper.getLength(encTLV, offset);
            if (lenStatusCode != 2) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "TLV에 상태코드 길이가 2가 아님");
                }
                throw new AuthException("TLV에 상태코드 길이가 2가 아님");
            }

            offset += 2;
            resp.setStatusCode(TLVHelper.getShortValue(encTLV, offset));

            offset += lenStatusCode;

            // With a non-zero status only statusCode is set on the result; bytes after the status
            // are not examined.
            if (resp.getStatusCode() != 0) {
                // Decode the statusCode field.
                return resp;
            }
            // Decode the fields that are following the > StatusCode > in the UAF Message flow(s).
            if (TLVHelper.getTag(encTLV, offset) == 14338) {
                ArrayList<UserNameKeyHandle> userNameKeyHandles_arrl = new ArrayList<UserNameKeyHandle>();
                do {
                    // An entry spans its length field plus its 4-byte header; a length of 20
                    // copies 24 bytes starting at the tag, so UserNameKeyHandle.decode sees the
                    // whole TLV.
                    int nameKeyHandleDataLen = TLVHelper.getLength(encTLV, offset + 2) + 4;
                    UserNameKeyHandle userNameKeyHandle = UserNameKeyHandle.decode(
                        ByteHelper.copyByteArray(encTLV, offset, nameKeyHandleDataLen));

                    userNameKeyHandles_arrl.add(userNameKeyHandle);

                    offset += nameKeyHandleDataLen;

                } while (offset != encTLV.length && TLVHelper.getTag(encTLV, offset) == 14338);

                resp.setUserNameKeyHandles(userNameKeyHandles_arrl.toArray(new UserNameKeyHandle[0]));

            } else if (TLVHelper.getTag(encTLV, offset) == 10255) {
                // Only the value part is copied, skipping the 4-byte header, so both the assertion
                // decoder and authAssertionTLV get the unwrapped bytes.
                byte[] encAuthAssertion = ByteHelper.copyByteArray(encTLV
                    , offset + 4
                    , TLVHelper.getLength(encTLV, offset + 2));

                resp.setAuthAssertion((new AuthAssertionDecoder()).decode(encAuthAssertion));
                resp.setAuthAssertionTLV(encAuthAssertion);

                // Advances past the header and the value together.
                offset += encAuthAssertion.length + 4;
            } else {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "정의되지 않은 태그가 있음");
                }
                //      상황설명
                //          정의되지 않은 태그가 있음
                throw new AuthException("정의되지 않은 태그가 있음");
            }

            if (offset < encTLV.length) {
                // decode the fields that are following the > [UserNameKeyHandle+ | AuthenticatorSignAssertion] in the UAF Message flow(s).
                ArrayList<ExtensionCmd> extCmds_arrl = new ArrayList<ExtensionCmd>();
                short tag = TLVHelper.getTag(encTLV, offset);
                // Only tags 15889 and 15890 are read as extensions; any other tag ends the loop
                // and leaves offset short, which the final check then rejects.
                while (tag == 15889
                    || tag == 15890) {
                    ExtensionCmd extCmd = ExtensionCmd.decode(encTLV, offset);
                    extCmds_arrl.add(extCmd);
                    // Each step advances by the extension's own computed size, so that size must
                    // match the bytes ExtensionCmd.decode consumed.
                    offset += extCmd.calcTLVSize();

                    if (offset >= encTLV.length) {
                        break;
                    }
                    tag = TLVHelper.getTag(encTLV, offset);
                }

                // extCmds stays null when no extension was read, matching encode's null check.
                if (extCmds_arrl.size() > 0) {
                    int i_arrl = 0;
                    resp.extCmds = new ExtensionCmd[extCmds_arrl.size()];
                    for (ExtensionCmd extCmd : extCmds_arrl) {
                        resp.extCmds[i_arrl++] = extCmd;
                    }
                }
            }

            // Catches trailing bytes that no field consumed, including an unknown tag after the
            // extensions.
            if (offset != encTLV.length) {
                if (FIDODebug.Debug) {
                    Log.e(TAG, "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                }
                //      상황설명
                //          디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }

            return resp;
        } catch (IndexOutOfBoundsException ex) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
            }
            //      상황설명
            //          디코딩 TLV 영역 밖의 데이타에 접근함
            throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    /**
     * Compares statusCode and then either the handle arrays (when this side has handles) or the
     * assertions; extCmds and authAssertionTLV are not compared. A null token_data gives false,
     * and token_data's status is unboxed.
     */
    public boolean equal(SignCmdResp token_data) {
        if (token_data == null) {
            return false;
        }

        if (!FIDODebug.equal(this.statusCode
            , Short.valueOf(token_data.getStatusCode()))) {
            return false;
        }

        if (this.userNameKeyHandles != null) {
            if (!FIDODebug.equal(this.userNameKeyHandles, token_data.getUserNameKeyHandles())) {
                return false;
            }
        } else if (this.authAssertion == null
            ? token_data.getAuthAssertion() != null
            : !this.authAssertion.equal(token_data.getAuthAssertion())) {
            return false;
        }

        return true;
    }

    @SneakyThrows
    private short calcTLVSize() {
        //  - Failure(AuthException)
        //      상황설명
        //          statusCode가 null일 경우
        //          statusCode가 0이면서 userNameKeyHandles와 authAssertion이 둘 다 설정되어 있는 경우
        //          statusCode가 0이면서 userNameKeyHandles와 authAssertion이 둘 다 설정되어 있지 않은 경우
        checkFieldsValid();

        // tag/length of the response plus the status code TLV
        short calcSize = 4 + 6;

        if (this.statusCode == 0) {
            if (this.userNameKeyHandles != null) {
                for (int i = 0; i < this.userNameKeyHandles.length; i++) {
                    calcSize += this.userNameKeyHandles[i].calcTLVSize();
                }
            } else {
                // The 4 extra bytes are the tag and length wrapper that encode writes around the
                // assertion.
                calcSize += this.authAssertion.calcTLVSize() + 4;
            }

            if (this.extCmds != null) {
                for (int i = 0; i < this.extCmds.length; i++) {
                    // Each extension counts a 4-byte outer header plus an ID TLV and a data TLV;
                    // an ID of 3 bytes and data of 5 bytes gives 4 + 7 + 9 = 20.
                    calcSize += 4
                        + (this.extCmds[i].getIDCmd().length + 4)
                        + (this.extCmds[i].getDataCmd().length + 4);
                }
            }
        }

        return calcSize;
    }

    /**
     * Builds a length figure separate from calcTLVSize: 2 when neither payload is set, 6 plus
     * (user name length + 2) + (key handle length + 2) per handle, plus the encoded assertion
     * length + 4. It returns 0 when the assertion fails to encode.
     */
    public short getTagValue_Length() {
        short tagValue_Length = 2;

        if (this.userNameKeyHandles != null) {
            tagValue_Length = 6;

            for (int i = 0; i < this.userNameKeyHandles.length; i++) {
                tagValue_Length += (this.userNameKeyHandles[i].getUserName().length + 2)
                    + (this.userNameKeyHandles[i].getKeyHandle().length + 2);
            }
        }

        if (this.authAssertion != null) {
            byte[] tlv;

            try {
                tlv = this.authAssertion.encode();
            } catch (AuthException e) {
                return 0;
            }

            tagValue_Length += tlv.length + 4;
        }

        return tagValue_Length;
    }

    public AuthAssertion getAuthAssertion() {
        return authAssertion;
    }

    public void setAuthAssertion(AuthAssertion authAssertion) {
        this.authAssertion = authAssertion;
    }

    public byte[] getAuthAssertionTLV() {
        return authAssertionTLV;
    }

    public void setAuthAssertionTLV(byte[] authAssertionTLV) {
        this.authAssertionTLV = authAssertionTLV;
    }

    public short getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    public UserNameKeyHandle[] getUserNameKeyHandles() {
        return userNameKeyHandles;
    }

    public void setUserNameKeyHandles(UserNameKeyHandle[] userNameKeyHandles) {
        this.userNameKeyHandles = userNameKeyHandles;
    }

    /**
     * Returns null when extCmds is null, and otherwise an array with each command's Extension in
     * the same order.
     */
    public Extension[] getExtension() {
        ArrayList<Extension> extensions = new ArrayList<Extension>();
        if (this.extCmds != null) {
            for (int i = 0; i < this.extCmds.length; i++) {
                extensions.add(this.extCmds[i].getExtension());
            }
            Extension[] ret = new Extension[extensions.size()];
            extensions.toArray(ret);

            return ret;
        } else {
            return null;
        }
    }

    public void setExtensionCmd(ExtensionCmd[] extensionCmd) {
        this.extCmds = extensionCmd;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for unset arrays, so this is safe to call on a partly
        // filled response.
        return "SignCmdResp [statusCode=" + statusCode + ", userNameKeyHandles=" + Arrays.toString(userNameKeyHandles)
                + ", authAssertion=" + authAssertion + ", authAssertionTLV=" + Arrays.toString(authAssertionTLV) + ", extCmds="
                + Arrays.toString(extCmds) + "]";
    }
}
