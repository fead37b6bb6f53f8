/*
 * One entry in a deregistration request, holding an AAID and a key ID as strings. validate checks
 * both against fixed length bounds.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class DeregisterAuthenticator implements UAFObject {
	public final int aaidMaxSize = 9;
	public final int keyIDMaxSize = 2048;
	public final int keyIDMinSize = 32;
	public String aaid;
	public String keyID;

	@Override
	public void fromJSON(String json) {
		DeregisterAuthenticator deregAuth = Util.gson.fromJson(json,
		    DeregisterAuthenticator.class);
		deregAuth = Primitives.wrap(DeregisterAuthenticator.class).cast(deregAuth);
		this.aaid = deregAuth.getAAID();
		this.keyID = deregAuth.getKeyID();
	}

	public String getAAID() {
		return this.aaid;
	}

	public String getKeyID() {
		return this.keyID;
	}

	public void setAAID(String val) {
		this.aaid = val;
	}

	public void setKeyID(String val) {
		this.keyID = val;
	}

	@Override
	public String toJSON() {
		return Util.gson.toJson(this);
	}

	@Override
	public void validate() throws InvalidException {
		ObjectCheck objCheck = new ObjectCheck(
		    DeregisterAuthenticator.class.getName());
		objCheck.setObject(this.aaid);
		objCheck.nullCheck();
		objCheck.emptyCheck();
		objCheck.bufferMaxCheck(aaidMaxSize);
		objCheck.aaidCheck(this.aaid);

		objCheck.setObject(this.keyID);
		objCheck.nullCheck();
		objCheck.emptyCheck();
		objCheck.bufferMaxCheck(keyIDMaxSize);
		objCheck.bufferMinCheck(keyIDMinSize);
	}
}
