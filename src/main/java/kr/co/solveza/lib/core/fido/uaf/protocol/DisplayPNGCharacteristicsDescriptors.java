/*
 * Wraps an array of display PNG characteristics descriptors whose JSON form is the bare array, not
 * an object with a named field.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import kr.co.solveza.lib.core.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class DisplayPNGCharacteristicsDescriptors {

	public DisplayPNGCharacteristicsDescriptor[] displayPNGCharacteristicsDescriptors;

	/**
	 * Parses a JSON array of descriptors and wraps it in a new holder. Being static, it returns a
	 * new holder rather than filling an existing one.
	 */
	public static DisplayPNGCharacteristicsDescriptors fromJSON(String json) {
		DisplayPNGCharacteristicsDescriptor[] descriptor = Util.gson.fromJson(json, DisplayPNGCharacteristicsDescriptor[].class);
		DisplayPNGCharacteristicsDescriptors descriptors = new DisplayPNGCharacteristicsDescriptors();

		descriptors.setDisplayPNGCharacteristicsDescriptors(descriptor);

		return descriptors;
	}

	public DisplayPNGCharacteristicsDescriptor[] getDisplayPNGCharacteristicsDescriptors() {
		return this.displayPNGCharacteristicsDescriptors;
	}

	public void setDisplayPNGCharacteristicsDescriptors(DisplayPNGCharacteristicsDescriptor[] descriptor) {
		this.displayPNGCharacteristicsDescriptors = descriptor;
	}

	public String toJSON() {
		return Util.gson.toJson(this.displayPNGCharacteristicsDescriptors);
	}
}
