/*
 * Carries the result of an authenticate operation, an assertion string and the name of its scheme,
 * and moves it to and from JSON with Gson. Parsing goes through a temporary instance whose two
 * fields are copied onto this one.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.auth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AuthenticateOut {
    public String assertionScheme;
    public String assertion;

    /**
     * Keys absent from the JSON become null here, replacing any earlier values.
     */
    public void fromJSON(String jsonInput) {
        Gson gson = new GsonBuilder().create();

        AuthenticateOut authenticateOut = gson.fromJson(jsonInput, AuthenticateOut.class);
        this.assertionScheme = authenticateOut.getAssertionScheme();
        this.assertion = authenticateOut.getAssertion();
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public String getAssertion() {
        return this.assertion;
    }

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    public String getAssertionScheme() {
        return this.assertionScheme;
    }

    public String toJSON() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
