/*
 * Holds transaction content for display as a base64url string, together with its content type and
 * optional PNG display characteristics. The class constants give the two content types, text/plain
 * and image/png. setTextContent and setImageContent encode raw data into content, and
 * getTextContent and getImageContent decode it back. Two hashes are offered: one over the
 * characters of the encoded string and one over the decoded bytes. JSON maps directly to this
 * object with no array wrapper, and validate accepts any state.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class Transaction implements UAFObject {
	public static final String text = "text/plain";
	public static final String image = "image/png";
	
	public String contentType;
	public String content; // base64 encoding
	public DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics;

	/**
	 * Parses into a temporary object, then copies its three fields into this one.
	 */
	public void fromJSON(String jsonStr) {
	    Transaction theTransaction = Util.gson.fromJson(jsonStr,
				Transaction.class);

		this.contentType = theTransaction.getContentType();
		this.content = theTransaction.getContent();
		this.tcDisplayPNGCharacteristics = theTransaction.getTcDisplayPNGCharacteristics();
	}

	public String getContent() {
		return this.content;
	}

	/**
	 * SHA-256(transaction.content) = Hash of base64 encoded content
	 * 
	 * @return
	 */
	public byte[] getContentHash() {
		byte[] hash = null;
		try {
			// Hashes the encoded text itself, so the result differs from getDecodedContentHash for
			// the same content. Returns null on AuthException.
			hash = CryptoHelper.hashWithSHA256(this.content.getBytes());
		} catch (AuthException e) {
			e.printStackTrace();
		}

		return hash;
	}

	public String getContentType() {
		return this.contentType;
	}
	
	/**
	 * SHA-256(base64 decoded contents)
	 * @return
	 */
	public byte[] getDecodedContentHash() {
		byte[] hash = null;
		
		try {
			// Decodes first, so this hash covers the raw text or image bytes.
			hash = CryptoHelper.hashWithSHA256(Base64URLHelper.decode(this.content));
		} catch (AuthException e) {
			e.printStackTrace();
		}
		
		return hash;
	}

	public byte[] getImageContent() {
		byte[] contentData = Base64URLHelper.decode(this.content);
		return contentData;
	}

	public DisplayPNGCharacteristicsDescriptor getTcDisplayPNGCharacteristics() {
		return tcDisplayPNGCharacteristics;
	}

	public String getTextContent() {
		byte[] contentData = Base64URLHelper.decode(this.content);
		// new String uses the platform default charset, the same one setTextContent uses through
		// getBytes.
		String txt = new String(contentData);
		return txt;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setImageContent(byte[] content) {
		// Both content setters overwrite content but leave contentType as it is, so the caller
		// sets the matching type.
		this.content = Base64URLHelper.encodeToString(content);
	}

	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}

	public void setTextContent(String txt) {
		this.content = Base64URLHelper.encodeToString(txt.getBytes());
	}


	public String toJSON() {
	    return Util.gson.toJson(this);
	}

	/**
	 * No checks are done, so any combination of field values passes.
	 */
	public void validate() {
	}

}
