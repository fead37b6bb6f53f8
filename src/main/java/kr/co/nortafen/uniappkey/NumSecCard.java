/*
 * Sets up a four-digit keypad screen from its launching intent and then builds it.
 * getDataFromIntent resets the counter and fixes both length bounds at 4. It then lets
 * parseIntentData apply its settings, replaces the language, image, icon and sound paths only when
 * those extras exist, and reads two message strings. onCreate runs getDataFromIntent before
 * initialize, so the screen is built with these values.
 */
package kr.co.nortafen.uniappkey;

import android.content.Intent;
import android.os.Bundle;

import kr.co.nortafen.uniappkey.keypad.SecureKeyPadActivity2;

public class NumSecCard extends SecureKeyPadActivity2 {
    public NumSecCard() {
        super();
    }

    public void getDataFromIntent() {
        Intent intent = getIntent();
        counter = 0;
        // No MIN or MAX extra is read here, so both bounds stay 4 unless parseIntentData changes
        // them.
        maxInputLength = 4;
        minInputLength = 4;
        parseIntentData(intent);

        language = intent.hasExtra("LANG") ? intent.getStringExtra("LANG") : language;
        keypadImageDir = intent.hasExtra("PATH_KEYPAD") ? intent.getStringExtra("PATH_KEYPAD") : keypadImageDir;
        iconDir = intent.hasExtra("PATH_ICON") ? intent.getStringExtra("PATH_ICON") : iconDir;
        tockSoundPath = intent.hasExtra("PATH_SOUND") ? intent.getStringExtra("PATH_SOUND") : tockSoundPath;

        // A missing IS_RANDOM_KEYPAD counts as 1, and any other value leaves shuffleKeys unchanged
        // rather than clearing it.
        if (intent.getIntExtra("IS_RANDOM_KEYPAD", 1) == 1) {
            shuffleKeys = true;
        }

        // An absent STR_1 or STR_2 is stored as null.
        primaryMessage = intent.getStringExtra("STR_1");
        secondaryMessage = intent.getStringExtra("STR_2");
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
