/*
 * Carries the server's JSON reply to the client, holding a status code, a location, post data, a
 * description, a new UAF protocol message and optional tokens. fromJSON and toJSON both go through
 * the shared GJson.gson instance, and the public fields are mapped by name, so renaming a field
 * changes its JSON key.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.application.Token;

/*
 *
 * This class is Response From Server to Client by HTTP with JSON Format
 *
 *
 */
public class ServerResponse {

    public int statusCode;
    public String location;
    public String postData;
    public String description;
    public String newUAFRequest; // 클라이언트 SDK에게 전달할 새로운 UAF프로토콜 메시지
    /**
     * Stays null until a token is set, so readers of getAdditionalTokens must handle null as well
     * as an array.
     */
    public Token[] additionalTokens = null;

    public ServerResponse() {
    }

    public static ServerResponse fromJSON(final String jsonString) {

        return GJson.gson.fromJson(jsonString, ServerResponse.class);
    }

    public Token[] getAdditionalTokens() {

        return additionalTokens;
    }

    public String getDescription() {

        return description;
    }

    public String getLocation() {

        return location;
    }

    public String getNewUAFRequest() {

        return newUAFRequest;
    }


    public String getPostData() {

        return postData;
    }

    public int getStatusCode() {

        return statusCode;
    }

    public void setAdditionalTokens(final Token[] additionalTokens) {
        this.additionalTokens = additionalTokens;
    }

    /**
     * Appends one token. A null array becomes a one-element array; otherwise addObject builds a
     * new array that is one longer, so an array a caller fetched earlier does not see the
     * addition. For example, two tokens followed by this call produce a fresh array of three.
     */
    public void setAdditionalToken(Token token) {
        if (additionalTokens == null) {
            additionalTokens = new Token[1];
            additionalTokens[0] = token;
        } else {
            additionalTokens = (Token[])addObject(token, additionalTokens);
        }
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setNewUAFRequest(final String uafProtocolMessage) {
        this.newUAFRequest = uafProtocolMessage;
    }

    public void setPostData(final String postData) {
        this.postData = postData;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public String toJSON() {

        return GJson.gson.toJson(this);
    }

    /**
     * Copies items into a list, adds item at the end and returns a Token[]. Because the result is
     * a Token[] and not a plain Object[], the cast in setAdditionalToken succeeds.
     */
    private Object[] addObject(Object item, Object[] items) {
        ArrayList list = new ArrayList(Arrays.asList(items));
        list.add(item);
        return list.toArray(new Token[0]);
    }
}
