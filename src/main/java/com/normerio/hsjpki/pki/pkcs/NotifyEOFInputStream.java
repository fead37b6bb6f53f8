/*
 * Wraps an input stream and calls onEndOfFile on each registered EOFListener the first time a read
 * returns -1. After that, both read overrides return -1 without touching the wrapped stream.
 */
package com.normerio.hsjpki.pki.pkcs;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class NotifyEOFInputStream extends FilterInputStream {
	public boolean eof = false;
	public Vector listeners = new Vector();
	
	public NotifyEOFInputStream(InputStream is) { 
		super(is);
	}
	
	private void notifyListeners() throws IOException {
		for (Enumeration e = listeners.elements(); e.hasMoreElements();)	{
			((EOFListener)e.nextElement()).onEndOfFile();
		}
	}
	
	public void addListener(EOFListener listener) {
		listeners.addElement(listener);
	}
	
    @Override
    public int read() throws IOException {
    	if (eof)
    		return -1;
    	int a = in.read();
    	if (a == -1)	{
    		// The flag is set before the listeners are notified, so if a listener throws, the
    		// later listeners are skipped and are not retried on the next read.
    		eof = true;
    		notifyListeners();
    	}
    	return a;
    }
    
    @Override
    public int read(byte[] buffer, int start, int length)  throws IOException {
    	if (eof) 
    		return -1;
    	int readCount = in.read(buffer, start, length);
    	if (readCount == -1)	{
    		eof = true;
    		notifyListeners();
    	}
    	return readCount;
    }	
}
