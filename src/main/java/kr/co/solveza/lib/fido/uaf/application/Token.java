package kr.co.solveza.lib.fido.uaf.application;

/**
 * UAF Token: an additional token the server hands back with its response
 * (type HTTP_COOKIE, OAUTH, OAUTH2, SAML1_1, SAML2, JWT or OPENID_CONNECT).
 */
public class Token {
	/**
	 * Both fields stay null until set. Nothing here checks type against the list above.
	 */
	public String type;
	public String value;
}
