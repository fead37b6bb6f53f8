/*
 * Serializes and parses a register command response as nested tag-length-value bytes, where each
 * tag and each length takes two bytes. The layout is an outer response element that wraps a status
 * code. Only when the status is zero does it go on to an authenticator assertion, an optional key
 * handle and any number of extension commands. encode sizes the whole buffer up front with
 * calcTLVSize, which validates the fields first, then writes each element at a running offset.
 * decode walks the same order, rejects any unexpected tag or length, and turns index errors into
 * AuthException.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.solveza.lib.fido.authenticator.common.asm.command.Extension;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.RegAssertionDecoder;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class RegisterCmdResp {

    public static final String TAG = "RegisterCmdResp";

    public Short statusCode;
    public RegAssertion regAssertion;
    public byte[] keyHandle;
    /**
     * Set only by decode, to the raw assertion value bytes; encode never reads it and re-encodes
     * regAssertion instead.
     */
    public byte[] regAssertionTLV;
    /**
     * Each entry encodes its own complete element, header included, so encode copies those bytes
     * without adding a wrapper.
     */
    public ExtensionCmd[] extCmds;

    public byte[] encode() throws AuthException {
        try {
            byte[] temp;
            // Runs before any write and throws AuthException when statusCode is null, or when the
            // status is zero and regAssertion is null.
            int totalTLVSize = calcTLVSize();
            byte[] tlv = new byte[totalTLVSize];
            int tlvOffset = 0;
            // Tag_UAFV1_Register_Cmd_Response
            TLVHelper.setTag((short) 0x3602, tlv, tlvOffset);
            // The outer length leaves out its own tag and length fields, so a nonzero-status
            // response of 10 bytes declares a length of 6.
            TLVHelper.setLength((short) (totalTLVSize - 2 - 2), tlv, tlvOffset += 2);
            // status code tag
            TLVHelper.setTag((short) 0x2808, tlv, tlvOffset += 2);
            TLVHelper.setLength((short) 2, tlv, tlvOffset += 2);
            TLVHelper.setShortValue(statusCode, tlv, tlvOffset += 2);
            // With a nonzero status the buffer is exactly 10 bytes: a 4-byte outer header, a
            // 4-byte status header and a 2-byte value. Returning here matches calcTLVSize's early
            // return.
            if (statusCode != 0) {
                return tlv;
            }
            // The length of this encoding must equal regAssertion.calcTLVSize(), which sized the
            // buffer; otherwise the final offset check or the index catch fails.
            byte[] assertionTLV = regAssertion.encode();
            // Tag_Authenticator_Assertion
            TLVHelper.setTag((short) 0x280F, tlv, tlvOffset += 2);
            TLVHelper.setLength((short) assertionTLV.length, tlv, tlvOffset += 2);
            TLVHelper.setValue(assertionTLV, tlv, tlvOffset += 2);
            tlvOffset += assertionTLV.length;
            // A null key handle omits the element entirely, while an empty array still writes a
            // 4-byte header with a zero length.
            if (keyHandle != null) {
                // Tag_KeyHandle
                TLVHelper.setTag((short) 0x2801, tlv, tlvOffset);
                TLVHelper.setLength((short) keyHandle.length, tlv, tlvOffset += 2);
                TLVHelper.setValue(keyHandle, tlv, tlvOffset += 2);
                tlvOffset += keyHandle.length;
            }
            if (extCmds != null) {
                for (int i = 0; i < extCmds.length; ++i) {
                    temp = extCmds[i].encode();
                    TLVHelper.setValue(temp, tlv, tlvOffset);
                    tlvOffset += temp.length;
                }
            }
            // Catches any difference between calcTLVSize's prediction and the bytes actually
            // written, for example an extension whose encode output is not 8 bytes plus its id and
            // data lengths.
            if (tlvOffset != tlv.length) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
                }
                throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
            }
            return tlv;
        } catch (IndexOutOfBoundsException e) {
            if (FIDODebug.Debug) {
                Log.e(RegisterCmdResp.class.getSimpleName(), "인코딩 버퍼 밖의 영역에 값을 설정하려함");
            }
            throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
        }
    }

    public static RegisterCmdResp decode(byte[] tlv) throws AuthException {
        RegisterCmdResp regCmdResp = new RegisterCmdResp();
        try {
            byte[] copiedValue;
            short length;
            if (tlv == null) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "디코딩할 TLV가 null임");
                }
                throw new AuthException();
            }
            int offset = 0;
            // Reading a tag from input shorter than its header raises an index error, which the
            // catch below converts.
            short tag = TLVHelper.getTag(tlv, 0);
            // Tag_UAFV1_Register_Cmd_Response
            if (tag != 0x3602) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "첫번째 태그가 Tag_UAFV1_Register_Cmd_Response가 아님");
                }
                throw new AuthException("첫번째 태그가 Tag_UAFV1_Register_Cmd_Response가 아님");
            }
            length = TLVHelper.getLength(tlv, 2);
            // The declared length must cover exactly the rest of the array, so trailing or missing
            // bytes are rejected before any element is read.
            if (2 + 2 + length != tlv.length) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "TLV의 길이 필드 값이 잘 못됨");
                }
                throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
            }
            offset = offset + 2 + 2;
            tag = TLVHelper.getTag(tlv, offset);
            // status code tag
            if (tag != 0x2808) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "TLV에 상태코드가 없음");
                }
                throw new AuthException("TLV에 상태코드가 없음");
            }
            length = TLVHelper.getLength(tlv, offset += 2);
            if (length != 2) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "TLV에 상태코드 길이가 2가 아님");
                }
                throw new AuthException("TLV에 상태코드 길이가 2가 아님");
            }
            // On a nonzero status only statusCode is filled in, and decode returns without
            // examining whatever bytes follow.
            Short shortValue = TLVHelper.getShortValue(tlv, offset += 2);
            regCmdResp.setStatusCode(shortValue);
            if (shortValue != 0) {
                return regCmdResp;
            }
            offset += length;
            tag = TLVHelper.getTag(tlv, offset);
            // Tag_Authenticator_Assertion
            if (tag != 0x280F) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "태그가 Tag_Authenticator_Assertion가 아님");
                }
                throw new AuthException("태그가 Tag_Authenticator_Assertion가 아님");
            }
            length = TLVHelper.getLength(tlv, offset += 2);
            // The assertion value is decoded into regAssertion and also kept verbatim in
            // regAssertionTLV.
            copiedValue = ByteHelper.copyByteArray(tlv, offset += 2, length);
            regCmdResp.setRegAssertion(new RegAssertionDecoder().decode(copiedValue));
            regCmdResp.setRegAssertionTLV(copiedValue);
            offset += copiedValue.length;
            // After the assertion the next element may be a key handle or go straight to an
            // extension. Any other tag is rejected here.
            if (offset < tlv.length) {
                tag = TLVHelper.getTag(tlv, offset);
                // Tag_KeyHandle or one of the two extension tags
                if (tag == 0x2801 || tag == 0x3E11 || tag == 0x3E12) {
                    // An extension tag is not consumed here; the offset stays on it so the loop
                    // below picks it up.
                    if (tag == 0x2801) {
                        length = TLVHelper.getLength(tlv, offset += 2);
                        regCmdResp.setKeyHandle(TLVHelper.getValue(tlv, offset += 2, length));
                        offset += length;
                    }
                } else {
                    if (FIDODebug.Debug) {
                        Log.e(RegisterCmdResp.class.getSimpleName(), "태그가 Tag_KeyHandle이 아님");
                    }
                    throw new AuthException("태그가 Tag_KeyHandle이 아님");
                }
                if (offset < tlv.length) {
                    ArrayList<ExtensionCmd> decodedExtensionCmds = new ArrayList<ExtensionCmd>();
                    tag = TLVHelper.getTag(tlv, offset);
                    // Consumes consecutive extension elements, advancing by each one's own
                    // computed size. It stops at the buffer end or at the first other tag, and the
                    // final check then rejects that leftover tag.
                    while (tag == 0x3E11 || tag == 0x3E12) {
                        ExtensionCmd ext = ExtensionCmd.decode(tlv, offset);
                        decodedExtensionCmds.add(ext);
                        offset += ext.calcTLVSize();
                        if (offset >= tlv.length) break;
                        tag = TLVHelper.getTag(tlv, offset);
                    }
                    // When no extension was decoded, extCmds stays null rather than becoming an
                    // empty array.
                    if (decodedExtensionCmds.size() > 0) {
                        regCmdResp.extCmds = new ExtensionCmd[decodedExtensionCmds.size()];
                        decodedExtensionCmds.toArray(regCmdResp.extCmds);
                    }
                }
            }
            // Every byte must have been consumed; for example, two key handles in a row leave
            // bytes over and fail here.
            if (offset != tlv.length) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
                }
                throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
            }
            return regCmdResp;
        } catch (IndexOutOfBoundsException e) {
            if (FIDODebug.Debug) {
                Log.e(RegisterCmdResp.class.getSimpleName(), "디코딩 TLV 영역 밖의 데이타에 접근함");
            }
            throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
        }
    }

    /**
     * The count starts at 10 for the outer header plus the status element. Example: a 100-byte
     * assertion and a 32-byte key handle, with no extensions, give 10 + 104 + 36 = 150.
     */
    private short calcTLVSize() throws AuthException {
        short tlvSize = 10;
        checkFieldsValid();
        if (statusCode != 0) {
            return tlvSize;
        }
        // The extra 4 bytes are the tag and length of the assertion wrapper written by encode.
        tlvSize += regAssertion.calcTLVSize() + 4;
        if (keyHandle != null) {
            tlvSize += keyHandle.length + 4;
        }
        if (extCmds != null) {
            for (int i = 0; i < extCmds.length; ++i) {
                // Each extension is counted as two 4-byte headers plus its id and data lengths;
                // encode's final offset check rejects any mismatch with its actual output.
                tlvSize = (short) (tlvSize + 4 + extCmds[i].getIDCmd().length + 4 + extCmds[i].getDataCmd().length);
            }
        }
        return tlvSize;
    }

    /**
     * Never returns false. A null status throws, a nonzero status passes regardless of the other
     * fields, and a zero status additionally requires regAssertion.
     */
    public boolean checkFieldsValid() throws AuthException {
        if (statusCode == null) {
            if (FIDODebug.Debug) {
                Log.e(RegisterCmdResp.class.getSimpleName(), "statusCode가 null임");
            }
            throw new AuthException("statusCode가 null임");
        } else if (statusCode != 0) {
            return true;
        } else {
            if (regAssertion == null) {
                if (FIDODebug.Debug) {
                    Log.e(RegisterCmdResp.class.getSimpleName(), "RegAssertion이 null임");
                }
                throw new AuthException("RegAssertion이 null임");
            }
            return true;
        }
    }

    /**
     * Compares status, assertion and key handle only; regAssertionTLV and extCmds play no part in
     * the result.
     */
    public boolean equal(RegisterCmdResp o) {
        if (o == null) {
            return false;
        }
        if (!FIDODebug.equal(statusCode, o.getStatusCode())) {
            return false;
        }
        // A null assertion matches only another null assertion.
        if (regAssertion == null) {
            if (o.getRegAssertion() != null) {
                return false;
            }
        } else if (!regAssertion.equal(o.getRegAssertion())) {
            return false;
        }
        if (!FIDODebug.equal(keyHandle, o.getKeyHandle())) {
            return false;
        }
        return true;
    }

    public byte[] getKeyHandle() {
        return keyHandle;
    }

    public RegAssertion getRegAssertion() {
        return regAssertion;
    }

    public byte[] getRegAssertionTLV() {
        return regAssertionTLV;
    }

    public Short getStatusCode() {
        return statusCode;
    }

    public void setKeyHandle(byte[] keyHandle) {
        this.keyHandle = keyHandle;
    }

    public void setRegAssertion(RegAssertion regAssertion) {
        this.regAssertion = regAssertion;
    }

    public void setRegAssertionTLV(byte[] regAssertionTLV) {
        this.regAssertionTLV = regAssertionTLV;
    }

    public void setStatusCode(Short statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RegisterCmdResp [statusCode=");
        sb.append(statusCode);
        sb.append(", regAssertion=");
        sb.append(regAssertion);
        sb.append(", keyHandle=");
        // Arrays.toString prints "null" for a null array, so unset byte fields and extensions are
        // safe to print.
        sb.append(Arrays.toString(keyHandle));
        sb.append(", regAssertionTLV=");
        sb.append(Arrays.toString(regAssertionTLV));
        sb.append(", extCmds=");
        sb.append(Arrays.toString(extCmds));
        sb.append("]");
        return sb.toString();
    }

    public void setExtensionCmd(ExtensionCmd[] extCmds) {
        this.extCmds = extCmds;
    }

    /**
     * Returns null when extCmds is null; otherwise returns one Extension per command, in the same
     * order.
     */
    public Extension[] getExtension() {
        Extension[] extension = null;
        ArrayList<Extension> extensionArrayList = new ArrayList<Extension>();
        if (extCmds != null) {
            for (int i = 0; i < this.extCmds.length; ++i) {
                extensionArrayList.add(this.extCmds[i].getExtension());
            }
            extension = new Extension[extensionArrayList.size()];
            extensionArrayList.toArray(extension);
        }
        return extension;
    }
}
