/*
 * Builds and parses the tag-length-value byte form of a registration command: an outer header
 * wrapping an authenticator index, an optional app id, the final challenge, user name, attestation
 * type, key handle access token, an optional user verify token and zero or more extension records.
 * Each element is a 2-byte tag, a 2-byte length and then the value. calcTLVSize checks the
 * required fields and sums the element sizes so that encode can allocate an exact buffer, write
 * the elements in a fixed order and confirm the write offset ends at the buffer end. decode reads
 * the elements back in the same order. Both directions report malformed input and index overruns
 * as AuthException.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.solveza.lib.fido.authenticator.common.asm.command.Extension;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import lombok.SneakyThrows;

public class RegisterCmd {
	public static final String TAG = RegisterCmd.class.getSimpleName();

	/**
	 * Boxed so that null means unset; checkFieldsValid rejects null here.
	 */
	public Byte authenticatorIndex;
	/**
	 * Optional; when null the app id element is left out of the encoding entirely.
	 */
	public byte[] appId;
	public byte[] finalChallenge;
	public byte[] userName;
	/**
	 * Must hold one of the two values checkFieldsValid accepts before encoding.
	 */
	public Short attestationType;
	public byte[] kHAccessToken;
	/**
	 * Optional; when null no user verify token element is written.
	 */
	public byte[] userVerifyToken;
	/**
	 * Null when there are no extensions; each entry writes its own complete element block.
	 */
	public ExtensionCmd[] extCmds;

	/**
	 * Every field starts unset, so the required fields must be set before calcTLVSize or encode,
	 * which would otherwise throw.
	 */
	public RegisterCmd() {
		super();
		this.authenticatorIndex = null;
		this.finalChallenge = null;
		this.userName = null;
		this.attestationType = null;
		this.kHAccessToken = null;
		this.userVerifyToken = null;
		this.extCmds = null;
	}

	/**
	 * SneakyThrows lets the AuthException from checkFieldsValid escape even though no throws
	 * clause is declared.
	 */
	@SneakyThrows
	public short calcTLVSize() {
		checkFieldsValid();
		
		// The total is held in a short, so the whole command must stay within 32767 bytes. Example
		// with no app id, user verify token or extensions, a 32-byte challenge, a 5-byte name and
		// a 32-byte token: 4+5+36+9+6+36 = 96.
		short tlvSize = (short)4;
		// A 4-byte tag and length header plus the single index byte.
		tlvSize += (short)5; // TLV (Tag Authenticator Index)
		if (appId != null) {
			tlvSize += (short)((short)4 + (short)appId.length); // TLV (Tag AppID)
		}
		tlvSize += (short)((short)4 + (short)finalChallenge.length); // TLV( Tag Final Challenge)
		tlvSize += (short)((short)4 + (short)userName.length); // TLV(Tag User name)
		// A 4-byte header plus the 2-byte short value.
		tlvSize += (short)6; // TLV(Attestation Type)
		tlvSize += (short)((short)4 + (short)kHAccessToken.length); // TLV(Tag KeyHandle Access Token)
		if (userVerifyToken != null) {
			tlvSize += (short)((short)4 + (short)userVerifyToken.length); // TLV(Tag UserVerifyToken
		}
		if (extCmds != null) {
			for(int i = 0; i < extCmds.length; i++) {
				// Each extension counts three headers (12 bytes) plus its id and data lengths.
				// This must match what ExtensionCmd.encode writes, or the final offset check in
				// encode fails.
				tlvSize += (short)4; // Tag_Extension
				tlvSize += (short)4; // Tag_ID
				tlvSize += (short)extCmds[i].getIDCmd().length;
				tlvSize += (short)4; // Tag_Data
				tlvSize += (short)extCmds[i].getDataCmd().length;
			}
		}
			
		return tlvSize;
	}

	public byte[] encode() throws AuthException {
		byte[] cmdTLV = null;
		try {
			int idx = 0;


			// Computing the size first also runs field validation, so a missing required field
			// throws before any allocation.
			short tlvSize = calcTLVSize();
			cmdTLV = new byte[tlvSize];

			// Tag_Register_Cmd

			TLVHelper.setTag((short) 13314, cmdTLV, idx);
			// The outer length excludes its own 4-byte header; a 96-byte buffer declares 92.
			TLVHelper.setLength(((short) (tlvSize - 4)), cmdTLV, idx + 2);
			idx += 4;

			// Tag_Authenticator_Index
			TLVHelper.setTag((short) 10253, cmdTLV,
					idx);
			TLVHelper.setLength(((short) 1), cmdTLV, idx + 2);
			cmdTLV[idx + 4] = this.authenticatorIndex.byteValue();
			idx += 5;

			if (appId != null) {
				// Tag_AppID
				TLVHelper.setTag((short) 10244, cmdTLV, idx);
				TLVHelper.setLength(((short) appId.length), cmdTLV, idx + 2);
				TLVHelper.setValue(this.appId, cmdTLV, idx + 4);
				idx += 4 + appId.length;
			}

			// Tag_Final_Challenge
			TLVHelper.setTag((short) 11786, cmdTLV, idx);
			TLVHelper.setLength(((short) finalChallenge.length), cmdTLV,
					idx + 2);
			TLVHelper.setValue(this.finalChallenge, cmdTLV, idx + 4);
			idx += 4 + this.finalChallenge.length;

			// Tag_UserName
			TLVHelper.setTag((short) 10246, cmdTLV, idx);
			TLVHelper.setLength(((short) this.userName.length), cmdTLV, idx + 2);
			TLVHelper.setValue(this.userName, cmdTLV, idx + 4);
			idx += 4 + this.userName.length;

			// Tag_attestation_type
			TLVHelper.setTag((short) 10247, cmdTLV, idx);
			TLVHelper.setLength(((short) 2), cmdTLV, idx + 2);
			// The boxed attestation type is already known to be non-null here, because calcTLVSize
			// validated it.
			TLVHelper.setShortValue(attestationType, cmdTLV, idx + 4);
			idx += 6;
			
			// Tag KeyHandleAccessToken
			TLVHelper.setTag((short) 10245, cmdTLV,  idx);
			TLVHelper.setLength(((short)kHAccessToken.length), cmdTLV,  idx+2);
			TLVHelper.setValue(kHAccessToken, cmdTLV, idx+4);
			idx += 4 + kHAccessToken.length ;

			if (userVerifyToken != null) {
				// Tag_UserVerify_Token
				TLVHelper.setTag((short) 10243,
						cmdTLV, idx);
				TLVHelper.setLength(((short) userVerifyToken.length), cmdTLV,
						idx + 2);
				TLVHelper.setValue(userVerifyToken, cmdTLV, idx + 4);
				idx += 4 + userVerifyToken.length;
			}

			if(extCmds != null) {
				for (int i = 0; i < extCmds.length; i++) {
					// The extension encoding already carries its own tags and lengths, so it is
					// copied raw at the current offset.
					byte[] extEncode = extCmds[i].encode();
					TLVHelper.setValue(extEncode, cmdTLV, idx);
					idx += extEncode.length;
				}
			}

			// The offset must land exactly on the buffer end; a mismatch means calcTLVSize and the
			// writes disagree.
			if (idx != cmdTLV.length) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
				}
				throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
			}
		} catch (IndexOutOfBoundsException e) {
			if (FIDODebug.Debug) {
				Log.e(TAG, "인코딩 버퍼 밖의 영역에 값을 설정하려함");
			}
			throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
		}

		// return
		return cmdTLV;
	}

	public static RegisterCmd decode(byte[] tlvCmd) throws AuthException {

		try {
			RegisterCmd registerCmd = new RegisterCmd();
			int idx = 0;

			// The null check sits inside the try, so a null input is reported as AuthException
			// like the other failures.
			if (tlvCmd == null) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "디코딩할 TLV가 null임");
				}
				throw new AuthException();
			}

			// Tag_Register_Cmd
			if (TLVHelper.getTag(tlvCmd, idx) != 13314) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "첫번째 태그가 Register_Cmd가 아님");
				}
				throw new AuthException("첫번째 태그가 Register_Cmd가 아님");
			}
			short tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
			// The input must be exactly the header plus the declared length; a 96-byte input must
			// declare 92.
			if (4 + tlvLength != tlvCmd.length) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
				}
				throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
			}
			idx += 4;

			// Authenticator Index
			if (TLVHelper.getTag(tlvCmd, idx) != 10253) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "태그가 Tag_Authenticator_Index가 아님");
				}
				throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
			}
			tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
			if (tlvLength != 1) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "Authenticator Index 길이가 1이 아님");
				}
				throw new AuthException("Authenticator Index 길이가 1이 아님");
			}
			registerCmd.setAuthenticatorIndex((byte) tlvCmd[idx + 4]);
			idx += 4 + tlvLength;

			// Optional Tag_AppID
			short tag = TLVHelper.getTag(tlvCmd, idx);
			if (tag == 10244) {
				tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
				registerCmd.setAppId(TLVHelper.getValue(tlvCmd, idx + 4,
						tlvLength));
				idx += tlvLength + 4;
				tag = TLVHelper.getTag(tlvCmd, idx);
			}

			// Final_Challenge
			if (tag != 11786) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "태그가 Tag_Final_Challenge가 아님");
				}
				throw new AuthException("태그가 Tag_Final_Challenge가 아님");
			}
			tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
			registerCmd.setFinalChallenge(TLVHelper.getValue(tlvCmd, idx + 4,
					tlvLength));
			idx += 4 + tlvLength;

			// USER NAME
			tag = TLVHelper.getTag(tlvCmd, idx);
			if (tag != 10246) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "태그가 Tag_UserName이 아님");
				}
				throw new AuthException("태그가 Tag_UserName이 아님");
			}
			tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
			registerCmd.setUserName(TLVHelper.getValue(tlvCmd, idx + 4,
					tlvLength));
			idx += 4 + tlvLength;

			// Attestation Type
			if (TLVHelper.getTag(tlvCmd, idx) != 10247) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "태그가 Tag_Attestation_Type이 아님");
				}
				throw new AuthException("태그가 Tag_Attestation_Type이 아님");
			}
			// The value is read as a short at idx+4, but the offset advances by the declared
			// length. decode does not check the value against the accepted pair, because
			// checkFieldsValid is not called here.
			tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
			registerCmd
					.setAttestationType(TLVHelper.getShortValue(tlvCmd, idx + 4));
			idx += 4 + tlvLength;
			
			// KeyHandle_access_Token 
			if (TLVHelper.getTag(tlvCmd, idx) != 10245) {
				if (FIDODebug.Debug) {
					Log.e(TAG, "태그가 Tag_KeyHandle_Access_Token이 아님");
				}
				throw new AuthException("태그가 Tag_KeyHandle_Access_Token이 아님");
			}
			tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
			registerCmd.setKHAccessToken(TLVHelper.getValue(tlvCmd, idx + 4,
					tlvLength));
			idx += 4 + tlvLength;


			// User Verify Token
			if(idx == tlvCmd.length) {
				registerCmd.setUserVerifyToken(null);
				return registerCmd;
			}else{
				if (TLVHelper.getTag(tlvCmd, idx) != 10243) {
					if (FIDODebug.Debug) {
						Log.e(TAG, "태그가 Tag_UserVerify_Token이 아님");
					}
					throw new AuthException("태그가 Tag_UserVerify_Token이 아님");
				}
				tlvLength = TLVHelper.getLength(tlvCmd, idx + 2);
				registerCmd.setUserVerifyToken(TLVHelper.getValue(tlvCmd, idx + 4,
						tlvLength));
				idx += 4 + tlvLength;
			}

			// Extension
			if(idx < tlvCmd.length) {

				ArrayList<ExtensionCmd> arrExt = new ArrayList<ExtensionCmd>();
				do{
					tag = TLVHelper.getTag(tlvCmd, idx);
					// Either of two extension tags is accepted. The offset advances by the decoded
					// extension's own computed size, not by a length read here.
					if((tag == 15889)||(tag == 15890)){
						ExtensionCmd extCmd = ExtensionCmd.decode(tlvCmd, idx);
						arrExt.add(extCmd);
						idx += extCmd.calcTLVSize();
					}else{
						if (FIDODebug.Debug) {
							Log.e(TAG, "태그가 Tag_Extesion이 아님");
						}
						throw new AuthException("태그가 Tag_Extesion이 아님");
					}				
				}while(idx < tlvCmd.length);

				if(arrExt.size() > 0){
					registerCmd.extCmds = new ExtensionCmd[arrExt.size()];
					arrExt.toArray(registerCmd.extCmds);
				}
			}

			// The loop exits once idx reaches or passes the end, so this catches a last extension
			// whose size runs past the input.
			if (idx != tlvCmd.length) {
				if (FIDODebug.Debug) {
					Log.e(TAG,
							"디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
				}
				throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
			}

			// return
			return registerCmd;
		} catch (IndexOutOfBoundsException e) {
			if (FIDODebug.Debug) {
				Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
			}
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}

	/**
	 * Returns true or throws; appId, userVerifyToken and extCmds are optional and never checked.
	 */
	@SneakyThrows
	public boolean checkFieldsValid() {

		if (this.authenticatorIndex == null) {
			if (FIDODebug.Debug) {
				Log.e(TAG, "authenticatorInfo가 null임");
			}
			throw new AuthException("authenticatorInfo가 null임");
		}

		if (this.finalChallenge == null) {
			if (FIDODebug.Debug) {
				Log.e(TAG, "finalChallenge가 null임");
			}
			throw new AuthException("finalChallenge가 null임");
		}

		if (this.userName == null) {
			if (FIDODebug.Debug) {
				Log.e(TAG, "userName이 null임");
			}
			throw new AuthException("userName이 null임");
		}

        // Only the two listed attestation type values are accepted; any other value throws.
        if (this.attestationType == null) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "attestationType이 null임");
            }
            throw new AuthException("attestationType이 null임");
        } else if (this.attestationType.shortValue() != 15879
                && this.attestationType.shortValue() != 15880) {
            if (FIDODebug.Debug) {
                Log.e(TAG, "attestationType이 잘 못됨");
            }
            throw new AuthException("attestationType이 잘 못됨");
        }

		if (this.kHAccessToken == null) {
			if (FIDODebug.Debug) {
				Log.e(TAG, "kHAccessToken이 null임");
			}
			throw new AuthException("kHAccessToken이 null임");
		}

		return true;
	}

	public byte[] getAppId() {
		return appId;
	}

	public Short getAttestationType() {
		return this.attestationType;
	}

	public Byte getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	public ExtensionCmd[] getExtensionCmd() {
		return this.extCmds;
	}

	public byte[] getFinalChallenge() {
		return finalChallenge;
	}

	public byte[] getKHAccessToken() {
		return this.kHAccessToken;
	}

	/**
	 * Sums 2 plus the length for the challenge, access token and user name, and 4 plus the length
	 * for the user verify token and app id, skipping nulls. The index, attestation type and
	 * extensions are not counted. Example with a 32-byte challenge, a 32-byte token, a 5-byte name
	 * and nothing else: 34+34+7 = 75.
	 */
	public short getTagValue_Length() {
		short val = 0;

		if (finalChallenge != null) {
			val += (2 + finalChallenge.length);
		}

		if (kHAccessToken != null) {
			val += (2 + kHAccessToken.length);
		}

		if (userName != null) {
			val += (2 + userName.length);
		}

		if (userVerifyToken != null) {
			val += (4 + userVerifyToken.length);
		}
		if (appId != null) {
			val += (4 + appId.length);
		}
		return val;
	}

	public byte[] getUserName() {
		return userName;
	}

	public byte[] getUserVerifyToken() {
		return userVerifyToken;
	}

	public void setAppId(byte[] appId) {
		this.appId = appId;
	}

	public void setAttestationType(Short attestationType) {
		this.attestationType = attestationType;
	}

	public void setAuthenticatorIndex(Byte authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	/**
	 * Keeps only the entries for which ExtensionCmd.setExtension returns true. If the input is
	 * null or no entry is accepted, any earlier extCmds value is left unchanged rather than
	 * cleared.
	 */
	public void setExtension(Extension[] extensions) throws AuthException {
		if(extensions != null) {
			ArrayList<ExtensionCmd> arrExt = new ArrayList<ExtensionCmd>();
			for(int i = 0; i < extensions.length; i++) {
				ExtensionCmd extCmd = new ExtensionCmd();
				if(extCmd.setExtension(extensions[i])) { // supported Extension
					arrExt.add(extCmd);
				}
			}
			if(arrExt.size() > 0) {
				this.extCmds = new ExtensionCmd[arrExt.size()];
				arrExt.toArray(this.extCmds);
			}
		}
	}

	public void setFinalChallenge(byte[] finalChallenge) {
		this.finalChallenge = finalChallenge;
	}

	public void setKHAccessToken(byte[] kHAccessToken) {
		this.kHAccessToken = kHAccessToken;
	}

	public void setUserName(byte[] userName) {
		this.userName = userName;
	}

	public void setUserVerifyToken(byte[] userVerifyToken) {
		this.userVerifyToken = userVerifyToken;
	}
	


	/**
	 * Prints every field, with byte arrays shown as lists of decimal values.
	 */
	@Override
	public String toString() {
		return "RegisterCmd [authenticatorIndex=" + authenticatorIndex
				+ ", finalChallenge="
				+ Arrays.toString(finalChallenge) + ", kHAccessToken="
				+ Arrays.toString(kHAccessToken) + ", userName="
				+ Arrays.toString(userName) + ", userVerifyToken="
				+ Arrays.toString(userVerifyToken) + ", appId="
				+ Arrays.toString(appId) + ", attestationType=" + attestationType + ", extCmds=" + Arrays.toString(extCmds) + "]";
	}

}
