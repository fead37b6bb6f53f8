/*
 * Exposes the base verifier's API under this package. Each instance method calls its super
 * version, and each static method calls the same-named static on VerifySignedData, so all
 * verification, CRL checking and error reporting happen in the base class.
 */
package com.zalvara.servertoolkit;

import com.aldetor.servertoolkit.VerifySignedData;

/**
 * <p><strong>ServerToolkit</strong><br />
 * Subclass of {@link VerifySignedData} that passes every call through to the base class.
 * 
 */

public class SignedDataVerifier extends VerifySignedData {


	public SignedDataVerifier() {
		super();
	}

	@Override
	public byte[] getContent() {
		return super.getContent();
	}

	@Override
	public int getErrorCode() {
		return super.getErrorCode();
	}

	@Override
	public String getErrorDesc() {
		return super.getErrorDesc();
	}

	@Override
	public byte[] getSignerCert() {
		return super.getSignerCert();
	}

	/**
	 * Static methods are hidden, not overridden, so this forward passes all four arguments
	 * unchanged to the base version.
	 */
	public static boolean setVerifyInfoInit(String antiCacheURL, 
			String mobileRootPath, String mobileRootRef, String[] arrayCACerts) {
		return VerifySignedData.setVerifyInfoInit(antiCacheURL, mobileRootPath, 
				mobileRootRef, arrayCACerts);
	}

	/**
	 * Same forward without the path argument; only the reference and the CA list are passed.
	 */
	public static boolean setVerifyInfoInitB64CACerts(String antiCacheURL
			, String mobileRootRef, String[] arrayCACerts) {
		return VerifySignedData.setVerifyInfoInitB64CACerts(antiCacheURL
				, mobileRootRef, arrayCACerts);
	}

	/**
	 * Same forward without the reference argument; only the path and the CA list are passed.
	 */
	public static boolean setVerifyInfoInitPathCACerts(String antiCacheURL
			, String mobileRootPath, String[] arrayCACerts) {
		return VerifySignedData.setVerifyInfoInitPathCACerts(antiCacheURL
				, mobileRootPath, arrayCACerts);
	}

	@Override
	public boolean verifyCertByCRL(byte[] cert, boolean forceFetch) {
		return super.verifyCertByCRL(cert, forceFetch);
	}

	@Override
	public boolean verifyOnly(byte[] pkcs7) {
		return super.verifyOnly(pkcs7);
	}

	/**
	 * String overload of verifyOnly, forwarded separately from the byte-array one.
	 */
	@Override
	public boolean verifyOnly(String pkcs7) {
		return super.verifyOnly(pkcs7);
	}


}
