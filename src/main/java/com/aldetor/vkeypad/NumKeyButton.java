/*
 * Key button for numeric rows that builds its image file names differently from KeyButton.
 */
package com.aldetor.vkeypad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class NumKeyButton extends KeyButton {
	public static final String NUM_KEY_TAG = "NumKey";
	public NumKeyButton(Context context, String label, int type, View.OnClickListener listener) {
		super(context, label, type, listener);
	}
	@Override
	public String getImageName(boolean down)
	{
		String rc;
		String image = (String) imageNames.get(keyName);
		// Keys without an image name fall back to a fixed background; otherwise the path is
		// keys/rime_ plus the name, then "_o" when down, then ".png".
		if (TextUtils.isEmpty(image)) {
			rc = "keys/rime_bg_charkeypressed.png";
		} else {
			String suffix = "";
			if (down) {
				suffix = "_o";
			} else if (keyType == 0) { // numeric key
				// Replaces every "n" in the name, not only the first.
				image = image.replace("n", "np");
			}
			rc = "keys/rime_" + image + suffix + ".png";
		}
		return rc;
	}
	@Override
	public String getPressedImage()
	{
	    String rc = getImageName(false);
	    if (keyType == 0) {
	        // Numeric keys reuse their up image with "_down" before ".png"; other types share one
	        // fixed file.
	        rc = rc.replace(".png", "_down.png");
	    } else {
	        rc = "keys/rime_np_down.png";
	    }
	    return rc;
	}
}
