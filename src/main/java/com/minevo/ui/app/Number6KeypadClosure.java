/*
 * Runnable that clears the keypad's password display by passing an empty string and false to
 * refreshPassword.
 */
package com.minevo.ui.app;

public class Number6KeypadClosure
  implements Runnable
{

    public final Number6Keypad keypad;

    public Number6KeypadClosure(Number6Keypad keypad)
    {
      this.keypad = keypad;
    }

    @Override
    public void run()
    {
      Number6Keypad.refreshPassword(keypad, "", false);
    }
}
