package kr.co.nortafen.uniappkey;

import android.content.Intent;
import android.os.Bundle;

import kr.co.nortafen.uniappkey.keypad.SecureKeyPadActivity;

public class NumDefault extends SecureKeyPadActivity {
	public NumDefault() {
		super();
	}

	/**
	 * tapCount is reset before parseIntentData, so any counter value set there survives.
	 */
	public void getDataFromIntent() {
		Intent intent = getIntent();
		tapCount = 0;	//reset
		parseIntentData(intent);

		language = intent.hasExtra("LANG") ? intent.getStringExtra("LANG") : language;
		// When MIN or MAX is absent, both default to 4, giving a fixed four-digit entry.
		minLength = intent.getIntExtra("MIN", 4);//최소 자릿수
		maxLength = intent.getIntExtra("MAX", 4);//최대 자릿수

		keypadDir = intent.hasExtra("PATH_KEYPAD") ? intent.getStringExtra("PATH_KEYPAD") : keypadDir;
		iconDir = intent.hasExtra("PATH_ICON") ? intent.getStringExtra("PATH_ICON") : iconDir;
		soundAsset = intent.hasExtra("PATH_SOUND") ? intent.getStringExtra("PATH_SOUND") : soundAsset;
		// Shuffling is on unless the caller passes IS_RANDOM_KEYPAD other than 1; it is never
		// turned off here.
		if( intent.getIntExtra("IS_RANDOM_KEYPAD", 1) == 1 )
			shuffleKeys = true;

		//입력 화면을 설명하는 HTML 데이터 (선택사항, 없거나 비어 있으면 기본 화면이 출력된다.) 입력 가능한  html tag : b, font, span, i, br
		String htmlSubStr = intent.getStringExtra("HTML_SUB_STR");
		// A null or empty HTML_SUB_STR leaves messageHtml at its default value.
		if( htmlSubStr != null && htmlSubStr.length() > 0 )
			messageHtml = htmlSubStr;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Intent data must be read before initKeypad so the views are built with the caller's
		// settings.
		getDataFromIntent();

		initKeypad();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
