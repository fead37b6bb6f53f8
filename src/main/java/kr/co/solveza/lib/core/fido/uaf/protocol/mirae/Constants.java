/*
 * Holds one constant: the challenge size, fixed at 32.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol.mirae;

public class Constants {
    public static final int ChallengeSize = 32;
}
