package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/*
 * This class is Response From Client to Server after ASM callback
 * Client send to Server this class data after deserialized
 */
public class SendUAFResponse {

    public String context; //UAFContext.toJSON
    public String uafResponse; // from OnUAFReponse Callback

    public static SendUAFResponse fromJSON(String jsonString) throws Exception {

        try {
            // A JsonParseException from Gson is replaced by a plain Exception with a fixed
            // message, so the parse detail is lost. An empty input string gives null rather than
            // an exception.
            SendUAFResponse send = GJson.gson.fromJson(jsonString, SendUAFResponse.class);

            return send;

        } catch (JsonParseException e){
            throw new Exception("JSON 문자열에 오류가 있음");
        }

    }

    public String getContext(){
        return context;
    }

    public String getOperation() {

        // uafResponse is an array of UAF messages; the operation is read from the first one's header
        JsonParser parser = new JsonParser();
        // Throws if uafResponse is null, is not a JSON array, or the array is empty. It also
        // throws if the first element has no "header" object or no "op" value.
        JsonArray array = parser.parse(uafResponse).getAsJsonArray();
        return  array.get(0).getAsJsonObject().getAsJsonObject("header").getAsJsonPrimitive("op").getAsString();
    }

    public String getUafResponse(){
        return uafResponse;
    }

    public void setContext(String context){
        this.context = context;
    }

    public void setUafResponse(String uafResponse){
        this.uafResponse = uafResponse;
    }

    public String toJSON() {
        // Both fields are written as JSON strings, so context and uafResponse are embedded as
        // escaped text rather than as nested objects.
        return GJson.gson.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SendUAFResponse [uafResponse=").append(uafResponse).append(", context=").append(context).append("]");
        return sb.toString();
    }
}
