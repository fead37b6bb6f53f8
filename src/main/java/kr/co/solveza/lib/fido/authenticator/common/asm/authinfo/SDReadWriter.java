/*
 * Thin wrappers over AndroidFileHelper that read and write SD-card files for metadata, icons and
 * wrap keys. Failures are logged when FIDODebug.Debug is set and reported to the caller as false
 * or null.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.authinfo;

import android.util.Log;

import kr.co.solveza.lib.fido.authenticator.common.auth.utility.AndroidFileHelper;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.util.Base64Helper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * 
 * AndroidFileHelper 클래스를 이용하여 SD카드에서 데이터 읽기 쓰기연산을 합니다.
 * 
 */
public class SDReadWriter {

	public static final String TAG = SDReadWriter.class.getSimpleName();
	
	public static boolean readIconIntoMetadata(String path, MetadataStatement metadata){
		
		// The icon is stored as a PNG data URI: this prefix followed by the Base64 of the file
		// bytes.
		String imageData = "data:image/png;base64,";
		
		byte[] buffer = AndroidFileHelper.inputSDFile(path);
		
		// When the read fails, the metadata is left unchanged.
		if(buffer == null) {
			if(FIDODebug.Debug) Log.d(TAG, "아이콘 파일 읽기가 실패함");
			return false;
		}
		
		imageData += Base64Helper.encodeToString(buffer);
		
		metadata.setIcon(imageData);
		
		return true;
	}
	
	public static MetadataStatement readMetadata(String path){
		
		String metadata_json = AndroidFileHelper.readSDFile(path, "UTF-8");
		
		if(metadata_json == null) {
			if(FIDODebug.Debug) Log.d(TAG, "메타데이타 파일 읽기에 실패함");
			return null;
		}
		
		MetadataStatement metadata = null;
		
		// A parse error is printed and null is returned, the same result as a failed read, so
		// callers cannot tell the two cases apart.
		try {

			metadata = MetadataStatement.fromJSON(metadata_json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return metadata;
	}
	
	public static boolean writeMetadata(String path, String metadata_json){
		
		if(!AndroidFileHelper.writeSDFile(path, metadata_json, "UTF-8")){
			
			if(FIDODebug.Debug) Log.d(TAG, "메타데이타 파일 쓰기에 실패함");
			return false;
		}
		
		return true;
	}
	
	public static boolean writeWrapKey(byte[] wrapKey, String path){
		
		if(!AndroidFileHelper.outputSDFile(wrapKey, path)){
			
			if(FIDODebug.Debug) Log.d(TAG, "wrap key 쓰기에 실패함");
			return false;
		}
		
		return true;
	}
}
