/*
 * Wraps an array of PNG characteristics descriptors so it can be read from and written to a bare
 * JSON array. The static fromJSON builds a new wrapper from such an array, and toJSON writes the
 * array alone, without a surrounding object, so the two calls round-trip.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class DisplayPNGCharacteristicsDescriptors {
	public DisplayPNGCharacteristicsDescriptor[] displayPNGCharacteristicsDescriptors;

	public static DisplayPNGCharacteristicsDescriptors fromJSON(String json) {
		DisplayPNGCharacteristicsDescriptor[] tmpArray = Util.gson.fromJson(json,
		    DisplayPNGCharacteristicsDescriptor[].class);
		tmpArray = Primitives.wrap(DisplayPNGCharacteristicsDescriptor[].class)
		    .cast(tmpArray);

		DisplayPNGCharacteristicsDescriptors res = new DisplayPNGCharacteristicsDescriptors();
		res.setDisplayPNGCharacteristicsDescriptors(tmpArray);
		return res;
	}

	public DisplayPNGCharacteristicsDescriptor[] getDisplayPNGCharacteristicsDescriptors() {
		return displayPNGCharacteristicsDescriptors;
	}

	public void setDisplayPNGCharacteristicsDescriptors(DisplayPNGCharacteristicsDescriptor[] val) {
		displayPNGCharacteristicsDescriptors = val;
	}

	public String toJSON() {
		// Serializes only the array, so a null array produces the JSON text "null".
		return Util.gson.toJson(this.displayPNGCharacteristicsDescriptors);
	}
}
