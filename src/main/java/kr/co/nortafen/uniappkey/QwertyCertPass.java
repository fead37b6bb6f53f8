/*
 * Sets up a letter keypad from its launching intent and then builds it. getDataFromIntent resets
 * the press count and lets parseIntentData apply its settings. It then reads the length range and
 * replaces the language, image, icon and sound settings only when those extras exist. It also
 * takes three CERT_INFO display strings. onCreate calls it before initKeyPad, so the keypad is
 * built with these values.
 */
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
        m_pressCount = 0;
        parseIntentData(intent);

        m_currentLanguage = intent.hasExtra("LANG") ? intent.getStringExtra("LANG") : m_currentLanguage;
        // When MIN or MAX is absent, the range is 4 to 16 characters.
        minLength = intent.getIntExtra("MIN", 4);
        maxLength = intent.getIntExtra("MAX", 16);

        m_keypadImageDir = intent.hasExtra("PATH_KEYPAD") ? intent.getStringExtra("PATH_KEYPAD") : m_keypadImageDir;
        m_iconImageDir = intent.hasExtra("PATH_ICON") ? intent.getStringExtra("PATH_ICON") : m_iconImageDir;
        m_tockSound = intent.hasExtra("PATH_SOUND") ? intent.getStringExtra("PATH_SOUND") : m_tockSound;

        // Here IS_SPACE_KEYPAD set to 1 turns m_isRandomKeypad off, whereas the numeric keypads read
        // IS_RANDOM_KEYPAD instead.
        if (intent.getIntExtra("IS_SPACE_KEYPAD", 0) == 1) {
            m_isRandomKeypad = false;
        }

        // Any absent CERT_INFO extra is stored as null.
        titleText = intent.getStringExtra("CERT_INFO_1");
        subtitleText = intent.getStringExtra("CERT_INFO_2");
        detailText = intent.getStringExtra("CERT_INFO_3");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromIntent();
        initKeyPad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
