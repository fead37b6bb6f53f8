/*
 * Holds a non-null list of zzv and gives it value semantics: equality, hashing and the
 * BatchedLogRequest text form all derive from that one list.
 */
package com.google.android.datatransport.cct.a;

import common.util.text.helper.DebugLog;

import java.util.List;

public final class zze extends zzo
{
	public final List<zzv> zza;
	
	public zze(List<zzv> paramList)
	{
		// A null list is rejected here, so zza, equals and hashCode never see null.
		if (paramList== null) {
			throw new NullPointerException("Null logRequests");
		}
		this.zza = paramList;
	}
	
	@Override
	public boolean equals(Object paramObject)
	{
		if (paramObject == this) {
			return true;
		}
		// Matches any zzo by its zza() result, not only another zze.
		if ((paramObject instanceof zzo))
		{
			paramObject = (zzo)paramObject;
			return this.zza.equals(((zzo)paramObject).zza());
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return this.zza.hashCode() ^ 0xF4243;
	}
	
	@Override
	public List<zzv> zza()
	{
		return this.zza;
	}
	
	@Override
	public String toString()
	{
		StringBuilder localStringBuilder = DebugLog.startBuilder("BatchedLogRequest{logRequests=");
		localStringBuilder.append(this.zza);
		localStringBuilder.append("}");
		return localStringBuilder.toString();
	}
}
