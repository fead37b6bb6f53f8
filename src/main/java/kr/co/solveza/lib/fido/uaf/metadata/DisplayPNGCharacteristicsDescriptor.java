package kr.co.solveza.lib.fido.uaf.metadata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

/**
 * Mirrors the PNG header fields and the optional palette so that Gson can map them by field name;
 * renaming a field changes the JSON key it reads and writes.
 */
public class DisplayPNGCharacteristicsDescriptor {

    //PNG Image Fields
    public int width;

    public int height;

    /**
     * These fields are Java bytes and therefore signed, so values above 127, if any arrive, read
     * back as negative numbers.
     */
    public byte bitDepth;

    public byte colorType;

    public byte compression;

    public byte filter;

    public byte interlace;

    public rgbPalletteEntry [] plte;

    /**
     * Gson으로 JSON 문자열을 파싱하여 객체를 만듦
     * @param jsonString JSON 문자열
     * @return 파싱된 객체
     * @throws Exception JSON 문자열에 오류가 있는 경우
     */
    public static DisplayPNGCharacteristicsDescriptor fromJSON(final String jsonString) throws Exception {


        DisplayPNGCharacteristicsDescriptor displayPNGCharacteristicsDescriptor = null;
        // Pretty printing only affects output and does not change how the input is parsed.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        try {
            // Null or empty input makes Gson return null instead of throwing, so callers must
            // handle a null result.
            displayPNGCharacteristicsDescriptor = gson.fromJson(jsonString, DisplayPNGCharacteristicsDescriptor.class);
        } catch (JsonSyntaxException e) {
            // Only syntax errors are wrapped, and the original cause is not attached to the new
            // exception.
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        return displayPNGCharacteristicsDescriptor;
    }

    /**
     * 객체를 JSON 문자열로 변환
     * @return JSON 문자열
     */
    public String toJSON() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        return gson.toJson(this);
    }

    /**Set Width of PNG Image.
     * @param width int
     * */
    public void setWidth(int width){
        this.width = width;
    }

    /**Get Width of PNG Image.
     * @return width  int
     * */
    public int getWidth(){
        return width;
    }

    /**Set Height of PNG Image.
     * @param height int
     * */
    public void setHeight(int height) {
        this.height = height;
    }

    /**Get Height of PNG Image.
     * @return height int
     * */
    public int getHeight(){
        return height;
    }

    /**Set Bit Depth of PNG Image.
     * @param bitDepth byte
     * */
    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    /**
     * Get Bit Depth of PNG Image.
     * @return bitDepth byte
     *
     * */
    public byte getBitDepth(){
        return bitDepth;
    }

    /**Set Color Type Value
     * @param colorType byte
     * */
    public void setColorType(byte colorType){
        this.colorType = colorType;
    }

    /**Get Color Type Value
     * @return colorType
     * */
    public byte getColorType(){
        return colorType;
    }

    /**Set Compression Method of PNG Image. <BR>
     * @param compression byte
     * */
    public void setCompression(byte compression) {
        this.compression = compression;

    }

    /**Get Compression Method.
     * @return compression byte
     * */
    public byte getCompression(){
        return compression;
    }

    /**Set Filter Method.
     * @param filter byte
     * */
    public void setFilter(byte filter){
        this.filter = filter;
    }

    /**Get Filter Method.
     * @return filter byte
     * */
    public byte getFilter(){
        return filter;
    }

    /**
     * Set Interlace Method of PNG Image.
     * @param interlace byte
     *  **/
    public void setInterlace(byte interlace){
        this.interlace = interlace;
    }

    /**Get Interlace Method of PNG Image.
     * @return interlace byte
     * */
    public byte getInterlace(){
        return interlace;
    }

    /**
     * Returns the stored array itself, so any change the caller makes to it shows up in this
     * object.
     */
    public rgbPalletteEntry [] getPallettes(){
        return plte;
    }

    /**Set Pallette.
     * @param plte palette entries
     * */
    public void setPallettes(rgbPalletteEntry [] plte){
        this.plte = plte;
    }

    @Override
    public String toString() {
        return "DisplayPNGCharacteristicsDescriptor [width=" + width + ", height=" + height + ", bitDepth=" + bitDepth
                + ", colorType=" + colorType + ", compression=" + compression + ", filter=" + filter + ", interlace="
                + interlace + ", plte=" + Arrays.toString(plte) + "]";
    }
}
