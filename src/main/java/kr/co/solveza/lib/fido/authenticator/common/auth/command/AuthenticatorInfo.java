package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * AuthenticatorInfo 개체
 * TAG_AUTHENTICATOR_INFO = 0x3811, M, T, V, 
 * Constructed Data Object (contains V of children Data Objects)
 */
public class AuthenticatorInfo{

	public static final String TAG = AuthenticatorInfo.class.getSimpleName();
	
	//authenticatorIndex 1바이트
	public Byte authenticatorIndex; //TAG_AUTHENTICATOR_INDEX = 0x280D, M, T, V
	
	//9바이트
	public byte[] AAID; //TAG_AAID = 0x2e0b, M, T, V
	
	// TAG_AUTHENTICATOR_METADATA = 0x2809 의 값, 15바이트
	public Short authenticatorType;
	public Byte maxKeyHandles;
	/**
	 * This field is 4 bytes inside the metadata. The other metadata fields are 2 bytes each,
	 * except maxKeyHandles, which is 1.
	 */
	public Integer userVerification;
	public Short keyProtection;
	public Short matcherProtection;
	public Short tCDisplay;
	public Short authenticationAlg;
	
	public byte[] displayContentType; //TAG_DISPLAY_CONTENT_TYPE = 0x280C, E, T, V
	
	public PNGInfo[] pNGs; //TAG_DISPLAY_PNG_CHARACTERISTICS = 0x280B, E, T, V
	
	public byte[] assertionScheme; // TAG_ASSERTION_SCHEME = 0x280A, M, T, V

	public Short[] attestationType; //TAG_ATTESTATION_TYPE = 0x2807, M, T, V
	
	public byte[] getAAID() {
		return AAID;
	}
	public byte[] getAssertionScheme() {
		return assertionScheme;
	}
	public Short[] getAttestationType() {
		return attestationType;
	}
	public Short getAuthenticationAlg() {
		return authenticationAlg;
	}
	public Byte getAuthenticatorIndex() {
		return authenticatorIndex;
	}
	public Short getAuthenticatorType() {
		return authenticatorType;
	}
	public byte[] getDisplayContentType() {
		return displayContentType;
	}
	public Short getKeyProtection() {
		return keyProtection;
	}
	public Short getMatcherProtection() {
		return matcherProtection;
	}
	public Byte getMaxKeyHandles() {
		return maxKeyHandles;
	}
	public PNGInfo[] getPNGInfos() {
		return pNGs;
	}
	public Short getTCDisplay() {
		return tCDisplay;
	}
	public Integer getUserVerification() {
		return userVerification;
	}
	public void setAAID(byte[] aAID) {
		AAID = aAID;
	}
	public void setAssertionScheme(byte[] assertionScheme) {
		this.assertionScheme = assertionScheme;
	}
	public void setAttestationType(Short[] attestationType) {
		this.attestationType = attestationType;
	}
	public void setAuthenticationAlg(Short authenticationAlg) {
		this.authenticationAlg = authenticationAlg;
	}
	public void setAuthenticatorIndex(Byte authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}
	public void setAuthenticatorType(Short authenticatorType) {
		this.authenticatorType = authenticatorType;
	}
	public void setDisplayContentType(byte[] displayContentType) {
		this.displayContentType = displayContentType;
	}
	public void setKeyProtection(Short keyProtection) {
		this.keyProtection = keyProtection;
	}
	public void setMatcherProtection(Short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}
	public void setMaxKeyHandles(Byte kaxKeyHandles) {
		this.maxKeyHandles = kaxKeyHandles;
	}
	public void setPNGs(PNGInfo[] pNGs) {
		this.pNGs = pNGs;
	}
	public void setTCDisplay(Short tCDisplay) {
		this.tCDisplay = tCDisplay;
	}
	public void setUserVerification(Integer userVerification) {
		this.userVerification = userVerification;
	}
	
