// Stand-in for the synthetic AutoValue helper class (obfuscated com.google.android.datatransport.cct.a.zzf)
// that the generated ClientInfo constructor takes as its private-access marker.
package com.google.android.datatransport.cct.a;

public final class zzf {
}
