/*
 * Describes which authenticators a policy accepts, as lists (AAIDs, vendor IDs, key IDs,
 * algorithms, assertion schemes, attestation types) and single values or bit fields. Each list
 * starts null and is created on the first add or set call, and the set methods append rather than
 * replace. The matches methods each test one authenticator property against the stored value; most
 * read the field directly, so it must be set first, while matchesAttestationType returns false
 * when no types are stored. fromJSON parses with Util.gson into a temporary and copies all
 * thirteen fields, turning a syntax error into InvalidException -13.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.util.Util;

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
     * Creates the list on first use; the same AAID can be added more than once.
     */
    public void addAAID(String aaid_string) {
        if(this.aaid == null)
            this.aaid = new ArrayList<String>();
        this.aaid.add(aaid_string);
    }

    public void addKeyID(String newKeyID) {
        if(this.keyIDs == null) {
            this.keyIDs = new ArrayList<String>();
        }
        this.keyIDs.add(newKeyID);
    }

    @Override
    public void fromJSON(String json) throws InvalidException {
        MatchCriteria mc_temp = null;
        try {
            // A JsonSyntaxException becomes InvalidException -13; the fields of this object change
            // only after parsing succeeds.
            Object parsed = Util.gson.fromJson(json, (Type) MatchCriteria.class);
            mc_temp = (MatchCriteria) Primitives.wrap(MatchCriteria.class).cast(parsed);
        } catch (JsonSyntaxException e) {
            throw new InvalidException(-13);
        }

        this.aaid = mc_temp.getAAIDList();
        this.vendorID = mc_temp.getVendorIDList();

        this.keyIDs = mc_temp.getKeyIDList();
        this.userVerification = mc_temp.getUserVerification();

        this.keyProtection = mc_temp.getKeyProtection();
        this.matcherProtection = mc_temp.getMatcherProtection();

        this.attachmentHint = mc_temp.getAttachmentHint();

        this.tcDisplay = mc_temp.getTcDisplay();

        this.authenticationAlgorithms = mc_temp.getAuthenticationAlgorithmList();
        this.assertionSchemes = mc_temp.getAssertionSchemeList();
        this.attestationTypes = mc_temp.getAttestationTypeList();

        this.authenticatorVersion = mc_temp.getAuthenticatorVersion();

        this.exts = mc_temp.getExtensions();
    }

    public ArrayList<String> getAAIDList() {
        return this.aaid;
    }

    /**
     * Returns a new array copy of the list, or null when no AAID was ever added; the other array
     * getters follow the same rule.
     */
    public String[] getAAIDs() {
        if(this.aaid != null) {
            return this.aaid.toArray(new String[this.aaid.size()]);
        }
        else
            return null;
    }

    public ArrayList<String> getAssertionSchemeList() {
        return this.assertionSchemes;
    }

    public String[] getAssertionSchemes() {
        if(this.assertionSchemes != null) {
            return this.assertionSchemes.toArray(new String[this.assertionSchemes.size()]);
        }
        else
            return null;
    }

    public Long getAttachmentHint() {
        return this.attachmentHint;
    }

    public ArrayList<Short> getAttestationTypeList() {
        return this.attestationTypes;
    }

    public Short[] getAttestationTypes() {
        if(this.attestationTypes != null) {
            return this.attestationTypes.toArray(new Short[this.attestationTypes.size()]);
        }
        else
            return null;
    }

    public ArrayList<Short> getAuthenticationAlgorithmList() {
        return this.authenticationAlgorithms;
    }

    public Short[] getAuthenticationAlgorithms(){
        if(this.authenticationAlgorithms != null) {
            return this.authenticationAlgorithms.toArray(new Short[this.authenticationAlgorithms.size()]);
        }
        else
            return null;
    }

    public Short getAuthenticatorVersion() {
        return this.authenticatorVersion;
    }

    public Extension[] getExtensions() {
        return this.exts;
    }

    public ArrayList<String> getKeyIDList() {
        return this.keyIDs;
    }

    public String[] getKeyIDs() {
        if(this.keyIDs != null) {
            return this.keyIDs.toArray(new String[this.keyIDs.size()]);
        }
        else
            return null;
    }

    public Short getKeyProtection() {
        return this.keyProtection;
    }

    public Short getMatcherProtection() {
        return this.matcherProtection;
    }

    public Short getTcDisplay() {
        return this.tcDisplay;
    }

    public Long getUserVerification() {
        return this.userVerification;
    }

    public String[] getVendorID() {
        if(this.vendorID != null) {
            return this.vendorID.toArray(new String[this.vendorID.size()]);
        }
        else
            return null;
    }

    public ArrayList<String> getVendorIDList() {
        return this.vendorID;
    }

    /**
     * Case-insensitive; aaid must be set, since a null list throws NullPointerException when the
     * loop reads its size.
     */
    public boolean matchesAAID(String matchAAID) {
        for(int i = 0; i < this.aaid.size(); i++) {
            if(this.aaid.get(i).equalsIgnoreCase(matchAAID)) return true;
        }
        return false;
    }

    /**
     * Unlike the AAID test this compares case-sensitively and needs a non-null list.
     */
    public boolean matchesAssertionSchemes(String assertionSchemes) {
        ArrayList<String> assertionSchemesArray = this.assertionSchemes;
        for(int i = 0; i < assertionSchemesArray.size(); i++) {
            if(assertionSchemesArray.get(i).equals(assertionSchemes))
                return true;
        }
        return false;
    }

    public boolean matchesAttachmentHint(long attachmentHintVal) {
        // True only when the AND of the two masks is exactly one of the single bits from 1 to 256.
        // For example, stored 0x3 with argument 0x1 gives 1 and matches, but with argument 0x3 it
        // gives 3 and does not, and any result of 0 fails.
        int result = (int) (attachmentHintVal & this.attachmentHint);
        switch(result) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 32:
            case 64:
            case 128:
            case 256:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads the list through getAttestationTypes, so an unset list yields false instead of
     * throwing.
     */
    public boolean matchesAttestationType(short attestationType) {
        boolean result = false;
        Short[] tempAttestationTypes = this.getAttestationTypes();
        if(tempAttestationTypes == null) {
            result = false;
        } else {
            for(int i = 0; i < tempAttestationTypes.length; i++) {
                int int_att = (int)(tempAttestationTypes[i] & attestationType);
                // A stored type matches only when its AND with the argument equals exactly one of
                // these two constants.
                if(int_att == 15879 || int_att == 15880) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True if any argument type matches; an empty array gives false.
     */
    public boolean matchesAttestationTypes(Short[] attestationType) {
        boolean result = false;
        for(int i = 0; i < attestationType.length; i++) {
            if(this.matchesAttestationType(attestationType[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean matchesAuthenticatorVersion(short version) {
        // Accepts any version at or above the stored one: stored 1 matches 1 or 2 but not 0.
        int matchAuthenticatorVersion = (int)this.authenticatorVersion;
        if(matchAuthenticatorVersion <= version)
            return true;
        else
            return false;
    }

    public boolean matchesAuththencationAlgorithms(short authAlgo) {
        ArrayList<Short> matchAuthenticationAlgorithms = this.authenticationAlgorithms;

        for(int i = 0; i < matchAuthenticationAlgorithms.size(); i++)
            if(matchAuthenticationAlgorithms.get(i) == authAlgo)
                return true;

        return false;
    }

    // function that returns matched KeyIDs
    public String[] matchesKeyIDs(String[] keyIDs) {
        // Collects the given IDs that also appear in this criteria's keyIDs, in the order of
        // this.keyIDs. For example, stored [a, b] and input [b, x, a] give [a, b]; input [x] gives
        // null rather than an empty array.
        if(keyIDs == null) return null;

        ArrayList<String> matchedKeyIDs = new ArrayList<String>();
        ArrayList<String> matchKeyIDs = this.keyIDs;

        // An ID repeated in the input is added once for each repeat.
        for(int i = 0, j_size = matchKeyIDs.size(); i < j_size; i++)
            for(int j = 0, i_size = keyIDs.length; j < i_size; j++)
                if(matchKeyIDs.get(i).equals(keyIDs[j]))
                    matchedKeyIDs.add(keyIDs[j]);

        String[] result = null;
        if(matchedKeyIDs.size() == 0) {
            result = null;
        } else {
            result = matchedKeyIDs.toArray(new String[matchedKeyIDs.size()]);
        }

        return result;
    }

    public boolean matchesKeyProtection(long keyProtection) {
        // Passes only when the masks share exactly one bit from 1 to 16; two shared bits such as 3
        // fail.
        int result = (int) (keyProtection & this.keyProtection);
        switch(result) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
                return true;
            default:
                return false;
        }
    }

    public boolean matchesMatcherProtection(long matcherProtection) {
        // Passes only when the masks share exactly one of the bits 1, 2 or 4.
        int result = (int) (matcherProtection & this.matcherProtection);
        switch(result) {
            case 1:
            case 2:
            case 4:
                return true;
            default:
                return false;
        }
    }

    public boolean matchesTCDisplay(short tcDisplay) {
        boolean result = false;

        // Passes only when the masks share exactly one bit from 1 to 16.
        int int_tcDisplay = (int) (tcDisplay & this.tcDisplay);
        switch(int_tcDisplay) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    public boolean matchesUserVerification(long userVerificationVal) {
        // Long compared with long unboxes, so an unset userVerification throws
        // NullPointerException here.
        if(this.userVerification == userVerificationVal)
            return true;

        long matchUserVerification = this.userVerification;
        // neither value has the 0x400 flag set, but they share another flag
        if( ((userVerificationVal & 0x400L) == 0) && ((0x400L & matchUserVerification) == 0) ) {
            if( (userVerificationVal & matchUserVerification) != 0) {
                return true;
            }
        }

        return false;
    }

    public boolean matchesVendorID(String vendorIDToMatch) {
        // Only the first four characters of the argument are compared, case-insensitively; an
        // argument shorter than four characters throws StringIndexOutOfBoundsException.
        String matchVendorID = vendorIDToMatch.substring(0, 4);

        ArrayList<String> vendorIDList = this.vendorID;
        for(int i = 0; i < vendorIDList.size(); i++) {
            if(vendorIDList.get(i).equalsIgnoreCase(matchVendorID))
                return true;
        }
        return false;
    }

    /**
     * Appends to any AAIDs already present rather than replacing them.
     */
    public void setAAIDs(String[] aaids) {
        if(this.aaid == null) {
            this.aaid = new ArrayList<String>();
        }
        for(int i = 0; i < aaids.length; i++)
            this.aaid.add(aaids[i]);
    }

    public void setAssertionSchemes(String[] assertionSchemes) {
        if(this.assertionSchemes == null) {
            this.assertionSchemes = new ArrayList<String>();
        }
        for(int i = 0; i < assertionSchemes.length; i++)
            this.assertionSchemes.add(assertionSchemes[i]);
    }

    public void setAttachmentHint(long attachmentHint) {
        this.attachmentHint = attachmentHint;
    }

    public void setAttestationTypes(Short[] types) {
        if(this.attestationTypes == null)
            this.attestationTypes = new ArrayList<Short>();
        for(int i = 0; i < types.length; i++)
            this.attestationTypes.add(types[i]);
    }

    public void setAuthenticationAlgorithms(Short[] algorithms) {
        if(this.authenticationAlgorithms == null)
            this.authenticationAlgorithms = new ArrayList<Short>();
        for(int i = 0; i < algorithms.length; i++)
            this.authenticationAlgorithms.add(algorithms[i]);

    }

    public void setAuthenticatorVersion(short version) {
        this.authenticatorVersion = version;
    }

    public void setExtension(Extension[] exts) {
        this.exts = exts;
    }

    public void setKeyIDs(String[] keyIDs) {
        // A null array is ignored. An empty array leaves a null list as null, so the loop below
        // never runs on a null list.
        if(keyIDs == null) return;

        if(this.keyIDs == null && keyIDs.length > 0)
            this.keyIDs = new ArrayList<String>();

        for(int i = 0; i < keyIDs.length; i++)
            this.keyIDs.add(keyIDs[i]);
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
        if(this.vendorID == null) {
            this.vendorID = new ArrayList<String>();
        }

        // Keeps only the first four characters, matching how matchesVendorID cuts its argument.
        String subStr_vendorID = vendorID.substring(0, 4);
        this.vendorID.add(subStr_vendorID);
    }

    @Override
    public String toJSON() {
        // Plain JSON with no Base64 layer, unlike FinalChallengeParams.toJSON.
        String jsonObject = Util.gson.toJson(this);
        return jsonObject;
    }

    /**
     * Reports true whenever the AAID list exists, even if it is empty; no other field is examined.
     */
    public boolean validCheck() {
        if(this.aaid == null) {
            return false;
        }

        return true;
    }

    @Override
    public void validate() {

    }
}
