/*
 * Unchecked exception that holds an optional wrapped exception in its own field, returned by
 * getWrapped. Every constructor prints the stack trace as soon as the exception is created.
 */
package com.normerio.hsjpki.pki.codec;

public class CodecException extends RuntimeException {

    public Exception cause;

    public CodecException() {
        printStackTrace();
    }

    public CodecException(Exception ex) {
        this.cause = ex;
        printStackTrace();
    }

    public CodecException(String message) {
        super(message);
        printStackTrace();
    }

    public CodecException(String message, Exception ex) {
        super(message);
        this.cause = ex;
        printStackTrace();
    }

    public Exception getWrapped() {
        return cause;
    }

}
