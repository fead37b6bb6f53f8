/*
 * Describes which authenticators a policy accepts: lists of AAIDs, vendor IDs, key IDs,
 * algorithms, assertion schemes and attestation types, plus single bit-field and version values.
 * Setters and add methods build it up; they create each list on first use and append rather than
 * replace. The matches methods each test one authenticator property against the stored criteria,
 * and most read their field without a null check, so callers should test only criteria that were
 * set. fromJSON and toJSON go through Util.gson, and validCheck reports only whether an AAID list
 * exists.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import c.b.b.z;

import com.google.gson.internal.Primitives;

import java.util.ArrayList;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class MatchCriteria implements UAFObject {
    public ArrayList<String> aaid;
    public ArrayList<String> assertionSchemes;
    public Long attachmentHint;
    public ArrayList<Short> attestationTypes;
    public ArrayList<Short> authenticationAlgorithms;
    public Short authenticatorVersion;
    public Extension[] exts;
    public ArrayList<String> keyIDs;
    public Short keyProtection;
    public Short matcherProtection;
    public Short tcDisplay;
    public Long userVerification;
    public ArrayList<String> vendorID;

    /**
     * The list is created on the first call and later calls append, so duplicates are kept.
     */
    public void addAAID(String _aaid) {
        if (this.aaid == null) {
            this.aaid = new ArrayList<String>();
        }
        this.aaid.add(_aaid);
    }

    public void addKeyID(String _keyID) {
        if (this.keyIDs == null) {
            this.keyIDs = new ArrayList<String>();
        }
        this.keyIDs.add(_keyID);
    }

    /**
     * Any z raised while reading becomes InvalidException(-13). Primitives.wrap returns
     * MatchCriteria.class unchanged, so the cast only checks the type.
     */
    @Override
    public void fromJSON(String contents) throws InvalidException {

        MatchCriteria matchCriteria;
        try {
            Object parsed = Util.gson.d(contents,
                    MatchCriteria.class);
            matchCriteria = (MatchCriteria) Primitives.wrap(MatchCriteria.class).cast(parsed);
        }
        catch (z e) {
            throw new InvalidException(-13);
        }

        // Every field is overwritten from the parsed copy, so values set on this object before the
        // call do not survive.
        this.aaid = matchCriteria.getAAIDList();
        this.vendorID = matchCriteria.getVendorIDList();
        this.keyIDs = matchCriteria.getKeyIDList();
        this.userVerification = matchCriteria.getUserVerification();
        this.keyProtection = matchCriteria.getKeyProtection();
        this.matcherProtection = matchCriteria.getMatcherProtection();
        this.attachmentHint = matchCriteria.getAttachmentHint();
        this.tcDisplay = matchCriteria.getTcDisplay();
        this.authenticationAlgorithms = matchCriteria.getAuthenticationAlgorithmList();
        this.assertionSchemes = matchCriteria.getAssertionSchemeList();
        this.attestationTypes = matchCriteria.getAttestationTypeList();
        this.authenticatorVersion = matchCriteria.getAuthenticatorVersion();
        this.exts = matchCriteria.getExtensions();
    }

    public ArrayList<String> getAAIDList() {
        return this.aaid;
    }

    /**
     * Returns a fresh array copy of the list, or null when no AAID was ever added; the other
     * list-to-array getters work the same way, except getVendorID.
     */
    public String[] getAAIDs() {
        if (this.aaid != null) {
            String[] aaids = new String[this.aaid.size()];

            return this.aaid.toArray(aaids);
        } else
            return null;
    }

    public ArrayList<String> getAssertionSchemeList() {
        return this.assertionSchemes;
    }

    public String[] getAssertionSchemes() {
        if (this.assertionSchemes != null) {
            String[] assertionSchemes = new String[this.assertionSchemes.size()];

            return this.assertionSchemes.toArray(assertionSchemes);
        } else
            return null;
    }

    public Long getAttachmentHint() {
        return attachmentHint;
    }

    public ArrayList<Short> getAttestationTypeList() {
        return this.attestationTypes;
    }

    public Short[] getAttestationTypes() {
        if (this.attestationTypes != null) {
            Short[] attestationTypes = new Short[this.attestationTypes.size()];

            return this.attestationTypes.toArray(attestationTypes);
        } else
            return null;
    }

    public ArrayList<Short> getAuthenticationAlgorithmList() {
        return this.authenticationAlgorithms;
    }

    public Short[] getAuthenticationAlgorithms() {
        if (this.authenticationAlgorithms != null) {
            Short[] authenticationAlgorithms = new Short[this.authenticationAlgorithms.size()];

            return this.authenticationAlgorithms.toArray(authenticationAlgorithms);
        } else
            return null;
    }

    public Short getAuthenticatorVersion() {
        return authenticatorVersion;
    }

    public Extension[] getExtensions() {
        return this.exts;
    }

    public ArrayList<String> getKeyIDList() {
        return this.keyIDs;
    }

    public String[] getKeyIDs() {
        if (this.keyIDs != null) {
            String[] keyIDs = new String[this.keyIDs.size()];

            return this.keyIDs.toArray(keyIDs);
        } else
            return null;
    }

    public Short getKeyProtection() {
        return keyProtection;
    }

    public Short getMatcherProtection() {
        return matcherProtection;
    }

    public Short getTcDisplay() {
        return tcDisplay;
    }

    public Long getUserVerification() {
        return userVerification;
    }

    /**
     * Unlike the other array getters, this one has no null branch, so vendorID must have been set
     * first.
     */
    public String[] getVendorID() {
        String[] vendorIDs = new String[this.vendorID.size()];
        return this.vendorID.toArray(vendorIDs);
    }

    public ArrayList<String> getVendorIDList() {
        return this.vendorID;
    }

    /**
     * The comparison ignores case, and the aaid list must exist.
     */
    public boolean matchesAAID(String _aaid) {
        for (int i = 0; i < this.aaid.size(); i++) {
            if (this.aaid.get(i).equalsIgnoreCase(_aaid)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesAssertionSchemes(String assertionScheme) {
        for (int i = 0; i < this.assertionSchemes.size(); i++) {
            if (this.assertionSchemes.get(i).equals(assertionScheme)) {
                return true;
            }
        }

        return false;
    }

    public boolean matchesAttachmentHint(long hint) {
        // Matches only when the AND of the two masks is exactly one of the bits 1 to 256. For
        // example, hint 5 against a stored 1 gives 1 and matches, while hint 3 against a stored 3
        // gives 3, two bits, and does not; a result of 512 or more never matches.
        int selectedAttachmentHint = (int) (hint & this.attachmentHint);

        if (selectedAttachmentHint == 1)
            return true;

        if (selectedAttachmentHint == 2)
            return true;

        if (selectedAttachmentHint == 4)
            return true;

        if (selectedAttachmentHint == 8)
            return true;

        if (selectedAttachmentHint == 16)
            return true;

        if (selectedAttachmentHint == 32)
            return true;

        if (selectedAttachmentHint == 64)
            return true;

        if (selectedAttachmentHint == 128)
            return true;

        if (selectedAttachmentHint == 256)
            return true;

        return false;
    }

    public boolean matchesAttestationType(short attestationType) {
        int attestationType_bc;

        // Each stored type is ANDed with the argument and matches only when the result equals one
        // of the two fixed values below; with no stored types nothing matches.
        Short[] attestationTypes = this.getAttestationTypes();
        if (attestationTypes == null) {
            return false;
        }

        for (int i = 0; i < attestationTypes.length; i++) {
            attestationType_bc = (int) (attestationTypes[i] & attestationType);
            switch (attestationType_bc) {
                case 15879:
                case 15880:
                    return true;

                default:
                    break;
            }
        }

        return false;
    }

    public boolean matchesAttestationTypes(Short[] attestationTypes) {
        // Returns true as soon as any entry of the argument matches through
        // matchesAttestationType.
        for (int i = 0; i < attestationTypes.length; i++) {
            if (matchesAttestationType(attestationTypes[i]))
                return true;
        }

        return false;
    }

    public boolean matchesAuthenticatorVersion(short authenticatorVersion) {
        // The stored version is a minimum: a stored 1 matches an authenticator at 2, while a
        // stored 3 against 2 does not. The stored Short is unboxed, so it must be set.
        return (this.authenticatorVersion <= authenticatorVersion);
    }

    public boolean matchesAuththencationAlgorithms(short algorithm) {
        for (int i = 0; i < this.authenticationAlgorithms.size(); i++) {
            // The Short element is unboxed before ==, so this compares values, not references.
            if (this.authenticationAlgorithms.get(i) == algorithm) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the device key IDs that also appear in keyIDs, in keyIDs order. A device ID is added
     * once per equal stored entry, so duplicates in keyIDs repeat it. For stored {a,b} and device
     * {b,c,a} the result is {a,b}. Null, not an empty array, means no overlap or a null input.
     */
    public String[] matchesKeyIDs(String[] deviceKeyIDs) {
        if (deviceKeyIDs == null)
            return null;

        ArrayList<String> arr = new ArrayList<String>();

        for (int i = 0, n = this.keyIDs.size(); i < n; i++) {
            for (int j = 0, m = deviceKeyIDs.length; j < m; j++) {
                if (this.keyIDs.get(i).equals(deviceKeyIDs[j])) {
                    arr.add(deviceKeyIDs[j]);
                }
            }
        }

        if (arr.size() == 0)
            return null;

        return (String[]) arr.toArray(new String[arr.size()]);
    }

    public boolean matchesKeyProtection(long keyProtection) {
        // Uses the same exactly-one-bit rule as matchesAttachmentHint, limited to bits 1 to 16: a
        // stored 6 against 4 gives 4 and matches, while a stored 6 against 6 gives 6 and does not.
        int selectedKeyProtection = (int) (keyProtection & this.keyProtection);

        if (selectedKeyProtection == 1)
            return true;

        if (selectedKeyProtection == 2)
            return true;

        if (selectedKeyProtection == 4)
            return true;

        if (selectedKeyProtection == 8)
            return true;

        if (selectedKeyProtection == 16)
            return true;

        return false;
    }

    public boolean matchesMatcherProtection(long matcherProtection) {
        // Uses the exactly-one-bit rule over bits 1, 2 and 4 only.
        int selectedMatcherProtection = (int) (matcherProtection & this.matcherProtection);

        if (selectedMatcherProtection == 1)
            return true;

        if (selectedMatcherProtection == 2)
            return true;

        if (selectedMatcherProtection == 4)
            return true;

        return false;
    }

    public boolean matchesTCDisplay(short tcDisplay) {
        // Uses the exactly-one-bit rule over bits 1 to 16, written as a switch.
        int tcDisplay_bc = (int) (tcDisplay & this.tcDisplay);

        switch (tcDisplay_bc) {
            case 1:
                return true;

            case 2:
                return true;

            case 4:
                return true;

            case 8:
                return true;

            case 16:
                return true;
            default:
                break;
        }

        return false;
    }

    public boolean matchesUserVerification(long userVerification) {
        // Exact equality is tested first, and the stored Long is unboxed, so it must be set.
        // Otherwise any shared bit matches: a stored 6 and an argument of 2 share bit 2.
        if (this.userVerification == userVerification)
            return true;
        // with flag 0x400 set on either side only an exact match counts
        else if ((userVerification & 0x400L) == 0 && (0x400L & this.userVerification) == 0) {
            if ((userVerification & this.userVerification) != 0)
                return true;
        }

        return false;
    }

    public boolean matchesVendorID(String _vendorID) {
        // Only the first four characters are compared, ignoring case, which is the same prefix
        // setVendorID keeps; an argument shorter than four throws StringIndexOutOfBoundsException.
        _vendorID = _vendorID.substring(0, 4);
        for (int i = 0; i < this.vendorID.size(); i++) {
            if (this.vendorID.get(i).equalsIgnoreCase(_vendorID)) {
                return true;
            }
        }
        return false;
    }

    public void setAAIDs(String[] _aaids) {
        // instanceof is false for null, so this creates the list on first use and later calls
        // append to it. The next three setters behave the same way, and a null array argument
        // throws in the loop.
        if (!(this.aaid instanceof ArrayList)) {
            this.aaid = new ArrayList<String>();
        }
        for (int i = 0; i < _aaids.length; i++) {
            this.aaid.add(_aaids[i]);
        }
    }

    public void setAssertionSchemes(String[] _assertionSchemes) {
        if (!(this.assertionSchemes instanceof ArrayList)) {
            this.assertionSchemes = new ArrayList<String>();
        }
        for (int i = 0; i < _assertionSchemes.length; i++) {
            this.assertionSchemes.add(_assertionSchemes[i]);
        }
    }

    public void setAttachmentHint(long attachmentHint) {
        this.attachmentHint = attachmentHint;
    }

    public void setAttestationTypes(Short[] _attestationTypes) {
        if (!(this.attestationTypes instanceof ArrayList)) {
            this.attestationTypes = new ArrayList<Short>();
        }
        for (int i = 0; i < _attestationTypes.length; i++) {
            this.attestationTypes.add(_attestationTypes[i]);
        }
    }

    public void setAuthenticationAlgorithms(Short[] _authenticationAlgorithms) {
        if (!(this.authenticationAlgorithms instanceof ArrayList)) {
            this.authenticationAlgorithms = new ArrayList<Short>();
        }
        for (int i = 0; i < _authenticationAlgorithms.length; i++) {
            this.authenticationAlgorithms.add(_authenticationAlgorithms[i]);
        }
    }

    public void setAuthenticatorVersion(short authenticatorVersion) {
        this.authenticatorVersion = authenticatorVersion;
    }

    public void setExtension(Extension[] _exts) {
        this.exts = _exts;
    }

    public void setKeyIDs(String[] _keyIDs) {
        if (_keyIDs == null)
            return;

        // A null argument is ignored, and an empty one leaves a missing list missing, so getKeyIDs
        // can still return null after this call.
        if (!(this.keyIDs instanceof ArrayList) && _keyIDs.length > 0) {
            this.keyIDs = new ArrayList<String>();
        }
        for (int i = 0; i < _keyIDs.length; i++) {
            this.keyIDs.add(_keyIDs[i]);
        }
    }

    public void setKeyProtection(short keyProtection) {
        this.keyProtection = keyProtection;
    }

    public void setMatcherProtection(short matcherProtection) {
        this.matcherProtection = matcherProtection;
    }

    public void setTcDisplay(short tcDisplay) {
        this.tcDisplay = tcDisplay;
    }

    public void setUserVerification(long userVerification) {
        this.userVerification = userVerification;
    }

    public void setVendorID(String vendorID) {

        if (!(this.vendorID instanceof ArrayList)) {
            this.vendorID = new ArrayList<String>();
        }
        // Only a four-character prefix is stored, so ABCD#0001 becomes ABCD; shorter input throws.
        vendorID = vendorID.substring(0, 4);
        this.vendorID.add(vendorID);

    }

    @Override
    public String toJSON() {
        return Util.gson.h(this);
    }

    /**
     * Accepts any state; validCheck is the only presence test in this class.
     */
    @Override
    public void validate() {
    }

    public boolean validCheck() {
        // Only the AAID list decides the result, so an existing but empty list still counts as
        // valid.
        if (this.aaid != null) {
            return true;
        } else {
            return false;
        }
    }
}
