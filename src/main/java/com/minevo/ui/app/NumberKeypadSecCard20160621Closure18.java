/*
 * Runnable that redraws the card's masked PIN display from the PIN's length, spreading up to four
 * stars over two fields of two each.
 */
package com.minevo.ui.app;

public class NumberKeypadSecCard20160621Closure18
implements Runnable {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure18(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    /**
     * Both fields are blanked first so that a shorter PIN leaves no stale stars behind.
     */
    public void run() {
        NumberKeypadSecCard20160621.getFirstInput(this.card).setText("");
        NumberKeypadSecCard20160621.getSecondInput(this.card).setText("");
        // Lengths 1 and 2 fill only the first field, and 3 gives "**" plus "*". Length 4 falls out
        // of the switch and fills both fields with "**". Length 0 or more than 4 hits default and
        // leaves both fields empty.
        switch (NumberKeypadSecCard20160621.getPin(this.card).length()) {
            default: {
                return;
            }
            case 1: {
                NumberKeypadSecCard20160621.getFirstInput(this.card).setText("*");
                return;
            }
            case 2: {
                NumberKeypadSecCard20160621.getFirstInput(this.card).setText("**");
                return;
            }
            case 3: {
                NumberKeypadSecCard20160621.getFirstInput(this.card).setText("**");
                NumberKeypadSecCard20160621.getSecondInput(this.card).setText("*");
                return;
            }
            case 4: 
        }
        NumberKeypadSecCard20160621.getFirstInput(this.card).setText("**");
        NumberKeypadSecCard20160621.getSecondInput(this.card).setText("**");
    }
}
