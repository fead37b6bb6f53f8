package kr.co.solveza.lib.fido.authenticator.common.uaf.metadata;

/**
 * Constant holder for the UAF registry codes used by the authenticator: signature and key
 * algorithms, user-verification, attachment, key-protection, matcher-protection and display
 * bitmasks, and the two-byte TLV tags.
 */
public class Registry
{
    /**
     * Assertion scheme name as a fixed string; the TLV tags below describe the layout this scheme
     * implies.
     */
    public static final String UAF_TLV_Based_Assertion_Scheme = "UAFV1TLV";

    /**
     * Signature algorithm codes are distinct enumerated values, not flags, so exactly one is
     * chosen per key and they must never be OR-ed together.
     */
    public static final short UAF_Alg_Sign_SECP256R1_ECDSA_SHA256_Raw = 0x0001;
    public static final short UAF_Alg_Sign_SECP256R1_ECDSA_SHA256_DER = 0x0002;
    public static final short UAF_Alg_Sign_RSASSA_PSS_SHA256_Raw = 0x0003;
    public static final short UAF_Alg_Sign_RSASSA_PSS_SHA256_DER = 0x0004;
    public static final short UAF_Alg_Sign_SECP256K1_ECDSA_SHA256_Raw = 0x0005;
    public static final short UAF_Alg_Sign_SECP256K1_ECDSA_SHA256_DER = 0x0006;

    /**
     * Public key encoding codes start at 0x0100, which keeps them apart from the signature
     * algorithm codes 0x0001 to 0x0006.
     */
    public static final short UAF_Alg_Key_ECC_X962_Raw = 0x0100;
    public static final short UAF_Alg_Key_ECC_X962_DER = 0x0101;
    public static final short UAF_Alg_Key_RSA_2048_PSS_Raw = 0x0102;
    public static final short UAF_Alg_Key_RSA_2048_PSS_DER = 0x0103;

    /**
     * User verification values are single-bit flags meant to be OR-ed; for example fingerprint
     * plus passcode is 0x00000002 | 0x00000004 = 0x00000006.
     */
    public static final int User_Verify_Presence = 0x00000001; // Any form of user presence check
    public static final int User_Verify_Fingerprint = 0x00000002; // Key that is unlocked using a recognized
                                                                  // fingerprint
    public static final int User_Verify_Passcode = 0x00000004; // Key that is unlocked using any form of
                                                               // passcode/PIN/gesture. Shall be combined with
                                                               // non-FIDO defined means of grouping PIN and key.
    public static final int User_Verify_Voiceprint = 0x00000008; // Uses voice for user verification
    public static final int User_Verify_Faceprint = 0x00000010; // Key that is unlocked using a recognized face
    public static final int User_Verify_Location = 0x00000020; // Key that is unlocked based on a (contactless)
                                                               // location
    public static final int User_Verify_Eyeprint = 0x00000040; // Uses eye of user for user verification
    public static final int User_Verify_Pattern = 0x00000080; // Key that is unlocked using any form of
                                                              // pattern/gesture. Shall be combined with
                                                              // non-FIDO defined means of grouping PIN and key.
    public static final int User_Verify_Handprint = 0x00000100; // Uses hand characteristics (not palmprint)
                                                                // for user verification
    public static final int User_Verify_None = 0x00000200; // Entity will not verify the user.
    /**
     * This bit changes how the other set bits are read, from any one of them to all of them, so a
     * mask of 0x00000402 | 0x00000010 = 0x00000412 requests fingerprint AND faceprint.
     */
    public static final int User_Verify_All = 0x00000400; // Entity will verify all requested user
                                                          // verification methods. This is an optional
                                                          // capability as not all authenticators will have
                                                          // multiple user verification methods.
                                                          // If an entity requests both fingerprint and
                                                          // faceprint and this capability is set, then they
                                                          // are requesting to match Fingerprint AND Faceprint.


