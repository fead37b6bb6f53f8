/*
 * Models a distinguished name as an ordered list of RDNs and converts it to and from an ASN.1
 * SEQUENCE of RDNs. Lookups by ObjectID scan the RDNs in stored order. toString prints the RDNs in
 * reverse order, comma-separated, and hashCode derives from that string. equals matches RDNs
 * without regard to their position.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.Named;
import com.normerio.hsjpki.pki.codec.CodecException;

import java.util.Enumeration;
import java.util.Vector;

public class Name implements Named, ASN1Structure {
	public Name()               {
	}
	
	public Name(byte[] encoded) throws ASN1Exception {
		this( new ASN1Info(encoded).getRoot() );
	}
	
	public Name(ASN1 info)      throws ASN1Exception {
		this.decode(info);
	}

	@Override
	public void decode(ASN1 info) throws ASN1Exception {
		// a SET is a single RDN, otherwise a sequence of RDNs
		if( info.isType(ASN1Type.setType) ) {
			RDN rdn = new RDN(info);
			rdns.addElement(rdn);
		}
		else {
			for(int i=0; i<info.countComponents(); i++) {
				RDN rdn = new RDN(info.getComponent(i));
				rdns.addElement(rdn);
			}
		}
	}

	@Override
	public ASN1 toASN1() {
		Constructed   sequence = new SEQUENCE();

		for(int i=0; i<rdns.size(); i++) {
			sequence.addElement( ((RDN)rdns.elementAt(i)).toASN1() );
		}

		return sequence;
	}

	public void       addRdn(RDN rdn)   { rdns.addElement(rdn);  }
	@Override
	public String     getName()         { return this.toString(); }
	public byte[]     getEncoded() {
        try {
            return new ASN1Info( toASN1() ).getEncoded();
        }
        catch(Exception e) {
            throw new CodecException(e.toString());
        }
    }
	public Enumeration getRdns()    { return rdns.elements(); }

	/**
	 * Collects the value of each RDN's matching AVA in stored order. It returns null rather than
	 * an empty array when nothing matches.
	 */
	public String[]    getValues(ObjectID oid) {
		if(rdns.size() == 0)
			return null;

		Vector values = new Vector();

		for(int i=0; i<rdns.size(); i++) {
			RDN rdn =(RDN)rdns.elementAt(i);
			AVA ava = rdn.getAva(oid);
			if(ava != null) {
				// AVA values are cast to String here, so an AVA holding any other type makes this
				// throw ClassCastException.
				String value = (String)ava.getValue();
				if(value != null)
					values.addElement(value);
			}
		}

		if(values.size() == 0)
			return null;

		String[] array = new String[values.size()];
		values.copyInto(array);
		return array;
	}
    /**
     * Returns the first non-null value found from index 0 onward, e.g. for RDNs [C, CN=a, CN=b] it
     * returns a.
     */
    public String      getValue(ObjectID oid) {
		if(rdns.size() == 0)
			return null;

		String value = null;
		int    index = 0;

		// The do-while body runs before the bound check, which the empty test above makes
		// possible.
		do {
			AVA ava = ((RDN)rdns.elementAt(index++)).getAva(oid);

			if(ava != null)
				value = (String)ava.getValue();

		} while(index < rdns.size() && value == null);

		return value;
	}

	/**
	 * Removes only the first RDN that contains an AVA for the ObjectID.
	 */
	public RDN  removeRdn(ObjectID oid) {
		for(int i=0; i<rdns.size(); i++) {
			RDN rdn = (RDN)rdns.elementAt(i);
			if( rdn.getAva(oid) != null ) {
				rdns.removeElementAt(i);
				return rdn;
			}
		}

		return null;
	}
	public void addValue(ObjectID oid, Object value) {
		RDN rdn = new RDN(oid, value);
		rdns.addElement(rdn);
	}

	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
        if(!(obj instanceof Name)) {
			return false;
		}

		Name name = (Name) obj;

		if(this.rdns.size() != name.rdns.size())
			return false;

		// Each RDN here must equal some RDN in the other name at any position. Matches are not
		// consumed, so with repeated RDNs [A, A] counts as equal to [A, B].
		for(int i=0; i<rdns.size(); i++) {
            RDN rdn0 = (RDN) rdns.elementAt(i);
            boolean match = false;

   			for(int k=0; k<name.rdns.size(); k++) {
                RDN rdn1 = (RDN) name.rdns.elementAt(k);
                if(rdn0.equals(rdn1)) {
                    match = true;
                    break;
                }
            }

            if(!match)
                return false;
        }

		return true;
    }

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		// Walks from the last RDN to the first, so the RDN added last is printed first.
		for(int i=rdns.size()-1; i>-1; i--) {
			RDN rdn = (RDN) rdns.elementAt(i);
			buf.append(rdn);
			buf.append(",");
		}

		// Drops the trailing comma, and an empty name yields an empty string.
		if(buf.length() >= 2)
			buf.setLength( buf.length()-1 );

		return buf.toString();
    }

	public Vector rdns = new Vector();
}
