// Stand-in for transport-backend-cct's AndroidClientInfo (obfuscated com.google.android.datatransport.cct.a.zza).
package com.google.android.datatransport.cct.a;

public abstract class zza {
}
