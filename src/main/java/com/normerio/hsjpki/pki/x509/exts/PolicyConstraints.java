package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

/**
 * 이 확장은 CA에게 <b>인증서 정책규칙의 적용 시점</b>과 <b>정책 매핑 적용 시점</b>을 각각 결정하기 위한 확장이다.
 * 각 값은 설정되지 않았을 경우 -1 이다.
 *
 * @see	X509BasicExtension
 * 
 *
 */
public class PolicyConstraints extends X509BasicExtension {

 	/**
     * PolicyConstraints 객체 식별자.
     */
    public static final ObjectID OID = new ObjectID("2.5.29.36", "PolicyConstraints");

    /**
     * 첫번째([0]) 위치한 requireExplicitPolicy 필드이다.
     */
    public int requireExplicitPolicy;
    
    /**
     * 두번째([1]) 위치한 inhibitPolicyMapping 필드이다.
     */
    public int inhibitPolicyMapping;

    /**
     * PolicyConstraints 객체용 기본 생성자.
     */
    public PolicyConstraints() {
		// -1 marks the field as absent. toAsn1 leaves out a field holding -1, so -1 itself can
		// never be encoded.
		this.requireExplicitPolicy = -1;
		this.inhibitPolicyMapping = -1;    
    }

    /**
     * 객체 식별자인 OID를 얻는다.
     *
     * @return	PolicyConstraints OID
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
            for ( int i = 0; i < obj.countComponents(); ++i ) {
            	ConSpec sObj = (ConSpec)obj.getComponent(i);
            	
            	// A tag other than 0 or 1 is skipped. A field that is not present keeps the -1 set
            	// in the constructor.
            	switch (sObj.getType().getTagNumber()) {
                case 0:
                	// The tagged value may arrive as a decoded ASN1 INTEGER or as raw content
                	// bytes. Both are read as a BigInteger and cut down to int, so a value wider
                	// than 32 bits is truncated.
                	this.requireExplicitPolicy = (sObj.getValue() instanceof ASN1) ?
                						  ((BigInteger)(((ASN1)sObj.getValue()).getValue())).intValue() :
                						  ((new BigInteger((byte[])sObj.getValue())).intValue());
                	break;
                case 1:
                	this.inhibitPolicyMapping =  (sObj.getValue() instanceof ASN1) ?
    						  ((BigInteger)(((ASN1)sObj.getValue()).getValue())).intValue() :
    						  ((new BigInteger((byte[])sObj.getValue())).intValue());
                	break;
            	}
            }
        } 
        catch (ASN1Exception e) {
            throw new X509ExtensionException(e.toString());
        }
        
        return;
    }

    /**
     * requireExplicitPolicy 값을 설정한다.
     *
     * @param index  requireExplicitPolicy 값
     */
    public void setRequireExplicitPolicy(int index) {
		this.requireExplicitPolicy = index;
	}	

    @Override
    public int hashCode() {
    	return PolicyConstraints.OID.hashCode();
    }

    /**
     * 구조체 데이터에 대한 인코딩을 수행한다.
     *
     * @return ASN1 인코딩 객체
     */
    @Override
    public ASN1 toASN1() {
        Constructed obj = (Constructed)new SEQUENCE();
        
        if ( this.requireExplicitPolicy != -1 ) {
        	obj.addElement(new ConSpec(0, new INTEGER(this.requireExplicitPolicy)));
        }
        
        if ( this.inhibitPolicyMapping != -1 ) {
        	obj.addElement(new ConSpec(1, new INTEGER(this.inhibitPolicyMapping )));
        }
        
        return obj;        
    }
    
    /**
     * inhibitPolicyMapping 값을 설정한다.
     *
     * @param index  		inhibitPolicyMapping 값
     */
    public void setInhibitPolicyMapping(int index) {
		this.inhibitPolicyMapping = index;
	}
    
    /**
     * requireExplicitPolicy 값을 구한다.
     *
     * @return  requireExplicitPolicy 값
     */
    public int getRequireExplicitPolicy() {
    	return this.requireExplicitPolicy;
    }
    
    /**
     * inhibitPolicyMapping 값을 구한다.
     *
     * @return  inhibitPolicyMapping 값
     */
    public int getInhibitPolicyMapping() {
    	return this.inhibitPolicyMapping;
    }
    
    @Override
    public String toString () {
    	StringBuffer buf = new StringBuffer();
    	
    	if ( this.requireExplicitPolicy != -1) {
    		buf.append("인증서 정책 검사 요구: " + this.requireExplicitPolicy + "\n");
    	}
    	
    	if ( this.inhibitPolicyMapping != -1) {
    		buf.append("인증서 정책 매핑 금지: " + this.inhibitPolicyMapping + "\n");
    	}
    	
    	// Removes the final newline; the result is "" when neither field is set.
    	if (buf.length() > 0)
    		buf.setLength(buf.length() - 1);

    	return buf.toString();
	}
}
