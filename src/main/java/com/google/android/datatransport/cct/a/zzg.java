/*
 * Pairs a zzq.zzb with a zza value, either of which may be null, and gives the pair value
 * equality, a combined hash and a ClientInfo text form. The nested builder collects the two values
 * through chained setters and then constructs the instance.
 */
package com.google.android.datatransport.cct.a;

import common.util.text.helper.DebugLog;

public final class zzg extends zzq
{
	public final zzq.zzb zza;
	public final com.google.android.datatransport.cct.a.zza zzb;
	
	public zzg(zzq.zzb paramZzb, com.google.android.datatransport.cct.a.zza paramZza, zzf paramZzf)
	{
		this.zza = paramZzb;
		this.zzb = paramZza;
	}
	
	@Override
	public boolean equals(Object paramObject)
	{
		if (paramObject == this) {
			return true;
		}
		if ((paramObject instanceof zzq))
		{
			zzq.zzb localZzb = this.zza;
			// Each field is compared null-safely: two nulls count as equal, and otherwise equals
			// decides.
			if (localZzb == null ? ((zzg)paramObject).zza == null : localZzb.equals(((zzg)paramObject).zza))
			{
				com.google.android.datatransport.cct.a.zza localZza = this.zzb;
				if (localZza == null ? ((zzg)paramObject).zzb == null : localZza.equals(((zzg)paramObject).zzb)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	public com.google.android.datatransport.cct.a.zza zzb()
	{
		return this.zzb;
	}
	
	public zzq.zzb zzc()
	{
		return this.zza;
	}
	
	@Override
	public int hashCode()
	{
		zzq.zzb localZzb = this.zza;
		int j = 0;
		int i;
		if (localZzb == null) {
			i = 0;
		} else {
			i = localZzb.hashCode();
		}
		// The first hash is XORed with 1000003 (0xF4243) and then multiplied by it before the
		// second hash is XORed in. With both fields null, the int product overflows to -721379959.
		i = (i ^ 0xF4243) * 1000003;
		com.google.android.datatransport.cct.a.zza localZza = this.zzb;
		if (localZza != null) {
			j = localZza.hashCode();
		}
		return i ^ j;
	}
	
	@Override
	public String toString()
	{
		StringBuilder localStringBuilder = DebugLog.startBuilder("ClientInfo{clientType=");
		localStringBuilder.append(this.zza);
		localStringBuilder.append(", androidClientInfo=");
		localStringBuilder.append(this.zzb);
		localStringBuilder.append("}");
		return localStringBuilder.toString();
	}
	
	/**
	 * Mutable builder in which each zza setter stores one field and returns this, so calls chain.
	 * zza() then passes the current values to a new zzg.
	 */
	public static final class zza
	extends zzq.zza
	{
		public zzq.zzb zza;
		public com.google.android.datatransport.cct.a.zza zzb;
		
		@Override
		public zzq zza()
		{
			return new zzg(this.zza, this.zzb, null);
		}
		
		@Override
		public zzq.zza zza(com.google.android.datatransport.cct.a.zza paramZza)
		{
			this.zzb = paramZza;
			return this;
		}
		
		@Override
		public zzq.zza zza(zzq.zzb paramZzb)
		{
			this.zza = paramZzb;
			return this;
		}
	}
}
