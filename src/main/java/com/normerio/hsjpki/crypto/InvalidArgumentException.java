/*
 * Unchecked argument error, so methods can throw it without declaring it in their throws clauses.
 */
package com.normerio.hsjpki.crypto;

public class InvalidArgumentException extends IllegalArgumentException {

    public InvalidArgumentException() {
        super();
    }

    public InvalidArgumentException(String s) {
        super(s);
    }
}
