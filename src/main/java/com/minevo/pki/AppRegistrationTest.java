/*
 * Command-line check that registers one application ID with a registration server: main sets the
 * server endpoint and the application details, then calls regist and prints the error description
 * on a nonzero result. Each override only forwards to the superclass.
 */
package com.minevo.pki;

import com.aldetor.app.security.aaplus.message.RegistToServerApplicationID;

public class AppRegistrationTest extends RegistToServerApplicationID {

	public static void main(String[] args) {
		AppRegistrationTest apprTest = new AppRegistrationTest();
		apprTest.setServerInfo("127.0.0.1", 9090);
		apprTest.setApplicationIDValue("1.0", "com.example.mobile.regtest", "Android", "http://127.0.0.1:9000/", "test version");
	
		// regist must come after setServerInfo and setApplicationIDValue; zero means success, and
		// any other value sends the run to getErrorDesc.
		int result=apprTest.regist();
		if(result != 0) {
			System.out.println("regist error:"+ apprTest.getErrorDesc());
		} else {
			System.out.println("OK");
		}
	}

	@Override
	public String getErrorDesc() {
		return super.getErrorDesc();
	}

	@Override
	public int regist() {
		return super.regist();
	}

	@Override
	public int setApplicationIDValue(String version, String applicationId, String platform, String url, String description) {
		return super.setApplicationIDValue(version, applicationId, platform, url, description);
	}

	@Override
	public int setLicensePath(String path) {
		return super.setLicensePath(path);
	}

	@Override
	public void setServerInfo(String host, int port) {
		super.setServerInfo(host, port);
	}

}
