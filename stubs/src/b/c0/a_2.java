// Stand-in for androidx.work.BackoffPolicy under its obfuscated name b.c0.a_2.
package b.c0;

public enum a_2 {
    EXPONENTIAL, LINEAR
}
