package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.SleepThread;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.process.AlgorithmNames;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * HSJUtil 은 해시, Base64, 파일 처리 등 기본적인 유틸리티를 제공한다
 */
public final class HSJUtil
{
	/**
	 * These names are passed as the hashAlgo argument to getHash and getBigFileHash.
	 */
	public static final String SHA1_ALGORITHM = "SHA1";
	public static final String HAS160_ALGORITHM = "HAS160";
	public static final String SHA256_ALGORITHM = "SHA256";
	public static final String MD5_ALGORITHM = "MD5";
	/**
	 * 화일존재여부를 알려준다
	 * 
	 * @param pathName:	파일이름
	 * @return boolean: 파일이 존재하면 true 리턴
	 */
	public static boolean IsFileExist(String pathName)
	{
		java.io.File ftp = new java.io.File(pathName);
		return ftp.exists();
	}
	
	/**
	 * 스레드가 실행되는 동안 Thread.yield() 루프 횟수를 센다.
	 * @param sleepMilliseconds int 스레드에 넘기는 밀리세컨드
	 * @return int yield 루프 횟수
	 */
	public static int countYieldsWhileRunning(int sleepMilliseconds)
	{
		int count = 0;
		// The loop spins until the sleeping thread ends. The count depends on the scheduler and is
		// not a time measure.
		Thread thread = new SleepThread(sleepMilliseconds);
		thread.start();
		while (thread.isAlive())
		{
			count++;
		    Thread.yield();
		}
		return count;
	}	
	
	/**
	 * Binary배열형태를 ASCII코드 문자열로 변환한다
	 * 
	 * @param bin: Binary용 byte Array코드	
	 * @return String: ASCII코드 문자열
	 */
	public static String bin2str(byte[] bin)
	{
		ByteArray ba = new ByteArray(bin);
		ba = ba.bin2str();
		return ba.toString();
	}
	
	/**
	 * Base64문자열를 byte[].. decode해서 Binary로 변환한다.
	 * 
	 * @param sDecB64: Base64 포맷의 문자열 
	 * @return byte[]: Binary
	 */
	public static byte[] decodeB64(String sDecB64)
	{
		// getBytes uses the platform charset. Any character outside A–Z, a–z, 0–9, + / = fails the
		// check, including line breaks.
		byte input[] = sDecB64.getBytes();
		try
		{
			if(!isBase64(input)) throw new Exception();
			return com.normerio.hsjpki.pki.codec.PemEncoder.base64Decode(input);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// On invalid input or a decode error, this returns null instead of throwing.
			return null;
		}
	}
	
	/**
	 * String 데이터를 Base64 문자열로 변환하여 준다
	 * 
	 * @param sTobeB64Enc: String	 
	 * @return String: Base64포맷의 문자열
	 */
	public static String encodeB64(String sTobeB64Enc) 
	{ 
		return encodeB64(sTobeB64Enc.getBytes());
	}

	/**
	 * Binary 데이터를 Base64 문자열로 변환하여 준다
	 * 
	 * @param binToBe64: byte[]	 
	 * @return String: Base64포맷의 문자열
	 */
	public static String encodeB64(byte[] binToBe64)
	{ 
		// The encoder runs twice. A null result gives an empty string.
		if( com.normerio.hsjpki.pki.codec.PemEncoder.base64Encode(binToBe64) == null ) return "";
		else return new String( com.normerio.hsjpki.pki.codec.PemEncoder.base64Encode(binToBe64));
	}	

