/*
 * Registers a security provider that maps algorithm names to implementation classes, and ties that
 * registration to a license check. The license comes either as a string (checkLicense) or as a
 * file path (loadLicense). Either way the provider is registered first, because the RSA cipher
 * used to open the license is requested from it by name. The opened text is split into positional
 * key=value fields held in static fields, and validateLicense checks them against expiry, host
 * name and local IP addresses. A failed parse, validation or option step removes the provider
 * again; success hands the module options to SystemUtil and prints the license summary.
 */
package com.normerio.hsjpki.common.util;

import com.normerio.hsjpki.common.conf.TypedConfig;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.Provider;
import com.normerio.hsjpki.crypto.ProviderRegistry;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The static license fields are shared across the JVM and persist between loads, so a field
 * missing from a later license keeps the earlier value.
 */
public final class HsjpkiProvider extends Provider {
	public static final String  providerName = "hsjpki";
	public static String        licenseType;
	public static final double  version2     = 1.0;
	public static String        hostName;
	public static String        productCode;
	/**
	 * Set by ensureMobileLoaded only after its registration call returns.
	 */
	public static boolean 		mobileLoaded = false;
	public static final String  publicModulus = "00bd144c3ee152d847513cc9c1a1cbd57063944552d9e2abfbbde3fda7d33847d2a4919c7bf0ace873289e4bed6a23feccf1d5810bbd6add83b0b659ca8e7e8230b540b25ac792bf2e23e552bdae87d509ea13b3a2a241e06872e8f8671f033beaea518ef8f0621c8c9b6ed41ecb3b1ea4a62922e5cf2d3f3bbc77117390";
    public static String        allowedIps;
    public static String		licenseData;
	public static final String  description  = "examplesoft Java PKI 보안 제공자  버전 " + version2;
	public static String        customerId;
	public static String        expiryDate;
	public TypedConfig          config 		 = new TypedConfig();

	/**
	 * value is the license text itself, not a path. A parse failure removes the provider and
	 * throws, while a failed validation or option parse removes it and returns quietly, so callers
	 * see no exception for those two cases.
	 */
	public static void checkLicense(String value)
	{
		// Registration must come first: parseLicenseString asks Cipher2 for an RSA instance from
		// the provider named by providerName, which this call adds.
		registerProvider(value, false);

		if(!parseLicenseString(value)) {
			// A fresh instance is built only to read its name, which is providerName.
			ProviderRegistry.removeProvider((new HsjpkiProvider()).getName());
			throw new RuntimeException(new String("License loading"));
		} else if(!validateLicense()) {
			ProviderRegistry.removeProvider((new HsjpkiProvider()).getName());
			return;
		}

		// Reached only after parsing and validation both succeeded; licenseData holds field 6, or
		// whatever an earlier load left if field 6 was not read.
		SystemUtil.setOptions(licenseData);

		if(!SystemUtil.parseOptions()) {
			ProviderRegistry.removeProvider((new HsjpkiProvider()).getName());
			return;
		} else {
			SystemUtil.printLicenseInfo(expiryDate, hostName);
			return;
		}
	}

