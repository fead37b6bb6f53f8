package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * 서브젝트에 대한 다른 식별자가 있을 경우 이 확장을 사용한다.
 * X509 버전 3 인증서에서 제공하는 확장 기능이다.
 * 
 * @see	X509BasicExtension
 * 
 *
 */
public class SubjectAltName extends X509BasicExtension {

    /**
     * SubjectAltName 객체 식별자.
     */
    public static final ObjectID OID = new ObjectID("2.5.29.17", "SubjectAltName");

    /**
     * 서브젝트에 대한 다른 이름 정보를 유지하기 위한 객체
     */
    public GeneralNames generalNames;

	/**
     * SubjectAltName 객체용 기본 생성자
     */
    public SubjectAltName() {
    	
    }

    /**
     * 일반 이름으로 SubjectAltName 객체를 생성한다.
     *
     * @param names 다른 이름
     */
    public SubjectAltName(GeneralNames names) {
        this.generalNames = names;
    }
	
    /**
     * 객체 식별자인 OID를 얻는다.
     *
     * @return	SubjectAltName OID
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
            // The whole extension value is parsed as GeneralNames. Only the exception message is
            // passed on, not the exception itself.
            this.generalNames = new GeneralNames(obj);
        }
        catch (ASN1Exception e) {
            throw new X509ExtensionException(e.getMessage());
        }
        
        return;
    }

    /**
     * 일반 이름의 값을 얻는다.
     *
     * @return  일반 이름
     * @see #setGeneralNames
     */
    public GeneralNames getGeneralNames() {
        return this.generalNames;
    }

    @Override
	public int hashCode() {
    	return SubjectAltName.OID.hashCode();
    }

    /**
     * 구조체 데이터에 대한 인코딩을 수행한다.
     *
     * @return ASN1 인코딩 객체
     */
    @Override
	public ASN1 toASN1() {
        // Throws NullPointerException when no names have been set or decoded.
        return this.generalNames.toASN1();
    }

    /**
     * 일반 이름을 설정한다.
     *
     * @param names 다른 이름
     * @see #getGeneralNames
     */
    public void setGeneralNames(GeneralNames names) {
        this.generalNames = names;
    }
    
    @Override
	public String toString () {
    	// Throws NullPointerException when generalNames is null.
    	return this.generalNames.toString();
	}
}
