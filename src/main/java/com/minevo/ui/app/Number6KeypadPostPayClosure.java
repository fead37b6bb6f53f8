/*
 * Runnable that resets the post-pay keypad's password display by passing an empty string and false
 * to updatePasswordDisplay.
 */
package com.minevo.ui.app;

public class Number6KeypadPostPayClosure
  implements Runnable
{

    public final Number6KeypadPostPay keypad;

    @Override
    public void run()
    {
        Number6KeypadPostPay.updatePasswordDisplay(keypad, "", false);
    }

    public Number6KeypadPostPayClosure(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
