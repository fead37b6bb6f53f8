/*
 * A base Activity that measures the screen and reads keypad display settings for its subclasses.
 * onCreate hides the title bar, extends keypadCode once, clears the ViewBuilder cache and asks
 * CertKeyPad whether talkback runs. It then loads the status bar height, measures the display and
 * sets isLongScreen, with each step reading the field the step before it set. parseIntentData
 * scales fonts by isLongScreen, so it needs to run after super.onCreate.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import com.minevo.ui.app.CertKeyPad;

public class KeypadBaseActivity extends Activity {
	final public String TAG = "ZKeypadBase";
	/**
	 * Font sizes are multiplied by this value on screens that are not long, then truncated.
	 */
	final public static double FONT_SCALE = 0.8;
	final public static double LONG_SCREEN_RATIO = 1.8;
	final public static double SMALL_SCREEN_SCALE = 0.48;
	final public static double MEDIUM_SCREEN_SCALE = 0.55;

	public boolean isLongScreen = false;
	public int displayHeight = 0;
	public int displayWidth = 0;

	public int statusBarHeight = 0;
	public Boolean talkbackRunning = false;

	public String cachedExtra = null;

	public TextView subTitleView;

	public TextView topTitleView;

	public int dpToPx(int i) {
		DisplayMetrics displayMatrics = getResources().getDisplayMetrics();
		// Multiplies by density and truncates toward zero, so 10 at density 2.75 gives 27.5,
		// returned as 27.
		return (int) (((float) i) * displayMatrics.density);
	}

	// call from onCreate
	private void loadStatusBarHeight() {
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A zero id means the dimen was not found; statusBarHeight then stays 0.
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
	}

	// call from onCreate
	private void measureDisplay(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Log.d(TAG, "getDisplayWidth=" + Build.VERSION.SDK_INT);

		Point point = new Point();
		display.getSize(point);
		displayWidth = point.x;
		displayHeight = point.y;
		// Depends on loadStatusBarHeight having run first. For example, a height of 2400 minus an
		// 84-pixel status bar leaves 2316.
		displayHeight -= statusBarHeight;
	}

	// call from onCreate
	private void checkLongScreen() {
		// A 1080 by 2316 screen gives about 2.14, so it counts as long. A 720 by 1280 screen gives
		// about 1.78, so it does not. Nothing here resets isLongScreen to false.
		double ratio = (double) displayHeight / (double) displayWidth;
		if (ratio > LONG_SCREEN_RATIO)
			isLongScreen = true;
	}

	public void parseIntentData(Intent intent)
	{
		if (null == intent)
		{
			Log.d(TAG, "getIntentBaseData() intent is null");
			// A null intent returns before scaling, so the 18 and 14 defaults stay unscaled even
			// on short screens.
			return;
		}

		// title
		String title = intent.getStringExtra("TOP_TITLE_INFO");
		if (null != title)
		{
			// split takes a regex, hence the escaped bar. Trailing empty parts are dropped, so
			// "18|" yields a single part and is ignored.
			String[] array = title.split("\\|");
			if (array.length == 2)
			{
				try
				{
					topFontSize = Integer.parseInt(array[0]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.d(TAG, "TOP_TITLE_INFO size data error:" + title);
				}
				// The title is taken even when the size fails to parse; in that case the previous
				// topFontSize is kept.
				topTitle = array[1];
			}
		}

		// prompt
		String subTitle = intent.getStringExtra("SUB_TITLE_INFO");
		if (null != subTitle)
		{
			String[] array = subTitle.split("\\|");
			// The format is size|text|align. Any other part count leaves all three fields
			// unchanged.
			if (array.length == 3)
			{
				try
				{
					subFontSize = Integer.parseInt(array[0]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.d(TAG, "SUB_TITLE_INFO size data error:" + subTitle);
				}
				this.subTitle = array[1];
				subTitleAlign = array[2];
			}
		}

		// input
		String input = intent.getStringExtra("INPUT_INFO");
		if (null != input)
		{
			String[] array = input.split("\\|");
			if (array.length == 2)
			{
				maskChar = array[0];
				inputAlign = array[1];
			}
		}

		if (!isLongScreen)
		{
			// Multiplies and truncates, so 18 becomes 14 and 14 becomes 11. A second call would
			// scale again, to 11 and 8.
			topFontSize = (int) ((double) topFontSize * FONT_SCALE);
			subFontSize = (int) ((double) subFontSize * FONT_SCALE);
			Log.d(TAG, "IS_LONG_SCREEN=false TOP_FONT_SIZE=" + topFontSize);
			Log.d(TAG, "IS_LONG_SCREEN=false SUB_FONT_SIZE=" + subFontSize);
		}
		else
		{
			Log.d(TAG, "IS_LONG_SCREEN=true TOP_FONT_SIZE=" + topFontSize);
			Log.d(TAG, "IS_LONG_SCREEN=true SUB_FONT_SIZE=" + subFontSize);
		}
	}

	public Boolean isTalkbackEnabled(Context context) {
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (am == null) {
			return false;
		}
		boolean result = false;
		try {
			// The result is true when an enabled spoken-feedback service's id contains either
			// talkback package name. An exception keeps whatever was found before it.
			List<AccessibilityServiceInfo> runningServices = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
			Iterator<AccessibilityServiceInfo> it = runningServices.iterator();
			while (it.hasNext()) {
				AccessibilityServiceInfo service = it.next();
				if (service.getId().contains("com.google.android.marvin.talkback") ||
					service.getId().contains("com.samsung.android.app.talkback"))
				{
					result = true;
				}              
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final int titleCount = 2;
	public int topFontSize = 18;
	public String topTitle = "보안키패드";

	public final int subTitleCount = 3;
	public int subFontSize = 14;
	public String subTitle = "비밀번호 입력";

	public String subTitleAlign = "left";

	public final int inputCount = 2;
	public String maskChar = "●";

	public String inputAlign = "left";

	public final String centerAlign = "center";
	final public String leftAlign = "left";
	final public String rightAlign = "right";
	
	public String keypadCode = "CK";
	public String centerCode = "CEN";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// assemble the keypad code from its parts, once
		if (keypadCode.length() == 2)
		{
			// Runs only while the code still has its starting two characters, so a repeated
			// onCreate on the same instance appends nothing.
			keypadCode += "EC";
			keypadCode += "K ";
			keypadCode += "LI";
			keypadCode += centerCode;
		}
		
		ViewBuilder.clearCache();
		talkbackRunning = CertKeyPad.isTalkbackRunning(this);

		loadStatusBarHeight();
		measureDisplay(this);
		checkLongScreen();
	}

	@Override
	public void onDestroy() {
		// Cleared on destroy as well as on create, before super.onDestroy runs.
		ViewBuilder.clearCache();
		
		super.onDestroy();
	}
}
