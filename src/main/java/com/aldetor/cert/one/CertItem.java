/*
 * Holds the display and detail strings for one certificate, plus the paths of its certificate and
 * key files, and passes them between Android components as a Parcelable. Parcelling uses
 * reflection over the public String fields, so writeToParcel and CREATOR must visit those fields
 * in the same sequence.
 */
package com.aldetor.cert.one;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

public class CertItem implements Parcelable
{
	public String _name_for_list = "";
	public String _desc_for_list = "";
	
	public String certFile = "";
	public String keyFile = "";
	/**
	 * Stays -1 unless the builder sets it; because it is not a String it is never written to a
	 * Parcel, so an item rebuilt by CREATOR always reads -1 here.
	 */
	public int nExpiryDate = -1;
	public String m_strSubjectDN = "";
	public String m_strIssuerDN = "";
	public String m_strSubjectShort = "";
	public String m_strIssuerShort = "";
	public String m_strSerialNumber = "";
	public String m_strAlgorithm = "";
	public String m_strPolicyOID = "";
	public String m_strPolicyDesc = "";
	public String m_strValidityStart = "";
	public String m_strValidityEnd = "";
	public String m_strCertStartDate = "";
	public String m_strCertEndDate = "";
	
	public String getNameForList()
	{
		return _name_for_list;
	}
	
	public String getDescforList()
	{
		return _desc_for_list;
	}
	
	public String getAlgorithm()
	{
		return m_strAlgorithm;
	}
	
	public int getExpiryDate()
	{
		return nExpiryDate;
	}
	
	public String getIssueName()
	{
		return m_strIssuerShort;
	}
	
	public String getIssuerDN()
	{
		return m_strIssuerDN;
	}
	
	public String getSerialNumber()
	{
		return m_strSerialNumber;
	}
	
	public String getPolicyDesc()
	{
		return m_strPolicyDesc;
	}
	
	public String getPolicyOID()
	{
		return m_strPolicyOID;
	}
	
	public String getSubjectName()
	{
		return m_strSubjectShort;
	}
	
	public String getSubjectDN()
	{
		return m_strSubjectDN;
	}
	
	public String getValidityStart()
	{
		return m_strValidityStart;
	}
	
	public String getValidityEnd()
	{
		return m_strValidityEnd;
	}
	
	public String getValidityStartDate()
	{
		return m_strCertStartDate;
	}
	
	public String getValidityEndDate()
	{
		return m_strCertEndDate;
	}
	
	/**
	 * Fixed value, not read from the certificate.
	 */
	public String getVersion()
	{
		return "3";
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// every public String field is written in reflection order
		Field[] fields = CertItem.class.getFields();	
		String valueText = "";
		for( int i=0 ; i<fields.length ; i++ )
		{
			if( fields[i].getType().equals(String.class) == true )
			{
				try
				{
					valueText = (String)fields[i].get(this);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				dest.writeString(valueText);
			}
		}
	}
	
	public static final Creator CREATOR = new Creator()
	{
		@Override
		public CertItem createFromParcel(Parcel in)
		{
			CertItem ret = new CertItem();
			
			Field[] fields = CertItem.class.getFields();
			String valueText = "";
			// Reads strings in the same String-filtered getFields sequence that writeToParcel
			// wrote them; each readString consumes one slot, so a skipped read would shift every
			// later field.
			for( int i=0 ; i<fields.length ; i++ )
			{
				if( fields[i].getType().equals(String.class) == true )
				{
					try
					{
						valueText = in.readString();
						fields[i].set(ret, valueText);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			return ret;
		}

		@Override
		public CertItem[] newArray(int size)
		{
			return new CertItem[size];
		}
	};
}
