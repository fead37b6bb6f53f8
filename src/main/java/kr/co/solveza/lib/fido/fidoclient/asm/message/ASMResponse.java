/*
 * Models a response envelope with a status code, operation-specific data and extensions, using the
 * gson field inherited from ASMObject. fromJSON copies the three fields from a freshly parsed
 * ASMResponse and logs the response data through FidoLog.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.message;

import app.verify.log.FidoLog;
import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMObject;
import kr.co.solveza.lib.fido.uaf.protocol.Extension;

public class ASMResponse extends ASMObject {

    public Short statusCode;
    /**
     * Parsed as a generic Object, so a JSON object arrives as a map that callers must reshape
     * themselves.
     */
    public Object responseData;
    public Extension[] exts;

    public ASMResponse(String jsonInput) {
        super(jsonInput);
    }

    @Override
    public void fromJSON(String jsonInput) {
        ASMResponse asmResponse = gson.fromJson(jsonInput, ASMResponse.class);
        this.statusCode = asmResponse.getStatusCode();
        this.responseData = asmResponse.getResponseData();
        this.exts = asmResponse.getExts();

        // Concatenation uses the parsed object's toString, so a map is logged in {key=value} form
        // rather than as JSON.
        FidoLog.logWithTag(ASMResponse.class, "responseData : " + asmResponse.getResponseData());
    }

    @Override
    public String toJSON() {
        return gson.toJson(this);
    }

    public Extension[] getExts() {
        return exts;
    }

    public Object getResponseData() {
        return responseData;
    }

    public Short getStatusCode() {
        return statusCode;
    }

    public void setExts(Extension[] exts) {
        this.exts = exts;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public void setStatusCode(Short statusCode) {
        this.statusCode = statusCode;
    }
}
