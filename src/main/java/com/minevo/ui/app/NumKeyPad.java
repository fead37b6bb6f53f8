/*
 * Declares a keypad activity that inherits all behavior from KeypadActivity.
 */
package com.minevo.ui.app;

import com.aldetor.vkeypad.KeypadActivity;

public class NumKeyPad extends KeypadActivity {}
