/*
 * Runnable that redraws the two masked PIN fields from the length of the keypad's entry, read
 * through access$3. Both fields are cleared first, then up to two asterisks go into the first
 * field and the rest into the second.
 */
package com.minevo.ui.app;

public class NumberKeypadSecCardPostPayClosure18
  implements Runnable
{
  public final NumberKeypadSecCardPostPay keypad;

  public NumberKeypadSecCardPostPayClosure18(NumberKeypadSecCardPostPay paramNumberKeypadSecCardPostPay)
  {
    this.keypad = paramNumberKeypadSecCardPostPay;
  }

  @Override
  public void run()
  {
    NumberKeypadSecCardPostPay.access$16(this.keypad).setText("");
    NumberKeypadSecCardPostPay.access$15(this.keypad).setText("");
    // Mask the entered digits, up to two per field
    switch (NumberKeypadSecCardPostPay.access$3(this.keypad).length())
    {
    case 1:
      NumberKeypadSecCardPostPay.access$16(this.keypad).setText("*");
      return;
    case 2:
      NumberKeypadSecCardPostPay.access$16(this.keypad).setText("**");
      return;
    // Length 3 gives "**" and "*"; a length of 0 or above 4 leaves both fields empty.
    case 3:
      NumberKeypadSecCardPostPay.access$16(this.keypad).setText("**");
      NumberKeypadSecCardPostPay.access$15(this.keypad).setText("*");
      return;
    case 4:
      NumberKeypadSecCardPostPay.access$16(this.keypad).setText("**");
      NumberKeypadSecCardPostPay.access$15(this.keypad).setText("**");
      return;
    default:
      return;
    }
  }
}
