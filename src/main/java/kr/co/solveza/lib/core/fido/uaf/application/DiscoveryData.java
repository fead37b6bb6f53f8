/*
 * Holds a client version, a vendor, the supported UAF versions and the available Authenticator
 * entries, and converts between this shape and JSON through the shared GJson instance.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.protocol.Version;

public class DiscoveryData {

	public Version clientVersion;
	public String clientVendor;
	public Version[] supportedUAFVersions;
	public Authenticator[] availableAuthenticators;
	
	public DiscoveryData() {
	}

	/**
	 * Parses into a temporary instance and copies its four fields onto this one, so the receiving
	 * object is updated in place rather than replaced. Unlike the static parsers in the sibling
	 * classes, this method does not catch a syntax error from Gson, so that error reaches the
	 * caller unchanged.
	 */
	public void fromJSON(String a_jsonData) 
	{
		DiscoveryData obj = (DiscoveryData)Primitives.wrap(DiscoveryData.class).cast(GJson.gson.fromJson(a_jsonData, DiscoveryData.class));
		
		this.supportedUAFVersions = obj.getSupportedUAFVersions();
		this.clientVendor = obj.getClientVendor();
		this.clientVersion = obj.getClientVersion();
		this.availableAuthenticators = obj.getAvailableAuthenticators();
	}
	
	public Authenticator[] getAvailableAuthenticators() {
		return availableAuthenticators;
	}

	public String getClientVendor() {
		return clientVendor;
	}
	
	public Version getClientVersion() {
		return clientVersion;
	}

	public Version[] getSupportedUAFVersions() {
		return supportedUAFVersions;
	}

	public void setAvailableAuthenticators(Authenticator[] availableAuthenticators) {
		this.availableAuthenticators = availableAuthenticators;
	}

	public void setClientVendor(String clientVendor) {
		this.clientVendor = clientVendor;
	}

	public void setClientVersion(Version clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setSupportedUAFVersions(Version[] supportedUAFVersions) {
		this.supportedUAFVersions = supportedUAFVersions;
	}
	
	public String toJSON() {
		return GJson.gson.toJson(this);
	}

}
