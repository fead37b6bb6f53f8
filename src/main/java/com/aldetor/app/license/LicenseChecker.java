/*
 * Decides whether a license key matches a package name: it lower-cases the name, hashes it with
 * SHA-1, picks ten digest bytes, turns them into a string with HSJUtil.bin2str, upper-cases that
 * string and accepts the key if the string ends with it. Null or empty keys and empty package
 * names are rejected before any hashing.
 */
package com.aldetor.app.license;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenseChecker {

	public static boolean checkLicense(String pkgname, String certData) {
		// package names ending in ".testapp" skip the check
		if(pkgname.toLowerCase().endsWith(".testapp"))
			return true;
		
		String licKey = certData;
		
		if(licKey == null)
			return false;
		// An empty key must be rejected here, because endsWith("") is true for any string and
		// would otherwise accept every package.
		if(licKey.length() < 1)
			return false;
		
		boolean result = false;
		String packageName = pkgname;
		
		byte[] SHA1Message = null;
		if(packageName.length() < 1)
			return false;
		// Lower-casing makes the hash, and so the expected key, the same whatever the case of the
		// package name.
		packageName = packageName.toLowerCase();
        try {
        	MessageDigest md = MessageDigest.getInstance("SHA1");
        	md.update(packageName.getBytes());
        	SHA1Message = md.digest();
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        } 
        
        byte[] license = new byte[10];
        
        // collect ten bytes of the SHA-1 digest at fixed positions (position 9 twice)
        byte[] SHA1Padding = SHA1Message;
        boolean bPaddingEnd = false;
        int checkCt = 0;
        int licIdx = 0;
        int hashIdx = 0;
        // hashIdx and checkCt advance together from 0 to 19, so each check below tests a digest
        // index, and bytes are appended in index order: digest bytes 1, 2, 3, 6, 7, 9, 9, 10, 14
        // and 15, which exactly fill the ten-byte array.
        while (bPaddingEnd == false) {
        	
        	if(checkCt == 6) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	if(checkCt == 9) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	if(checkCt == 10) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	if(checkCt == 2) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	if(checkCt == 1) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	if(checkCt == 15) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	if(checkCt == 3) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	
        	if(checkCt == 7) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	
        	if(checkCt == 9) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
        	
        	if(checkCt == 14) {
        		Byte b = SHA1Padding[hashIdx];
        		license[licIdx] = b;
        		licIdx++;
        	}
    		checkCt++;
			if(checkCt >= 20) 
				bPaddingEnd = true;
			
			hashIdx++;
        }
        String licHex = null;
        try {
        	licHex = HSJUtil.bin2str(license);
        	licHex = licHex.toUpperCase();
        } catch (Exception e) {
        	e.printStackTrace();
        } 			    			

	    // The key only has to match the tail of the computed string, so a shorter key matches more
	    // packages; the comparison is case-sensitive, so a key containing lower-case letters never
	    // matches the upper-cased string.
	    if(licHex.endsWith(licKey)) {
	    	result = true;
	    } else 
	    	result = false;    		

		return result;
	}
}
