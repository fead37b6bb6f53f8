/*
 * Holds the fixed numeric and string codes of the FIDO UAF registry as public constants, with no
 * state and no methods. Each member is a compile-time constant, so code that uses it gets the
 * value inlined when compiled, and a changed value needs those callers rebuilt. Most groups are
 * single-bit flags meant to be OR-combined into a mask, while the algorithm and tag groups are
 * plain codes compared for equality.
 */
package kr.co.solveza.lib.core.fido.uaf.metadata;

public class Registry
{
	/*
	 *  UAF ASM API Assertion Scheme Constants
	 */
	public final static String UAF_TLV_Based_Assertion_Scheme = "UAFV1TLV";

	/*
	 * Metadata Statement - Key Protection Constants
	 */
	public final static short Key_Protection_Software = 0x0001;
	public final static short Key_Protection_Hardware = 0x0002;
	public final static short Key_Protection_TEE = 0x0004;
	public final static short Key_Protection_Secure_Element = 0x0008;
	public final static short Key_Protection_Remote_Handle = 0x0010;

	/*
	 * Metadata Statement - Matcher Protection Constants
	 */
	public final static short Matcher_Protection_Software = 0x0001;
	public final static short Matcher_Protection_TEE = 0x0002;
	public final static short Matcher_Protection_On_Chip = 0x0004;

	/*
	 * Metadata Statement - Transaction Confirmation Display Constants
	 */
	public final static short Transaction_Confirmation_Display_Any = 0x0001;
	public final static short Transaction_Confirmation_Display_Privileged_Software = 0x0002;
	public final static short Transaction_Confirmation_Display_TEE = 0x0004;
	public final static short Transaction_Confirmation_Display_Hardware = 0x0008;
	public final static short Transaction_Confirmation_Display_Remote = 0x0010;

	/*
	 * Metadata Statement - Supported UAF Algorithm Pair Constants
	 */
	public final static short UAF_Alg_Sign_SECP256R1_ECDSA_SHA256_Raw = 0x0001;
	public final static short UAF_Alg_Sign_SECP256R1_ECDSA_SHA256_DER = 0x0002;
	public final static short UAF_Alg_Sign_SECP256K1_ECDSA_SHA256_Raw = 0x0005;
	public final static short UAF_Alg_Sign_SECP256K1_ECDSA_SHA256_DER = 0x0006;
	public final static short UAF_Alg_Sign_RSASSA_PSS_SHA256_Raw = 0x0003;
	public final static short UAF_Alg_Sign_RSASSA_PSS_SHA256_DER = 0x0004;
	public final static short UAF_Alg_Key_ECC_X962_Raw = 0x0100;
	public final static short UAF_Alg_Key_ECC_X962_DER = 0x0101;
	public final static short UAF_Alg_Key_RSA_2048_PSS_Raw = 0x0102;
	public final static short UAF_Alg_Key_RSA_2048_PSS_DER = 0x0103;

	/*
	 * Metadata Statement - User Verification method Constants
	 */
	public final static int User_Verify_Presence = 0x0001;
	public final static int User_Verify_Fingerprint = 0x0002;
	public final static int User_Verify_Passcode = 0x0004;
	public final static int User_Verify_Voiceprint = 0x0008;
	public final static int User_Verify_Faceprint = 0x0010;
	public final static int User_Verify_Location = 0x0020;
	public final static int User_Verify_Eyeprint = 0x0040;
	public final static int User_Verify_Pattern = 0x0080;
	public final static int User_Verify_Handprint = 0x0100;
	public final static int User_Verify_None = 0x0200;
	/**
	 * User_Verify_All is its own bit, not the union of the others, which would be 0x03FF.
	 */
	public final static int User_Verify_All = 0x0400;

	/*
	 * Metadata Statement - Attachment hints Constants
	 */
	public final static int Attachment_Hint_Internal = 0x0001;
	public final static int Attachment_Hint_External = 0x0002;
	public final static int Attachment_Hint_Wired = 0x0004;
	public final static int Attachment_Hint_Wireless = 0x0008;
	public final static int Attachment_Hint_NFC = 0x0010;
	public final static int Attachment_Hint_Bluetooth = 0x0020;
	public final static int Attachment_Hint_Network = 0x0040;
	public final static int Attachment_Hint_Ready = 0x0080;
	public final static int Attachment_Hint_Wifi_Direct = 0x0100;

	/*
	 * Metadata Statement - UAF Message Tags
	 */
	public final static short Tag_UAFV1_Reg_Assertion = 0x3E01;
	public final static short Tag_UAFV1_Auth_Assertion = 0x3E02;
	public final static short Tag_UAFV1_KRD = 0x3E03;
	public final static short Tag_UAFV1_Signed_Data = 0x3E04;
	public final static short Tag_Attestation_Cert = 0x2E05;
	public final static short Tag_Signature = 0x2E06;
	public final static short Tag_Final_Challenge = 0x2E0A;
	public final static short Tag_AAID = 0x2E0B;
	public final static short Tag_KeyId = 0x2E09;
	public final static short Tag_Counters = 0x2E0D;
	public final static short Tag_Pub_Key = 0x2E0C;
	public final static short Tag_Unkwon1 = 0X0104;
	public final static short Tag_Assertion_Info = 0x2E0E;
	public final static short Tag_Authenticator_Nonce = 0x2E0F;
	public final static short Tag_Transaction_Content_Hash = 0x2E10;
	public final static short Tag_Extension_Id = 0x2E13;
	public final static short Tag_Extension_Data = 0x2E14;

	/*
	 * Metadata Statement - TLV Field Tags
	 */
	public final static short Tag_Critical_Extension = 0x3E11;
	public final static short Tag_Non_Critical_Extension = 0x3E12;
	public final static short Tag_Attestation_Basic_Full = 0x3E07;
	public final static short Tag_Attestation_Basic_Surrogate = 0x3E08;

}
