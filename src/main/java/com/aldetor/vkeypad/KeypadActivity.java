package com.aldetor.vkeypad;

/**
 * Base of the vkeypad keypad screens (NumKeyPad); it adds nothing to HostActivity.
 */
public class KeypadActivity extends HostActivity {
}
