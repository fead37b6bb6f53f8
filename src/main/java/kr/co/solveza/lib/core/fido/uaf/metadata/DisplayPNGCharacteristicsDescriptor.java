/*
 * Holds PNG image characteristics and an optional palette, and converts them to and from JSON with
 * Gson. Gson reads and writes the public fields directly by their names, bypassing the getters and
 * setters, so the field names are the JSON keys.
 */
package kr.co.solveza.lib.core.fido.uaf.metadata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

public class DisplayPNGCharacteristicsDescriptor {
    
    public int width;  
    public int height;
    public byte bitDepth;
    public byte  colorType;
    public byte compression;
    public byte filter;
    public byte interlace;
    /**
     * The JSON key is "plte" even though its accessors say pallettes.
     */
    public rgbPalletteEntry[] plte;
    
    /**
     * Builds a new instance from JSON text; keys absent from the text leave the numbers at 0 and
     * plte null. Pretty printing affects output only, not parsing.
     */
    public static DisplayPNGCharacteristicsDescriptor fromJSON(String json) throws Exception {
    	
        /* JSON to DisplayPNGCharacteristicsDescriptor类型*/
        GsonBuilder builder = new GsonBuilder();
       
        /* 设置为标准json格式化输出*/
        builder.setPrettyPrinting();
         
        Gson gson = builder.create();
        
        try {
        	DisplayPNGCharacteristicsDescriptor charact = gson.fromJson(json, DisplayPNGCharacteristicsDescriptor.class);
        	return charact;
        } catch(JsonSyntaxException e) {
        	// Gson's syntax error is replaced by a plain Exception with its own message, and the
        	// original cause is not attached.
        	throw new Exception("JSON 문자열에 오류가 있음");
        }
        
    }
    
    public byte getBitDepth() {
		return bitDepth;
	}
	public byte getColorType() {
		return colorType;
	}
	public byte getCompression() {
		return compression;
	}
	public byte getFilter() {
		return filter;
	}
	public int getHeight() {
		return height;
	}
	public byte getInterlace() {
		return interlace;
	}
	public rgbPalletteEntry[] getPallettes() {
		return plte;
	}
	public int getWidth() {
		return width;
	}	 
	public void setBitDepth(byte bitDepth) {
		this.bitDepth = bitDepth;
	}
	public void setColorType(byte colorType) {
		this.colorType = colorType;
	}
	public void setCompression(byte compression) {
		this.compression = compression;
	}
	public void setFilter(byte filter) {
		this.filter = filter;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setInterlace(byte interlace) {
		this.interlace = interlace;
	}
	public void setPallettes(rgbPalletteEntry[] pallettes) {
		this.plte = pallettes;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	
	/**
	 * Gson omits null fields by default, so an instance without a palette serializes with no
	 * "plte" key, and fromJSON then restores plte as null.
	 */
	public String toJSON() {
		   /* DisplayPNGCharacteristicsDescriptor类型到JSON*/
        GsonBuilder gsonBuilder = new GsonBuilder();
         
        /* 设置为标准json格式化输出*/
        gsonBuilder.setPrettyPrinting();
         
        Gson gson = gsonBuilder.create();
         
        return gson.toJson( this);
    }
    
    @Override
    public String toString() {
    	// Arrays.toString prints "null" for a missing palette and otherwise lists each entry's own
    	// toString.
    	return "DisplayPNGCharacteristicsDescriptor ["
    			+ "width=" + width 
    			+ ", height=" + height
    			+ ", bitDepth=" + bitDepth
    			+ ", colorType=" + colorType
    			+ ", compression=" + compression
    			+ ", filter=" + filter
    			+ ", interlace=" + interlace
    			+ ", plte=" + Arrays.toString(plte)
    			+ "]";
    }
}
