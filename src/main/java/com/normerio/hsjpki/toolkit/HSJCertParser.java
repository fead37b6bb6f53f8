package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.process.UtilCert;

/**
 * 인증서 Parser
 */
public final class HSJCertParser {
	/**
	 * Each parser owns its own UtilCert, so one instance holds the state of the last certificate
	 * it parsed.
	 */
	public UtilCert certUtil = new UtilCert();
	/**
	 * This is set only after a successful parse. A later failed parse leaves it true, so the
	 * getters keep answering from the earlier certificate.
	 */
	public boolean parsed = false;

	/**
	 * 만료일<br>
	 * 입력 : 없음<br>
	 * 출력 : NotAfter(String)
	 */
	public String GetAfter() {
		// Before any successful parse, the getters return an empty string instead of calling into
		// certUtil.
		if (!parsed) {
			return new String("");
		}
		return certUtil.getNotAfter();
	}

	/**
	 * 만료일자만<br>
	 * 입력 : 없음<br>
	 * 출력 : NotAfter(String)
	 */
	public String GetAfterDate() {
		if (!parsed) {
			return new String("");
		}
		return certUtil.getNotAfterJustDate();
	}

	/**
	 * 발급일<br>
	 * 입력 : 없음<br>
	 * 출력 : NotBefore(String)
	 */
	public String GetBefore() {
		if (!parsed) {
			return new String("");
		}
		return certUtil.getNotBefore();
	}

	/**
	 * 발급일자만<br>
	 * 입력 : 없음<br>
	 * 출력 : NotBefore(String)
	 */
	public String GetBeforeDate() {
		if (!parsed) {
			return new String("");
		}
		return certUtil.getNotBeforeJustDate();
	}

	/**
	 * 만료일비교리턴<br>
	 * 입력: 없음 <br>
	 * 출력: 비교 결과(int), 파싱 전이면 -1
	 */
	public int GetExpiryDate() {
		// Before parsing this returns -1, so a caller cannot tell that value apart from a -1
		// comparison result.
		if (!parsed) {
			return -1;
		}
		return certUtil.getExpiryDate();
	}

	/**
	 * 발급자 CN<br>
	 * 입력 : 없음<br>
	 * 출력 : IssuerCN(String)
	 */
	public String GetIssuerCN() {
		if (!parsed) {
			return new String("");
		}
		return certUtil.getIssuerCN();
	}

	/**
	 * 발급자 DN<br>
	 * 입력 : 없음<br>
	 * 출력 : IssuerDN(String)
	 */
	public String GetIssuerDN() {
		if (!parsed) {
			return new String("");
		}
		return certUtil.getIssuerDN().getName();
	}

	/**
	 * OID<br>
	 * 입력 : 없음<br>
	 * 출력 : OID(String)
	 */
	public String GetOID() {
		if (!parsed) {
			return new String("");
		}
		// Only the first policy OID, at index 0, is returned.
		return certUtil.getPolicyOID(0);
	}

	/**
	 * SerialNoByte<br>
	 * 입력 : 없음<br>
	 * 출력 : SerialNoByte(byte[])
	 */
	public byte[] GetSerialNoByte() {
		// The unparsed case yields a zero-length array, not null.
		if (!parsed) {
			return new String("").getBytes();
		}
		return certUtil.getSerialNumberByte();
	}

	/**
	 * 인증서 주체 CN<br>
	 * 입력 : 없음<br>
	 * 출력 : SubjectCN(String)
	 */
	public String GetSubjectCN() {
		if (!parsed) {
			return new String("");
		}
		return certUtil.getSubjectCN();
	}

	/**
	 * 인증서 주체 DN<br>
	 * 입력 : 없음<br>
	 * 출력 : SubjectDN(String)
	 */
	public String GetSubjectDN() {
		if (!parsed) {
			return new String("");
		}
		return certUtil.getSubjectDN().getName();
	}

	/**
	 * 서명용 인증서 여부<br>
	 * 입력 : 없음<br>
	 * 출력 : 서명용 인증서이면 true
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean IsSignCert() throws Exception {
		// An unparsed parser reports false rather than throwing.
		if (!parsed) {
			return false;
		}
		return certUtil.isSignCert();
	}

	/**
	 * Parsing<br>
	 * 입력 : - 인증서바이트
	 * 
	 * @return boolean
	 */
	public boolean ParseCertData(byte[] certData) {
		// The flag changes only on success. A false result keeps the earlier state.
		if ( certUtil.parseCertData(certData)) {
			parsed = true;
			return true;
		}
		return false;
	}
	
	
	public String getNameFromOID(String oid){
		if(!parsed){
			return new String("");
		}
		return certUtil.getNameFromOID(oid);
	}
}