	/**
	 * Each entry maps Type.Algorithm to an implementation class name. Alg.Alias entries instead
	 * point another name, including dotted OIDs, at a primary name; for example
	 * Alg.Alias.Signature.1.2.840.113549.1.1.11 resolves to SHA256WithRSA and from there to its
	 * SHA256withRSA class.
	 */
	public HsjpkiProvider() {
		super(providerName, version2, description);
		put("MessageDigest.MD5", "com.normerio.hsjpki.crypto.provider.md.MD5");
		put("MessageDigest.SHA-1", "com.normerio.hsjpki.crypto.provider.md.SHA1");
		put("MessageDigest.SHA-256", "com.normerio.hsjpki.crypto.provider.md.SHA256");
		put("Alg.Alias.MessageDigest.SHA1", "SHA-1");
		put("Alg.Alias.MessageDigest.SHA", "SHA-1");
		put("Alg.Alias.MessageDigest.SHA256", "SHA-256");
		put("MessageDigest.HAS160", "com.normerio.hsjpki.crypto.provider.md.HAS160");
		put("Alg.Alias.MessageDigest.HAS-160", "HAS160");
		put("Signature.MD5WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.MD5withRSA");
		put("Alg.Alias.Signature.MD5/RSA", "MD5WithRSA");
		put("Alg.Alias.Signature.1.2.840.113549.1.1.4", "MD5WithRSA");
		put("Signature.SHA1WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.SHA1withRSA");
		put("Signature.SHA256WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.SHA256withRSA");
		put("Signature.SHA1WithKCDSA", "com.normerio.hsjpki.crypto.provider.kcdsa.SHA1withKCDSA");
		put("Signature.SHA256WithKCDSA", "com.normerio.hsjpki.crypto.provider.kcdsa.SHA256withKCDSA");
		put("Alg.Alias.Signature.SHA/RSA", "SHA1WithRSA");
		put("Alg.Alias.Signature.SHA-1/RSA", "SHA1WithRSA");
		put("Alg.Alias.Signature.SHA-256/RSA", "SHA256WithRSA");
		put("Alg.Alias.Signature.SHA-1/KCDSA", "SHA1WithKCDSA");
		put("Alg.Alias.Signature.SHA-256/KCDSA", "SHA256WithKCDSA");
		put("Alg.Alias.Signature.1.2.840.113549.1.1.5", "SHA1WithRSA");
		put("Alg.Alias.Signature.1.2.840.113549.1.1.11", "SHA256WithRSA");
		put("Alg.Alias.Signature.1.3.14.3.2.29", "SHA1WithRSA");
		put("Signature.HAS160WithRSA", "com.normerio.hsjpki.crypto.provider.rsa.HAS160withRSA");
		put("Alg.Alias.Signature.HAS160/RSA", "HAS160WithRSA");
		put("KeyPairGenerator.RSA", "com.normerio.hsjpki.crypto.provider.rsa.RSAKeyPairGenerator");
		put("Cipher.DES", "com.normerio.hsjpki.crypto.provider.cipher.DES");
		put("Cipher.DESede", "com.normerio.hsjpki.crypto.provider.cipher.TripleDES");
		put("Alg.Alias.Cipher.3DES", "DESede");
		put("Alg.Alias.Cipher.TripleDES", "DESede");
		put("Cipher.RC4", "com.normerio.hsjpki.crypto.provider.cipher.RC4");
		put("Cipher.SEED", "com.normerio.hsjpki.crypto.provider.cipher.SEED");
		put("Cipher.RSA", "com.normerio.hsjpki.crypto.provider.rsa.RSACipher");
		put("Cipher.RSA-OAEP", "com.normerio.hsjpki.crypto.provider.rsa.RSAOAEP");
		put("Cipher.PBEWithMD5AndDES", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithMD5AndDES");
		put("Alg.Alias.Cipher.PbeWithMD5AndDES_CBC", "PBEWithMD5AndDES");
		put("Cipher.PBEWithHAS160AndSEED", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithHAS160AndSEED");
		put("Alg.Alias.Cipher.PbeWithHAS160AndSEED_CBC", "PBEWithHAS160AndSEED");
		put("Cipher.PBEWithSHAAnd3DES", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithSHAAnd3DES");
		put("Alg.Alias.Cipher.PbeWithSHAAnd3_KeyTripleDES_CBC", "PBEWithSHAAnd3DES");
		put("Cipher.PBEWithSHAAndSEED", "com.normerio.hsjpki.crypto.provider.pbe.PBEWithSHAAndSEED");
		put("Alg.Alias.Cipher.PBEWithSHA1AndSEED", "PBEWithSHAAndSEED");
		put("Alg.Alias.Cipher.PbeWithSHAAndSEED_CBC", "PBEWithSHAAndSEED");
		put("Cipher.PBES2WithSHAAndSEED", "com.normerio.hsjpki.crypto.provider.pbe.PBES2WithSHAAndSEED");
		put("Alg.Alias.Cipher.PBES2", "PBES2WithSHAAndSEED");
		put("Alg.Alias.Cipher.PBES2WithSHAAndSEED_CBC", "PBES2WithSHAAndSEED");
		put("KeyGenerator.SEED", "com.normerio.hsjpki.crypto.provider.key.SEEDKeyGenerator");
		put("KeyGenerator.DES", "com.normerio.hsjpki.crypto.provider.key.DESKeyGenerator");
		put("KeyGenerator.DESede", "com.normerio.hsjpki.crypto.provider.key.TripleDESKeyGenerator");
		put("Alg.Alias.KeyGenerator.3DES", "DESede");
		put("Alg.Alias.KeyGenerator.TripleDES", "DESede");
		put("KeyGenerator.PKCS#5", "com.normerio.hsjpki.pki.pkcs.PBKDF2");
		put("Alg.Alias.KeyGenerator.PBKDF2", "PKCS#5");
		put("KeyFactory.RSA", "com.normerio.hsjpki.crypto.provider.rsa.RSAKeyFactory");
		put("KeyFactory.KCDSA", "com.normerio.hsjpki.crypto.provider.kcdsa.KCDSAKeyFactory");
		put("SecretKeyFactory.DES", "com.normerio.hsjpki.crypto.provider.key.DESKeyFactory");
		// DESede shares the DES key factory class rather than having its own.
		put("SecretKeyFactory.DESede", "com.normerio.hsjpki.crypto.provider.key.DESKeyFactory");
		put("Alg.Alias.SecretKeyFactory.3DES", "DESede");
		put("Alg.Alias.SecretKeyFactory.TripleDES", "DESede");
		put("SecretKeyFactory.PBE", "com.normerio.hsjpki.pki.pkcs.PKCS5KeyFactory");
		put("Alg.Alias.SecretKeyFactory.PKCS#5", "PBE");
		put("KeyStore.hsjpkiKeyStore", "com.normerio.hsjpki.crypto.provider.keystore.hsjpkiKeyStore");
		put("AlgorithmParameterGenerator.PBE", "com.normerio.hsjpki.crypto.provider.pbe.PBEParameterGenerator");
		put("AlgorithmParameters.PBE", "com.normerio.hsjpki.crypto.provider.pbe.PBEParameters");
		put("AlgorithmParameters.PBES2", "com.normerio.hsjpki.crypto.provider.pbe.PBES2Parameters");
		put("Mac.HmacMD5", "com.normerio.hsjpki.crypto.provider.mac.HmacMD5");
		put("Alg.Alias.Mac.HMAC/MD5", "HmacMD5");
		// The primary Mac name is HmacSHA; HmacSHA1 and the HMAC/ forms are aliases of it.
		put("Mac.HmacSHA", "com.normerio.hsjpki.crypto.provider.mac.HmacSHA1");
		put("Alg.Alias.Mac.HmacSHA1", "HmacSHA");
		put("Alg.Alias.Mac.HMAC/SHA", "HmacSHA");
		put("Alg.Alias.Mac.HMAC/SHA1", "HmacSHA");
		put("Mac.HmacHAS160", "com.normerio.hsjpki.crypto.provider.mac.HmacHAS160");
		put("Alg.Alias.Mac.HMAC/HAS160", "HmacHAS160");
		put("CertificateFactory.X509", "com.normerio.hsjpki.pki.x509.X509CertificateFactory");
		put("Alg.Alias.CertificateFactory.X.509", "X509");
	}

	/**
	 * Adds a new instance to ProviderRegistry. value is not consulted; bc only switches on a
	 * diagnostic dump of Java, OS and provider details to standard output.
	 */
	public static void registerProvider(String value, boolean bc)
	{
		ProviderRegistry.addProvider(new HsjpkiProvider());
		if(bc)
		{
			System.out.println("=====================================================");
			System.out.println("samplesoft Java PKI ver3 보안 제공자가 설치되었습니다.");
			System.out.println("=====================================================\n");
			Properties properties = System.getProperties();
			System.out.println("자바 버전: " + properties.get("java.version"));
			System.out.println("자바 컴파일러: " + properties.get("java.compiler"));
			System.out.println("자바 벤더: " + properties.get("java.vendor"));
			System.out.println("자바 벤더 URL: " + properties.get("java.vendor.url"));
			System.out.println("자바 설치 디렉토리: " + properties.get("java.home"));
			System.out.println("자바 클래스 포맷 버전: " + properties.get("java.class.version"));
			System.out.println("자바 클래스 경로: " + properties.get("java.class.path"));
			System.out.println("OS 명칭: " + properties.get("os.name"));
			System.out.println("OS 구조: " + properties.get("os.arch"));
			System.out.println("OS 버전: " + properties.get("os.version"));
			System.out.println();
			System.out.println("설치된 보안 제공자:");
			// First pass prints each registered provider, numbered from 1, with its version.
			Provider[] provider = ProviderRegistry.getProviders();
			
			for(int j=0; j < provider.length; j++)
				System.out.println("[" +(j+1)+ "] " + provider[j].getName() + " 버전: " + provider[j].getVersion());
			
			System.out.println("설치된 보안 제공자:");
			
			// Second pass prints every key of every provider. A failure here is printed, not
			// thrown, so the dump never undoes the registration above.
			try {
			    provider = ProviderRegistry.getProviders();
			    for (int i=0; i<provider.length; i++) {
			        System.out.println (provider[i]);
			        Enumeration<?> e = provider[i].keys();
			        while (e.hasMoreElements()) {
			            System.out.println ("\t" + e.nextElement());
			        }
			    }
			} catch (Exception e) {
			    System.out.println (e);
			}
		}
		
		System.out.println();
		return;
	}

	/**
	 * Same decoding as parseLicenseString, except that the cipher input is the raw bytes of the
	 * file at path cType. A null read gives false; any exception is printed with a lic: prefix and
	 * also gives false.
	 */
	public static boolean loadLicenseFile(String cType)
	{
		
		try
		{	
            byte[] ba = FileUtil2.readFile(cType);
            if(ba == null)
				return false;
			
            BigInteger modulus = new BigInteger(new ByteArray("00bd144c3ee152d847513cc9c1a1cbd57063944552d9e2abfbbde3fda7d33847d2a4919c7bf0ace873289e4bed6a23feccf1d5810bbd6add83b0b659ca8e7e8230b540b25ac792bf2e23e552bdae87d509ea13b3a2a241e06872e8f8671f033beaea518ef8f0621c8c9b6ed41ecb3b1ea4a62922e5cf2d3f3bbc771173905b4559").str2bin().getBuffer());			
            BigInteger publicExponent = new BigInteger(new ByteArray("010001").str2bin().getBuffer());
			RSAPublicKey rsaPublicKey = new RSAPublicKey(modulus, publicExponent);
			// Looked up from the provider by name, so registerProvider must already have run; the
			// embedded modulus and exponent form the public key used in mode 2.
			Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding","hsjpki");
			cipher.init(2,rsaPublicKey);

			ByteArray plain = new ByteArray(cipher.doFinal(ba));
			/*
             * 복호화된 라이선스: 항목=값 을 & 로 구분
			 * */
			if(plain.getLength() < 1)
				return false;
			
			// Fields are positional, not keyed: segment i fills the field for case i whatever its
			// key says. The loop stops at arr.length-1, so the last segment is never read; with
			// seven segments case 6 is skipped and licenseData keeps its earlier value.
			String arr[] = new String(plain.getBuffer()).split("&");
			
			for(int i=0;i < arr.length-1;i++)
			{
                switch(i)
				{
				/*
				 * 고객아이디 = xxxxx
				 * */
                case 0:
				{
                    // A value containing '=' splits into more than two parts, and 'key=' drops its
                    // trailing empty part; in both cases dt.length is not 2 and the field keeps
                    // its earlier value.
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        customerId	= dt[1];
					break;
				}
		
				/*
				 * 제품코드 = HSJPKI_xxxx
				 * */
                case 1:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2)
                        productCode	= dt[1];					
					break;					
				}

				/*
				 * 호스트명 = xxxxx
				 * */
                case 2:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2)
					{
						// Only under the UTF8_HOST_NAME key is the value run through str2bin and
						// read as UTF-8, then trimmed; under any other key it is taken verbatim.
						if(dt[0].equals(new String("UTF8_HOST_NAME")))
						{
                            ByteArray ba1 = new ByteArray(dt[1]).str2bin();
							hostName = new String(ba1.getBuffer(),"UTF-8").trim();
						}
						else hostName = dt[1];
					}

					break;					
				}
	
				/*
				 * 서버 IP
				 * */
                case 3:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2)
                        allowedIps 	= dt[1];
					break;					
				}
					
				/*
				 * 유효기한 = 99999999
				 * */
                case 4:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        expiryDate 	= dt[1];					
					break;					
				}
					
