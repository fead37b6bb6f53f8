/*
 * Server side of an encrypted exchange in which a client message is a "#"-separated list of CID:,
 * KEY: and DATA: fields. KEY carries a text-encoded blob that the PrivateKeySession decrypts into
 * 32 bytes, split into a SEED key and an IV. These are stored under the client ID in
 * KeyCleanupService.KEY_TABLE. DATA is decrypted with the entry for the current ID and returned
 * URL-encoded, and encryptData encrypts replies with the same key and IV. m_strCID, encKey and iv
 * carry this state from decryptData to encryptData, so storeKeyValue must run before any exchange,
 * and decryptData before encryptData on the same instance.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;

import javax.crypto.Cipher;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class E2eCryptoProcess
{
	public String logPrefix = "E2EServerCryptoProcess ";
	public boolean isDebug = false;
	
	/**
	 * One cipher per instance, reset through setParams before every process call.
	 */
	public SeedCipher cipher = new SeedCipher(AlgorithmNames.ALGO_SEED, AlgorithmNames.MODE_CBC);
	
	public String m_strCID = "";
	
	public byte[] encKey = null;
	public byte[] iv = null;

	/**
	 * Reset to 0 at each decryptData start: 3 for null or short input, 4 for an unsupported
	 * charset, 1 for a missing key entry or empty decryption output.
	 */
	public int m_errCode = 0;
	
	public UtilPlainText m_curKeySet = null;
	public String m_logicCallNumber = null;
	
	/**
	 * l always prints; d below prints only when isDebug is set.
	 */
	private void l(String s)
	{
		System.out.println(this.logPrefix + s);
	}

	public E2eCryptoProcess()
	{
	}

	public static void storeKeyValue(String keyValue, String licensePath)
		throws Exception
	{
		PrivateKeySession.getInstance().initSession(keyValue, licensePath);
	}
	
	private void d(String s)
	{
		if (this.isDebug) {
			System.out.println(this.logPrefix + s);
		}
	}

	/**
	 * Returns false on any failure and leaves encKey and iv unchanged. On success it replaces them
	 * and registers them under the current m_strCID. A CID field must therefore precede KEY in the
	 * message, or the key is stored under "" or the previous client ID.
	 */
	private boolean processKeyExchange(String strKey)
	{
		d("processKeyExchange: KEY=[" + strKey + "]");

		byte[] byEncKey = null;
		try {
			byEncKey = BinaryConverter.textToBytes(strKey);
		}
		catch (Exception e) {
			e.printStackTrace();
			l("processKeyExchange:hex decoding error:" + e.toString());
			return false;
		}

		if ((byEncKey == null) || (byEncKey.length < 1)) {
			l("processKeyExchange:hex decoding error:binary size is zero(null)");
			return false;
		}
		
		byte[] rsaDecDesKey = null; // 32byte
		try {
			rsaDecDesKey = PrivateKeySession.getInstance().getSession().decrypt(byEncKey);
		}
		catch (Exception e) {
			e.printStackTrace();
			l("processKeyExchange:rsaCipher.doFinal error:" + e.toString());
			return false;
		}

		if (rsaDecDesKey == null) {
			l("processKeyExchange:rsaCipher.doFinal error:binary size is zero(null)");
			return false;
		}

		// Exactly 32 bytes are required: bytes 0–15 become the key and bytes 16–31 the IV.
		if (rsaDecDesKey.length != 32) {
			l("processKeyExchange:rsaCipher.doFinal error:binary size is not 32 bytes(" + rsaDecDesKey.length + " bytes)");
			return false;
		}
		
		// 16byte+16byte
		this.encKey = null;
		this.encKey = new byte[16];
		this.iv = null;
		this.iv = new byte[16];

		// seed_key(16bytes) + seed_iv(16bytes) 분리
		System.arraycopy(rsaDecDesKey, 0, this.encKey, 0, 16);
		System.arraycopy(rsaDecDesKey, 16, this.iv, 0, 16);

		createKeyEntry(m_strCID, this.encKey, this.iv);

		return true;
	}

	/**
	 * Field order is fixed: 0 is the timestamp, 1 the key, 2 the IV and 3 the client ID;
	 * getBytes(1), (2) and (3) elsewhere rely on it. put replaces any earlier entry for the same
	 * ID, refreshing its timestamp.
	 */
	public UtilPlainText createKeyEntry(String strCID, byte[] byKey, byte[] byIV)
	{
		UtilPlainText ut = new UtilPlainText();
		ut.add(System.currentTimeMillis());
		ut.add(byKey);
		ut.add(byIV);
		ut.add(strCID);

		KeyCleanupService.KEY_TABLE.put(strCID, ut);

		return ut;
	}

	/**
	 * Only logs when the serialized entry is empty; nothing is thrown or removed.
	 */
	public void checkKeyEntry(UtilPlainText ut)
	{
		ByteArray a = ut.toASN1Object();

		if ((a.getBuffer() == null) || (a.getBuffer().length < 1))
			l("Key startKeyDuplex error. data is null. ");
	}

	public void putKeyEntry(String strCID, UtilPlainText ut)
	{
		KeyCleanupService.KEY_TABLE.put(strCID, ut);
	}

	/**
	 * Returns null for null input, input under 16 characters or an unsupported charset. It returns
	 * the URL-encoded plaintext of the last DATA field decrypted. It returns the input unchanged
	 * when a key exchange fails, no CID is known, an unknown field appears or an exception occurs.
	 */
	public String decryptData(String strEncData, String strCharset)
	{
		this.m_errCode = 0;
		String strDecData = null;
		String strUrlDecData = null;
		String[] arrayMessage = null;
		String strTemp = null;
		byte[] byEncData = null;
		byte[] byPlainData = null;
		String strPlainData = null;

		if (strEncData == null) {
			this.m_errCode = 3;
			return null;
		}

		if (strEncData.length() < 16) {
			this.m_errCode = 3;
			return null;
		}

		d("ENC DATA:URL Decoding start!");
		try {
			strUrlDecData = URLDecoder.decode(strEncData, strCharset);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			d("URLDecoder.decode exception=[" + e.toString() + "]");
			this.m_errCode = 4;
			return null;
		}

		// leaving the loop early returns the received data unchanged
		try {
			// Fields are handled left to right; for example, "CID:x#KEY:…#DATA:…" sets the ID,
			// installs the key, then decrypts.
			arrayMessage = strUrlDecData.split("#");

			d("decryptData: array count=[" + arrayMessage.length + "]");

			for (int i = 0; i < arrayMessage.length; ++i) {
				d("decryptData: array[" + i + "]=[" + arrayMessage[i] + "]");
				
				if (arrayMessage[i].startsWith("CID:")) {
					strTemp = arrayMessage[i].substring(4);
					d("decryptData: parsing CID=[" + strTemp + "]");
					this.m_strCID = strTemp;
				}
				else if (arrayMessage[i].startsWith("KEY:")) {
					strTemp = arrayMessage[i].substring(4);
					d("decryptData: parsing KEY=[" + strTemp + "]");
					boolean bRet = processKeyExchange(strTemp);
					if (bRet == false) {
						this.m_strCID = "";
						strDecData = strEncData;
						break;//arrayMessage loop break
					}
				}
				else if (arrayMessage[i].startsWith("DATA:")) {
					strTemp = arrayMessage[i].substring(5);
					d("decryptData: parsing DATA=[" + strTemp + "]");

					UtilPlainText ut = null;
					byPlainData = null;

					if ((this.m_strCID != null) && (this.m_strCID.length() >= 1)) {
						ut = findKeyEntry(this.m_strCID);
						if (ut == null) {
							d("decryptData: parsing DATA error(Empty KEY) CID=[" + this.m_strCID + "]");
							this.m_errCode = 1;
							strDecData = null;
							this.m_strCID = "";
							// Skips this DATA field with a null result and error 1; a later DATA
							// field can still succeed, but m_errCode is not reset.
							continue;//next message
						}
						
						this.m_curKeySet = ut;

						d("decryptData: find Key OK....");
						
						byEncData = BinaryConverter.textToBytes(strTemp);
						
						encKey = ut.getBytes(1);
						iv = ut.getBytes(2);
						
						cipher.setParams(Cipher.DECRYPT_MODE, encKey, iv);
						
						byPlainData = cipher.process(byEncData);

						if ((byPlainData == null) || (byPlainData.length < 1)) {
							this.m_errCode = 1;
							strDecData = null;
							d("decryptData: parsing DATA error(BlockCipher.doFinal return null");
							continue;//next message
						}

						strPlainData = new String(byPlainData, strCharset);

						try {
							// The plaintext is URL-encoded again so the result has the same
							// encoding as the received data.
							strDecData = URLEncoder.encode(strPlainData, strCharset);
						}
						catch (UnsupportedEncodingException  e) {
							e.printStackTrace();
							d("URLDecoder.decode exception=[" + e.toString() + "]");
							this.m_errCode = 4;
							return null;
						}

						d("decryptData: parsing DATA OK (length=" + strDecData.length() + ")");
					}
					else {
						d("decryptData: parsing DATA error=[m_strCID is null]");
						strDecData = strEncData;
					}
				}
				else {
					// Any unrecognised field ends parsing and overwrites an earlier decrypted
					// result with the raw input.
					d("decryptData: NO encdata=[" + strEncData + "]");
					strDecData = strEncData;
					break;//arrayMessage loop break
				}
			}//for
		}
		catch (Exception e) {
			e.printStackTrace();
			l("decryptData exception:" + e.toString());
			strDecData = strEncData;
		}

		d("decryptData:strEncHex002=[" + strEncData + "]");
		d("decryptData:strDecData=[" + strDecData + "]");

		return strDecData;
	}

	/**
	 * Returns "" for null input, the plaintext unchanged when there is no client ID or the text is
	 * empty, and null when encryption throws. The key and IV come from the last key exchange or
	 * decryption on this instance.
	 */
	public String encryptData(String strPlain, String strCharset)
	{
		String strEncData = "";

		if (strPlain == null)
		{
			return strEncData;
		}
		
		try {
			if ((this.m_strCID != null) && (this.m_strCID.length() >= 1) && (strPlain.length() >= 1)) {
				// Re-registering refreshes the entry's timestamp on every reply.
				UtilPlainText ut = createKeyEntry(this.m_strCID, this.encKey, this.iv);

				cipher.setParams(Cipher.ENCRYPT_MODE, this.encKey, this.iv);
				
				byte[] byEncData = cipher.process(strPlain.getBytes(strCharset));
				
				strEncData = BinaryConverter.bytesToText(byEncData);

				checkKeyEntry(ut);
			}
			else {
				strEncData = strPlain;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			l("encryptData exception:" + e.toString());
			strEncData = null;
		}
		
		d("encryptData:strPlain=[" + strPlain + "]");
		d("encryptData:strEncData=[" + strEncData + "]");

		return strEncData;
	}

	/**
	 * An entry with fewer fields than KeyCleanupService.expectedEntryCount is treated as absent.
	 */
	public UtilPlainText findKeyEntry(String strCID)
	{
		UtilPlainText ut = null;

		ut = (UtilPlainText)KeyCleanupService.KEY_TABLE.get(strCID);

		if ((ut == null) || (ut.count() < KeyCleanupService.expectedEntryCount)) {
			l("Key finding error. CID=[" + strCID + "]");
			return null;
		}

		return ut;
	}

	public String getClientID()
	{
		return this.m_strCID;
	}

	/**
	 * Serialized form of the entry last found by decryptData; setCurrentKeyByte reads this form
	 * back.
	 */
	public byte[] getCurrentKeyByte()
	{
		if (this.m_curKeySet == null) {
			System.out.println("getCurrentKeyByte error:m_curKeySet is null.");
			return null;
		}

		return this.m_curKeySet.toASN1Object().getBuffer();
	}

	public int getErrorCode()
	{
		return this.m_errCode;
	}

	/**
	 * Requires exactly 4 fields and re-registers the key and IV under the ID decoded from field 3
	 * with the platform default charset. Errors are only printed.
	 */
	public void setCurrentKeyByte(byte[] key)
	{
		if (key == null) {
			System.out.println("setCurrentKeyByte input is null.");
			return;
		}

		try {
			ByteArray ba = new ByteArray(key);

			UtilPlainText ut = new UtilPlainText();
			ut.fromASN1Object(ba);

			if (ut.count() != 4) {
				System.out.println("setCurrentKeyByte dup data count is not 4(" + ut.count() + ")");
				return;
			}

			createKeyEntry(new String(ut.getBytes(3)), ut.getBytes(1), ut.getBytes(2));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setIsDebug(boolean isDebug)
	{
		this.isDebug = isDebug;
	}
}
