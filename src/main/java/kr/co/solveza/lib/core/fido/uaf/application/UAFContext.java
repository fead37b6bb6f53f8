/*
 * Holds a relying-party context and a FIDO context as live objects, and carries them between
 * client and server as two JSON-encoded string fields. toJSON first encodes the live objects into
 * those strings and then serializes the holder. fromJSON parses the holder and decodes the strings
 * back into the live objects.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import kr.co.solveza.lib.core.fido.uaf.util.CustomLog;

/*
 *
 * Context Data for transacting between client and server
 *
 */
public class UAFContext {

    /**
     * Declared transient, so Gson with its default settings skips these fields. Only the encoded
     * string fields appear in the JSON.
     */
    public transient RpContext rpc;
    public transient FidoContext fidoc;

    public String fidoContext;
    public String rpContext;

    public UAFContext() {

        this.rpc = new RpContext();
        this.fidoc = new FidoContext();

    }

    /**
     * Fills this instance instead of returning a new one. If decoding either inner string fails,
     * the stack trace is printed and that live object keeps its previous value, which is the
     * constructor's empty object on a fresh instance. The encoded string fields of this instance
     * are not updated here.
     */
    public void fromJSON(final String jsonString) throws Exception {

        UAFContext context = null;

        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();


        try {
            context = gson.fromJson(jsonString, UAFContext.class);

        } catch (JsonParseException e){
            throw new Exception("JSON 문자열에 오류가 있음");
        }


        if(context.getRpContextEncoded() != null) {

            try {
                this.rpc = RpContext.fromJSON(context.getRpContextEncoded());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if(context.getFidoContextEncoded() != null){
            try{
                this.fidoc = FidoContext.fromJSON(context.getFidoContextEncoded());

            }catch (Exception e){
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

    public void setFidoContext(final FidoContext fidoc) {
        this.fidoc = fidoc;
    }

    public void setRpContext(final RpContext rpc) {
        this.rpc = rpc;
    }

    /**
     * Each encoded string is refreshed only when its object is non-null and non-empty. Otherwise
     * the string keeps its earlier value, possibly null. The strings must be set before the final
     * toJson call, or stale values would be written.
     */
    public String toJSON() {

        if (rpc != null && !rpc.isEmpty()) {

            CustomLog.d("UAFContext", "rpc not null");
            this.rpContext = rpc.toJSON();
        }

        if(fidoc != null && !fidoc.isEmpty()){

            CustomLog.d("UAFContext", "fidoc not null");
            this.fidoContext = fidoc.toJSON();
        }
        return GJson.gson.toJson(this);
    }
}
