/*
 * Reads files packaged in the app's assets, as raw bytes or as decoded text, and builds
 * MetadataStatement objects from JSON. The JSON comes either from an asset or from the string
 * pieces returned by IOnePassSecretLib.getMetadata. readIconIntoMetadata uses inputAsset to put an
 * asset into a metadata object as a base64 data URL. Every failure is logged or printed and ends
 * as null or false.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.util.Base64Helper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

public class AssetReader {
	public static final String TAG = "AssetReader";
	
	public static byte[] inputAsset(Context context,String strPath)
	{
		try
		{
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = assetManager.open(strPath);

			// available() is taken as the asset size; an asset reporting 0 falls through and
			// returns null, the same as a read error.
			if (inputStream.available() > 0)
			{
				int nLen = inputStream.available();

				byte[] buffer = new byte[nLen];
				inputStream.read(buffer, 0, nLen);
				inputStream.close();
				return buffer;
			}
		}
		catch (Exception e)
		{
			// Every exception, including a missing asset, is logged and ends as null.
			Log.v(TAG, "파일 읽기 에러 ( + filename +) " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * <b>
	 * 파일 읽어오기 <br>
	 * </b>
	 */

	public static String readAsset(Context context, String strPath, String charSet)
	{
		BufferedReader fr = null;
		try
		{
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = assetManager.open(strPath);

			InputStreamReader read = new InputStreamReader(inputStream, charSet); //"UTF-8" 지정 가능
            fr = new BufferedReader(read);

			StringBuffer sb = new StringBuffer();
			String temp = null;

			// As with the file readers, each line gets "\n" appended after its terminator is
			// stripped.
			while((temp = fr.readLine()) != null){
				sb.append(temp);
				sb.append("\n");
			}

			return sb.toString();

		}
		catch (Exception e)
		{
			Log.v(TAG, "파일 읽기 에러 ( + filename +) " + e.getMessage());
			return null;

		}
		finally
		{
			try
			{
				if (fr != null)
					fr.close();
			}
			catch (IOException e)
			{}
		}
	}
	
	public static boolean readIconIntoMetadata(Context context, String strPath, MetadataStatement pMetadataStatement)
	{
		byte[] byteIcon = inputAsset(context, strPath);
		// When the icon can't be read, the metadata is left unchanged and false is returned.
		if (byteIcon == null)
		{
			if (FIDODebug.Debug)
			{
				Log.d(TAG, "아이콘 파일 읽기가 실패함");
			}
			return false;
		}
		// The icon bytes are stored as a data URL with a PNG media type followed by their base64
		// text.
		pMetadataStatement.setIcon("data:image/png;base64," + Base64Helper.encodeToString(byteIcon));
		return true;
	}
	
	
	public static MetadataStatement readMetadata()
	{
		String[] sz= IOnePassSecretLib.getMetadata();
		String result="";
		// The pieces are joined in array order into one JSON string; an empty array yields "",
		// which is passed to fromJSON.
		for(String e : sz) result=result + e;
		
        
		String strMetadata = result;
		if (strMetadata == null)
		{
			if (FIDODebug.Debug)
			{
				Log.d(TAG, "메타데이타 파일 읽기에 실패함");
			}
			return null;
		}
		try
		{
			// Any parse exception is printed and the method falls through to return null.
			return MetadataStatement.fromJSON(strMetadata);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		return null;
	}
	
	public static MetadataStatement readMetadata(Context context, String strPath)
	{
		// The asset is always decoded as UTF-8 before parsing.
		String strMetadata = AssetReader.readAsset(context, strPath, "UTF-8");
		if (strMetadata == null)
		{
			if (FIDODebug.Debug)
			{
				Log.d(TAG, "메타데이타 파일 읽기에 실패함");
			}
			return null;
		}
		try
		{
			return MetadataStatement.fromJSON(strMetadata);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
		return null;
	}
	
	
}
