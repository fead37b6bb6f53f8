// Stand-in for the outside signing library's (SignKorea) signer-certificate details record.
package com.signkorea.sign;

public class SKVerifyExtInfo {
	public String Serial;
	public String Issuer;
	public String Subject;
	public String From;
	public String To;
	public String policy;
	public String distributionPoints;
	public String publicKey;
}
