// Stand-in for transport-backend-cct's BatchedLogRequest (obfuscated com.google.android.datatransport.cct.a.zzo).
package com.google.android.datatransport.cct.a;

import java.util.List;

public abstract class zzo {
    public abstract List<zzv> zza();
}
