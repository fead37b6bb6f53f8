/*
 * Declares an empty public class with no fields or methods.
 */
package app.fido.response;

public class EmptyStub {
}
