/*
 * Opens the pattern view's auth-type selection dialog by calling showAuthTypes when the change
 * button is clicked.
 */
package app.auth.fingerprint;

import android.view.View;

public class AuthChangeClickListener2 implements View.OnClickListener {
    public final PatternAuthView owner;

    public AuthChangeClickListener2(PatternAuthView patternAuthView) {
        this.owner = patternAuthView;
    }

    @Override
    public void onClick(View v) {
        this.owner.keypad.showAuthTypes();
    }
}
