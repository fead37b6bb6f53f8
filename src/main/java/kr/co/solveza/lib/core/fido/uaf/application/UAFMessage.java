/*
 * Pairs a UAF protocol message string with arbitrary extra data and converts the pair to and from
 * JSON through the shared GJson.gson instance.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

/*
 *
 * The class Contain UAF Parsed Message and Additional Data
 *
 */
public class UAFMessage {

    public String uafProtocolMessage;
    /**
     * A field declared as Object is filled by Gson with generic values such as maps, lists,
     * strings or doubles when read through fromJSON, not with the caller's original class.
     */
    public Object additionalData;

    public static UAFMessage fromJSON(final String jsonString) {

        return GJson.gson.fromJson(jsonString, UAFMessage.class);
    }

    public Object getAdditionalData() {

        return additionalData;
    }

    public String getUafProtocolMessage() {

        return uafProtocolMessage;
    }

    public void setAdditionalData(final Object additionalData) {
        this.additionalData = additionalData;
    }

    public void setUafProtocolMessage(final String uafProtocolMessage) {
        this.uafProtocolMessage = uafProtocolMessage;
    }

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