	/*
	 * input TLV 버퍼를 읽어서 AuthenticatorInfo 객체를 생성
	 */
	public static AuthenticatorInfo decode(byte[] data) throws AuthException {
		
		// Any IndexOutOfBoundsException from reading past the buffer end becomes an AuthException.
		// Truncated input therefore never escapes as a runtime exception.
		AuthenticatorInfo ret = null;
		
		try{
			ret = new AuthenticatorInfo();
			/*
			 * 태그가 TAG_AUTHENTICATOR_INFO 가 아니면 에러
			 */
			if(data == null){
				if(FIDODebug.Debug)Log.e(TAG, "AuthenticatorInfo TLV가 null임");
				throw new AuthException("AuthenticatorInfo TLV가 null임");
			}
			
			short tag = TLVHelper.getTag(data, 0);
			if (tag != 0x3811) {
				if(FIDODebug.Debug)Log.e(TAG, "첫번째 태그가 Tag_Authenticator_Info 가 아님");
				throw new AuthException("첫번째 태그가 Tag_Authenticator_Info 가 아님");
			}
			
			short length = TLVHelper.getLength(data, 2);
			// The outer header is a 2-byte tag plus a 2-byte length, so the whole buffer must be
			// exactly 4 + length bytes. Trailing or missing bytes are rejected here.
			if (4 + length != data.length) {
				if(FIDODebug.Debug)Log.e(TAG, "TLV 길이가 잘 못됨");
				throw new AuthException("TLV 길이가 잘 못됨");
			}
			
			int offset = 4;
			/*
			 * 두번째 태그는 TAG_AUTHENTICATOR_INDEX 가 아니면 에러
			 */
			tag = TLVHelper.getTag(data, offset);
			if (tag != 0x280D) {
				if(FIDODebug.Debug)Log.e(TAG, "태그가 Tag_Authenticator_Index가 아님");
				throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
			}
			
			/*
			 * 두번째 태그는 TAG_AUTHENTICATOR_INDEX 가 1바이트가 아니면 에러
			 */
			length = TLVHelper.getLength(data, offset + 2); // offset + size of tag;
			if (length != 1) {
				if(FIDODebug.Debug)Log.e(TAG, "Tag_Authenticator_Index 길이가 1이 아님");
				throw new AuthException("Tag_Authenticator_Index 길이가 1이 아님");
			}
			byte value = data[offset + 2 + 2]; // offset + size of tag + size of length;
			ret.setAuthenticatorIndex(value);
			// Every TLV takes 4 header bytes plus its value. Here offset moves 1 + 4 = 5, to 9.
			offset += length + 4;
			
			/*
			 * 세번째 태그는 TAG_AAID 가 아니면 에러
			 */
			tag = TLVHelper.getTag(data, offset);
			if (tag != 0x2E0B) {
				if(FIDODebug.Debug)Log.e(TAG, "태그가 Tag_AAID가 아님");
				throw new AuthException("태그가 Tag_AAID가 아님");
			}
			
			/*
			 * 세번째 태그는 Tag_AAID 의 길이가 9 가 아니면 에러
			 */
			length = TLVHelper.getLength(data, offset + 2);
			if (length != 9) {
				if(FIDODebug.Debug)Log.e(TAG, "Tag_AAID 길이가 9가 아님");
				throw new AuthException("Tag_AAID 길이가 9가 아님");
			}
			
			byte[] AAID = TLVHelper.getValue(data, offset + 4, length);
			ret.setAAID(AAID);
			offset += length + 4;
			
			/*
			 * 네번째 태그는 Tag_Authenticator_Metadata 가 아니면 에러
			*/
			tag = TLVHelper.getTag(data, offset);
			if (tag != 0x2809) {
				if(FIDODebug.Debug)Log.e(TAG, "태그가 Tag_Authenticator_Metadata가 아님");
				throw new AuthException("태그가 Tag_Authenticator_Metadata가 아님");
			}
			
			/*
			 * 네번째 태그는 TAG_AUTHENTICATOR_METADATA 의 길이가 15바이트가 아니면 에러
			*/
			length = TLVHelper.getLength(data, offset + 2);
			// The metadata value is decoded field by field below: 2 + 1 + 4 + 2 + 2 + 2 + 2 = 15
			// bytes. The length check must stay in step with those reads.
			if (length != 15) {
				if(FIDODebug.Debug)Log.e(TAG, "Tag_Authenticator_Metadata 길이가 15가 아님");
				throw new AuthException("Tag_Authenticator_Metadata 길이가 15가 아님");
			}
			// Only the header is skipped here. The field reads below advance offset through the
			// 15-byte value.
			offset += 4;
			
			/*
			 * 네번째 태그는 TAG_AUTHENTICATOR_METADATA 내부의 child까지 디코딩
			*/
			Short shortValue = TLVHelper.getShortValue(data, offset);
			ret.setAuthenticatorType(shortValue);
			offset += 2;
			
			byte byteValue = data[offset];
			ret.setMaxKeyHandles(byteValue);
			offset += 1;
			
			Integer integerValue = TLVHelper.getIntValue(data, offset);
			ret.setUserVerification(integerValue);
			offset += 4;
			
			shortValue = TLVHelper.getShortValue(data, offset);
			ret.setKeyProtection(shortValue);
			offset += 2;
			
			shortValue = TLVHelper.getShortValue(data, offset);
			ret.setMatcherProtection(shortValue);
			offset += 2;
			
			shortValue = TLVHelper.getShortValue(data, offset);
			ret.setTCDisplay(shortValue);
			offset += 2;
			
			shortValue = TLVHelper.getShortValue(data, offset);
			ret.setAuthenticationAlg(shortValue);
			offset += 2;
			
			tag = TLVHelper.getTag(data, offset);
			/*
			 * 다섯번째 태그는 TAG_DISPLAY_CONTENT_TYPE 일수도 있는데, 이때는 그 크기만큼 offset을 증가시킴
			*/
			if (tag == 0x280C) {
				// getTag is used to read the length. This only works if the tag and length fields
				// share the same 2-byte encoding. The same pattern appears in the loops below.
				length = TLVHelper.getTag(data, offset + 2);
				byte[] bytes = TLVHelper.getValue(data, offset + 4, length);
				ret.setDisplayContentType(bytes);
				offset += length + 4;
				tag = TLVHelper.getTag(data, offset);
			}
			
			/*
			 * 다음 태그는 TAG_DISPLAY_PNG_CHARACTERISTICS 일 수도 있으며, 여러 개가 이어질 수 있음
			*/
			if (tag == 0x280B) {
				List<PNGInfo> list = new ArrayList<PNGInfo>();
				while (tag == 0x280B) {
					length = TLVHelper.getTag(data, offset + 2);
					
					// PNGInfo.decode receives the whole TLV, header included, so length + 4 bytes
					// are copied from the tag position.
					byte[] bytes = ByteHelper.copyByteArray(data, offset, length + 4);
					PNGInfo pngInfo = PNGInfo.decode(bytes);
					list.add(pngInfo);
					
					offset += length + 4;
					tag = TLVHelper.getTag(data, offset);
				}
				
				ret.setPNGs(list.toArray(new PNGInfo[0]));
			}
			
			/*
			 * 다음 태그는 반드시 TAG_ASSERTION_SCHEME 여야 함. 아니면 에러
			*/
			if (tag != 0x280A) {
				if(FIDODebug.Debug)Log.e(TAG, "태그가 Tag_Assertion_Scheme이 아님");
				throw new AuthException("태그가 Tag_Assertion_Scheme이 아님");
			}
			length = TLVHelper.getTag(data, offset + 2);
			byte[] bytes = TLVHelper.getValue(data, offset + 4, length);
			ret.setAssertionScheme(bytes);
			offset += length + 4;
			
			/*
			 * 다음 태그는 반드시  TAG_ATTESTATION_TYPE 여야 함. 아니면 에러
			*/
			if (TLVHelper.getTag(data, offset) != 0x2807) {
				if(FIDODebug.Debug)Log.e(TAG, "태그가 Tag_Attestation_Type이 아님");
				throw new AuthException("태그가 Tag_Attestation_Type이 아님");
			}
			
			List<Short> list = new ArrayList<Short>();
			// At least one attestation type is required. Only the 2-byte value at offset + 4 is
			// read, but offset still advances by the declared length. A longer entry would have
			// its extra bytes skipped.
			do {
				length = TLVHelper.getTag(data, offset + 2);
				if (length < 0) {
					if(FIDODebug.Debug)Log.e(TAG, "Tag_Attestation_Type 길이가 잘 못됨");
					throw new AuthException("Tag_Attestation_Type 길이가 잘 못됨");
				}
				shortValue = TLVHelper.getShortValue(data, offset + 4);
				list.add(shortValue);
				offset += length + 4;
			} while (offset != data.length
					&& TLVHelper.getTag(data, offset) == 0x2807);
			ret.setAttestationType(list.toArray(new Short[0]));
			
			// AuthenticatorInfo 크기만큼 정확히 디코딩 했는지 체크
			if (offset != data.length) {
				if(FIDODebug.Debug)Log.e(TAG, "AuthenticatorInfo TLV 크기와 실제 디코딩된 크기가 서로 틀림");
				throw new AuthException("AuthenticatorInfo TLV 크기와 실제 디코딩된 크기가 서로 틀림");
			}
		}catch(IndexOutOfBoundsException ibe){
			if(FIDODebug.Debug)Log.e(TAG, "AuthenticatorInfo TLV을 넘어서는 위치를 디코딩하려 함");
			throw new AuthException("AuthenticatorInfo TLV을 넘어서는 위치를 디코딩하려 함");
		}
		
		return ret;
	}

