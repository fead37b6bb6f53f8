/*
 * Binds the shared HMAC logic in Hmac to a new SHA1 digest.
 */
package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.provider.md.SHA1;

public class HmacSHA1 extends Hmac {

    public HmacSHA1() {
        super(new SHA1());
    }
}
