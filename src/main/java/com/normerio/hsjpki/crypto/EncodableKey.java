/*
 * Subtype of Key with no members of its own; KeyConverter accepts and returns it.
 */
package com.normerio.hsjpki.crypto;

public interface EncodableKey extends Key {
}