	/*
	 * 객체 내부의 데이터들을 이용해서 AuthenticatorInfo 개체로 인코딩하는 함수
	 */
	public byte[] encode() throws AuthException {
		/*
		 * 먼저 encode 될 AuthenticatorInfo 개체의 TLV 크기를 계산한다.
		 */
		short vSize = calcTLVSize();

		byte[] data = new byte[vSize];

		/*
		 * 태그는 TAG_AUTHENTICATOR_INFO
		 */
		short tag = 0x3811;
		TLVHelper.setTag(tag, data, 0);

		// The outer length excludes its own 4-byte header. Because it is a short, totals above
		// 32767 wrap.
		short size = (short) (data.length - 4); // size of Tag_Authenticator_Info;
		TLVHelper.setLength(size, data, 2);

		int offset = 4;
		/*
		 * TAG_AUTHENTICATOR_INDEX 를 encode 하고 offset을 증가시킨다.
		 */
		tag = 0x280D;
		TLVHelper.setTag(tag, data, offset);
		size = 1;
		TLVHelper.setLength(size, data, offset + 2); // offset + size of tag;
		data[offset + 2 + 2] = authenticatorIndex; // offset + size of tag+ size of length;
		offset += size + 4;
		
		/*
		 * TAG_AAID 를 encode 하고 offset을 증가시킨다.
		 */
		tag = 0x2E0B;
		TLVHelper.setTag(tag, data, offset);
		size = (short) AAID.length;
		TLVHelper.setLength(size, data, offset + 2); // offset + size of tag;
		TLVHelper.setValue(AAID, data, offset + 4); // offset + size of tag + size of length;
		offset += AAID.length + 4;

		tag = 0x2809;
		TLVHelper.setTag(tag, data, offset);
		// The metadata length is fixed at 15, matching the field writes below and the check in
		// decode.
		size = (short) 15;
		TLVHelper.setLength(size, data, offset + 2);

		offset += 4;

		/*TAG_AUTHENTICATOR_TYPE*/
		TLVHelper.setShortValue(authenticatorType, data, offset);
		offset += 2;

		/*TAG_MAX_KEY_HANDLE*/
		data[offset] = maxKeyHandles;
		offset += 1;

		/*TAG_USER_VERIFICATION*/
		TLVHelper.setIntValue(userVerification, data, offset);
		offset += 4;

		/*TAG_KEY_PROTECTION*/
		TLVHelper.setShortValue(keyProtection, data, offset);
		offset += 2;

		/*TAG_MATCHER_PROTECTION*/
		TLVHelper.setShortValue(matcherProtection, data, offset);
		offset += 2;

		/*TAG_TRANSACTION_CONFIRMATION_DISPLAY*/
		TLVHelper.setShortValue(tCDisplay, data, offset);
		offset += 2;

		/*TAG_AUTHENTICATION_ALG*/
		TLVHelper.setShortValue(authenticationAlg, data, offset);
		offset += 2;

		/*TAG_DISPLAY_CONTENT_TYPE*/
		if (displayContentType != null) {
			tag = 0x280C;
			TLVHelper.setTag(tag, data, offset);
			size = (short) displayContentType.length;
			TLVHelper.setLength(size, data, offset + 2); // offset + size of tag;
			TLVHelper.setValue(displayContentType, data, offset + 4);
			// offset + size of tag + size of length;
			offset += size + 4;
		}

		/*TAG_DISPLAY_PNG_CHARACTERISTICS*/
		if (pNGs != null) {
			// Each PNGInfo.encode() output is copied whole, header included. calcTLVSize counts
			// each entry as 4 + calcVSize(), so the two must agree, or the check at the end
			// throws.
			for (int i = 0; i < pNGs.length; i++) {
				byte[] temp = pNGs[i].encode();
				TLVHelper.setValue(temp, data, offset);
				offset += temp.length;
			}
		}

		/*TAG_ASSERTION_SCHEME*/
		tag = 0x280A;
		TLVHelper.setTag(tag, data, offset);
		size = (short) assertionScheme.length;
		TLVHelper.setLength(size, data, offset + 2); // offset + size of tag;
		TLVHelper.setValue(assertionScheme, data, offset + 4);
		// offset + size of tag + size of length;
		offset += assertionScheme.length + 4;

		/*TAG_ATTESTATION_TYPE*/
		tag = 0x2807;
		// One TLV is written per attestation type, each with a fixed length of 2. The entries are
		// not grouped into one array value.
		for (int i = 0; i < attestationType.length; i++) {
			TLVHelper.setTag(tag, data, offset);
			size = (short) 2;
			TLVHelper.setLength(size, data, offset + 2); // offset + size of tag;
			TLVHelper.setShortValue(attestationType[i], data, offset + 4);
			// offset + size of tag + size of length;
			offset += size + 4;
		}

		// This check catches a mismatch between calcTLVSize and the bytes actually written, for
		// example from an inconsistent PNGInfo size.
		if (offset != vSize) {
			throw new AuthException("AuthenticatorInfo 인코딩 TLV의 크기와 인코딩 요소들의 크기 합이 서로 다름");
		}

		return data;
	}

