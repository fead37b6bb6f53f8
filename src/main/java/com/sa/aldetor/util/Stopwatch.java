/*
 * Static timer that stores one shared start time and prints the milliseconds elapsed since then
 * after a label.
 */
package com.sa.aldetor.util;

public final class Stopwatch {
    public static long startTime = 0L;
    
    public static void start() {
        startTime = System.currentTimeMillis();
    }
    
    public static void printElapsed(final String label) {
        final long elapsedTime = System.currentTimeMillis() - startTime;
        System.out.println(label + " " + elapsedTime + " second");
    }
}
