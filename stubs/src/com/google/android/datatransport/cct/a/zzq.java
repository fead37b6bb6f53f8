// Stand-in for transport-backend-cct's ClientInfo (obfuscated com.google.android.datatransport.cct.a.zzq):
// zzb = ClientType, zza = Builder (zza() = build, zza(zza) = setAndroidClientInfo, zza(zzb) = setClientType).
package com.google.android.datatransport.cct.a;

public abstract class zzq {
    public enum zzb {
        UNKNOWN, ANDROID
    }

    public abstract static class zza {
        public abstract zzq zza();

        public abstract zza zza(com.google.android.datatransport.cct.a.zza androidClientInfo);

        public abstract zza zza(zzb clientType);
    }
}