	/**
	 * (hsjpki Provider) 파일의 해시를 추출한다
	 * 
	 * @param pathName: String	 
	 * @param hasingAlgo: String	 
	 * @return byte[]
	 */	
	public static byte[] getBigFileHash(String pathName, String hasingAlgo) throws AlgorithmNotFoundException
    {
        MessageDigest2 md = null;
        FileInputStream fis = null;
        int length = 0;
        int total = 0;
        byte[] buf = new byte[8192];
        // eth collects a step trace that goes only into the message of the wrapping
        // RuntimeException.
        StringBuffer eth = new StringBuffer();
        eth.append("P01");
        eth.append("S");
        eth.append(",");

        try
        {
            File fp = null;
            // The fallback retries with the "hsjpki" provider only when the first lookup returns
            // null. If both return null, md.update later throws and lands in the generic catch.
            md = MessageDigest2.getInstance(hasingAlgo, AlgorithmNames.DEFAULT_ALGO);
            if (md == null)
            {
                md = MessageDigest2.getInstance(hasingAlgo, "hsjpki");
                if (md == null)
                {
                    eth.append("md");
                    eth.append("null");
                    eth.append(",");
                }
            }

            // P02 File View
            fp  = new File(pathName);
            eth.append("fp");
            eth.append(""+fp.toString());
            eth.append(",");

            // P03 FileInput
            fis = new FileInputStream(fp);
            eth.append("fis");
            eth.append(""+fis.toString());
            eth.append(",");

            // The file is read in 8192-byte chunks, so large files never need to be held in
            // memory.
            while ((length = fis.read(buf)) > 0)
            {
                total += length;
                md.update(buf, 0, length);
            }
            // The stream is closed only on the normal path. Exceptions raised inside the loop
            // leave it open.
            fis.close();

            eth.append("total");
            eth.append(""+total);
            eth.append(",");

            return md.digest();
        }
        catch (AlgorithmNotFoundException e)
        {
        	throw new AlgorithmNotFoundException ("해당알고리즘을 찾을 수 없습니다.");
        }
        catch (NoSuchProviderException2 e)
        {
        	throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
        }
        catch (Exception e)
        {
            eth.append(e.toString());
            // The message always says SHA256, whatever algorithm was requested.
            throw new RuntimeException(pathName + ",SHA256,ER=>" + eth.toString());            	
        }
    }   
	
	
	/**
	 * (hsjpki Provider) Data를 해시추출한다.
	 * 
	 * @param hashAlgo: String	 
	 * @param order: byte[]	 
	 * @return byte[]
	 */	
	public static byte[] getHash(String hashAlgo, byte[] order) throws AlgorithmNotFoundException 
	{
		try 
		{
			MessageDigest2 hashed = MessageDigest2.getInstance(hashAlgo, AlgorithmNames.DEFAULT_ALGO);
	        return hashed.digest(order);
	        
		}catch (AlgorithmNotFoundException e){
			throw new AlgorithmNotFoundException ("해당알고리즘을 찾을 수 없습니다.");
		}catch (NoSuchProviderException2 e){
			throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
		}
		
	}

	/**
	 * (hsjpki Provider) Data를 해시화 하여 Base64로 인코딩한 값을 반환한다.
	 * 
	 * @param hashAlgo: String	 
	 * @param order: byte[]	 
	 * @return String
	 */	
	public static String getHashB64(String hashAlgo, byte[] order) throws AlgorithmNotFoundException
	{
		return HSJUtil.encodeB64(getHash(hashAlgo, order));
	}	
	

	/**
	 * SecureRandom을 이용하여 Random 값을 생성
	 */
	public static byte[] getRandom(int nLen) {
		
        byte[] rnd = new byte[nLen];
        try
        {
            java.security.SecureRandom random = new java.security.SecureRandom();
            random.nextBytes(rnd);
        }
        catch (Exception e)
        {
            // If SecureRandom fails, the error is passed on to the caller and no bytes are returned.
            throw new IllegalStateException("SecureRandom을 사용할 수 없습니다.", e);
        }
        return rnd;
	}
	

	/**
	 * Random 값을 Base64 변환해서 넘겨준다 
	 * 
	 * @param nLen: 바이트 크기
	 * @return String type base64화된 문자열 
	 */
	public static String getRandomB64(int nLen) {
		
		return HSJUtil.encodeB64( getRandom(nLen) );
	}
	
