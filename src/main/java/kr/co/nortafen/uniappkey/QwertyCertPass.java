package kr.co.nortafen.uniappkey;

import android.content.Intent;
import android.os.Bundle;

import kr.co.nortafen.uniappkey.keypad.QwertyCertPassActivity;

public class QwertyCertPass extends QwertyCertPassActivity {
    public QwertyCertPass() {
        super();
    }

    public void getDataFromIntent() {
        Intent intent = getIntent();
        pressCount = 0;
        parseIntentData(intent);

        currentLanguage = intent.getStringExtra("LANG");
        // Defaults allow 4 to 16 characters when MIN or MAX is absent.
        minLength = intent.getIntExtra("MIN", 4);
        maxLength = intent.getIntExtra("MAX", 16);

        keypadImageDir = intent.getStringExtra("PATH_KEYPAD");
        iconImageDir = intent.getStringExtra("PATH_ICON");
        tockSoundPath = intent.getStringExtra("PATH_SOUND");

        // Here IS_SPACE_KEYPAD set to 1 turns randomLayout off, whereas the numeric keypads read
        // IS_RANDOM_KEYPAD instead.
        if (intent.getIntExtra("IS_SPACE_KEYPAD", 0) == 1) {
            randomLayout = false;
        }

        // The three CERT_INFO extras are read as given and may be null.
        titleText = intent.getStringExtra("CERT_INFO_1");
        subtitleText = intent.getStringExtra("CERT_INFO_2");
        detailText = intent.getStringExtra("CERT_INFO_3");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromIntent();
        setupLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
