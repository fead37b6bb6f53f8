/*
 * Builds an ordered list of values, each stored as an ASN.1 OCTET STRING inside a SEQUENCE, with
 * itemCount kept alongside for bounds checks. Each add overload appends one item, turning numbers
 * into decimal text and chars into single bytes. toASN1Object DER-encodes the list, fromASN1Object
 * replaces it from encoded bytes, and the getters read items back by index.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

public final  class UtilPlainText {
	public SEQUENCE 	sequence;
	public int			itemCount;
	
	public UtilPlainText() {
		sequence = new SEQUENCE();
		itemCount = 0;
	}
 
	public void add(char p)  {
		byte[] o = new byte[1];
		// The cast keeps only the low 8 bits, so 'A' (0x41) survives but a char above 0xFF loses
		// its high byte.
		o[0] = (byte) p;
				
		OctetString octet = new OctetString(o);
		
		sequence.addElement(octet);
		
		itemCount++;		
	}
	
	public void add(int p){
		// Stored as decimal text, so -42 becomes the characters -42, which getInt parses back.
		String s1 = Integer.toString(p);
		
		ByteArray b = new ByteArray(s1);
		
		OctetString octet = new OctetString( b.getBuffer());
		
		sequence.addElement(octet);
		
		itemCount++;
	}

	public void add(long p) {
		String s1 = Long.toString(p);
		
		ByteArray b = new ByteArray(s1);
		
		OctetString octet = new OctetString( b.getBuffer());
		
		sequence.addElement(octet);
		
		itemCount++;	
	}
	
	public void add(ByteArray p) {
		
		
		OctetString octet = new OctetString( p.getBuffer());
		
		sequence.addElement(octet);
		
		itemCount++;	
	}
	
	public void add(String p){
		OctetString octet = new OctetString(p.getBytes());
		
		sequence.addElement(octet);
		
		itemCount++;
	}

	 
	public void add(byte[] p){
						
		OctetString octet = new OctetString(p);
		
		sequence.addElement(octet);
		
		itemCount++;
	}
	
	public void add(char[] p) {
		byte[] b = new byte[p.length];
		
		for(int i=0;i<p.length;i++){
			b[i]= (byte) p[i];
		}
		OctetString octet = new OctetString(b);
		
		sequence.addElement(octet);
		
		itemCount++;	
	}
	
	
	public void clear(){
		itemCount = 0;
		sequence=null;
		sequence = new SEQUENCE();
	} 
	
	public int count() {
		return itemCount;
	}	
	
	public int fromASN1Object(final ByteArray data) {
		if (data.getLength() < 1){
			return 1;
		}
		

		try {
			// A decode failure returns 2 and keeps the previous sequence and count. A decoded
			// value that is not a SEQUENCE throws ClassCastException, which is not caught.
			sequence = (SEQUENCE)DERCoder.decodeBytes(data.getBuffer());
			itemCount = sequence.countComponents();

		} catch (ASN1Exception e) {
			e.printStackTrace();
			return 2;
		}

		return 0;
	}	
	
	public ByteArray get(final int idx) {
		ByteArray b = new ByteArray();
		
		if(idx < 0){
			return b;
		} 
		
		// Indexes out of range give an empty ByteArray instead of throwing.
		if(idx >= itemCount){
			return b;
		}

		
 		OctetString octet = (OctetString) sequence.getComponent(idx);		
 		

 		
		
		b.setBuffer((byte[]) octet.getValue());
		
		return b;
	}

	public byte[] getBytes(int idx) {
 
		byte[] data = null;
		
		ByteArray b = new ByteArray();
		
		b = get(idx);
		
		// A zero-length item and a missing index both return null, so the two cannot be told
		// apart.
		if(b.getLength() == 0){
			return null;
		}
		
		data = b.getBuffer();
		
		return data;
	}
	
	public char getChar(int idx) {
 
		char data = 0x00;
		
		ByteArray b = new ByteArray();
		
		b = get(idx);
		
		if(b.getLength() == 0){
			return data;
		}
		
		data = (char)b.getBuffer()[0];
		
		return data;
	}

	public int getInt(final int idx) {
		int i = 0;

		ByteArray b = new ByteArray();
		
		b = get(idx);
		
		if(b.getLength() == 0){
			return i;
		}
		

		// Throws NumberFormatException when the item is not decimal text.
		i = Integer.parseInt(b.toString()); 
 
		return i;
	}
	
	
	
	public ByteArray toASN1Object() {
		byte[] b = DERCoder.encode(sequence);
		return new ByteArray(b);
	}
}