				/*
				 * 라이선스 형식 = xxxxx
				 * */
                case 5:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        licenseType 	= dt[1];					
					break;					
				}
				
				/*
				 * 각 모듈 실행 필요사항 
				 * */
                case 6:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        licenseData 	= dt[1];					
					break;					
				}
                    
                default : break;
				}
			}

			// true means the bytes decoded and split, not that every field was present;
			// validateLicense does the actual checks.
			return true;
		}
		catch (Exception e)
		{
			System.out.println("lic:" + e.toString());
		}

		return false;	
	}
	
	/**
	 * Registers the provider once per flag value; later calls are no-ops while mobileLoaded stays
	 * true.
	 */
	public static void ensureMobileLoaded() 
	{
		if(mobileLoaded == false)
		{
			HsjpkiProvider.registerProvider("mobile", false);
			mobileLoaded = true;			
		}		
	}
	
	/**
	 * cType is the license text, converted with str2bin before going through the cipher. An empty
	 * conversion result returns false without touching the fields; exceptions are printed and give
	 * false.
	 */
	public static boolean parseLicenseString(String cType)
	{
		try
		{
			ByteArray ba = new ByteArray(cType).str2bin();
				
			if(ba.getLength() < 1)
				return false;
				
			byte bs[] = ba.getBuffer();
            BigInteger modulus = new BigInteger(new ByteArray("00bd144c3ee152d847513cc9c1a1cbd57063944552d9e2abfbbde3fda7d33847d2a4919c7bf0ace873289e4bed6a23feccf1d5810bbd6add83b0b659ca8e7e8230b540b25ac792bf2e23e552bdae87d509ea13b3a2a241e06872e8f8671f033beaea518ef8f0621c8c9b6ed41ecb3b1ea4a62922e5cf2d3f3bbc771173905b4559").str2bin().getBuffer());			
            BigInteger publicExponent = new BigInteger(new ByteArray("010001").str2bin().getBuffer());
			
            RSAPublicKey rsaPublicKey = new RSAPublicKey(modulus, publicExponent);
			Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding","hsjpki");
			cipher.init(2,rsaPublicKey);
			
			ByteArray plain = new ByteArray(cipher.doFinal(bs));
			/*
             * 복호화된 라이선스: 항목=값 을 & 로 구분
			 * */
			if(plain.getLength() < 1)
				return false;
			
			// Same positional parsing as loadLicenseFile: segment i fills case i, and the final
			// segment is ignored.
			String arr[] = new String(plain.getBuffer()).split("&");
			
			for(int i=0;i < arr.length-1;i++)
			{
                switch(i)
				{
				/*
				 * 고객아이디 = xxxxx
				 * */
                case 0:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        customerId	= dt[1];
					break;
				}
		
				/*
				 * 제품코드 = HSJPKI_xxxx
				 * */
                case 1:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2)
                        productCode	= dt[1];					
					break;					
				}

				/*
				 * 호스트명 = xxxxx
				 * */
                case 2:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2)
					{
						if(dt[0].equals(new String("UTF8_HOST_NAME")))
						{
                            ByteArray ba1 = new ByteArray(dt[1]).str2bin();
							hostName = new String(ba1.getBuffer(),"UTF-8").trim();
						}
						else hostName = dt[1];
					}

					break;					
				}
	
				/*
				 * 서버 아이피 
				 * */
                case 3:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2)
                        allowedIps	= dt[1];
					break;					
				}
					
				/*
				 * 유효기한 = 99999999
				 * */
                case 4:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        expiryDate 	= dt[1];					
					break;					
				}
					
				/*
				 * 라이선스 형식 = xxxxx
				 * */
                case 5:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        licenseType 	= dt[1];					
					break;					
				}
				
				/*
				 * 각 모듈 실행에 필요한 사항 
				 * */
                case 6:
				{
                    String dt[] =new String(arr[i].getBytes()).split("=");
					if(dt.length == 2) 
                        licenseData 	= dt[1];					
					break;					
				}
                    
                default : break;
				}
			}

			return true;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}

		return false;
	}
	
	/**
	 * mName doubles as the license file path. The value mobile registers the provider and returns
	 * without any license checks. A null mName throws from the equals call, after registration has
	 * already happened.
	 */
	public static void loadLicense(String mName)
	{
		registerProvider(mName, false);

		if(mName.equals("mobile")) {
			return;
		}
		
		// A read failure removes the provider and throws; a validation or option failure removes
		// it silently, matching checkLicense.
		if(!loadLicenseFile(mName)) {
			ProviderRegistry.removeProvider((new HsjpkiProvider()).getName());
			throw new RuntimeException(new String("License loading"));
		} else if(!validateLicense()) {
			ProviderRegistry.removeProvider((new HsjpkiProvider()).getName());
			return;
		}

		SystemUtil.setOptions(licenseData);

		if(!SystemUtil.parseOptions()) {
			ProviderRegistry.removeProvider((new HsjpkiProvider()).getName());
			return;
		} else {
			SystemUtil.printLicenseInfo(expiryDate, hostName);
			return;
		}
	}

	/**
	 * Reads the static fields set by the parse methods. Any exception, including a null field or a
	 * failed check, is printed and becomes false, so true comes only from a test-license branch or
	 * an exact or hex IP match.
	 */
	public static boolean validateLicense() 
	{ 
		try {
			// get all local Ip Address 		

			Vector<?> ips = SystemUtil.getLocalIpAddresses();			
			// Allowed entries are comma separated; spaces and tabs inside each entry are stripped
			// later, per comparison.
			String fDt[] = new String(allowedIps.getBytes()).split(",");
			Iterator<?> iter = ips.iterator();

			// check expirydate
			if(!expiryDate.equals(new String("99999999")))
			{
				// An expiry of YYYYMMDD becomes YYYYMMDD235959, putting the comparison point at
				// the end of that day; a negative gap throws with a V message.
				String expDt = new String(expiryDate).concat("235959");
				long tDiff = DateUtil.gapMillis(DateUtil.currentStamp(), expDt);

                if(tDiff < 0) throw new RuntimeException(new String("V " + expiryDate));
			}

			// temporary test licenses
			LicenseState est = LicenseState.getInstance();

			// The narrower branch must stay first, because the second would also match these
			// licenses and skip the hostName rewrite. Both branches return true without host or IP
			// checks.
			if((allowedIps.equals(new String("0.0.0.0")) &&	productCode.equals(new String("HSJPKI_KWIC")) && hostName.equals(new String("TestSystem")) &&
					licenseType.equals(new String("TemporaryLicense"))))
			{
				est.validUntil = allowedIps;
				hostName = "예시기업 솔루션 Embedded JavaPKI";
				est.licensedTo = hostName = hostName + "\n              다른 용도의 사용을 금합니다.";
				est.ipAddress = licenseType;
				return true;
			}
			else if((allowedIps.equals(new String("0.0.0.0")) &&	hostName.equals(new String("TestSystem"))  && 
					licenseType.equals(new String("TemporaryLicense"))))
			{
				est.validUntil = allowedIps;
				est.licensedTo = hostName;
				est.ipAddress = licenseType;
				return true;
			}

			// check host name
			String tmHost = SystemUtil.getHostName();

			if((hostName != null) && (!hostName.equals(tmHost)))
                throw new RuntimeException(new String("H [" + hostName + "],[" + tmHost + "]"));

			// check IP address; a pattern match moves on to the next allowed entry
			int i = 0;
			nextAllowed:
			while(i < fDt.length) {
                while(iter.hasNext()) { 
                	String ip 	= (String)iter.next(); 
					String dip	= fDt[i].replaceAll("[ \t]+","");
					// hip is the address passed through stringToHexCodes, so an allowed entry may
					// also be written in that form.
					String hip	= SystemUtil.stringToHexCodes(ip).replaceAll("[ \t]+", "");

                	if(ip.equals(dip) || hip.equals(dip))
						return true;

					// dip is used as a regular expression against the whole address, so its
					// unescaped dots match any character.
					if(Pattern.matches(dip,ip)) {
						i++;
						continue nextAllowed;
					}
                } 

                // Reached when the local addresses run out for the current entry, including when
                // the local list is empty; the catch turns this into false.
                throw new RuntimeException(new String("IP " + allowedIps)); 
			}

			return false;
		}
		catch (Exception ie) 
		{
			System.out.println(ie.toString());
		}

		return false;
    }
};
