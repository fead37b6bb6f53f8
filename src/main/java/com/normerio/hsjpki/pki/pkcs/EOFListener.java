/*
 * Callback for end of input whose handler may throw IOException.
 */
package com.normerio.hsjpki.pki.pkcs;

import java.io.IOException;
import java.util.EventListener;

public interface EOFListener extends EventListener {
	public void onEndOfFile() throws IOException;
}
