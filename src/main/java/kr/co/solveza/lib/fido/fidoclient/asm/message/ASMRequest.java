/*
 * Models a request envelope: the operation kind, the protocol version, the target authenticator
 * index, the operation arguments and extensions. It serializes through the gson field inherited
 * from ASMObject, and the constructor hands its JSON to that superclass.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.message;

import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMObject;
import kr.co.solveza.lib.fido.uaf.protocol.Extension;
import kr.co.solveza.lib.fido.uaf.protocol.Version;

public class ASMRequest extends ASMObject {

    /**
     * Gson matches enum constants by exact spelling, for example "Authenticate", and an unknown
     * name leaves this null.
     */
    public Request requestType;

    public Version asmVersion;

    public Short authenticatorIndex;
    /**
     * Declared as Object, so Gson parses the arguments into generic maps, lists, strings and
     * doubles rather than a specific argument class.
     */
    public Object args;

    public Extension[] exts;

    public ASMRequest(String jsonInput) {
        super(jsonInput);
    }

    @Override
    public void fromJSON(String jsonInput) {
        // With no no-argument constructor, Gson builds this temporary instance without running the
        // constructor above, and its fields are then copied one by one.
        ASMRequest asmRequest = gson.fromJson(jsonInput, ASMRequest.class);
        this.requestType = asmRequest.getRequestType();
        this.asmVersion = asmRequest.getAsmVersion();
        this.authenticatorIndex = asmRequest.getAuthenticatorIndex();
        this.args = asmRequest.getArgs();
        this.exts = asmRequest.getExts();
    }

    @Override
    public String toJSON() {
        return gson.toJson(this);
    }

    public Object getArgs() {
        return args;
    }

    public Version getAsmVersion() {
        return asmVersion;
    }

    public Short getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public Extension[] getExts() {
        return exts;
    }

    public Request getRequestType() {
        return requestType;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    public void setAsmVersion(Version asmVersion) {
        this.asmVersion = asmVersion;
    }

    public void setAuthenticatorIndex(Short authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public void setExts(Extension[] exts) {
        this.exts = exts;
    }

    public void setRequestType(Request requestType) {
        this.requestType = requestType;
    }
}
