/*
 * Converts a PNG image description to and from a TLV byte block with tag 0x280b: a 2-byte tag, a
 * 2-byte length, then width and height as 4-byte ints, five single bytes, and an optional run of
 * palette entries of three 2-byte shorts each. decode reads fixed offsets and fills a new instance
 * through its setters. encode sizes its buffer with calcVSize and writes the fields back in the
 * same order, so the two methods must keep the same layout. Any read or write past the array end
 * becomes an AuthException.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;

public class PNGInfo{

	/**
	 * Palette entries carried in the trailing bytes of the value, or null when the value has none.
	 */
	public PalletteInfo[] pallettes;
	
	public static PNGInfo decode(byte[] data) throws AuthException{
		
		try{
			PNGInfo displayPNGCharacteristicsDescriptor = new PNGInfo();

			if (data == null) {
				throw new AuthException();
			}

			// The first two bytes must hold tag 0x280b, or the block is rejected.
			if(TLVHelper.getTag(data, 0) != 0x280b){
				throw new AuthException();
			}

			// The length counts only the value bytes after the 4-byte tag and length header, and
			// it alone decides how many palette bytes are read.
			short length = TLVHelper.getLength(data, 2);

			displayPNGCharacteristicsDescriptor.setWidth(TLVHelper.getIntValue(data, 4));

			displayPNGCharacteristicsDescriptor.setHeight(TLVHelper.getIntValue(data, 8));

			// The single-byte fields sit at absolute offsets 12 to 16, right after width (4 to 7)
			// and height (8 to 11).
			displayPNGCharacteristicsDescriptor.setBitDepth(data[10 + 2]);

			displayPNGCharacteristicsDescriptor.setColorType(data[11 + 2]);

			displayPNGCharacteristicsDescriptor.setCompression(data[12 + 2]);

			displayPNGCharacteristicsDescriptor.setFilter(data[13 + 2]);

			displayPNGCharacteristicsDescriptor.setInterlace(data[14 + 2]);

	
			// 팔레트가 존재할 경우만 처리한다.
			int paletteBytes = length - (4 + 4 + 1 + 1 + 1 + 1 + 1); // except Tag
			// paletteBytes is the value length minus the 13 fixed bytes. A length of 25, for
			// example, leaves 12 bytes, which is two entries. Zero leaves pallettes null.
			if ((paletteBytes) == 0) {
				displayPNGCharacteristicsDescriptor.setPallettes(null);
			} else {

				// 길이가 6의 배수가 아님
				if (paletteBytes % 6 != 0) {
					// A remainder such as 7 bytes cannot form whole R, G, B triples, so decoding
					// fails.
					throw new AuthException();
				}
				
				int paletteCount = paletteBytes / 6; // 팔레트 개수

				// R(2), G(2), B(2) 이 한 묶음이 되어서 paletteCount번 반복된다.
				PalletteInfo[] pallettes = new PalletteInfo[paletteCount];

				// Palette data begins at offset 17, just after the interlace byte, and each pass
				// moves 6 bytes on.
				int offset = 17;
				int index = 0;
				while (index < paletteCount) {

					PalletteInfo pallette = new PalletteInfo();
										
					pallette.setR(TLVHelper.getShortValue(data, offset));
									
					offset += 2;
					
					pallette.setG(TLVHelper.getShortValue(data, offset));
									
					offset += 2;
					
					pallette.setB(TLVHelper.getShortValue(data, offset));
									
					offset += 2;
					
					pallettes[index] = pallette;
					index++;
				}

				displayPNGCharacteristicsDescriptor.setPallettes(pallettes);

			}
			return displayPNGCharacteristicsDescriptor;
		} catch (IndexOutOfBoundsException e) {
			// Input shorter than the offsets read above, such as a truncated block, ends here as
			// an AuthException with no message.
			throw new AuthException();
		}
	}
	
	/**
	 * TLV 영역 중 value 부분의 크기를 계산한다.
	 * @return TLV 영역 중 value 부분의 크기
	 */
	public int calcVSize() {
		// 13 bytes for the fixed fields plus 6 per palette entry. A null palette adds nothing, and
		// decode turns that zero remainder back into null.
		int vSize = 4 + 4 + 1 + 1 + 1 + 1 + 1; // except Tag

		if (pallettes != null) {
			vSize += (2 + 2 + 2) * pallettes.length;
		}
		return vSize;
	}

	public byte[] encode() throws AuthException{
		try {
			// value 부분의 크기를 계산한다.
			int vSize = calcVSize();

			// The buffer holds the 4-byte header plus the value, for example 4 + 25 = 29 bytes for
			// two entries.
			byte[] data = new byte[4 + vSize];

			TLVHelper.setTag((short) 0x280b, data, 0);

			// Only vSize is written as the length, which matches what decode subtracts the fixed
			// 13 bytes from.
			TLVHelper.setLength((short) vSize, data, 2);

			int offset = 2 + 2;

			TLVHelper.setIntValue(width, data, offset);
			
			offset += 4;
			
			TLVHelper.setIntValue(height, data, offset);
			
			offset += 4;
						
			data[offset] = bitDepth;
				
			offset += 1;
			
			data[offset] = colorType;
			
			offset += 1;
			
			data[offset] = compression;
			
			offset += 1;
			
			data[offset] = filter;
			
			offset += 1;
			
			data[offset] = interlace;

			offset += 1;
			
			// 팔레트가 존재할 경우만 처리한다.
			if (pallettes != null) {

				// Entries are written in array order as R, G, B, the same order decode reads them
				// back in.
				for(PalletteInfo pallette : pallettes){
					
					TLVHelper.setShortValue(pallette.getR(), data, offset);
					
					offset += 2;
					
					TLVHelper.setShortValue(pallette.getG(), data, offset);
					
					offset += 2;
					
					TLVHelper.setShortValue(pallette.getB(), data, offset);
					
					offset += 2;
					
				}
			}

			return data;
		}
		catch (IndexOutOfBoundsException e) {
			throw new AuthException();
		}
	}
	
	
	
	/**
	 * PNG에 대한 width
	 */
	public int width;
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * PNG에 대한 height
	 */
	public int height;
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * PNG에 대한 bitDepth
	 */
	public byte bitDepth;
	public byte getBitDepth() {
		return bitDepth;
	}
	public void setBitDepth(byte bitDepth) {
		this.bitDepth = bitDepth;
	}
	
	/**
	 * PNG에 대한 colorType
	 */
	public byte colorType;
	public byte getColorType() {
		return colorType;
	}
	public void setColorType(byte colorType) {
		this.colorType = colorType;
	}
	
	/**
	 * PNG에 대한 compression
	 */
	public byte compression;
	public byte getCompression() {
		return compression;
	}
	public void setCompression(byte compression) {
		this.compression = compression;
	}
	
	/**
	 * PNG에 대한 filter
	 */
	public byte filter;
	public byte getFilter() {
		return filter;
	}
	public void setFilter(byte filter) {
		this.filter = filter;
	}
	
	/**
	 * PNG에 대한 interlace
	 */
	public byte interlace;
	public byte getInterlace() {
		return interlace;
	}
	public void setInterlace(byte interlace) {
		this.interlace = interlace;
	}
	
	/**
	 * PNG에 대한 plte(팔레트)
	 */
	public PalletteInfo[] getPallettes() {
		return pallettes;
	}
	public void setPallettes(PalletteInfo[] pallettes) {
		this.pallettes = pallettes;
	}
	
	

	@Override
	public String toString() {
		return "DisplayPNGCharacteristicsDescriptor [width=" + width
				+ ", height=" + height + ", bitDepth=" + bitDepth
				+ ", colorType=" + colorType + ", compression=" + compression
				+ ", filter=" + filter + ", interlace=" + interlace + ", plte="
				+ Arrays.toString(pallettes) + "]";
	}

		
}
