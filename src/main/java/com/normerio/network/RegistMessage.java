/*
 * Builds and checks the ASN.1 messages of a key registration exchange, using UtilPlainText as an
 * ordered list of values. makeCertRequest encodes the opening request. parseCertAndRegistKey takes
 * the server reply, requires a zero result code, checks the server certificate against a MAC,
 * creates two client randoms and returns a client request encrypted with that certificate.
 * parseRegistKey takes the next reply and returns its payload. resultCode, errorMessage and the
 * client randoms stay on the instance for the getters.
 */
package com.normerio.network;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.Mac2;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.toolkit.HSJUtil;
import common.util.text.helper.DebugLog;

public class RegistMessage {
	public byte[] certRequest = null;
	public int resultCode = -1;
	public byte[] responseData = null;
	public String errorMessage = null;
	public byte[] clientRandom1 = null;
	public byte[] clientRandom2 = null;

	public RegistMessage() {
		
	}

	/**
	 * Encodes the two strings 'A' and 'REQ CERT', in that order, as one ASN.1 list.
	 */
	public byte[] makeCertRequest() throws Exception {

		UtilPlainText p = new UtilPlainText();
		try {
			p.add("A");
			p.add("REQ CERT");
			byte[] ret = p.toASN1Object().getBuffer();
			
			return ret;
			
		} catch (Error ex) {
			System.out.println("ERROR : MakeSMMessage. makeCertReq Error  :::" + ex.toString());
			throw new Error("PlainText 작성중 오류가 발생하였습니다." + ex.toString());
		} catch (Exception ex2) {
			System.out.println("ERROR : MakeSMMessage. makeCertReq Exception  :::" + ex2.toString());
			throw new Exception(DebugLog.appendCause(ex2, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}
	}


	/**
	 * 서버의 수신메시지를 파싱하여 서버 인증서를 검증하고, 인증서로 암호화한 클라이언트 요청을 만든다.
	 * 
	 * @param ASN1EncodedData 서버의 수신메시지
	 * @param guid 클라이언트 요청에 담을 값
	 * @return 인증서로 암호화한 클라이언트 요청
	 * @throws Exception
	 */
	public byte[] parseCertAndRegistKey(byte[] ASN1EncodedData, String guid) throws Exception {
		
		UtilPlainText pd = new UtilPlainText();
		UtilCert cert = new UtilCert();

		try {
			pd.fromASN1Object(new ByteArray(ASN1EncodedData)); // PlainText Parsing
			// 2가 아니면 parsing error
			if (pd.count() != 2) {
				// The outer message must hold exactly two items: an int result code and a byte
				// payload.
				System.out.println("ERROR : parseCertAndRegistKey error. count != 2:" + pd.count());
				throw new Exception("parseCertAndRegistKey error. count != 2:" + pd.count());
			}
			
			// resultCode is stored before the check, so getResultCode reports the server's code
			// even when this method throws.
			resultCode = pd.getInt(0);
			byte[] data = pd.getBytes(1);
			
			// 처리결과가 Integer = 0 이 아니면 에러메시지를 획득하여 Parsing error
			if (resultCode != 0) {
				// On a nonzero code the payload is error text, decoded with the platform default
				// charset.
				errorMessage = new String(data);
				System.out.println("ERROR : Server sended error:" + errorMessage);
				throw new Exception("Server sended error:" + errorMessage);
			}
			
			// Empties the list before the inner ServerCertResponse is decoded into it.
			pd.clear();
			// ServerCertResponse Parameter 구성 확인
			pd.fromASN1Object(new ByteArray(data));
			// 3이 아니면 parsing error
			if (pd.count() != 3) {
				System.out.println("ERROR : parseCertAndRegistKey error. ServerCertResponse count != 3:" + pd.count());
				throw new Exception("parseCertAndRegistKey error. ServerCertResponse count != 3:" + pd.count());
			}
			
			// The inner items, in order, are the public key bytes, the certificate bytes and a MAC
			// over the certificate.
			byte[] publicKey1024 = pd.getBytes(0);
			
			// Mac 확인하여 인증서를 검증 한다.
			byte[] certData = pd.getBytes(1);
			byte[] certMac = pd.getBytes(2);
			
			Mac2 hmac = Mac2.getInstance("HmacSHA", "hsjpki");
			// The MAC key is a PBEKey built from a fixed password string in this class.
			hmac.init(new PBEKey("CHANGE_ME_PBE_PASSWORD"));
			byte[] myCertHMAC = hmac.doFinal(certData);
			// A mismatch throws before any random is made, so clientRandom1 and clientRandom2 keep
			// their previous values.
			if (arrayEquals(myCertHMAC, certMac) == false) {
				System.out.println("Server Certificate verify error(MAC)");
				throw new Exception("Server Certificate verify error(MAC)");
			}
			
			// 클라이언트의 Random Key 생성
			clientRandom1 = HSJUtil.getRandom(16);
			// A 100-byte random value is drawn between the two 16-byte randoms, and the result is
			// discarded.
			HSJUtil.getRandom(100);
			clientRandom2 = HSJUtil.getRandom(16);
			// Client의 ClientCertRequest ASN.1 Parsing를 Encoding 한다.
			pd.clear();
			// The client request list holds, in order, the server public key, guid, clientRandom1
			// and clientRandom2. It is encoded and then encrypted with the public key of the
			// checked certificate.
			pd.add(publicKey1024);
			pd.add(guid);
			pd.add(clientRandom1);
			pd.add(clientRandom2);
			byte[] plainClient = pd.toASN1Object().getBuffer();
			// 공개키를 서버용 인증서에서 가지고 온다.
			cert.parseCertData(certData);
			// 인증서의 공개키를 이용하여 암호화한다.
			byte[] encClient = cert.encryptWithCert(plainClient);
			
			return encClient;
		} catch (Error ex) {
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Error  :::" + ex.toString());
			throw new Error("Parsing 중 오류가 발생하였습니다." + ex.toString());
		} catch (Exception ex2) {
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Exception  :::" + ex2.toString());
			throw new Exception("Parsing 중 오류가 발생하였습니다." + ex2.toString());
		}
	}

	/**
	 * 서버의 수신메시지 파싱을 통해 등록키코드를 획득한다.
	 * 
	 * @param ASN1EncodedData 서버의 수신메시지
	 * @return 등록키 byte value
	 * @throws Exception
	 */
	public byte[] parseRegistKey(byte[] ASN1EncodedData) throws Exception {
		
		UtilPlainText pd = new UtilPlainText();
		try {
			pd.fromASN1Object(new ByteArray(ASN1EncodedData));
			
			// 2가 아니면 parsing error
			if (pd.count() != 2) {	
				System.out.println("ERROR : parseRegistKey error. count != 2:" + pd.count());
				throw new Exception("parseRegistKey error. count != 2:" + pd.count());
			}

			// Same outer layout as the certificate reply; on a zero code the payload itself is
			// returned.
			resultCode = pd.getInt(0);
			byte[] data = pd.getBytes(1);
			
			// 처리결과가 Integer = 0 이 아니면 에러메시지를 획득하여 Parsing error
			if (resultCode != 0) {	
				errorMessage = new String(data);
				System.out.println("ERROR : Server sended error:" + errorMessage);
				throw new Exception("Server sended error:" + errorMessage);
			}
			
			return data;
		} catch (Error ex) {
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Error  :::" + ex.toString());
			throw new Error("Parsing 중 오류가 발생하였습니다." + ex.toString());
		} catch (Exception ex2) {
			System.out.println("ERROR : MakeMessage. parseCertAndRegistKey Exception  :::" + ex2.toString());
			throw new Exception("Parsing 중 오류가 발생하였습니다." + ex2.toString());
		}
	}

	/**
	 * Two nulls or the same array count as equal; otherwise the lengths must match, and the loop
	 * stops at the first byte that differs.
	 */
	private boolean arrayEquals(byte[] myHMAC, byte[] certMac) {
		if (myHMAC == certMac) {
			return true;
		}
		if (myHMAC == null) {
			return false;
		}
		if (certMac == null) {
			return false;
		}
		if (myHMAC.length != certMac.length) {
			return false;
		}
		for (int i = 0; i < myHMAC.length; i++) {
			if (myHMAC[i] != certMac[i]) {
				return false;
			}	
		}
		return true;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public byte[] getClientRandom1() {
		return clientRandom1;
	}
	
	public byte[] getClientRandom2() {
		return clientRandom2;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	/**
	 * @return 서버가 응답한 처리결과 정보
	 */
	public int getResultCode() {
		return resultCode;
	}

}