	/**
	 * @return AuthenticatorInfo 개체의 TLV 전체 크기를 계산하는 함수
	 */
	public short calcTLVSize() throws AuthException {

		// This throws on any missing mandatory field, so the lengths below never dereference null.
		// displayContentType and pNGs are optional.
		checkFieldsValid();

		/*
		 * Tag_Authenticator_Metadata 의 총합 크기 = 태그(2바이트) + 길이(2바이트) + 값(15바이트)
		 */
		short vTotalSize = 0;
		// Example total with no optional fields, a 2-byte assertion scheme and one attestation
		// type: 19 + 13 + 9 + 6 + 6 = 53 bytes.
		vTotalSize += 4 + 15;

		/*
		 * Tag_AAID 의 총합 크기 = 태그(2바이트) + 길이(2바이트) + AAID의 바이트 크기
		 */
		vTotalSize += 4 + AAID.length;

		/*
		 * Tag_Authenticator_Info 의 태그와 길이(4바이트)
		 * + Tag_Authenticator_Index 의 총합 크기 = 태그(2바이트) + 길이(2바이트) + 값(1바이트)
		 */
		vTotalSize += 4 + 5;

		/* TAG_DISPLAY_CONTENT_TYPE */
		if (displayContentType != null) {
			vTotalSize += 4 + displayContentType.length;
		}

		/* TAG_DISPLAY_PNG_CHARACTERISTICS */
		if (pNGs != null) {
			for (int i = 0; i < pNGs.length; i++) {
				vTotalSize += 4 + pNGs[i].calcVSize();
			}
		}

		/* TAG_ASSERTION_SCHEME */
		vTotalSize += 4 + assertionScheme.length;

		/*
		 * TAG_ATTESTATION_TYPE 하나당 6바이트 (태그 2 + 길이 2 + 값 2)
		 */
		for (int i = 0; i < attestationType.length; i++) {
			vTotalSize += 6;
		}

		return vTotalSize;

	}

