// Stand-in for the outside signing library's (SignKorea) SignedData request/result record.
package com.signkorea.sign;

public class SKSignedDataInfo {
	public int opcode;
	public byte[] signed_data;
	public byte[] plaintext;
	public String errmsg;
}
