package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.GeneralSubtree;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * 이 확장은 CA 인증서에서 사용되며, 인증서 경로에서 이후 인증서의 주체 이름이 속해야 하는 이름 공간(허용된 서브트리)과
 * 속해서는 안되는 이름 공간(제외된 서브트리)을 지정한다.
 * 
 * X509 버전 3 인증서에서 제공하는 확장 기능이다.<BR><BR>
 * NameConstraints extension를  DER로 인코딩하면 다음과 같이 된다.<BR>
 * 
 * NameConstraints :=  SEQUENCE {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;[0]	permittedSubtrees     GeneralSubtrees OPTIONAL<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;[1]	excludedSubtrees      GeneralSubtrees OPTIONAL<BR>
 * }<BR>
 *
 * @see	X509BasicExtension 
 * @see com.normerio.hsjpki.pki.asn1.GeneralSubtree
 * 
 *
 */
public class NameConstraints extends X509BasicExtension {

    /**
     * NameConstraints 객체 식별자.
     */
    public static final ObjectID OID = new ObjectID("2.5.29.30", "NameConstraints");

	/**
	 * 하위의 주체에 허용되는 이름 공간 영역을 정의하는 배열이다.
	 */
	public GeneralSubtree[] permittedSubtrees;
	
	/**
	 * 하위의 주체에서 제외되는 이름 공간 영역을 정의하는 배열이다.
	 */
	public GeneralSubtree[] excludedSubtrees;	
	
    /** NameConstraints 객체용 기본 생성자 */ 
    public NameConstraints() {
   	}
    
    /**
     * 객체 식별자인 OID를 얻는다.
     *
     * @return	NameConstraints OID
     */
    @Override
    public ObjectID getObjectID() {
        return OID;
    }

    /**
     * ASN1 인코딩 데이터에 대한 디코딩을 수행한다.
     *
     * @param 	obj 디코딩 대상
     * @exception	X509ExtensionException 디코딩에 실패하였을 경우, 즉 ASN.1 데이터 구조와 일치하지 않는 경우에 발생한다.
     */
    @Override
    public void decode(ASN1 obj) throws X509ExtensionException  {
        try {
        	// Each component is expected to be a tagged ConSpec. Tag 0 holds the permitted
        	// subtrees and tag 1 the excluded ones. Other tags are ignored.
        	for (int i = 0; i < obj.countComponents(); ++i) {
        		ConSpec spec = (ConSpec)obj.getComponent(i);        		
        		int encCnt = spec.getType().getTagNumber();
        		
                switch (encCnt) {
                case 0:
                	ASN1 pst = (ASN1)spec.getValue();
                	// A later component with the same tag replaces the array parsed earlier.
                	permittedSubtrees = (GeneralSubtree[])SEQUENCE.parseElements(pst, GeneralSubtree.class);
                	break;
                case 1:
                	ASN1 est = (ASN1)spec.getValue();
                	excludedSubtrees = (GeneralSubtree[])SEQUENCE.parseElements(est, GeneralSubtree.class);
                    break;
                }
        	}
        }
        catch (Exception e) {
            throw new X509ExtensionException(e.toString());
        }
        
        return;
    }
    
    /**
     * 허용된 서브트리(GeneralSubtree 객체의 배열)를 얻는다.
     *
     * @return 허용된 서브트리, 설정되지 않았으면 null를 반환한다.
     */
    public GeneralSubtree[] getPermittedSubtrees() {
    	return this.permittedSubtrees;
    }
    
    /**
     * 허용된 서브트리(GeneralSubtree 객체의 배열)를 설정한다.
     * 
     * @param signedCp 허용된 서브트리
     */
    public void setPermittedSubtrees(GeneralSubtree[] signedCp) {
    	this.permittedSubtrees = signedCp;
    }

    @Override
	public int hashCode() {
    	// The hash uses only the OID, so any two instances share one hash code.
    	return NameConstraints.OID.hashCode();
    }

    /**
     * 구조체 데이터에 대한 인코딩을 수행한다.
     *
     * @return ASN1 인코딩 객체
     * @exception X509ExtensionException 인코딩에 실패하였을 경우에 발생한다.
     */
    @Override
    public ASN1 toASN1() throws X509ExtensionException {
        Constructed obj;

        try {
        	obj = (Constructed)new SEQUENCE();
        	
			SEQUENCE pSubtree;
			// A null array leaves out its tagged field altogether. With both null, the result is
			// an empty SEQUENCE.
			if ( this.permittedSubtrees != null ) {
				pSubtree = new SEQUENCE(this.permittedSubtrees);
				obj.addElement(new ConSpec(0, pSubtree));
			}
			
			SEQUENCE eSubtree;
			
			if ( this.excludedSubtrees != null ) {
				eSubtree = new SEQUENCE(this.excludedSubtrees);
				obj.addElement(new ConSpec(1, eSubtree));
			}
        }
        catch (ASN1Exception e) {
            throw new X509ExtensionException(e.toString());
        }
        
        return obj;
    }
    
    /**
     * 제외된 서브트리(GeneralSubtree 객체의 배열)를 얻는다.
     *
     * @return 제외된 서브트리, 설정되지 않았으면 null를 반환한다.
     */
    public GeneralSubtree[] getExcludedSubtrees() {
    	return this.excludedSubtrees;
    }

    /**
     * 제외된 서브트리(GeneralSubtree 객체의 배열)를 설정한다.
     * 
     * @param signedCp 제외된 서브트리
     */
    public void setExcludedSubtrees(GeneralSubtree[] signedCp) {
        this.excludedSubtrees = signedCp;
    }	
	
    @Override
    public String toString () {
    	final String newline = "\n    ";
    	StringBuffer buf = new StringBuffer();
    	int i=0;
    	
    	if ( this.permittedSubtrees != null ) {
    		buf.append("허용된 서브트리:" + newline);
    		for (i=0; i < this.permittedSubtrees.length ; i++) {
    			buf.append("(");
    			buf.append((i + 1) + ") ");
    			buf.append(this.permittedSubtrees[i]);
    			buf.append(newline);
    		}
    	}
    	
    	if ( this.excludedSubtrees != null ) {
    		buf.append("제외된 서브트리:" + newline);
    		for (i=0; i < this.excludedSubtrees.length ; i++) {
    			buf.append("(");
    			buf.append((i + 1) + ") ");
    			buf.append(this.excludedSubtrees[i]);
    			buf.append(newline);
    		}
    	}
    	// Removes the trailing newline plus indent that follows the last entry, so the text ends
    	// without a blank indented line.
    	if (buf.length() > 0)
    		buf.setLength(buf.length() - newline.length());
    	
    	return buf.toString();
	}
}
