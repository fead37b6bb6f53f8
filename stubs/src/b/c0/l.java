// Stand-in for androidx.work.NetworkType under its obfuscated name b.c0.l.
package b.c0;

public enum l {
    NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED
}
