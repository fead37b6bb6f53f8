package kr.co.solveza.lib.fido.uaf.metadata;

/**
 * <h> Registry of UAF Assigned Values </h>
 */
public class Registry {

    //<h> Basic Definitions </h>

    //UAF Assertion Scheme
    public static final String UAF_TLV_Based_Assertion_Scheme = "UAFV1TLV";

    //Authenticator Attestation ID
    public static final short Tag_AAID = 0x2e0b;

    //<h> Tag Values </h>
    public static final short Tag_UAFV1_Reg_Assertion = (short) 0x3e01;
    /**
     * Every tag here is a distinct 16-bit value. The 0x3e tags sit exactly 0x1000 above the 0x2e
     * range, so a parser that switches on these shorts must keep the two ranges apart.
     */
    public static final short Tag_UAFV1_Auth_Assertion = (short) 0x3e02;
    public static final short Tag_UAFV1_KRD = (short) 0x3e03;
    public static final short Tag_UAFV1_Signed_Data = (short) 0x3e04;

    /**
     * The two attestation tags differ only in the low byte. Each registration carries one of them,
     * and the value picked tells the verifier how to read the attestation.
     */
    public static final short Tag_Attestation_Basic_Full = (short) 0x3e07;
    public static final short Tag_Attestation_Basic_Surrogate = (short) 0x3e08;

    /**
     * 0x2e05 and up fit in a signed short without a sign change, so comparing them to values read
     * as short gives the same result as comparing them as unsigned.
     */
    public static final short Tag_Attestation_Cert = (short) 0x2e05;
    public static final short Tag_Signature = (short) 0x2e06;

    public static final short Tag_KeyId = (short) 0x2e09;
    public static final short Tag_Final_Challenge = (short) 0x2e0a;

    /**
     * The tags are not listed in numeric order. Code that needs a sorted order, or a check for
     * unused values, must sort them first rather than trust this listing.
     */
    public static final short Tag_Counters = (short) 0x2e0d;
    public static final short Tag_Unkwon1 = (short) 0x0104;
    public static final short Tag_Pub_Key = (short) 0x2e0c;
    public static final short Tag_Assertion_Info = (short) 0x2e0e;
    public static final short Tag_Authenticator_Nonce = (short) 0x2e0f;
    public static final short Tag_Transaction_Content_Hash = (short) 0x2e10;

    /**
     * The critical and non-critical extension tags mark how an extension is wrapped. Extension_Id
     * and Extension_Data are the fields inside that wrapper.
     */
    public static final short Tag_Extension_Id = (short) 0x2e13;
    public static final short Tag_Extension_Data = (short) 0x2e14;
    public static final short Tag_Critical_Extension = (short) 0x3e11;
    public static final short Tag_Non_Critical_Extension = (short) 0x3e12;

    //<h> Authenticator Flag Values </h>
    public static final int  User_Verify_Presence = 0x00000001;     //User status presence
    /**
     * Each flag is a single bit, so a set of methods is the bitwise OR of flags. For example,
     * Fingerprint plus Passcode is 0x00000006. Test membership with (value & flag) != 0, not with
     * equality.
     */
    public static final int  User_Verify_Fingerprint = 0x00000002;  //Fingerprint Verification
    public static final int  User_Verify_Passcode = 0x00000004;     //Passcode(Pin or Password) Verification
    public static final int  User_Verify_Voiceprint = 0x00000008;   //Voice Verification
    public static final int  User_Verify_Faceprint = 0x00000010;    //Face Verification
    public static final int  User_Verify_Location = 0x00000020;     //Geolocation
    public static final int  User_Verify_Eyeprint = 0x00000040;     //Iris Verification
    public static final int  User_Verify_Pattern = 0x00000080;      //Pattern
    public static final int  User_Verify_Handprint = 0x00000100;    //Hand print (shape)
    /**
     * None and All are bits too, so they can be ORed with method flags. A mask of 0 and a mask
     * with only None set are different values.
     */
    public static final int  User_Verify_None = 0x00000200;         //“None” (no user verification method required)
    public static final int  User_Verify_All = 0x00000400;          //All user verification methods must be used when a user is verified

    //<h> Authenticator Attachment Hint </h>
    public static final int  Attachment_Hint_Internal = 0x00000001;     //Attachment: Authenticator is attached to client/user_agent but is not removable
    /**
     * Attachment hints are also one bit each and are meant to be combined. For example, External
     * plus Wired plus Ready gives 0x00000086.
     */
    public static final int  Attachment_Hint_External = 0x00000002;     //Attachment: Authenticator is attached to client/user_agent in a removable manner
    public static final int  Attachment_Hint_Wired = 0x00000004;        //Protocol Used: Authenticator connects via Wired connections (e.g. RS-232, USB etc)
    public static final int  Attachment_Hint_Wireless = 0x00000008;     //Protocol Used: Authenticator connects over non-network air interface radio (e.g. Bluetooth, WiFi)
    public static final int  Attachment_Hint_NFC = 0x00000010;          //Protocol Used: Authenticator connects over NFC Interface
    public static final int  Attachment_Hint_Bluetooth = 0x00000020;    //Protocol Used: Authenticator connects over Bluetooth Interface (specific version possibly specified in vendor field)
    /**
     * This list of attachment hints goes up to bit 8 (0x100). Any new hint must use a bit that is
     * not already taken.
     */
    public static final int  Attachment_Hint_Network = 0x00000040;      //Authenticator communicates over the network to a server that may or may not be part of the authenticator (e.g. if it uses GSM, RF etc)
    public static final int  Attachment_Hint_Ready = 0x00000080;        //Ready for use; e.g. the user has authenticated to the device, activated its display etc.
    public static final int  Attachment_Hint_Wifi_Direct = 0x00000100;  //Protocol Used: Authenticator connects over WiFi-Direct Interface

