/*
 * Produces random bytes from a SHA1PRNG SecureRandom whose seed is supplemented by a timing value:
 * the number of Thread.yield calls that fit while a SleepThread sleeps.
 */
package com.normerio.hsjpki.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RandomUtil {
    /**
     * Blocks for about MIL milliseconds; the count depends on scheduling and machine load, so it
     * varies from call to call.
     */
    public static int countYieldsWhileSleeping(int MIL)
    {
        Thread t = new SleepThread(MIL);
        t.start();
        int yieldCount = 0;
        while (t.isAlive())
        {
            ++yieldCount;
            Thread.yield();
        }
        return yieldCount;
    }


    public static byte[] randomSeedBytes() {
        byte[] seed = null;
        SecureRandom sha1PrngRandom = null;
        try {
            sha1PrngRandom = SecureRandom.getInstance("SHA1PRNG");
            // force self-seeding first so the yield count only supplements the seed
            sha1PrngRandom.nextInt();
            // The int yield count is widened to long for setSeed; each call therefore costs
            // roughly 100 ms.
            sha1PrngRandom.setSeed(countYieldsWhileSleeping(100));
            seed = new byte[20];
            sha1PrngRandom.nextBytes(seed);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return seed;
    }


    public static int defaultYieldCount() {
        return countYieldsWhileSleeping(100);
    }


    public static byte[] randomBytes(int count) {
        byte[] seed = null;
        SecureRandom sha1PrngRandom = null;
        try {
            sha1PrngRandom = SecureRandom.getInstance("SHA1PRNG");
            // force self-seeding first so the yield count only supplements the seed
            sha1PrngRandom.nextInt();
            sha1PrngRandom.setSeed(countYieldsWhileSleeping(100));
            // A count of 0 gives an empty array; a negative count throws
            // NegativeArraySizeException, which is not caught.
            seed = new byte[count];
            sha1PrngRandom.nextBytes(seed);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return seed;
    }
    
}
