package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.provider.md.HAS160;

/**
 * HMAC with the 20-byte HAS160 digest and a 64-byte block.
 */
public class HmacHAS160 extends Hmac {

	//HMAC using the HAS160 digest
    public HmacHAS160() {
        super(new HAS160());
    }

}