    //<h> Transaction Confirmation Display </h>
    public static final short Transaction_Confirmation_Display_Any = 0x0001; //The authenticator does not have (or does not use) a dedicated transaction confirmation display. However, it may use a display not dedicated for transaction confirmation.
    /**
     * Display values are short bit flags. The highest one, 0x0010, still leaves room for more bits
     * in the 16-bit range.
     */
    public static final short Transaction_Confirmation_Display_Privileged_Software = 0x0002; //A software-based transaction confirmation display running on the ASM platform
    public static final short Transaction_Confirmation_Display_TEE = 0x0004; //A TEE display
    public static final short Transaction_Confirmation_Display_Hardware = 0x0008; //A device hardware-based transaction confirmation display
    public static final short Transaction_Confirmation_Display_Remote = 0x0010; //A remote transaction confirmation display

    //<h> Authentication Key Protection Type </h>
    public static final short Key_Protection_Software = 0x0001; //The authenticator software runs on the ASM platform without any security provisions
    /**
     * Key protection values are short bit flags that can be combined. For example, Hardware plus
     * TEE is 0x0006.
     */
    public static final short Key_Protection_Hardware = 0x0002; //The authenticator uses the device's hardware security such as hardware-encrypted flash memory
    public static final short Key_Protection_TEE = 0x0004; //The ASM uses a TEE to provide a secure environment to protect keys in software
    public static final short Key_Protection_Secure_Element = 0x0008; //The authenticator implements the cryptographic operations in a secure element that has no externally-exposed interface to read key values
    public static final short Key_Protection_Remote_Handle = 0x0010; //The authenticator implements its cryptographic operations remotely. It should use the strongest possible security guards between the authenticator and the actual authenticator at the remote end.

    //<h> Matcher Protection Type </h>
    public static final short Matcher_Protection_Software = 0x0001; //The matcher software runs on the ASM platform without any security provisions
    /**
     * Matcher protection uses its own bit numbering. TEE is 0x0002 here but 0x0004 in key
     * protection, so these values must not be mixed up with the key or display sets.
     */
    public static final short Matcher_Protection_TEE = 0x0002; //The matcher runs inside a TEE
    public static final short Matcher_Protection_On_Chip = 0x0004; //The matcher uses the device's hardware security to protect the matcher and provide a trusted execution environment.

    //<h> UAF Algorithms </h>
    public static final short UAF_Alg_Sign_SECP256R1_ECDSA_SHA256_Raw = 0x0001; /* ECDSA Curve P-256 (Suite B)*/
    /**
     * The signature algorithms are enumerated values, not bit flags. Compare them with equality
     * and never combine them.
     */
    public static final short UAF_Alg_Sign_SECP256R1_ECDSA_SHA256_DER = 0x0002; /* ECDSA Curve P-256 (Suite B)*/
    public static final short UAF_Alg_Sign_RSASSA_PSS_SHA256_Raw = 0x0003; /* RSASSA-PSS probabilistic signature scheme with SHA-256*/
    public static final short UAF_Alg_Sign_RSASSA_PSS_SHA256_DER = 0x0004; /* RSASSA-PSS probabilistic signature scheme with SHA-256*/
    public static final short UAF_Alg_Sign_SECP256K1_ECDSA_SHA256_Raw = 0x0005; /* ECDSA Curve P-256k (BitCoin)*/
    public static final short UAF_Alg_Sign_SECP256K1_ECDSA_SHA256_DER = 0x0006; /* ECDSA Curve P-256k (BitCoin)*/

    /**
     * Public key encodings start at 0x0100, which keeps them apart from the signature algorithm
     * numbers 0x0001 through 0x0006.
     */
    public static final short UAF_Alg_Key_ECC_X962_Raw = 0x0100; /* Raw representation of an uncompressed public key point */
    public static final short UAF_Alg_Key_ECC_X962_DER = 0x0101; /* DER representation of an uncompressed public key point */
    public static final short UAF_Alg_Key_RSA_2048_PSS_Raw = 0x0102; /* RSASSA-PSS probabilistic signature scheme with SHA-256 */
    public static final short UAF_Alg_Key_RSA_2048_PSS_DER = 0x0103; /* RSASSA-PSS probabilistic signature scheme with SHA-256 */


}
