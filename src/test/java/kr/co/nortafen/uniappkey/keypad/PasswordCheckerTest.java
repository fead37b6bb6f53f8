/*
 * Calls the PasswordChecker checks on byte arrays. Each returns 0 for an accepted input, or the
 * constant for the rule that failed.
 */
package kr.co.nortafen.uniappkey.keypad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The password rule library, on the bytes a keypad hands over. */
public class PasswordCheckerTest {

    /**
     * Uses the default charset, and every input here is ASCII.
     */
    private static byte[] b(String s) {
        return s.getBytes();
    }

    @Test
    public void passwordRulesReportTheFirstFailure() {
        assertEquals(0, PasswordChecker.checkPasswordType(b("q1!w2@")));
        assertEquals(PasswordChecker.NO_CHAR, PasswordChecker.checkPasswordType(b("1357!")));
        assertEquals(PasswordChecker.NO_NUMBER, PasswordChecker.checkPasswordType(b("qwe!")));
        assertEquals(PasswordChecker.NO_SPECIAL_CHAR, PasswordChecker.checkPasswordType(b("q1w2e3")));
        // The input has a letter, a digit and a special character, so only the three-step run
        // "abc" fails.
        assertEquals(PasswordChecker.SEQUENCE_123_ERROR, PasswordChecker.checkPasswordType(b("x!abc9")));
        assertEquals(PasswordChecker.SEQUENCE_111_ERROR, PasswordChecker.checkPasswordType(b("q1!zzz")));
        // Empty input and null both give INVALID_INPUT instead of throwing.
        assertEquals(PasswordChecker.INVALID_INPUT, PasswordChecker.checkPasswordType(new byte[0]));
        assertEquals(PasswordChecker.INVALID_INPUT, PasswordChecker.checkPasswordType(null));
    }

    @Test
    public void pinRulesStrictAndBasic() {
        assertEquals(0, PasswordChecker.checkPinStrict(b("1357")));
        // The run 234 fails, though the digit before it, 9, does not continue it.
        assertEquals(PasswordChecker.SEQUENCE_123_ERROR, PasswordChecker.checkPinStrict(b("9234")));
        assertEquals(PasswordChecker.SEQUENCE_111_ERROR, PasswordChecker.checkPinStrict(b("5777")));
        // In 1121 and 1211 the digit 1 appears three times without three in a row. The strict
        // check refuses this as REPEAT_ERROR, and the basic check accepts 1121.
        assertEquals(PasswordChecker.REPEAT_ERROR, PasswordChecker.checkPinStrict(b("1121")));
        assertEquals(PasswordChecker.REPEAT_ERROR, PasswordChecker.checkPinStrict(b("1211")));
        assertEquals(0, PasswordChecker.checkPinBasic(b("1121")));
        assertEquals(PasswordChecker.SEQUENCE_123_ERROR, PasswordChecker.checkPinBasic(b("4567")));
        // The basic check refuses three digits and the strict check refuses five, both as
        // INVALID_INPUT.
        assertEquals(PasswordChecker.INVALID_INPUT, PasswordChecker.checkPinBasic(b("123")));
        assertEquals(PasswordChecker.INVALID_INPUT, PasswordChecker.checkPinStrict(b("12345")));
    }
}