    public static final int Attachment_Hint_Internal = 0x00000001; // Authenticator is directly connected to the FIDO user device.
    /**
     * Attachment hints are OR-able bits as well, so a single value can carry several of them, for
     * example external plus wireless plus Bluetooth.
     */
    public static final int Attachment_Hint_External = 0x00000002; // Indicates its the opposite of internal,
                                                                   // meaning Authenticator is not connected to the FIDO User Device.
    public static final int Attachment_Hint_Wired = 0x00000004; // Indicates that the FIDO Authenticator
                                                                // connected to the FIDO User Device using a standard, wired interface,
                                                                // such as USB.
    public static final int Attachment_Hint_Wireless = 0x00000008; // Indicates that the FIDO Authenticator is
                                                                // not connected to the FIDO User Device using a wired interface.
    public static final int Attachment_Hint_NFC = 0x00000010; // Indicates that the FIDO Authenticator is
                                                              // connected to the FIDO User Device using a NFC communication interface.
    public static final int Attachment_Hint_Bluetooth = 0x00000020; // Indicates that the FIDO Authenticator is
                                                                // connected to the FIDO User Device using a Bluetooth communication
                                                                // interface.
    public static final int Attachment_Hint_Network = 0x00000040; // Indicates that the FIDO Authenticator is
                                                                // connected to the FIDO User Device using a network connection.
    public static final int Attachment_Hint_Ready = 0x00000080; // Indicates that the FIDO Authenticator is
                                                                // ready for use.
    public static final int Attachment_Hint_Wifi_Direct = 0x00000100; // Indicates that the FIDO Authenticator is connected to the FIDO User
                                                                // Device using Wifi and supports Wifi Direct communication interface.

    public static final short Key_Protection_Software = 0x0001; // Indicate that the key material is stored in
                                                                // the Authenticator's software environment without enforced restrictions
    public static final short Key_Protection_Hardware = 0x0002; // Indicates that the key material is stored
                                                                // in the Authenticator's hardware environment. Implies that generated
                                                                // keys are generated, used, and stored within a hardware based
                                                                // Authenticator and kept in a data storage that has been evaluated to
                                                                // provide mechanisms that protect against hackers in higher layers.
    public static final short Key_Protection_TEE = 0x0004; // Indicate that the key material is stored in the
                                                           // Authenticator's Trusted Execution Environment.
    public static final short Key_Protection_Secure_Element = 0x0008; // Indicate that the key material is
                                                                      // stored in the Authenticator's Secure Element.
    public static final short Key_Protection_Remote_Handle = 0x0010; // Indicate that the key material is not
                                                                     // stored locally on the Authenticator but is kept in a remote
                                                                     // secure location.

    public static final short Matcher_Protection_Software = 0x0001; // Indicate that the matcher is running in
                                                                    // the Authenticator's software environment without enforced restrictions
    public static final short Matcher_Protection_TEE = 0x0002; // Indicate that the matcher is running in the
                                                               // Authenticator's Trusted Execution Environment.
    public static final short Matcher_Protection_On_Chip = 0x0004; // Indicate that the matcher is running inside
                                                                   // the Authenticator's chipset that is designated for biometric
                                                                   // operations.

    public static final short Transaction_Confirmation_Display_Any = 0x0001; // Indicates that there is a
                                                                             // mechanism on the device to display the transaction text and
                                                                             // that the mechanism is available to any external entity.
    public static final short Transaction_Confirmation_Display_Privileged_Software = 0x0002; // Indicates that there is
                                                                                             // a display capability controlled by a software environment that is not
                                                                                             // accessible to non-privileged
                                                                                             // software. When combined within UAF this indicates that it
                                                                                             // isn't accessible to the UA.
    public static final short Transaction_Confirmation_Display_TEE = 0x0004; // Indicates that there is a
                                                                             // Trusted Execution Environment capable of displaying a transaction
                                                                             // confirmation prompt.
    public static final short Transaction_Confirmation_Display_Hardware = 0x0008; // Indicates that there is a
                                                                                  // Secure Element capable of displaying a transaction confirmation
                                                                                  // prompt.
    public static final short Transaction_Confirmation_Display_Remote = 0x0010; // Indicates a remotely
                                                                                // accessible mechanism on the device to display the transaction
                                                                                // confirmation prompt.

