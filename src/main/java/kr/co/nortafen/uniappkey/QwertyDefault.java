/*
 * Sets up a letter keypad from its launching intent before initKeypad builds it. getDataFromIntent
 * reads the length range, with defaults of 4 and 16, and replaces the path settings only when
 * their extras are present.
 */
package kr.co.nortafen.uniappkey;

import android.content.Intent;
import android.os.Bundle;

import kr.co.nortafen.uniappkey.keypad.PhoneKeyPadActivity;

public class QwertyDefault extends PhoneKeyPadActivity {
    public QwertyDefault() {
        super();
    }

    public void getDataFromIntent() {
        Intent intent = getIntent();
        // keyMode is set before parseIntentData, so a mode applied there takes precedence.
        keyMode = 0;
        parseIntentData(intent);

        language = intent.hasExtra("LANG") ? intent.getStringExtra("LANG") : language;
        // The lower bound from MIN, defaulting to 4, is stored in inputCount2.
        inputCount2 = intent.getIntExtra("MIN", 4);
        maxLength = intent.getIntExtra("MAX", 16);
        keypadImagePrefix = intent.hasExtra("PATH_KEYPAD") ? intent.getStringExtra("PATH_KEYPAD") : keypadImagePrefix;
        iconPrefix = intent.hasExtra("PATH_ICON") ? intent.getStringExtra("PATH_ICON") : iconPrefix;
        soundPath = intent.hasExtra("PATH_SOUND") ? intent.getStringExtra("PATH_SOUND") : soundPath;

        // A value of 1 clears randomLayout; any other value, or no extra, keeps the inherited
        // setting.
        if (intent.getIntExtra("IS_SPACE_KEYPAD", 0) == 1) {
            randomLayout = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromIntent();
        initKeypad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
