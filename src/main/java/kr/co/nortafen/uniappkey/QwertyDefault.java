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
        // keypadMode is set before parseIntentData, so a mode applied there takes precedence.
        keypadMode = 0;
        parseIntentData(intent);

        language = intent.getStringExtra("LANG");
        minLength = intent.getIntExtra("MIN", 4);
        maxLength = intent.getIntExtra("MAX", 16);
        imagePath = intent.getStringExtra("PATH_KEYPAD");
        iconPath = intent.getStringExtra("PATH_ICON");
        soundPath = intent.getStringExtra("PATH_SOUND");

        // Passing IS_SPACE_KEYPAD = 1 disables randomisation; any other value keeps the inherited
        // setting.
        if (intent.getIntExtra("IS_SPACE_KEYPAD", 0) == 1) {
            randomized = false;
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
