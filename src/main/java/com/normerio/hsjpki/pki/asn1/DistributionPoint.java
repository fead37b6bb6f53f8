package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.CodecException;

/**
 * 인증서 폐기 목록 배포 지점을 나타내는 구조체이다.
 * DistributionPoint 구조는 다음과 같다.
 * <pre>
 * DistributionPoint ::= SEQUENCE {
 * 	distributionPoint			[0]	DistributionPointName	OPTIONAL,
 *  reasons						[1]	ReasonFlags OPTIONAL,
 *  cRLIssuer					[2]	GeneralNames OPTIONAL
 * }
 * 
 * DistributionPointName ::= CHOICE {
 * 	fullName					[0]		GeneralNames,
 *  nameRelativeToCRLIssuer		[1]		RelativeDistinguishedName
 * }
 * </pre>
 */
public class DistributionPoint {

	/**
	 * 폐기 사유가 정의되지 않았음을 나타낸다.
	 */
	public static final int NOT_SET = -1;
	
	/**
	 * 미사용 폐기 사유를 나타낸다.
	 */
	public static int UNUSED = 1;
	
	/**
	 * 비밀 키가 손상된 인증서 폐기 사유를 나타낸다.
	 */
	public static int KEY_COMPROMISE = 2;
	
	/**
	 * 인증기관이 손상된 인증서 폐기 사유를 나타낸다.
	 */
	public static int CA_COMPROMISE = 4;
	
	/**
	 * 소속이 변경된 인증서 폐기 사유를 나타낸다.
	 */
	public static int AFFILIATION_CHANGED = 8;
	
	/**
	 * 이 인증서가 대체됨을 알리는 인증서 폐기 사유를 나타낸다.
	 */
	public static int SUPERSEDED = 16;
	
	/**
	 * 운영이 중지되었음을 알리는 인증서 폐기 사유를 나타낸다.
	 */
	public static int CESSATION_OF_OPERATION = 32;
	
	/**
	 * 인증서 효력 정지를 나타낸다.
	 */
	public static int CERTIFICATE_HOLD = 64;
	
	/**
	 * Holds either GeneralNames (fullName, [0]) or RDN (nameRelativeToCRLIssuer, [1]);
	 * setPointName and encode accept only these two types.
	 */
	public ASN1Structure pointName;
	public int reasons = NOT_SET;
	public GeneralNames crlIssuer;
	
	public DistributionPoint() { }
	