	/**
	 * @return 이 객체가 가진 field 들이 propertly filled 되었는지를 검사하는 함수
	 */
	public boolean checkFieldsValid() throws AuthException {
		// Every mandatory field is checked, and the first missing one throws. The method never
		// returns false.
		if (authenticatorIndex == null) {
			if(FIDODebug.Debug)Log.e(TAG, "authenticatorIndex이 null임");
			throw new AuthException("authenticatorIndex가 없음");
		}

		if (AAID == null || AAID.length != 9) {
			if(FIDODebug.Debug)Log.e(TAG, "AAID가 null이거나 길이가 9가 아님");
			throw new AuthException("AAID가 null이거나 길이가 9가 아님");
		}

		if (authenticatorType == null) {
			if(FIDODebug.Debug)Log.e(TAG, "authenticatorType이 null임");
			throw new AuthException("authenticatorType이 null임");
		}

		if (maxKeyHandles == null) {
			if(FIDODebug.Debug)Log.e(TAG, "maxKeyHandles이 null임");
			throw new AuthException("maxKeyHandles이 null임");
		}

		if (userVerification == null) {
			if(FIDODebug.Debug)Log.e(TAG, "userVerification이 null임");
			throw new AuthException("userVerification이 null임");
		}

		if (keyProtection == null) {
			if(FIDODebug.Debug)Log.e(TAG, "keyProtection이 null임");
			throw new AuthException("keyProtection이 null임");
		}

		if (matcherProtection == null) {
			if(FIDODebug.Debug)Log.e(TAG, "matcherProtection이 null임");
			throw new AuthException("matcherProtection이 null임");
		}

		if (tCDisplay == null) {
			if(FIDODebug.Debug)Log.e(TAG, "tCDisplay가 null임");
			throw new AuthException("tCDisplay가 null임");
		}

		if (authenticationAlg == null) {
			if(FIDODebug.Debug)Log.e(TAG, "authenticationAlg이 null임");
			throw new AuthException("authenticationAlg이 null임");
		}
		
		if (assertionScheme == null) {
			if(FIDODebug.Debug)Log.e(TAG, "assertionScheme이 null임");
			throw new AuthException("assertionScheme이 null임");
		}
		
		if (attestationType == null) {
			if(FIDODebug.Debug)Log.e(TAG, "attestationType이 null임");
			throw new AuthException("attestationType이 null임");
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AuthenticatorInfo [authenticatorIndex=");
		builder.append(authenticatorIndex);
		builder.append(", AAID=");
		builder.append(Arrays.toString(AAID));
		builder.append(", authenticatorType=");
		builder.append(authenticatorType);
		builder.append(", maxKeyHandles=");
		builder.append(maxKeyHandles);
		builder.append(", userVerification=");
		builder.append(userVerification);
		builder.append(", keyProtection=");
		builder.append(keyProtection);
		builder.append(", matcherProtection=");
		builder.append(matcherProtection);
		builder.append(", transactionConfirmationDisplay=");
		builder.append(tCDisplay);
		builder.append(", authenticationAlg=");
		builder.append(authenticationAlg);
		builder.append(", displayContentType=");
		builder.append(Arrays.toString(displayContentType));
		builder.append(", displayPngCharacteristics=");
		builder.append(Arrays.toString(pNGs));
		builder.append(", assertionScheme=");
		builder.append(Arrays.toString(assertionScheme));
		builder.append(", attestationType=");
		builder.append(Arrays.toString(attestationType));
		builder.append("]");
		return builder.toString();
	}
}
