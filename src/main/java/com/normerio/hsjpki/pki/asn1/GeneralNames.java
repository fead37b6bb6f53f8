/*
 * Keeps an ordered list of GeneralName entries and converts between it and ASN.1. The list can
 * start empty, with one name, or from a decoded node. toASN1 wraps each entry's own encoding in
 * one SEQUENCE.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 일반 이름(General Names) 클래스
 */
public class GeneralNames implements ASN1Structure {

	public Vector names;
	
	public GeneralNames()
	{
		names = new Vector();
	}
	
	public GeneralNames(ASN1 anASN1) throws ASN1Exception
	{
		names = new Vector();
		this.decode(anASN1);
	}
	
	public GeneralNames(GeneralName name) 
	{
		names = new Vector();
		names.addElement(name);
	}
	
	@Override
	public ASN1 toASN1()
	{
		Constructed set = new SEQUENCE();
		GeneralName name = null;
		
		// Names are encoded in the order they were added.
		for(int i = 0; i < names.size(); i++) {
			name = (GeneralName)names.elementAt(i);
			set.addElement(name.encode());
		}
		return set;
	}
	
	/**
	 * Decoding appends to the current list and does not clear it first.
	 */
	@Override
	public void decode(ASN1 anASN1)  throws ASN1Exception
	{
		// A context-specific node is one bare name; any other node is read as a container whose
		// components each become one name, in order.
		if(anASN1.isType(ASN1Type.contextSpecificType)) {
			//GeneralName 하나만 주어진 경우
			GeneralName name = new GeneralName(anASN1);			
			names.addElement(name);
		} else {
			for(int i = 0; i < anASN1.countComponents(); i++) {
				GeneralName name = new GeneralName(anASN1.getComponent(i));
				names.addElement(name);
			}
		}
	}
	
	public void addName(GeneralName aName) 
	{
		names.addElement(aName);
	}
	
	public void clear()
	{
		names.removeAllElements();
	}
	
	public Enumeration elements()
	{
		return names.elements();
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		// Each name goes on its own line.
		for(int i = 0; i < names.size(); i++)
			sb.append(names.elementAt(i) + "\n");

		//맨 마지막 '\n'문자 제거
		sb.setLength(sb.length() - 1);
		
		return sb.toString();
	}
}
