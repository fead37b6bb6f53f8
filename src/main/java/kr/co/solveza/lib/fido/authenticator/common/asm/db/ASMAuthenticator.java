/*
 * Holds one row of the authenticator table as a mutable bean. Every column that
 * ASMAuthenticatorDAO defines, except the authenticator type, has a public field here with a
 * matching getter and setter. The DAO's cursor readers return one column at a time, so a caller
 * can fill an instance by passing each reader's result to the matching setter. Nothing in the
 * class checks that values are set or consistent. The fields are public and also wrapped by
 * accessors, so a write through either path is seen by the other. toString renders all twenty-one
 * fields for logging.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.db;

/**
 * [class] Authenticator
 *
 * [class description] asm Authenticator table
 *
 * [caution] none
 */
public class ASMAuthenticator
{
	/**
	 * Value of the table's primary-key column, so two instances with the same AAID describe the
	 * same stored row; the schema declares it NOT NULL.
	 */
	public String AAID;
	/**
	 * Matches a NOT NULL column declared SHORT, which SQLite gives numeric affinity, so it is
	 * stored as an integer.
	 */
	public short authenticatorIndex;
	public String asmVersions;
	/**
	 * The DAO reads this flag as true only when the stored integer equals exactly 1, so a stored 0
	 * or 2 both come back false; the same holds for the other three boolean fields.
	 */
	public boolean isUserEnrolled;
	public boolean hasSettings;
	public String assertionscheme;
	public short authenticationAlg;
	/**
	 * Kept as one string; the class does no splitting or parsing of it, and the matching column is
	 * NOT NULL, as are asmVersions and assertionscheme.
	 */
	public String attestationTypes;
	public int userVerification;
	public short keyProtection;
	public short matcherProtection;
	/**
	 * Held as an int, while ASMAuthenticatorDAO.getAttachmentHint returns a short, so a value read
	 * through the DAO widens into this field without change.
	 */
	public int attachmentHint;
	public boolean isSecondFactorOnly;
	public boolean isRoamingAuthenticator;
	/**
	 * Maps to a nullable TEXT column, so null is a valid stored value here.
	 */
	public String supportedExtensionIds;
	/**
	 * Its column is NOT NULL, unlike the five text columns from tCContentType through icon, which
	 * may all hold NULL.
	 */
	public short TCDisplay;
	public String tCContentType;
	public String tCPNGs;
	public String title;
	public String description;
	public String icon;

	public String getAAID()
	{
		return this.AAID;
	}

	public String getAsmVersions()
	{
		return this.asmVersions;
	}

	public String getAssertionscheme()
	{
		return this.assertionscheme;
	}

	public int getAttachmentHint()
	{
		return this.attachmentHint;
	}

	public String getAttestationTypes()
	{
		return this.attestationTypes;
	}

	public short getAuthenticationAlg()
	{
		return this.authenticationAlg;
	}

	public short getAuthenticatorIndex()
	{
		return this.authenticatorIndex;
	}

	public String getDescription()
	{
		return this.description;
	}

	public String getIcon()
	{
		return this.icon;
	}

	public short getKeyProtection()
	{
		return this.keyProtection;
	}

	public short getMatcherProtection()
	{
		return this.matcherProtection;
	}

	public String getSupportedExtensionIds()
	{
		return this.supportedExtensionIds;
	}

	public String getTCContentType()
	{
		return this.tCContentType;
	}

	public short getTCDisplay()
	{
		return this.TCDisplay;
	}

	public String getTCPNGs()
	{
		return this.tCPNGs;
	}

	public String getTitle()
	{
		return this.title;
	}

	public int getUserVerification()
	{
		return this.userVerification;
	}

	public boolean isHasSettings()
	{
		return this.hasSettings;
	}

	public boolean isRoamingAuthenticator()
	{
		return this.isRoamingAuthenticator;
	}

	public boolean isSecondFactorOnly()
	{
		return this.isSecondFactorOnly;
	}

	public boolean isUserEnrolled()
	{
		return this.isUserEnrolled;
	}

	public void setAAID(String aaid)
	{
		this.AAID = aaid;
	}

	public void setAsmVersions(String asmVersions)
	{
		this.asmVersions = asmVersions;
	}

	public void setAssertionscheme(String assertionscheme)
	{
		this.assertionscheme = assertionscheme;
	}

	public void setAttachmentHint(int attachmentHint)
	{
		this.attachmentHint = attachmentHint;
	}

	public void setAttestationTypes(String attestationTypes)
	{
		this.attestationTypes = attestationTypes;
	}

	public void setAuthenticationAlg(short authenticationAlg)
	{
		this.authenticationAlg = authenticationAlg;
	}

	public void setAuthenticatorIndex(short authenticatorIndex)
	{
		this.authenticatorIndex = authenticatorIndex;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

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

	public void setRoamingAuthenticator(boolean isRoamingAuthenticator)
	{
		this.isRoamingAuthenticator = isRoamingAuthenticator;
	}

	public void setSecondFactorOnly(boolean isSecondFactorOnly)
	{
		this.isSecondFactorOnly = isSecondFactorOnly;
	}

	public void setSupportedExtensionIds(String supportedExtensionIds)
	{
		this.supportedExtensionIds = supportedExtensionIds;
	}

	public void setTCContentType(String contentType)
	{
		this.tCContentType = contentType;
	}

	public void setTCDisplay(short tcDisplay)
	{
		this.TCDisplay = tcDisplay;
	}

	public void setTCPNGs(String tcPNGs)
	{
		this.tCPNGs = tcPNGs;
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

	@Override
	public String toString()
	{
		// Labels mostly follow the field names, but attachmentHint prints as attachmenthint,
		// tCContentType as contentType and tCPNGs as tcPNGs, which matters when searching logs. A
		// null string field prints as the text null through StringBuilder.append.
		StringBuilder builder = new StringBuilder();
		builder.append("Authenticator [AAID=").append(AAID).append(", ")
				.append("authenticatorIndex=").append(authenticatorIndex).append(", ")
				.append("asmVersions=").append(asmVersions).append(", ")
				.append("isUserEnrolled=").append(isUserEnrolled).append(", ")
				.append("hasSettings=").append(hasSettings).append(", ")
				.append("assertionscheme=").append(assertionscheme).append(", ")
				.append("authenticationAlg=").append(authenticationAlg).append(", ")
				.append("attestationTypes=").append(attestationTypes).append(", ")
				.append("userVerification=").append(userVerification).append(", ")
				.append("keyProtection=").append(keyProtection).append(", ")
				.append("matcherProtection=").append(matcherProtection).append(", ")
				.append("attachmenthint=").append(attachmentHint).append(", ")
				.append("isSecondFactorOnly=").append(isSecondFactorOnly).append(", ")
				.append("isRoamingAuthenticator=").append(isRoamingAuthenticator).append(", ")
				.append("supportedExtensionIds=").append(supportedExtensionIds).append(", ")
				.append("TCDisplay=").append(TCDisplay).append(", ")
				.append("contentType=").append(tCContentType).append(", ")
				.append("tcPNGs=").append(tCPNGs).append(", ")
				.append("title=").append(title).append(", ")
				.append("description=").append(description).append(", ")
				.append("icon=").append(icon)
				.append("]");
		return builder.toString();
	}

}
