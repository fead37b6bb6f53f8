package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.HsjpkiProvider;

import java.net.URL;

/**
 * HSJ-Provider 설치를 위한 API 이다.
 */
public final class HSJProvider {
	/**
	 * This is a static, process-wide flag with no synchronization. Once set, any later install
	 * call, by either method, skips loading the license.
	 */
	public static boolean installed = false; // 프로바이더 설치 상태
	/**
	 * HSJProvider를 설치한다.
	 * 
	 * @param pathName - 경로 이름
	 */
	public static void installProvider(String pathName) {
		if (installed == false) {
			HsjpkiProvider.loadLicense(pathName);
			installed = true;
		}
	}
	
	/**
	 * HSJProvider를 설치한다.<br> 
	 * @param uri - 코드베이스 URL
	 * @param licenseData - 라이센스 데이터
	 */
	public static void installProviderMem(URL uri , String licenseData) {
		// uri is dereferenced before the installed check, so a null uri throws even when the
		// provider is already installed.
		System.out.println("getCodeBase()=[" + uri.getHost() + "]");
		if (installed == false) {
			HsjpkiProvider.checkLicense(licenseData);
			installed = true;
		}
	}
}
