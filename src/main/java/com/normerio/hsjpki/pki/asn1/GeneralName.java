package com.normerio.hsjpki.pki.asn1;

import java.nio.charset.StandardCharsets;

/**
 * 일반 이름(General Name) 클래스
 * GeneralName ::= CHOICE {
 * 	otherName			[0]	OtherName,
 * 	rfc822Name			[1]	IA5String,
 * 	dNSName				[2]	IA5String,
 * 	x400Address			[3]	ORAddress,
 * 	directoryName		[4]	Name,
 * 	ediPartyName		[5]	EDIPartyName,
 * 	uniformResourceId	[6]	IA5String,
 * 	iPAddress			[7]	OCTET STRING,
 *  registeredId		[8]	OBJECT IDENTIFIER
 * }
 * 
 * OtherName ::= SEQUENCE {
 * 	type-id				OBJECT IDENTIFIER,
 *  value				[0]	EXPLICIT ANY DEFINED BY type-id
 * }
 *
 * EDIPartyName ::= SEQUENCE {
 * 	nameAssigner		[0]	DirectoryString OPTIONAL,
 * 	partyName			[1] DirectoryString
 * }
 */
public class GeneralName
{

	public static final int TYPE_OTHER_NAME = 0;
	public static final int TYPE_RFC822_NAME = 1;
	public static final int TYPE_DNS_NAME = 2;
	public static final int TYPE_X400_ADDRESS = 3;
	public static final int TYPE_DIRECTORY_NAME = 4;
	public static final int TYPE_EDI_PARTY_NAME = 5;
	public static final int TYPE_URI = 6;
	public static final int TYPE_IP_ADDRESS = 7;
	public static final int TYPE_REGISTERED_ID = 8;
	
	public static final int TYPE_UNDEFINED = -1;
	
	public int tag = TYPE_UNDEFINED;
	public Object value;
	
	public GeneralName(int choosen, Object obj)
	{
		// An out-of-range choice leaves tag as TYPE_UNDEFINED and value null, and no exception is
		// thrown.
		if((choosen >= TYPE_OTHER_NAME) && (choosen <= TYPE_REGISTERED_ID)) {
			value = obj;
			tag = choosen;
		}
	}

	public GeneralName(ASN1 anASN1) throws ASN1Exception
	{
		if(!anASN1.isType(ASN1Type.contextSpecificType))
			throw new ASN1Exception("GeneralName \uad6c\uc870\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
		
		tag = anASN1.getType().tagNumber;
		
		switch(tag) {
		case TYPE_OTHER_NAME :
			KisaName kisaName = new KisaName(anASN1);
			value = kisaName;
			break;
		case TYPE_RFC822_NAME :
		case TYPE_DNS_NAME :
		case TYPE_URI :
			// The three IA5String choices are decoded with the platform default charset.
			value = new String((byte[])anASN1.getValue());
			break;
		case TYPE_IP_ADDRESS :
			// An IP address becomes its raw octets as a String, one char per octet.
			value = new String((byte[])anASN1.getValue(), StandardCharsets.ISO_8859_1);
			break;
		case TYPE_X400_ADDRESS :
			// X.400 and EDI names store only a placeholder string, and encode has no case for
			// them, so they are encoded as a ConSpec with null content.
			value = new String("\uad6c\ud604 \uc548\ub428!");
			break;
		case TYPE_DIRECTORY_NAME :
			value = new Name((ASN1)anASN1.getValue());		
			break;
		case TYPE_EDI_PARTY_NAME :
			value = new String("\uad6c\ud604 \uc548\ub428!");		
			break;
		case TYPE_REGISTERED_ID : 
			value = (ObjectID)anASN1.getValue();
			break;
		}
	}
	
	public int getTag() 
	{
		return tag;
	}
	
	public ASN1 encode()
	{
		//OtherName은 자체 구조를 그대로 반환한다.
		if (tag == TYPE_OTHER_NAME)
			return ((KisaName)value).toASN1();
		
		ASN1 encoded = null;
		boolean implicit = false;
		switch(tag) {
		case TYPE_RFC822_NAME : 
		case TYPE_DNS_NAME :
		case TYPE_URI :
			encoded = new OctetString(((String)value).getBytes());
			implicit = true;
			break;
		case TYPE_IP_ADDRESS :
			encoded = new OctetString(((String)value).getBytes(StandardCharsets.ISO_8859_1));
			implicit = true;
			break;
		case TYPE_DIRECTORY_NAME :
			encoded = ((Name)value).toASN1();
			break;
		case TYPE_REGISTERED_ID : 
			// The ObjectID is embedded as is; the ConSpec is built with implicit set to false.
			encoded = (ObjectID)value;
			break;
		}
		return new ConSpec(tag, encoded, implicit);
	}
	
	public Object getValue()
	{
		return value;
	}
	
	//value 부분은 보통 String이 되므로 toString()을 사용한다.
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		String strTag = "Undefined: ";
		
		switch(tag) {
		case TYPE_OTHER_NAME :
			strTag = "Other Name: ";
			break;
		case TYPE_RFC822_NAME :
			strTag = "RFC822 Name: ";
			break;
		case TYPE_DNS_NAME :
			strTag =  "DNS Name: ";
			break;
		case TYPE_DIRECTORY_NAME : 
			strTag =  "Directory Name: ";
			break;
		case TYPE_IP_ADDRESS : 
			strTag =  "IP Address: ";
			break;
		case TYPE_URI :
			strTag =  "URI: ";
			break;
		case TYPE_REGISTERED_ID :
			strTag =  "Registered ID: ";
			break;
		case TYPE_X400_ADDRESS :
			strTag = "X.400 Address: ";
			break;
		case TYPE_EDI_PARTY_NAME :
			strTag = "EDI Party Name: ";
			break;
		}
		
		buf.append(strTag);
		// For TYPE_UNDEFINED the value is null and is skipped.
		if(tag >= TYPE_OTHER_NAME)
			buf.append(value.toString());
		return buf.toString();
	}
}
