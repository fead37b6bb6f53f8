/*
 * Keeps a relying-party context and a FIDO context as nested JSON strings inside one JSON object.
 * toJSON first encodes each non-empty context object into its string field and then serializes the
 * whole object. fromJSON parses the outer object and decodes each present string back into a
 * context object.
 */
package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * UAF 정책 등 다양한 정보를 가지는 컨텍스트 정보
 */
public class UAFContext {
    /**
     * Transient, so Gson's default rules leave these objects out; they travel only through the two
     * string fields below.
     */
    public transient RpContext rpc = new RpContext();
    public transient FidoContext fidoc = new FidoContext();

    public String rpContext;
    public String fidoContext;



    /**
     * JSON 문자열로 부터 생성(Deserialize)된 정보를 객체에 설정
     */
    public void fromJSON(String jsonString) throws Exception {
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();
        UAFContext uafc;
        try {
            uafc = gson.fromJson(jsonString, UAFContext.class);
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        // The parse goes into a separate instance, so only the decoded objects are copied into
        // this one and its own string fields stay unchanged. A failed nested decode is only
        // printed, and the current context object is kept.
        if(uafc.getRpContextEncoded() != null ) {
            try {
                rpc = RpContext.fromJSON(uafc.getRpContextEncoded());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        if(uafc.getFidoContextEncoded() != null ) {
            try {
                fidoc = FidoContext.fromJSON(uafc.getFidoContextEncoded());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FidoContext getFidoContext() {
        return fidoc;
    }

    public String getFidoContextEncoded() {
        return fidoContext;
    }

    public RpContext getRpContext() {
        return rpc;
    }

    public String getRpContextEncoded() {
        return rpContext;
    }

    public void setFidoContext(FidoContext fidoc) {
        this.fidoc = fidoc;
    }

    public void setRpContext(RpContext rpc) {
        this.rpc = rpc;
    }

    public String toJSON() {
        // A null or empty context leaves the previous string, possibly null, in place.
        if(rpc != null && !rpc.isEmpty()) {
            rpContext = rpc.toJSON();
        }
        if(fidoc != null && !fidoc.isEmpty()) {
            fidoContext = fidoc.toJSON();
        }
        return GJson.gson.toJson(this);
    }
}
