/*
 * Holds a single shared constant: a challenge size of 32.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

public class Constants {
    public static final int ChallengeSize = 32;
}