    public static final short Tag_UAFV1_Reg_Assertion = (short)0x3E01; // #UAFV1TLV.UAFV1RegAssertion
    /**
     * Tags are Java shorts, which are signed. The casts are harmless here because every tag value
     * is below 0x8000, but a value of 0x8000 or higher would be negative as a short. Mask it with
     * 0xFFFF before using it as an unsigned length or for comparisons.
     */
    public static final short Tag_UAFV1_Auth_Assertion = (short)0x3E02; // #UAFV1TLV.UAFV1AuthnAssertion
    /**
     * The registration data block and the signed data block are the structures that get signed, so
     * their contents must be encoded exactly as the verifier rebuilds them.
     */
    public static final short Tag_UAFV1_KRD = (short)0x3E03; // #UAFV1TLV.KeyRegistrationData
    public static final short Tag_UAFV1_Signed_Data = (short)0x3E04; // #UAFV1TLV.SignedData

    /**
     * Tags in the 0x2Exx range and the 0x3Exx range differ only in one bit of the high byte, so
     * when adding a tag, copy the high byte of a sibling with the same kind of content.
     */
    public static final short Tag_AAID = (short)0x2E0B; // #UAFV1TLV.AAID
    public static final short Tag_Assertion_Info = (short)0x2E0E; // #UAFV1TLV.AssertionInfo
    public static final short Tag_Authenticator_Nonce = (short)0x2E0F; // #UAFV1TLV.AuthenticatorNonce
    public static final short Tag_Transaction_Content_Hash = (short)0x2E10; // #UAFV1TLV.TransactionContentHash
    /**
     * The tag values in this group are not in numeric order, so a new value must be checked
     * against every existing tag to avoid a duplicate.
     */
    public static final short Tag_KeyId = (short)0x2E09; // #UAFV1TLV.KeyID
    public static final short Tag_Final_Challenge = (short)0x2E0A; // #UAFV1TLV.FinalChallenge
    public static final short Tag_Attestation_Cert = (short)0x2E05; // #UAFV1TLV.AttestationCert
    public static final short Tag_Signature = (short)0x2E06; // #UAFV1TLV.Signature
    /**
     * Despite the name, this tag is used for the attestation certificate-chain type, and the next
     * one for self attestation, as the trailing notes state.
     */
    public static final short Tag_Attestation_Basic_Full = (short)0x3E07; // Supported attestation types: #UAFV1TLV.UAFV1KRDAttestationCertChainXV3
    public static final short Tag_Attestation_Basic_Surrogate = (short)0x3E08; // Supported attestation types: #UAFV1TLV.UAFV1KRDSelfAttestation
    /**
     * The counters tag is still written when counters are unsupported; its value is then 0, so
     * readers must accept zero.
     */
    public static final short Tag_Counters = (short)0x2E0D; // A value of 0 SHALL be used for authenticators that do not support counter


    /**
     * This value has no cast and falls in the key-encoding range 0x01xx rather than the tag
     * ranges, so it cannot be read as a TLV tag by range alone.
     */
    public static final short Tag_Unkwon1 = 0x0104;

    public static final short Tag_Extension_Id = (short)0x2E13; // #UAFV1TLV.ExtensionId
    public static final short Tag_Extension_Data = (short)0x2E14; // #UAFV1TLV.ExtensionData
    /**
     * These three have no cast, which compiles only because each value fits in a positive short.
     */
    public static final short Tag_Critical_Extension = 0x3E11; // #UAFV1TLV.CriticalExtension
    public static final short Tag_Non_Critical_Extension = 0x3E12; // #UAFV1TLV.NonCriticalExtension
    public static final short Tag_Pub_Key = 0x2E0C;

    /**
     * All members are static, so this constructor is never needed to reach them.
     */
    public Registry()
    {
    }
}
