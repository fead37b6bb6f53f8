/*
 * Sets up a six-digit keypad screen from its launching intent. getDataFromIntent fixes both
 * lengths at 6, lets parseIntentData apply its settings, and then replaces the paths only when
 * their extras exist. onCreate reads the intent before initialize, so the keypad is built with
 * these values.
 */
package kr.co.nortafen.uniappkey;

import android.content.Intent;
import android.os.Bundle;

import kr.co.nortafen.uniappkey.keypad.NumSixInputActivity;

public class NumSixInput extends NumSixInputActivity {
    public NumSixInput() {
        super();
    }

    public void getDataFromIntent() {
        Intent intent = getIntent();
        counter = 0;
        // No MIN or MAX extra is read, so both stay 6 unless parseIntentData sets them.
        requiredLength = 6;
        minLength = 6;
        parseIntentData(intent);

        language = intent.hasExtra("LANG") ? intent.getStringExtra("LANG") : language;
        keypadImageDir = intent.hasExtra("PATH_KEYPAD") ? intent.getStringExtra("PATH_KEYPAD") : keypadImageDir;
        iconDir = intent.hasExtra("PATH_ICON") ? intent.getStringExtra("PATH_ICON") : iconDir;
        soundFile = intent.hasExtra("PATH_SOUND") ? intent.getStringExtra("PATH_SOUND") : soundFile;

        // A missing extra counts as 1; other values leave randomizeKeys as it was.
        if (intent.getIntExtra("IS_RANDOM_KEYPAD", 1) == 1) {
            randomizeKeys = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromIntent();
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
