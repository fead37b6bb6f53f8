/*
 * Moves a user's signing and key-management certificate and private key pairs between a phone and
 * a PC through an HTTP roaming server. Callers first set connection data with initToPhoneData or
 * initToPCData and the server paths with initToPhonePath or initToPCPath. They then call
 * processRoamingToPhone or processRoamingToPC, which clamp retryCount and run downloadToPhone or
 * uploadToPc. Both flows build requests with MakeRoamingMessage, send them through postToServer,
 * and pass key and certificate data as four-digit length-prefixed blocks packed by buildMessage
 * and unpacked by splitKeyCertData. All state lives in public instance fields, so one instance
 * serves one flow at a time; results are integer codes with 0 for success.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.IdentityVerifier;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.process.KeyCertLoader;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.network.HttpUtil;

public class RoamingClientServiceV3
{
	/**
	 * Runs once when the class is initialized, so the provider is loaded before any instance calls
	 * the key or identity routines.
	 */
	static
	{
		HsjpkiProvider.ensureMobileLoaded();
	}
	
	/**
	 * Codes mean different things per method: the transfer flows use 1 for bad input, 3 for a
	 * message build failure, 4 for no usable server payload, 5 for reply or key data errors and 99
	 * for a non-zero parse status, while initToPCData reuses 1 to 4 for its own checks.
	 */
	public final static int CODE_1 = 1;
	public final static int CODE_2 = 2;
	public final static int CODE_3 = 3;
	public final static int CODE_4 = 4;
	public final static int CODE_5 = 5;
	public final static int CODE_7 = 7;
	public final static int CODE_8 = 8;
	
	public final static int CODE_9 = 9;
	public final static int CODE_10 = 10;
	public final static int CODE_11 = 11;
	
	public final static int CODE_99 = 99;
	
	/**
	 * Used by postToServer to build the URL; a null host or a negative port makes either flow
	 * return CODE_1 before any network call.
	 */
	public String hostName = null;
	public int port = -1;
	public boolean useHttps = false;
	
	/**
	 * When non-empty, this replaces userId in the init messages only; both init methods reset it
	 * to null, so it must be assigned after them.
	 */
	public String alternateUserId = null;
	public String userId = null;

	/**
	 * Filled by splitKeyCertData after a download and read by uploadToPc, which requires the sign
	 * pair to be non-null and of a minimum size.
	 */
	public byte[] signPrivateKey = null;
	public byte[] signCertificate = null;
	public byte[] kmPrivateKey = null;
	public byte[] kmCertificate = null;
	
	public String phonePath = "";
	public String pcUploadStep1Path = "";
	public String pcUploadStep2Path = "";
	
	/**
	 * Reset to "" at the start of each transfer flow; most failure paths leave a message here.
	 */
	public String errorString = "";
	
	/**
	 * Kept between 1 and 30 by the two process methods.
	 */
	public int retryCount = 10;
	
	private int downloadToPhone()
	{
		errorString = "";
		if (hostName == null || port < 0 || userId == null)
		{
			errorString = "Input value setting error.";
			return CODE_1;
		}
		
		// A single MakeRoamingMessage instance builds the request and then parses the reply, so it
		// holds state across both steps.
		MakeRoamingMessage roamingMsg = new MakeRoamingMessage();
		byte[] msgDownloadInit = null;
		try
		{
			String tempUserId = userId;
			if (alternateUserId != null && alternateUserId.length() >= 1)
			{
				tempUserId = alternateUserId;
			}
			msgDownloadInit = roamingMsg.makeDownloadInit(tempUserId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("makeDownloadInit exception:" + e.toString());
			errorString = "makeDownloadInit exception";
			return CODE_3;
		}
		
		if (msgDownloadInit == null)
		{
			errorString = "DownloadInt message is null";
			return CODE_3;
		}
		
		//서버 호출
		byte[] recvData = postToServer(phonePath, msgDownloadInit);
		if (recvData == null)
		{
			return CODE_4;
		}
		
		//서버 데이터 수신
		int iResult = 0;
		try
		{
			// Parsing takes the bytes of userId even when alternateUserId was sent in the init
			// message.
			iResult = roamingMsg.parseResponaseDownload(recvData, userId.getBytes());
			if (iResult != 0)
			{
				errorString = "Recv data parsing error(" + iResult + "):" + roamingMsg.getErrorMsg();
				return CODE_99;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("parseResponaseDownload exception:" + e.toString());
			
			errorString = "Recv data parsing exception:" + roamingMsg.getErrorMsg();
			return CODE_5;
		}
		
		// splitKeyCertData first clears all four key fields, so a failed split leaves nulls rather
		// than data from an earlier run.
		splitKeyCertData(roamingMsg.getCert(), roamingMsg.getKey());
		if (signCertificate == null || signPrivateKey == null)
		{
			errorString = "Recv key/certificate data error";
			return CODE_5;
		}
		
		// iResult is 0 on this path, because any other parse status returned CODE_99 above.
		return iResult;
	}
	
	/**
	 * Returns the payload between "OK:{" and the next "}" decoded with HSJUtil.str2bin, or null
	 * with errorString set when the reply has neither marker or carries "ER:{"; for a reply
	 * "OK:{abc}" the start moves to index 4, "}" is found at 3 and "abc" is decoded.
	 */
	private byte[] postToServer(String path, byte[] data)
	{
		String sURL = "";
		if (useHttps)
		{
			sURL = "https://" + hostName + ":";
		}
		else
		{
			sURL = "http://" + hostName + ":";
		}
		sURL += port;
		sURL += path;
		
		byte[] tempData = null;
		
		byte[] sendData = null;
		try
		{
			// The binary message is turned into text with HSJUtil.bin2str and sent as the form
			// field param; if encoding throws, a fixed placeholder value is sent instead.
			String sSendData = "param=" + HSJUtil.bin2str(data);
			sendData = sSendData.getBytes();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendData = "param=EXCEPTION".getBytes();
		}
		
		System.out.println("ROAMING addr:[" + sURL + "]");
		tempData = HttpUtil.httpPost(sURL, sendData, null, 5);
		
		String respData = new String(tempData);
		int startPos = -1;
		int errorPos = -1;
		int endPos = -1;
		startPos = respData.indexOf("OK:{");
		errorPos = respData.indexOf("ER:{");
		if (startPos < 0 && errorPos < 0)
		{
			String retVal = respData.replaceAll("((\r\n|\r|\n))", "");
			errorString = "수신 데이터 오류입니다.\r\n" + retVal;
			return null;
		}
		
		//서버 에러 응답을 우선 처리
		if (errorPos > -1)
		{
			// The error marker is checked first, so a reply holding both markers is reported as a
			// server error; adding 4 skips the four marker characters.
			errorPos += 4;
			String retVal = respData.substring(errorPos);
			endPos = retVal.indexOf("}");
			// An index of -1 (no closing brace) or 0 falls back to taking the rest of the
			// response.
			if (endPos < 1)
			{
				endPos = retVal.length();
			}
			retVal = retVal.substring(0, endPos);
			errorString = "서버가 보낸 에러메시지입니다.(" + retVal + ")";
			return null;
		}
		
		//수신 데이터 처리.
		startPos += 4;
		String retVal = respData.substring(startPos);
		endPos = retVal.indexOf("}");
		if (endPos < 1)
		{
			endPos = retVal.length();
		}
		retVal = retVal.substring(0, endPos);
		
		byte[] recvData = null;
		if (retVal == null)
		{
			retVal = "";
		}
		
		// If decoding throws, null is returned without setting errorString, and callers still map
		// it to CODE_4.
		try
		{
			recvData = HSJUtil.str2bin(retVal);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return recvData;
	}
	
	//4자리 길이 문자열 + 데이터 형식으로 연결
	private byte[] buildMessage(byte[] sign, byte[] km)
	{
		// Each block is a zero-padded decimal length then the bytes, e.g. 987 bytes gives "0987"
		// and the data; a null km adds no second block, and lengths must stay below 10000 to fit
		// the four-character prefix that splitKeyCertData reads.
		ByteArray result = new ByteArray();
		
		String strLength = "" + sign.length;
		String tempStr = "";
		for (int i=0; i<4-strLength.length(); i++)
		{
			tempStr += "0";
		}
		result.add(tempStr + strLength);
		result.add(sign);
		if (km != null)
		{
			strLength = "" + km.length;
			tempStr = "";
			for (int i=0; i<4-strLength.length(); i++)
			{
				tempStr += "0";
			}
			result.add(tempStr + strLength);
			result.add(km);
		}
		
		return result.getBuffer();
	}
	
	/**
	 * Reads the sign block from each array, then a km block only when more than 100 bytes remain
	 * after it: a 1204-byte cert whose first prefix is "1000" gives pos 1004, and 1104 < 1204 so
	 * the km block is read. A bad prefix, a short array or a null array throws, and the catch
	 * nulls that array's results.
	 */
	private void splitKeyCertData(byte[] cert, byte[] key)
	{
		signCertificate = null;
		signPrivateKey = null;
		kmCertificate = null;
		kmPrivateKey = null;
		
		byte[] temp = new byte[4];
		String tempStr = "";
		
		int pos = 0;
		int length = 0;
		
		try
		{
			// Returning here also skips the key array, leaving all four fields null.
			if (cert.length < 4) return;
			
			System.arraycopy(cert, 0, temp, 0, 4);
			// The prefix is read with the default charset and must be four decimal digits for
			// parseInt to succeed.
			tempStr = new String(temp);
			length = Integer.parseInt(tempStr);
			signCertificate = new byte[length];
			System.arraycopy(cert, 4, signCertificate, 0, length);
			
			pos = length + 4;
			if (pos + 100 < cert.length)
			{
				System.arraycopy(cert, pos, temp, 0, 4);
				tempStr = new String(temp);
				length = Integer.parseInt(tempStr);
				kmCertificate = new byte[length];
				System.arraycopy(cert, pos + 4, kmCertificate, 0, length);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("getKeyCertV3:CERT error");
			signCertificate = null;
			kmCertificate = null;
			return;
		}
		
		try
		{
			// A key array under four bytes leaves both private keys null while the certificates
			// stay set.
			if (key.length < 4) return;
			
			System.arraycopy(key, 0, temp, 0, 4);
			tempStr = new String(temp);
			length = Integer.parseInt(tempStr);
			signPrivateKey = new byte[length];
			System.arraycopy(key, 4, signPrivateKey, 0, length);
			
			pos = length + 4;
			if (pos + 100 < key.length)
			{
				System.arraycopy(key, pos, temp, 0, 4);
				tempStr = new String(temp);
				length = Integer.parseInt(tempStr);
				kmPrivateKey = new byte[length];
				System.arraycopy(key, pos + 4, kmPrivateKey, 0, length);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("getKeyCertV3:KEY error");
			signPrivateKey = null;
			kmPrivateKey = null;
		}
	}
	
	public static void main(String[] args)
	{
		new RoamingClientServiceV3().runPhoneTest();
	}
	
	public String getErrorString()
	{
		return errorString;
	}
	
	/**
	 * These getters return the field arrays themselves, not copies.
	 */
	public byte[] getKMCertificate()
	{
		return kmCertificate;
	}
	
	public byte[] getKMPrivateKey()
	{
		return kmPrivateKey;
	}
	
	public byte[] getSignCertificate()
	{
		return signCertificate;
	}
	
	public byte[] getSignPrivateKey()
	{
		return signPrivateKey;
	}
	
	/**
	 * Stores the inputs in the fields first, then checks them: decrypting the sign key with the
	 * pin checks the pin (1 on exception, 2 on null), IdentityVerifier checks vid against the
	 * decrypted key and sign certificate (3), and the km key is test-loaded with the same pin (4).
	 * Fields stay set on failure, and errorString is not touched.
	 */
	public int initToPCData(String hostName, int port, boolean useHttps, String vid, String userId, byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, String pin)
	{
		this.hostName = hostName;
		this.port = port;
		this.useHttps = useHttps;
		this.alternateUserId = null;
		this.userId = userId;
		this.signCertificate = signCert;
		this.signPrivateKey = signKey;
		this.kmCertificate = kmCert;
		this.kmPrivateKey = kmKey;
		
		//비밀번호 검증
		byte[] decodeByte = null;
		try
		{
			decodeByte = KeyCertLoader.decryptPrivateKeyBytes(signKey, pin);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return CODE_1;
		}
		
		if (decodeByte == null)
		{
			return CODE_2;
		}
		
		//본인확인
		IdentityVerifier iv = new IdentityVerifier();
		boolean bResultV = false;
		try
		{
			bResultV = iv.verifyIdentity(vid.getBytes(), decodeByte, this.signCertificate);
			if (!bResultV)
			{
				return CODE_3;
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			return CODE_3;
		}
		
		//키 입출력 테스트.
		if (this.kmPrivateKey != null)
		{
			try
			{
				// The loaded key is discarded; only a thrown exception counts as failure.
				KeyCertLoader.loadKey(this.kmPrivateKey, pin);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return CODE_4;
			}
		}
		
		return 0;
	}
	
	public void initToPCPath(String step1Path, String step2Path)
	{
		this.pcUploadStep1Path = step1Path;
		this.pcUploadStep2Path = step2Path;
	}
	
	/**
	 * Leaves the key and certificate fields unchanged.
	 */
	public void initToPhoneData(String hostName, int port, boolean useHttps, String userId)
	{
		this.hostName = hostName;
		this.port = port;
		this.useHttps = useHttps;
		this.userId = userId;
		
		this.alternateUserId = null;
	}
	
	public void initToPhonePath(String path)
	{
		this.phonePath = path;
	}

	/**
	 * Clamps the count: 12 stays 12, 45 becomes 30, and 0 or any negative value becomes 1.
	 */
	public int processRoamingToPC(int retryCount)
	{
		if (retryCount >= 1 && retryCount <= 30)
		{
			this.retryCount = retryCount;
		}
		else if (retryCount > 30)
		{
			this.retryCount = 30;
		}
		else
		{
			this.retryCount = 1;
		}
		
		return uploadToPc();
	}
	
	public int processRoamingToPhone(int retryCount)
	{
		if (retryCount >= 1 && retryCount <= 30)
		{
			this.retryCount = retryCount;
		}
		else if (retryCount > 30)
		{
			this.retryCount = 30;
		}
		else
		{
			this.retryCount = 1;
		}
		
		return downloadToPhone();
	}
	
	public void setErrorString(String errorString)
	{
		this.errorString = errorString;
	}
	
	public void setKMCertificate(byte[] kmCertificate)
	{
		this.kmCertificate = kmCertificate;
	}
	
	public void setKMPrivateKey(byte[] kmPrivateKey)
	{
		this.kmPrivateKey = kmPrivateKey;
	}
	
	public void setSignCertificate(byte[] signCertificate)
	{
		this.signCertificate = signCertificate;
	}
	
	public void setSignPrivateKey(byte[] signPrivateKey)
	{
		this.signPrivateKey = signPrivateKey;
	}
	
	/**
	 * Runs two requests: step 1 sends an upload init and gets the server certificate back, and
	 * step 2 sends the packed certificate and key blocks built with that certificate.
	 * signCertificate and signPrivateKey must be non-null, since their lengths are read directly.
	 */
	private int uploadToPc()
	{
		errorString = "";
		if (hostName == null || port < 0 || userId == null)
		{
			errorString = "Input value setting error.";
			return CODE_1;
		}
		
		// Below 1000 certificate bytes or 500 key bytes the data is rejected before any network
		// call.
		if (signCertificate.length < 1000)
		{
			errorString = "Certificate data length is " + signCertificate.length;
			return CODE_1;
		}
		
		if (signPrivateKey.length < 500)
		{
			errorString = "PrivateKey data length is " + signPrivateKey.length;
			return CODE_1;
		}
		
		MakeRoamingMessage roamingMsg = new MakeRoamingMessage();
		
		//키업로드 초기화 메시지 생성
		byte[] msgUploadInit = null;
		try
		{
			String tempUserId = userId;
			if (alternateUserId != null && alternateUserId.length() >= 1)
			{
				tempUserId = alternateUserId;
			}
			msgUploadInit = roamingMsg.makeUploadInit(tempUserId, userId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("makeUploadInit exception:" + e.toString());
			errorString = "makeUploadInit exception:" + e.toString();
			return CODE_3;
		}
		if (msgUploadInit == null)
		{
			errorString = "UploadInit message is null";
			return CODE_3;
		}
		
		//서버 호출
		byte[] recvData = postToServer(pcUploadStep1Path, msgUploadInit);
		if (recvData == null)
		{
			return CODE_4;
		}
		
		//서버 데이터 수신
		byte[] serverCertificate = null;
		try
		{
			serverCertificate = roamingMsg.parseServerCert(recvData);
			if (serverCertificate == null)
			{
				errorString = "Server Certificate data is null.";
				return CODE_5;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("parseServerCert exception3:" + e.toString());
			errorString = "parseServerCert exception:" + e.toString();
			return CODE_5;
		}
		
		//키업로드 정보 생성
		byte[] makeCert = buildMessage(signCertificate, kmCertificate);
		byte[] makeKey = buildMessage(signPrivateKey, kmPrivateKey);
		
		byte[] msgRequestUpload = null;
		try
		{
			msgRequestUpload = roamingMsg.makeRequestUpload(makeCert, makeKey, serverCertificate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("makeRequestUpload exception:" + e.toString());
			errorString = "makeRequestUpload exception4:" + e.toString();
			return CODE_3;
		}
		
		if (msgRequestUpload == null)
		{
			errorString = "RequestUpload message is null";
			return CODE_3;
		}
		
		//서버 호출
		byte[] recvData2 = postToServer(pcUploadStep2Path, msgRequestUpload);
		if (recvData2 == null)
		{
			return CODE_4;
		}
		
		//서버 데이터 체크
		try
		{
			// Only a thrown exception marks failure; the call's result is not checked.
			roamingMsg.parseResponseUpload(recvData2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("ERROR:" + e.toString());
			errorString = "ERROR:" + e.toString();
			return CODE_5;
		}
		
		return 0;
	}

	
	/**
	 * Uses its own instance and polls the server, sleeping 5 seconds before each try; because i is
	 * checked after increment with i <= 200, up to 201 tries are made. On success it writes each
	 * key and certificate as raw bytes and as bin2str text into a fixed directory.
	 */
	private void runPhoneTest()
	{
		System.out.println("START");
		RoamingClientServiceV3 rcs = new RoamingClientServiceV3();
		String strHost = System.getProperty("aldetor.roaming.host", "172.16.53.1");
		int port = 8080;
		String vid = "12341234";

		// vid is passed as the userId argument here.
		rcs.initToPhoneData(strHost, port, false, vid);
		String phonePath = "/MPKIPlus3.0/roamingsvc/download.jsp";
		rcs.initToPhonePath(phonePath);
		int i=0;
		int iResultCode = 0;
		int retryCount = 5;
		do
		{
			try
			{
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			iResultCode = rcs.processRoamingToPhone(retryCount);
			i++;
			if (iResultCode == 0)
			{
				break;
			}
			System.out.println("try:" + i + ":" + rcs.getErrorString());
		}
		while (i <= 200);
		
		if (iResultCode == 0)
		{
			byte[] btSignCert = rcs.getSignCertificate();
			byte[] btSignKey = rcs.getSignPrivateKey();
			byte[] btKMCert = rcs.getKMCertificate();
			byte[] btKMKey = rcs.getKMPrivateKey();
			
			try
			{
				System.out.println("btSignCert:" + btSignCert.length);
				System.out.println("btSignKey:" + btSignKey.length);
				
				HSJUtil.writeFile(btSignCert, "/Volumes/BK/temp/signCert.der", false);
				HSJUtil.writeFile(btSignKey, "/Volumes/BK/temp/signPri.key", false);
				HSJUtil.writeFile(HSJUtil.bin2str(btSignCert).getBytes(), "/Volumes/BK/temp/signCert.txt", false);
				HSJUtil.writeFile(HSJUtil.bin2str(btSignKey).getBytes(), "/Volumes/BK/temp/signPri.txt", false);
				// The km files are written only when a km certificate came back.
				if (btKMCert != null)
				{
					System.out.println("btKMCert:" + btKMCert.length);
					System.out.println("btKMKey:" + btKMKey.length);
					
					HSJUtil.writeFile(btKMCert, "/Volumes/BK/temp/kmCert.der", false);
					HSJUtil.writeFile(btKMKey, "/Volumes/BK/temp/kmPri.key", false);
					HSJUtil.writeFile(HSJUtil.bin2str(btKMCert).getBytes(), "/Volumes/BK/temp/kmCert.txt", false);
					HSJUtil.writeFile(HSJUtil.bin2str(btKMKey).getBytes(), "/Volumes/BK/temp/kmPri.txt", false);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the four files written by runPhoneTest, runs initToPCData and prints a message for
	 * codes 1 to 4; only on 0 does it set the upload paths and run the upload with a retry count
	 * of 5.
	 */
	private void runPcTest()
	{
		System.out.println("START");
		
		byte[] btSignCert = null;
		byte[] btSignKey = null;
		byte[] btKMCert = null;
		byte[] btKMKey = null;

		try
		{
			btSignCert	= HSJUtil.readFile("/Volumes/BK/temp/signCert.der");
			btSignKey	= HSJUtil.readFile("/Volumes/BK/temp/signPri.key");
			btKMCert	= HSJUtil.readFile("/Volumes/BK/temp/kmCert.der");
			btKMKey		= HSJUtil.readFile("/Volumes/BK/temp/kmPri.key");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		String vid = "1018637600";
		String userId = "12341234";
		String pin = "12341234";
		String step1Path = "/MPKIPlus3.0/roamingsvc/uploadstep1.jsp";
		String step2Path = "/MPKIPlus3.0/roamingsvc/uploadstep2.jsp";
		String serverIP = System.getProperty("aldetor.roaming.host", "172.16.53.1");
		int port = 8080;
		boolean useHttps = false;
		int iResult = 0;
		int iResultCode = 0;
		
		
		RoamingClientServiceV3 rcs = new RoamingClientServiceV3();
		rcs.initToPhoneData(serverIP, port, useHttps, userId);
		
		iResult = rcs.initToPCData(serverIP, port, useHttps, vid, userId, btSignCert, btSignKey, btKMCert, btKMKey, pin);
		if (iResult == 1)
		{
			System.out.println("SignCert. PASSWORD ERROR");
		}
		else if (iResult == 2)
		{
			System.out.println("SignCert. NO R_VALUE");
		}
		else if (iResult == 3)
		{
			System.out.println("SignCert. VID ERROR");
		}
		else if (iResult == 4)
		{
			System.out.println("KMCert. PASSWORD ERROR");
		}
		else
		{
			rcs.initToPCPath(step1Path, step2Path);
			iResultCode = rcs.processRoamingToPC(5);
			if (iResultCode != 0)
			{
				System.out.println("ToPhone Error:" + rcs.getErrorString());
			}
			else
			{
				System.out.println("PUT OK");
			}
		}
	}

}
