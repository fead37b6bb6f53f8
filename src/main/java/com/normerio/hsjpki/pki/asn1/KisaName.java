/*
 * Converts an identity-data attribute between ASN.1 and a name string with AVAs keyed by ObjectID.
 * decode expects a ConSpec holding the kisaIdentifyData ObjectID and then a ConSpec wrapping a
 * SEQUENCE of the name and an optional SEQUENCE of AVAs. toASN1 rebuilds that same nesting from
 * the name and the table. equals compares the name and each AVA by ObjectID, and hashCode comes
 * from toString.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.CodecException;

import java.util.Enumeration;
import java.util.Hashtable;

public class KisaName implements ASN1Structure {
	public KisaName() {
	}
	
	public KisaName(byte[] encoded) throws ASN1Exception {
		this( new ASN1Info(encoded).getRoot() );
	}

	public KisaName(ASN1 info) throws ASN1Exception {
		decode(info);
	}

	@Override
	public void decode(ASN1 info) throws ASN1Exception {
		// Any failure inside, such as a wrong cast or a missing component, is rethrown as an
		// ASN1Exception holding only the original exception's text.
		try {
			ConSpec holder = (ConSpec) info;
	
			ObjectID oid = (ObjectID) holder.getComponent(0);
			if(!oid.equals(ObjectID.kisaIdentifyData)) {
				throw new ASN1Exception("ObjectID가 적당하지 않습니다.");
			}
	
			 SEQUENCE   subj = (SEQUENCE)   ((ConSpec) holder.getComponent(1)).getComponent(0);
	
			// The first element of the subject sequence must yield a String value, or the cast
			// fails and is reported as an ASN1Exception.
			name = (String)subj.getComponent(0).getValue();
	
			// the attribute sequence is optional
			if(subj.countComponents() == 2) {
				 SEQUENCE   avas = (SEQUENCE)   subj.getComponent(1);
				 for(int i=0; i<avas.countComponents(); i++) {
					AVA ava = new AVA(avas.getComponent(i));
					// Entries are keyed by ObjectID, so a later AVA with the same ObjectID
					// replaces an earlier one.
					this.avas.put(ava.getOid(), ava);
				 }
			}
		}
		catch(Exception e) {
			throw new ASN1Exception(e.toString());
		}
	}

	@Override
	public ASN1 toASN1() {
		Constructed   subj = new SEQUENCE();
		subj.addElement( new UTF8String(name) );
		// The attribute sequence is written only when at least one AVA exists. Hashtable
		// enumeration order is unspecified, so AVAs may be written in a different order than they
		// were decoded.
		if(avas.size() != 0) {
			Constructed attrs = new SEQUENCE();
			Enumeration e = avas.elements();
			while(e.hasMoreElements()) {
				AVA ava = (AVA)e.nextElement();
				attrs.addElement(ava.toASN1());
			}
			subj.addElement(attrs);
		}

		// The subject sequence sits under context tag 0 inside an outer tag-0 ConSpec that starts
		// with the ObjectID, which is the layout decode reads.
		ConSpec holder = new ConSpec(0, subj);
		Constructed attr = new ConSpec(0, ObjectID.kisaIdentifyData);

		attr.addElement(holder);

		return attr;
	}

	public String    getName()    { return name; }
	public Enumeration getAvas()   { return avas.elements(); }
	/**
	 * Throws NoSuchElementException when no AVA has been added.
	 */
	public AVA         getFirstAva() { return (AVA)avas.elements().nextElement(); }
	public AVA         getAva(ObjectID oid)    {  return (AVA)avas.get(oid); }
	public byte[]      getEncoded() {
        try {
            return new ASN1Info( toASN1() ).getEncoded();
        }
        catch(Exception e) {
            throw new CodecException(e.toString());
        }
    }

	public void setName(String name)  {
		this.name = name;
	}

	public void addAva(AVA ava) {
		avas.put(ava.getOid(), ava);
	}

	public void putValue(ObjectID oid, Object value)    {
		avas.put(oid, new AVA(oid, value));
	}

	@Override
	public boolean equals(Object obj) {
        if(!(obj instanceof KisaName)) {
			return false;
		}

		KisaName name = (KisaName)obj;

		if(!name.getName().equals(this.name)) {
			return false;
		}

		// With equal sizes, requiring each of this side's ObjectIDs to match the other side means
		// both tables hold the same AVAs.
		if(avas.size() != name.avas.size()) {
			return false;
		}

		for(Enumeration e=avas.keys(); e.hasMoreElements();) {
			ObjectID oid = (ObjectID)e.nextElement();
			if(!getAva(oid).equals(name.getAva(oid)))
				return false;
        }

		return true;
    }

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append(this.name);

		if(avas.size() > 0) {
			buf.append("(");
			Enumeration e = avas.elements();
			while(e.hasMoreElements()) {
				AVA ava = (AVA)e.nextElement();
				buf.append(ava.toString());
				buf.append(", ");
			}
			// Cuts the trailing ", " left after the last AVA.
			buf.setLength( buf.length()-2 );
			buf.append(")");
		}

		return buf.toString();
    }

	public String    name;
	public Hashtable avas = new Hashtable();
}
