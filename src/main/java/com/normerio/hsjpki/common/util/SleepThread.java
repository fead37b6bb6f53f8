/*
 * Thread that only sleeps for sleepMillis; an interrupt ends the sleep early without error.
 */
package com.normerio.hsjpki.common.util;

public class SleepThread extends Thread {
    public int sleepMillis = 0;
    
    public SleepThread(int sleepMillis) {
        super();
        this.sleepMillis = sleepMillis;
    }
    
    public final void run() {
        try {
            sleep(sleepMillis);
        }
        catch (InterruptedException ignore) {
        }
    }
}
