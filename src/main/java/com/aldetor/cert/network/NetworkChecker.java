/*
 * Answers connectivity questions about the mobile and Wi-Fi networks by querying the
 * ConnectivityManager fetched once in the constructor; the combined checks for mobile-usable,
 * Wi-Fi-only and any-connected are built from the two single-network checks.
 */
package com.aldetor.cert.network;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkChecker 
{
	public static final int TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
	public static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
	public static final int TYPE_MOBILE_CODE = 0;
	public static final int TYPE_WIFI_CODE = 1;
	public Context context;

	public ConnectivityManager connectivityManager;
	
	public NetworkChecker(Context context)
	{
		this.context = context;
		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * True only when Wi-Fi is down and mobile is connected; Wi-Fi is checked first, so a device
	 * with both links up reports false.
	 */
	public boolean isMobileUsable()
	{
		// wiFiAvailable == false + MobileAvailable == true 일 때
		if( isWifiConnected() )
			return false;
		
		return isMobileConnected();
	}
	
	public boolean isMobileConnected()
	{
		android.net.NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(TYPE_MOBILE);
		// A missing mobile NetworkInfo, as on a device without a mobile radio, counts as not
		// connected.
		return mobileInfo != null && mobileInfo.isConnected();
	}
	
	public boolean isWifiConnected()
	{
		return connectivityManager.getNetworkInfo(TYPE_WIFI).isConnected();
	}
	
	public boolean isWifiOnly()
	{
		// Wireless network is connected && mobile network is not available
		return (isWifiConnected() && !isMobileConnected());
	}
	
	public boolean isAnyConnected()
	{
    	if( isMobileConnected() || connectivityManager.getNetworkInfo(TYPE_WIFI).isConnected() )
    		return true;
    	
    	// Any Network is not connected!!!
    	return false;
	}
}
