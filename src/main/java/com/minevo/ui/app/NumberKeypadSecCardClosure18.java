/*
 * Runnable that redraws the card's masked display from the input text's length, placing up to four
 * stars across two fields of two.
 */
package com.minevo.ui.app;

public class NumberKeypadSecCardClosure18
implements Runnable {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure18(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * Both fields are blanked first so that shorter input leaves no stale stars.
     */
    public void run() {
        NumberKeypadSecCard.getFirstInput(this.card).setText("");
        NumberKeypadSecCard.getSecondInput(this.card).setText("");
        // Lengths 1 and 2 fill only the first field, and 3 gives "**" plus "*". Length 4 falls out
        // of the switch and fills both fields with "**". Length 0 or more than 4 hits default and
        // leaves both fields empty.
        switch (NumberKeypadSecCard.getInputText(this.card).length()) {
            default: {
                return;
            }
            case 1: {
                NumberKeypadSecCard.getFirstInput(this.card).setText("*");
                return;
            }
            case 2: {
                NumberKeypadSecCard.getFirstInput(this.card).setText("**");
                return;
            }
            case 3: {
                NumberKeypadSecCard.getFirstInput(this.card).setText("**");
                NumberKeypadSecCard.getSecondInput(this.card).setText("*");
                return;
            }
            case 4: 
        }
        NumberKeypadSecCard.getFirstInput(this.card).setText("**");
        NumberKeypadSecCard.getSecondInput(this.card).setText("**");
    }
}
