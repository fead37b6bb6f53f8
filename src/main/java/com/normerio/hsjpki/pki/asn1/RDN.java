/*
 * Holds one relative distinguished name as a table of attribute-value pairs keyed by object
 * identifier, so each OID appears at most once and a later pair for the same OID replaces the
 * earlier one. decode fills the table from the components of an ASN.1 value, toASN1 rebuilds a SET
 * from it, and equals, hashCode and toString all read the same table.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.Hashtable;

public class RDN implements ASN1Structure {

	/**
	 * Keys are ObjectIDs and values are AVAs; Hashtable keeps no insertion order, so encoding,
	 * formatting and getFirstAva follow its internal enumeration order.
	 */
	public Hashtable avas;

	public RDN() {
		avas = new Hashtable();
	}

	public RDN(ASN1 asn) throws ASN1Exception {
		this();
		decode(asn);
	}

	public RDN(ObjectID id, Object obj) {
		this();
		avas.put(id, new AVA(id, obj));
	}

	@Override
	public ASN1 toASN1() {

		ASN1 asn = null;
		AVA  ava;

		Constructed set = new SET();
		for ( Enumeration en = avas.elements() ; en.hasMoreElements(); ) {
			ava = (AVA)en.nextElement();
			set.addElement( ava.toASN1() );
		}
		asn = set;

		return asn;
	}

	@Override
	public void decode(ASN1 asn) throws ASN1Exception {
		AVA  ava;
		for (int i=0; i <asn.countComponents(); i++) {
			ava = new AVA(asn.getComponent(i));
			avas.put(ava.getOid(), ava);
		}
	}

	public Enumeration getAvaElements() {
		return avas.elements();
	}

	public AVA getFirstAva() {
		// On an empty RDN the enumeration's nextElement throws NoSuchElementException.
		return (AVA)avas.elements().nextElement();
	}


	public void addAttribute(ObjectID attrOid, Object value ) {
		avas.put(attrOid, new AVA(attrOid,value));

	}

	@Override
	public boolean equals (Object anotherObject) {
	   if ((anotherObject instanceof RDN) == false)  return false;
	   RDN anotherRDN = (RDN)anotherObject;
       if (this.avas.size() != anotherRDN.avas.size()) return false;
       ObjectID oid;
       for ( Enumeration en = this.avas.keys(); en.hasMoreElements(); ) {
		   oid = (ObjectID)en.nextElement();
		   if (anotherRDN.avas.containsKey(oid) == false)
		   	return false;
		   // Sizes match and every key here is present in the other table, so matching each AVA
		   // proves both tables hold the same pairs.
		   if (this.avas.get(oid).equals(anotherRDN.avas.get(oid)) == false)
		    	return false;
       }
       return true;
	}

	public String formatAvas(boolean stringOrLine)
	{
		StringBuffer sb = new StringBuffer();

		for ( Enumeration en = avas.elements() ; en.hasMoreElements();  ) {
			// Only one branch of the conditional runs, so each pass takes exactly one element;
			// true puts each display string on its own line, and false joins them with no
			// separator.
			sb.append( stringOrLine ?
				       	   ((AVA)en.nextElement()).toDisplayString(stringOrLine)+ "\n" :
					((AVA)en.nextElement()).toDisplayString(stringOrLine));
		}
		return sb.toString();
	}
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
	public void addAva(AVA ava) {
		avas.put(ava.getOid(), ava);
	}
	public AVA getAva(ObjectID oid) {
		return (AVA)avas.get(oid);
	}

	@Override
	public String toString() {
		return formatAvas(false);
	}

}
