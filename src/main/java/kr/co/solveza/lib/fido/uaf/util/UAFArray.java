/*
 * Appends one element by copying the array into a list and back, returning a new array one element
 * longer; the input array is left unchanged, and a null array throws NullPointerException.
 */
package kr.co.solveza.lib.fido.uaf.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.solveza.lib.fido.uaf.protocol.UAFObject;

public class UAFArray {

	public static Object[] addObject(Object object, Object[] objectArray) {

		List<Object> list = new ArrayList<Object>(Arrays.asList(objectArray));
		list.add(object);

		Object[] newArray = list.toArray(new Object[list.size()]);

		return newArray;
	}

	public static UAFObject[] addUAFObject(UAFObject object, UAFObject[] objectArray) {

		List<UAFObject> list = new ArrayList<UAFObject>(Arrays.asList(objectArray));
		list.add(object);

		UAFObject[] newArray = list.toArray(new UAFObject[list.size()]);

		return newArray;
	}

}
