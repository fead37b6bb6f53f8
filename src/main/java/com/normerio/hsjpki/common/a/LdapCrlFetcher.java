/*
 * Parses the LDAP server's host and port out of a distribution-point URL once, in the constructor.
 * Each fetch then opens its own connection to that server, reads one attribute of the named entry
 * and closes the connection. The ";binary" form of the attribute is preferred over the plain one,
 * and any failure inside fetch is printed and returned as null.
 */
package com.normerio.hsjpki.common.a;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPURL;
import com.unboundid.ldap.sdk.SearchResultEntry;

/**
 * Fetches a CRL (certificateRevocationList) or an ARL (authorityRevocationList) from the LDAP
 * distribution point named in a certificate's CRL-DP, e.g. ldap://host:389/dn?certificateRevocationList.
 */
public class LdapCrlFetcher {
	public String host;
	public int port;

	public LdapCrlFetcher(String crlDp) {
		try {
			LDAPURL url = new LDAPURL(crlDp);
			host = url.getHost();
			port = url.getPort();
		} catch (Exception e) {
			String addr = crlDp.substring(crlDp.indexOf("//") + 2);
			addr = addr.substring(0, addr.indexOf('/') < 0 ? addr.length() : addr.indexOf('/'));
			int colon = addr.indexOf(':');
			host = colon < 0 ? addr : addr.substring(0, colon);
			port = colon < 0 ? 389 : Integer.parseInt(addr.substring(colon + 1));
		}
	}

	/** CRL of an end-entity certificate's issuer. */
	public byte[] fetchCrl(String dn) {
		return fetch(dn, "certificateRevocationList");
	}

	/** ARL, for CA certificates. */
	public byte[] fetchArl(String dn) {
		return fetch(dn, "authorityRevocationList");
	}

	public byte[] fetch(String dn, String attribute) {
		LDAPConnection conn = null;
		try {
			conn = new LDAPConnection(host, port);
			// Both attribute names are requested, so the entry carries whichever form the server
			// stores.
			SearchResultEntry entry = conn.getEntry(dn, attribute + ";binary", attribute);
			if (entry == null) {
				return null;
			}
			byte[] value = entry.getAttributeValueBytes(attribute + ";binary");
			// The ";binary" value wins, and the plain attribute is read only when it is absent.
			return value != null ? value : entry.getAttributeValueBytes(attribute);
		} catch (Exception e) {
			System.out.println("LDAP CRL fetch error : " + e);
			return null;
		} finally {
			if (conn != null) conn.close();
		}
	}
}
