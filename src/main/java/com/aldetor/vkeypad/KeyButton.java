package com.aldetor.vkeypad;

import android.content.Context;
import android.widget.Button;

import com.aldetor.cert.ui2.ViewFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One key of a KeyPadLayout row. Its background is the pressed-state pair of images named by
 * getImageName/getPressedImage under the keys/ asset folder.
 */
public class KeyButton extends Button {

	/** Key label to image base name; digits use "n"+digit. */
	public static Map imageNames = new HashMap();
	static {
		// Digit labels map to "n" plus the digit, so key "5" loads keys/rime_n5.png and
		// keys/rime_n5_o.png.
		for (String d : KeyPadLayout.DIGIT_LABELS) imageNames.put(d, "n" + d);
	}

	/** The label the key was made with. */
	public String keyName;
	/** The KeyPadLayout.keyType of the label: 0 digit, 1 char, 2 back, 3 space, 6 shift, 7 special, 8 rearrange. */
	public int keyType;

	public KeyButton(Context context, String label, int keyType, OnClickListener listener) {
		super(context);
		this.keyName = label;
		this.keyType = keyType;
		setTag(label);
		setOnClickListener(listener);
		setBackgroundDrawable(ViewFactory.createPressedDrawable(context, getImageName(false), getPressedImage()));
	}

	/**
	 * A label missing from imageNames is used as the base name itself; down adds "_o", e.g. "a"
	 * gives keys/rime_a_o.png.
	 */
	public String getImageName(boolean down) {
		String image = (String) imageNames.get(keyName);
		if (image == null) image = keyName;
		return "keys/rime_" + image + (down ? "_o" : "") + ".png";
	}

	public String getPressedImage() {
		return getImageName(true);
	}
}
