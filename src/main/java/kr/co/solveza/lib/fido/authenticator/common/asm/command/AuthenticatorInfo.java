/*
 * Describes one authenticator as a flat set of public fields. Gson fills them from JSON in
 * fromJSON and writes them back in toJSON and toJSONPrettyFormat, using each field name as its
 * JSON key. Numbers and flags are stored boxed, so a key missing from the JSON leaves that field
 * null. The getters for those fields return primitives and throw when they unbox a null. The
 * setters take primitives and box them, and toString lists every field, expanding arrays element
 * by element.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import kr.co.solveza.lib.fido.authenticator.common.uaf.metadata.Version;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;

public class AuthenticatorInfo
{
    /**
     * Every field is public and Gson reads and writes it directly, so renaming a field also
     * renames its JSON key. The getters and setters are only an extra access path.
     */
    public String aaid;
    /**
     * Each element is mapped by Gson through Version's own fields. The array is null when the key
     * is absent.
     */
    public Version[] asmVersions;
    public String assertionScheme;
    public Integer attachmentHint;
    /**
     * Boxed elements, so a JSON null inside the array becomes a null element here rather than a
     * parse error.
     */
    public Short[] attestationTypes;
    public Short authenticationAlgorithm;
    public Short authenticatorIndex;
    public String description;
    /**
     * Boxed Boolean: null, true or false. Its getter isHasSettings cannot represent the null case.
     */
    public Boolean hasSettings;
    public String icon;
    public Boolean isRoamingAuthenticator;
    public Boolean isSecondFactorOnly;
    public Boolean isUserEnrolled;
    public Short keyProtection;
    public Short matcherProtection;
    public String[] supportedExtensionIDs;
    public Short tcDisplay;
    public String tcDisplayContentType;
    /**
     * Gson maps each descriptor element through that class's own fields.
     */
    public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
    public String title;
    public Integer userVerification;


    public static AuthenticatorInfo fromJSON(String jsonData) throws Exception
    {
        // Gson with default settings
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        Gson gson = new Gson();
        try
        {
            // A null or empty string returns null. Keys that match no field are ignored by default
            // Gson.
            Object parsed = gson.fromJson(jsonData, AuthenticatorInfo.class);
            // Primitives.wrap leaves a non-primitive class unchanged, so this is an ordinary cast
            // that a null result passes.
            return (AuthenticatorInfo) Primitives.wrap(AuthenticatorInfo.class).cast(parsed);
        }
        catch (JsonSyntaxException e)
        {
            // Replaces JsonSyntaxException with a checked Exception carrying a fixed message. The
            // parser's message and cause are not carried over.
            throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
        }
    }

    public String getAAID()
    {
        return aaid;
    }

    public Version[] getAsmVersions()
    {
        return asmVersions;
    }

    public String getAssertionScheme()
    {
        return assertionScheme;
    }

    /**
     * Unboxes the Integer. After fromJSON("{}") the field is null, so this throws
     * NullPointerException, while toString would still show attachmentHint=null.
     */
    public int getAttachmentHint()
    {
        return attachmentHint;
    }

    /**
     * Returns the stored array itself, so changes the caller makes appear in this object and in
     * later JSON output.
     */
    public Short[] getAttestationTypes()
    {
        return attestationTypes;
    }

    /**
     * Same unboxing rule as getAttachmentHint: a missing authenticationAlgorithm key leads to a
     * NullPointerException here.
     */
    public short getAuthenticationAlgorithm()
    {
        return authenticationAlgorithm;
    }

    /**
     * Throws NullPointerException when authenticatorIndex was never set or parsed.
     */
    public short getAuthenticatorIndex()
    {
        return authenticatorIndex;
    }

    public String getDescription()
    {
        return description;
    }

    public String getIcon()
    {
        return icon;
    }

    /**
     * Unboxes a Short, so it fails on null in the same way as the other primitive getters.
     */
    public short getKeyProtection()
    {
        return keyProtection;
    }

    /**
     * Unboxes a Short, so it fails on null in the same way as the other primitive getters.
     */
    public short getMatcherProtection()
    {
        return matcherProtection;
    }

    public String[] getSupportedExtensionIDs()
    {
        return supportedExtensionIDs;
    }

    /**
     * Unboxes a Short, so it fails on null in the same way as the other primitive getters.
     */
    public short getTcDisplay()
    {
        return tcDisplay;
    }

    public String getTcDisplayContentType()
    {
        return tcDisplayContentType;
    }

    public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics()
    {
        return tcDisplayPNGCharacteristics;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException when the value is absent.
     */
    public int getUserVerification()
    {
        return userVerification;
    }

    /**
     * Returns the hasSettings flag. A missing key gives NullPointerException rather than false.
     */
    public boolean isHasSettings()
    {
        return hasSettings;
    }

    /**
     * The field name keeps the "is" prefix, so the JSON key is "isRoamingAuthenticator", not
     * "roamingAuthenticator".
     */
    public boolean isRoamingAuthenticator()
    {
        return isRoamingAuthenticator;
    }

    public boolean isSecondFactorOnly()
    {
        return isSecondFactorOnly;
    }

    public boolean isUserEnrolled()
    {
        return isUserEnrolled;
    }

    public void setAAID(String aaid)
    {
        this.aaid = aaid;
    }

    /**
     * Stores the caller's array without copying it, so later changes to that array show here.
     */
    public void setASMVersions(Version[] asmVersions)
    {
        this.asmVersions = asmVersions;
    }

    public void setAssertionScheme(String assertionScheme)
    {
        this.assertionScheme = assertionScheme;
    }

    /**
     * Autoboxes the int. Once a value is set, the setters cannot turn it back into null; only
     * assigning the public field can.
     */
    public void setAttachmentHint(int attachmentHint)
    {
        this.attachmentHint = attachmentHint;
    }

    public void setAttestationTypes(Short[] attestationTypes)
    {
        this.attestationTypes = attestationTypes;
    }

    public void setAuthenticationAlgorithm(short authenticationAlgorithm)
    {
        this.authenticationAlgorithm = authenticationAlgorithm;
    }

    public void setAuthenticatorIndex(short authenticatorIndex)
    {
        this.authenticatorIndex = authenticatorIndex;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Autoboxes into the Boolean field. After this call, isHasSettings no longer throws.
     */
    public void setHasSettings(boolean hasSettings)
    {
        this.hasSettings = hasSettings;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setKeyProtection(short keyProtection)
    {
        this.keyProtection = keyProtection;
    }

    public void setMatcherProtection(short matcherProtection)
    {
        this.matcherProtection = matcherProtection;
    }

    /**
     * Writes the isRoamingAuthenticator field, which serializes under the key
     * "isRoamingAuthenticator".
     */
    public void setRoamingAuthenticator(boolean isRoamingAuthenticator)
    {
        this.isRoamingAuthenticator = isRoamingAuthenticator;
    }

    public void setSecondFactorOnly(boolean isSecondFactorOnly)
    {
        this.isSecondFactorOnly = isSecondFactorOnly;
    }

    public void setSupportedExtensionIDs(String[] supportedExtensionIDs)
    {
        this.supportedExtensionIDs = supportedExtensionIDs;
    }

    public void setTcDisplay(short tcDisplay)
    {
        this.tcDisplay = tcDisplay;
    }

    public void setTcDisplayContentType(String tcDisplayContentType)
    {
        this.tcDisplayContentType = tcDisplayContentType;
    }

    public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics)
    {
        this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUserEnrolled(boolean isUserEnrolled)
    {
        this.isUserEnrolled = isUserEnrolled;
    }

    public void setUserVerification(int userVerification)
    {
        this.userVerification = userVerification;
    }

    public String toJSON()
    {
        // Gson with default settings
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        // Null fields are omitted, so an object produced by fromJSON("{}") serializes back to {}.
        return new Gson().toJson(this);
    }

    public String toJSONPrettyFormat()
    {
        // Gson with default settings and pretty printing
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        // Same keys and values as toJSON, with indentation and line breaks added.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Fields are printed in a fixed order that differs from their declaration order. Boxed
        // nulls print as "null" without throwing.
        builder.append("AuthenticatorInfo [authenticatorIndex=").append(this.authenticatorIndex);
        // Arrays.toString prints "null" for a null array and "[a, b]" otherwise, using each
        // element's toString.
        builder.append(", asmVersions=").append(Arrays.toString(this.asmVersions));
        builder.append(", isUserEnrolled=").append(this.isUserEnrolled);
        builder.append(", hasSettings=").append(this.hasSettings);
        builder.append(", aaid=").append(this.aaid);
        builder.append(", assertionScheme=").append(this.assertionScheme);
        builder.append(", authenticationAlgorithm=").append(this.authenticationAlgorithm);
        builder.append(", attestationTypes=").append(Arrays.toString(this.attestationTypes));
        builder.append(", userVerification=").append(this.userVerification);
        builder.append(", keyProtection=").append(this.keyProtection);
        builder.append(", matcherProtection=").append(this.matcherProtection);
        builder.append(", attachmentHint=").append(this.attachmentHint);
        builder.append(", isSecondFactorOnly=").append(this.isSecondFactorOnly);
        builder.append(", isRoamingAuthenticator=").append(this.isRoamingAuthenticator);
        builder.append(", supportedExtensionIDs=").append(Arrays.toString(this.supportedExtensionIDs));
        builder.append(", tcDisplay=").append(this.tcDisplay);
        builder.append(", tcDisplayContentType=").append(this.tcDisplayContentType);
        builder.append(", tcDisplayPNGCharacteristics=").append(Arrays.toString(this.tcDisplayPNGCharacteristics));
        builder.append(", title=").append(this.title);
        builder.append(", description=").append(this.description);
        builder.append(", icon=").append(this.icon);
        builder.append("]");
        return builder.toString();
    }
}
