/*
 * Host and license helpers: host name via the hostname command, local IP addresses via
 * NetworkInterface, and parity-tagged hex dumps of strings. License options flow through the
 * LicenseState singleton: setOptions stores the raw string and parseOptions must come afterwards
 * to turn the matching flags on.
 */
package com.normerio.hsjpki.common.util;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Vector;

public final class SystemUtil
{
    /**********************************************************************
     * 설명 : 시스템의 Host Name 을 조회함
     **********************************************************************/
    public static String getHostName()
    {
    	Process p = null;
    	StringBuffer sb = new StringBuffer();
    	    	
    	try{
    		p = Runtime.getRuntime().exec("hostname");
    		
    		while(true)
    		{
    			// Each byte is appended as a char in the range 0 to 255, so the buffer holds the
    			// raw output bytes one per char.
    			int read_byte = p.getInputStream().read();
        		if( read_byte == -1 )   			
        			break;
            	
            	sb.append((char) read_byte);
    		}
    		
        	p.waitFor();
    	}catch(Exception e)
    	{
    		System.out.println("Error: Get Hostname, "+e);
    	}
    	
    	String str_hostname = sb.toString().trim();
    	
    	String str_decoded = null;
    	
    	try {
    		// Encoding with 8859_1 turns those chars back into the exact original bytes, which are
    		// then decoded as KSC5601. If the command cannot run, the empty buffer yields an empty
    		// string.
    		str_decoded = new String(str_hostname.getBytes("8859_1"), "KSC5601");
			
		} catch (UnsupportedEncodingException e) {
			System.out.println("HostName/UnsupportedEncodingException : "+e.toString());
		}
    	
    	// An unsupported charset leaves str_decoded null and an empty string is returned.
    	return (str_decoded == null? new String(): str_decoded).trim();
    }
    
    
    /**********************************************************************
     * 설명 : License Option 문자열을 설정함
     **********************************************************************/
    public static void setOptions(String strOptions)
    {
    	LicenseState m_licenseState = LicenseState.getInstance();
    	m_licenseState.options = strOptions;
    }
    
    
    /**********************************************************************
     * 설명 : 시스템의 License Message 를 Print 함
     **********************************************************************/
    public static void printLicenseInfo(String strValidUntil, String strLicensedTo)
    {
    	// Prints only its arguments; LicenseState is neither read nor updated.
    	System.out.println("******************** LICENSE INFO ********************");
    	System.out.println("Validity to : "+strValidUntil);
    	System.out.println("Licensed to : "+strLicensedTo);
    	System.out.println("******************************************************");
    }
    

    /**********************************************************************
     * 설명 : System IP Address 를 String Vector 로 return 함
     **********************************************************************/
    public static Vector getLocalIpAddresses()
    {
    	// Every address that getInetAddresses reports for each interface is added, loopback
    	// included, in enumeration order; an exception part way returns the addresses gathered so
    	// far.
    	Vector<String> vec_ip_addrs = new Vector<String>();
    	
    	try {
    		Enumeration<NetworkInterface> e_interfaces = NetworkInterface.getNetworkInterfaces();
    		
    		while(e_interfaces.hasMoreElements()){
    	        NetworkInterface ni = (NetworkInterface)e_interfaces.nextElement();
    	        if(ni != null){
    	           for(Enumeration<InetAddress> nis = ni.getInetAddresses(); nis.hasMoreElements();){
		    	      InetAddress ia = (InetAddress)nis.nextElement();
		    	      vec_ip_addrs.add(ia.getHostAddress());
    	           }
    	        }
    	     }
    		
    	} catch(Exception e) {
    		System.out.println("getAllLocalIP error : "+ e.toString());
    	}
    	
    	return vec_ip_addrs;
    }
    
    
    /**********************************************************************
     * 설명 : Input 받은 String 을 Byte Array 로 읽고 각각의 아스키 값 및 홀수, 짝수
     * 			개수를 확인한 이후 이를 hex code 로 return 함
     **********************************************************************/
    public static String stringToHexCodes(String strInput)
    {
    	StringBuffer sbResult = new StringBuffer();
    	
    	if(strInput == null)
    		System.out.println("stringToHex input string is null");
    	
    	// A null input is reported on standard output and then fails with NullPointerException at
    	// strInput.length().
    	for(int idx=0; idx<strInput.length(); idx++)
    	{
    		// get ascii bytes
    		int iCharInt = strInput.charAt(idx);
    		String strBinary = new String(Integer.toBinaryString(strInput.charAt(idx)));
    		
    		int iOddCount = 0;
    		
    		// count set bits
    		for(int index=0; index<strBinary.length(); index++)
    			if(strBinary.charAt(index) == '1')
    				iOddCount++;
    		
    		// odd or even check
    		if(iOddCount % 2 > 0)
    			iCharInt += 128;
    		
    		// For characters below 128, adding 128 sets bit 7 so the total count of set bits is
    		// even: 'A' (0x41, two bits) gives "41 ", 'C' (0x43, three bits) gives "c3 ".
    		// toHexString is lower-case and each code is followed by a space.
    		sbResult.append(Integer.toHexString(iCharInt) + " ");
    	}
    	
    	return sbResult.toString();
    }
    
    
    /**********************************************************************
     * 설명 : Option 에 따라 License 기능 유무를 판단함
     **********************************************************************/
    public static boolean parseOptions()
    {
    	LicenseState m_licenseState = LicenseState.getInstance();
    	
    	// Matching is by substring anywhere in the option string. A null options value (setOptions
    	// not called) throws NullPointerException, which is caught and printed, leaving the flags
    	// unchanged.
    	try {
    		// Option 정보를 읽는다.
    		int SoapPos = m_licenseState.options.indexOf("HSJPKI_SOAP_SIGN");
    		int TaxPos = m_licenseState.options.indexOf("HSJPKI_TAX_SIGN");
    		int Rfc3852Pos = m_licenseState.options.indexOf("HSJPKI_RFC3852");

    		// default option is all off
    		if (SoapPos > -1)
    			m_licenseState.soapSignEnabled = true;
    		// Flags are only ever set to true here, so a later call with different options never
    		// turns one off.
    		if (TaxPos > -1)
    			m_licenseState.taxSignEnabled = true;
    		if (Rfc3852Pos > -1)
    			m_licenseState.rfc3852Enabled = true;
    	} catch(Exception e) {
    		try {
    			throw new Exception("option error :" + e.toString());
    		} catch (Exception e1) {
    			e1.printStackTrace();
    		}
    	}
    	
    	// The result is true even when parsing failed.
    	return true;
    }
}
