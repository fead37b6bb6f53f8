// Stand-in for transport-backend-cct's LogRequest (obfuscated com.google.android.datatransport.cct.a.zzv).
package com.google.android.datatransport.cct.a;

public abstract class zzv {
}
