/*
 * Mutable settings for a keypad screen: texts, length limits, timeout, key limit, step, keyboard
 * mode, input type and language. Setters only store values and none validates them. setPromptInfo
 * and setOptions both overwrite title and message, so the later call wins.
 */
package com.aldetor.vkeypad;

public class KeypadConfig {

    public static final int TYPE_NUMERIC = 2;

    public static final int TYPE_ALPHA = 1;

    public static final int NO_LIMIT = -1;

    public static final String PROMPT_TEXT = "비밀번호 입력";

    public static final int MODE_THREE = 3;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_ZERO = 0;
    
    public int keyboardMode = 1;
    public int inputType = 0;
    public String title = "보안키패드";
    public String message = "비밀번호 입력";
    public String hint = "";
    public String extraText = "";
    public String defaultValue = "";
    public int maxLength = 20;
    public int minLength = 1;
    /**
     * Both this and keyLimit default to -1, the value of NO_LIMIT.
     */
    public int timeout = -1;
    public int keyLimit = -1;
    public int step = 1;
    /**
     * Null by default, unlike the other texts, which start empty or with a prompt.
     */
    public String secondaryText = null;
    public String fallbackText = null;
    public boolean showKeys = true;
    public boolean secure = true;
    
    /**
     * Instance constants set in the constructor; language starts as FIRST_FLAG.
     */
    public final int FIRST_FLAG;
    public final int SECOND_FLAG;
    
    public int language;

    public KeypadConfig () {
	FIRST_FLAG = 0x01;
	SECOND_FLAG = 0x02;
	language = 0x01;
    }

    public void setKeyLimit (final int keyLimit) {
	this.keyLimit = keyLimit;
    }
    
    /**
     * Maximum comes first, then minimum; nothing checks that the minimum is not above the maximum.
     */
    public void setLengthRange (final int maxLength, final int minLength) {
    	this.maxLength = maxLength;
    	this.minLength = minLength;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Each argument replaces its field, even when the argument is null.
     */
    public void setPromptInfo(final String title, final String message,
	    final String hint, final String extraText, final String defaultValue) {
	this.title = title;
	this.message = message;
	this.hint = hint;
	this.extraText = extraText;
	this.defaultValue = defaultValue;
    }

    public void setOptions(final String title, final String message,
	    final String secondaryText, final String fallbackText,
	    final boolean showKeys, final boolean secure) {
	this.title = title;
	this.message = message;
	this.secondaryText = secondaryText;
	this.fallbackText = fallbackText;
	this.showKeys = showKeys;
	this.secure = secure;
    }

    public void setKeyboardMode(int mode) {
	keyboardMode = mode;
    }

    public void setInputType(int mode) {
	inputType = mode;
    }

    public void setStep(int step) {
	this.step = step;
    }

    // Any code other than "en" selects the first language.
    public void setLanguage (final String languageCode) {
		// Case is ignored, so "EN" gives SECOND_FLAG; a null code throws NullPointerException.
		if (languageCode.equalsIgnoreCase("ko") || !languageCode.equalsIgnoreCase("en")) {
	    		  this.language = FIRST_FLAG;
		} else {
	    		  this.language = SECOND_FLAG;
		}
    }

    /**
     * Stores the raw int, which need not equal either flag.
     */
    public void setLanguageCode (final int language) {
    	this.language = language;
    }

    public void setTimeout(int timeout) {
	this.timeout = timeout;
    }
}
