package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.PolicyMapping;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Vector;

/**
 * 이 확장은 두개의 CA 인증서 정책 사이의 동격성을 나타난다. 즉, 유사한 정책을 사용하는 각 분야의 CA들 사이에
 * 정책의 호환성을 표시하는데 사용할 수 있다.
 *
 * @see	X509BasicExtension
 * 
 *
 */
public class PolicyMappings extends X509BasicExtension {

	/**
	 * PolicyMappings 객체 식별자.
	 */
    public static final ObjectID OID = new ObjectID("2.5.29.33", "PolicyMappings");

    /**
     * 매핑 정책에 대한 목록
     */
    public Vector mappings;

    /**
     * PolicyMappings 객체용 기본 생성자.
     */
    public PolicyMappings() {
        this.mappings = new Vector();
    }

    /**
     * 객체 식별자인 OID를 얻는다.
     *
     * @return	PolicyMappings OID
     */
    @Override
    public ObjectID getObjectID() {
        return OID;
    }

    /**
     * ASN1 인코딩 데이터에 대한 디코딩을 수행한다.
     *
     * @param 	obj 디코딩 대상
     * @exception X509ExtensionException 디코딩에 실패하였을 경우, 즉 ASN.1 데이터 구조와 일치하지 않는 경우에 발생한다.
     */
    @Override
    public void decode(ASN1 obj) throws X509ExtensionException {
        try {
            // Entries are appended to the existing list, so decoding twice on one object leaves
            // duplicate mappings.
            for ( int i = 0; i < obj.countComponents(); ++i )
            	this.mappings.addElement(new PolicyMapping(obj.getComponent(i)));
        } catch (ASN1Exception e) {
            throw new X509ExtensionException(e.toString());
        }
        
        return;
    }
    
    /**
     * 새로운 매핑정책을 목록에 추가한다.
     *
     * @param permit 매핑정책
     */
    public void addMapping(PolicyMapping permit) {
		this.mappings.addElement(permit);
	}
    
    /**
     * 매핑정책를 설정한다.
     *
     * @param signedCp 정책 매핑 배열
     */
    public void setMappings(PolicyMapping[] signedCp) {
        // Replaces the list rather than adding to it. A null array throws NullPointerException
        // after the old list has already been discarded.
        this.mappings = new Vector();
        for(int i=0; i<signedCp.length; i++)
        	this.mappings.addElement(signedCp[i]);
    }	

    @Override
    public int hashCode() {
    	return PolicyMappings.OID.hashCode();
    }

    /**
     * 구조체 데이터에 대한 인코딩을 수행한다.
     *
     * @return ASN1 인코딩 객체
     * @exception X509ExtensionException 인코딩에 실패하였을 경우에 발생한다.
     */
    @Override
    public ASN1 toASN1() throws X509ExtensionException {
        try {
            return new SEQUENCE(this.getMappingArray());
        }
        catch (ASN1Exception e) {
            throw new X509ExtensionException(e.toString());
        }
    }
    
    /**
     * 매핑정책 배열을 얻는다.
     *
     * @return 매핑정책 배열
     */
    public PolicyMapping[] getMappingArray() {
    	// copyInto fills a new array sized to the list, so changing the returned array does not
    	// affect the list.
    	PolicyMapping[] mappings = new PolicyMapping[this.mappings.size()];
    	this.mappings.copyInto(mappings);
		return mappings;
    }
    
    @Override
    public String toString () {
    	StringBuffer buf = new StringBuffer();
    	
		for (int i = 0; i < this.mappings.size() ; i++) {
			buf.append("매핑 " + (i+1) + ": ");
			buf.append(((PolicyMapping)(mappings.elementAt(i))).getIssuerPolicy().displayName());
			buf.append(" = ");
			buf.append(((PolicyMapping)(mappings.elementAt(i))).getSubjectPolicy().displayName());
			// A newline goes between entries but not after the last one; an empty list gives "".
			if (!(i == this.mappings.size()-1))
				buf.append("\n");
		}    	
    	return buf.toString();
	}
}
