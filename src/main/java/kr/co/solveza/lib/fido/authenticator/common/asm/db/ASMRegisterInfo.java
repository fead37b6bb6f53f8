/*
 * Holds one row of the register-info table. A row records which authenticator (AAID) a
 * registration belongs to, the caller, persona and app it was made for, its key handle and key ID,
 * a customer code, a user-selected verification value and a timestamp. Public fields are mirrored
 * by getters and setters with no validation. ASMRegisterInfoDAO supplies the column names and
 * cursor readers whose results fill these fields.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.db;

/**
 * [class] RegisterInfo
 *
 * [class description] Register info table
 *
 * [caution] none
 */
public class ASMRegisterInfo
{
	/**
	 * Refers to a row of the authenticator table through the register table's foreign key. When
	 * SQLite foreign-key enforcement is on, deleting that authenticator also deletes this
	 * registration.
	 */
	public String AAID;
	public String callerId;
	public String personaId;
	public String appId;
	/**
	 * keyHandle and keyId map to the only nullable columns, so either may be null for a stored
	 * row.
	 */
	public String keyHandle;
	public String keyId;
	public String customerCd;
	public int userSelectVerification;
	/**
	 * Stored in an INTEGER NOT NULL column and read back with getLong, so the full 64-bit value
	 * round-trips.
	 */
	public long currentTimeStamp;

	public String getAAID()
	{
		return this.AAID;
	}

	public String getAppId()
	{
		return this.appId;
	}

	public String getCallerId()
	{
		return this.callerId;
	}

	public long getCurrentTimeStamp()
	{
		return this.currentTimeStamp;
	}

	public String getCustomerCd()
	{
		return this.customerCd;
	}

	public String getKeyHandle()
	{
		return this.keyHandle;
	}

	public String getKeyId()
	{
		return this.keyId;
	}

	public String getPersonaId()
	{
		return this.personaId;
	}

	public int getUserSelectVerification()
	{
		return this.userSelectVerification;
	}

	public void setAAID(String aaid)
	{
		this.AAID = aaid;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setCallerId(String callerId)
	{
		this.callerId = callerId;
	}

	public void setCurrentTimeStamp(long currentTimeStamp)
	{
		this.currentTimeStamp = currentTimeStamp;
	}

	public void setCustomerCd(String customerCd)
	{
		this.customerCd = customerCd;
	}

	public void setKeyHandle(String keyHandle)
	{
		this.keyHandle = keyHandle;
	}

	public void setKeyId(String keyId)
	{
		this.keyId = keyId;
	}

	public void setPersonaId(String personaId)
	{
		this.personaId = personaId;
	}

	public void setUserSelectVerification(int userSelectVerification)
	{
		this.userSelectVerification = userSelectVerification;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("RegisterInfo [AAID=").append(AAID).append(", ")
				.append("callerId=").append(callerId).append(", ")
				.append("personaId=").append(personaId).append(", ")
				.append("appId=").append(appId).append(", ")
				.append("keyHandle=").append(keyHandle).append(", ")
				.append("keyId=").append(keyId).append(", ")
				.append("customerCd=").append(customerCd).append(", ")
				.append("userSelectVerification=").append(userSelectVerification).append(", ")
				.append("currentTimeStamp=").append(currentTimeStamp).append("]");
		return builder.toString();
	}

}