	/**
	 * UniqueKey생성기
	 * @return
	 */
	public static String getUniqueKey()
	{
		// The pattern uses hh, a 12-hour clock, with no AM/PM marker and single-digit
		// milliseconds. Calls close together in time can therefore produce the same key.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("JST"));
		SimpleDateFormat simpledf = new SimpleDateFormat("yyyyMMddhhmmssS");
		return simpledf.format(calendar.getTime());
	}
	
	/**
	 * byte[] 가 base64데이터인지 체크한다.
	 * 
	 * @param d: byte[]	 
	 * @return boolean
	 */
	public static boolean isBase64(byte[] d)
	{
		boolean isBase64 = true;
		// An empty array counts as Base64.
		for(int i = 0 ; i < d.length ; i ++)
		{
			char c = (char)d[i];
			if(
					(c >= 'A' && c <= 'Z') // A~Z
					|| (c >= 'a' && c <= 'z') // a~z
					|| (c >= '0' && c <= '9') // 0~9
					|| c == '+'
					|| c == '/'
					|| c == '='
			) ;
			else
			{
				isBase64 = false;
				break;
			}
			
		}
		
		return isBase64;
	}	
	
	/**
	 * 파일을 읽어서 byte[]형태로 반환한다.
	 * @param shp 읽을 파일의 PathString
	 * @return byte[]
	 */
	public static byte[] readFile(String shp)
	{
		try
		{
			File shphp = new File(shp);
			FileInputStream fis = new FileInputStream(shphp);
			// The file length is truncated to int, and a single read may return fewer bytes than
			// requested. Any failure returns null.
			byte[] bou = new byte[(int)shphp.length()];
			fis.read(bou);
			fis.close();
			return bou;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * 파일을 행 단위로 읽어서 byte[]형태로 반환한다.
	 * @param shp 읽을 파일의 PathString
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] readFile2(String shp) throws IOException
	{
		try
		{
			// 파일을 오픈
			BufferedReader br = new BufferedReader(new FileReader(shp));
			StringBuffer sb = new StringBuffer();
            
			// 읽은 행을 담을 스트링
			String cutStr;
			
			// 파일의 끝까지 반복
			while((cutStr = br.readLine()) != null) 
			{
				// 읽은 내용을 StringBuffer에 첨가
				sb.append(cutStr); 
			}
			byte[] bData = sb.toString().getBytes();
			br.close();
			return bData;
		}
		catch(FileNotFoundException e)
		{
			throw new FileNotFoundException("지정한 파일이 없습니다.");
		}
		catch(IOException e)
		{
			throw new IOException("파일을 읽는 도중 입출력 오류가 발생하였습니다.");
		}
	}

	/**
	 * String형태를 Binary로 변환한다
	 * 
	 * @param str: String
	 * @return byte[]: Binary Value
	 */
	public static byte[] str2bin(String str)
	{
		ByteArray ba = new ByteArray(str);
		ba = ba.str2bin();
		return ba.getBuffer();
	}
	
	/**
	 * 지정한 이름의 파일에 byte[] 형태를 저장한다.
	 * @param ba:byte[]
	 * @param pathName 파일의 총PathString
	 * @param rewrite true이면 기존 파일 뒤에 이어 쓴다
	 * @return boolean
	 */
	public static boolean writeFile(byte[] ba, String pathName, boolean rewrite)
	{
		try
		{
			// On Windows, forward slashes are turned into backslashes before the parent folder is
			// found.
			pathName = File.separator.equals("\\")? pathName.replace("/", File.separator): pathName;  
			// If there is no separator, lastIndexOf gives -1, which is clamped to 0, so
			// parentFolder is an empty string.
			String parentFolder = pathName.substring(0,Math.max(pathName.lastIndexOf(File.separator ), 0));
			if( !IsFileExist(pathName)  )
			   (new File(parentFolder)).mkdirs();
			// rewrite true means append, per FileOutputStream's append flag.
			FileOutputStream fos = new FileOutputStream(pathName, rewrite);
			fos.write(ba);
			fos.flush();
			fos.close();
		}
		catch(IOException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}	
}
