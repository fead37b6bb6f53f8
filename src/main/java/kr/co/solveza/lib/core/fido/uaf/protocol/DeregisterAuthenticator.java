/*
 * Carries one deregistration entry, an AAID plus a key identifier, between JSON and Java fields.
 * validate checks both strings against fixed size limits.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class DeregisterAuthenticator implements UAFObject {

	/* String. Authenticator Attestation ID */
	public String aaid;
	/* String. Key identifier for the user and Authenticator pair encoded as Base64URL String up to 2048 bytes */
	public String keyID;

    /*
     * AAID maximum size
     */
    public final int aaidMaxSize = 9;

    /*
     * KeyID maximum & minimum sizes
     */
    public final int keyIDMaxSize = 2048;
    public final int keyIDMinSize = 32;

	@Override
	public void fromJSON(String json) {
		// Parses into a temporary instance, then copies the two strings onto this one, so the
		// caller's object is filled in place.
		DeregisterAuthenticator der = Util.gson.fromJson(json, DeregisterAuthenticator.class);

		this.aaid = der.getAAID();
		this.keyID = der.getKeyID();
	}

	public String getAAID() {
		return this.aaid;
	}

	public String getKeyID() {
		return this.keyID;
	}

	public void setAAID(String aaid) {
		this.aaid = aaid;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	@Override
	public String toJSON() {
		return Util.gson.toJson(this);
	}

	@Override
	public void validate() throws InvalidException {
		ObjectCheck oc = new ObjectCheck(DeregisterAuthenticator.class.getName());

        // The AAID must be present, non-empty, at most 9 by the size check, and must also pass
        // aaidCheck.
        oc.setObject(this.aaid);
        oc.nullCheck();
        oc.emptyCheck();
        oc.bufferMaxCheck(this.aaidMaxSize);
        oc.aaidCheck(this.aaid);

        // keyID is bounded on both sides, from 32 up to 2048 as the size checks measure it.
        oc.setObject(this.keyID);
        oc.nullCheck();
        oc.emptyCheck();
        oc.bufferMaxCheck(this.keyIDMaxSize);
        oc.bufferMinCheck(this.keyIDMinSize);
	}
}