	public DistributionPoint(ASN1 asn) throws ASN1Exception {
		
		if (!asn.isType(ASN1Type.sequenceType))
			throw new ASN1Exception("DistributionPoint\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
		
		for (int i = 0; i < asn.countComponents(); i++) {
			ASN1 tmp_node = asn.getComponent(i);
			if (!tmp_node.isType(ASN1Type.contextSpecificType))
				throw new ASN1Exception("DistributionPoint\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
			
			int tag = tmp_node.getType().tagNumber;
			switch (tag) {
			//distributionPoint (ConSpec tag number: 0)
			case 0:
				// The outer [0] wraps a second context tag whose number picks the
				// DistributionPointName choice.
				ASN1 dp = (ASN1)tmp_node.getValue();
				
				if (dp.getType().tagNumber == 0) {
					pointName = new GeneralNames((ASN1)dp.getValue());
				} else if (dp.getType().tagNumber == 1) {
					pointName = new RDN((ASN1)dp.getValue());
				} else {
					throw new CodecException("\uc54c \uc218 \uc5c6\ub294 DistributionPointName \ud0c0\uc785\uc785\ub2c8\ub2e4.");
				}
				
				break;

			//reasons (ConSpec tag number: 1)
			case 1:
				BitString reason = (BitString)tmp_node.getValue();
				// The bit string is reversed so that its first bit becomes the least significant
				// bit of the int, which matches the constants below; for example bits "01" give 2,
				// KEY_COMPROMISE.
				StringBuffer str_buf = new StringBuffer(reason.toBitString()).reverse();
				reasons = Integer.parseInt(str_buf.toString(),2);
				break;
				
			//cRLIssuer (ConSpec tag number: 2)
			case 2:
				crlIssuer = new GeneralNames((ASN1)tmp_node.getValue());
				break;

			// Unknown context tags are ignored, but a non-context-specific component causes the
			// whole decode to fail.
			default:
				break;
			}
		}
	}	
	
	public DistributionPoint(ASN1Structure pointName) {
		setPointName(pointName);
	}
	
	public GeneralNames getCrlIssuer() {
		return crlIssuer;
	}
	
	public void setReasons(int reasons) {
		this.reasons = reasons;
	}
	
	public void setPointName(ASN1Structure name) {
		if (name instanceof GeneralNames) pointName = name;
		else if (name instanceof RDN) pointName = name;
		else throw new IllegalArgumentException("GeneralNames\uc774\ub098 RDN\uc758 \uc778\uc2a4\ud134\uc2a4\ub9cc \ud5c8\uc6a9\ub429\ub2c8\ub2e4.");
	}
	
	public void setCrlIssuer(GeneralNames names) {
		crlIssuer = names;
	}
	
	public ASN1 encode() throws ASN1Exception {
		Constructed set = new SEQUENCE();
		
		if (pointName != null) {
			int type = -1;
			
			if (pointName instanceof GeneralNames) type = 0;
			else if (pointName instanceof RDN) type = 1;
			else throw new CodecException("DistributionPointName\uc774 \uc54c \uc218 \uc5c6\ub294 \ud0c0\uc785\uc785\ub2c8\ub2e4.");
			
			// The inner name tag is implicit; the outer [0] is the explicit wrapper of the
			// distributionPoint field.
			ConSpec dpName = new ConSpec(type, pointName.toASN1(), true);
			ASN1 context_tag = new ConSpec(0, dpName);
			set.addElement(context_tag);
		}
		
		if (reasons != NOT_SET) {
			// This is the inverse of the decode step: the binary digits are reversed so bit 0 of
			// the int is written first, so 6 becomes "011".
			StringBuffer buf = new StringBuffer(Integer.toBinaryString(reasons));
			buf.reverse();
			ASN1 context_tag = new ConSpec(1, new BitString(buf.toString()));
			set.addElement(context_tag);
		}
		
		if (crlIssuer != null) {
			ASN1 context_tag = new ConSpec(2, crlIssuer.toASN1());
			set.addElement(context_tag);
		}
		
		return set;
	}
	
	/**
	 * 폐기 사유 플래그를 반환한다. 폐기 사유가 정의되지 않았을 경우 NOT_SET을 반환한다.
	 * @return
	 */
	public int getReasons() {
		return reasons;
	}
	
	/**
	 * 배포 지점의 이름을 반환한다.
	 * @return
	 */
	public ASN1Structure getPointName() {
		return pointName;
	}
	
	@Override
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		
		if (pointName != null) {
			buf.append("\ubc30\ud3ec \uc9c0\uc810: ");
			buf.append(pointName.toString() + "\n");
		}
		
		// Each flag found appends " | ", and the last three characters are then cut off; this is
		// safe here because reasons > 0 ensures at least one match among the listed bits.
		if (reasons > 0) {
			buf.append("\uc0ac\uc720 \ud50c\ub798\uadf8: ");
			if ((reasons & UNUSED) > 0)					buf.append("\ubbf8\uc0ac\uc6a9 | ");
			if ((reasons & KEY_COMPROMISE) > 0)			buf.append("\ud0a4 \uc190\uc0c1 | ");
			if ((reasons & CA_COMPROMISE) > 0)			buf.append("CA \uc190\uc0c1 | ");
			if ((reasons & AFFILIATION_CHANGED) > 0)	buf.append("\uc18c\uc18d \ubcc0\uacbd | ");
			if ((reasons & SUPERSEDED) > 0)				buf.append("\ub300\uccb4 | ");
			if ((reasons & CESSATION_OF_OPERATION) > 0)	buf.append("\uc6b4\uc601 \uc911\uc9c0 | ");
			if ((reasons & CERTIFICATE_HOLD) > 0)		buf.append("\ubc1c\uae09 \uc9c0\uc5f0 | ");
			//맨 마지막 ' | '문자 제거
			buf.setLength(buf.length()-3);
			buf.append("\n");
		}
		
		if (crlIssuer != null) {
			buf.append("CRL \ubc1c\uae09\uc790:\n");
			buf.append(crlIssuer.toString() + "\n");
		}

		//맨 마지막 '\n'문자 제거
		buf.setLength(buf.length() - 1);
		
		return buf.toString();
	}
}
