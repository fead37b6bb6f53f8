package kr.co.nortafen.uniappkey.keypad;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

/**
 * 소리 ON/OFF 선택 Listener.
 * 키패드 입력 시 효과음을 사용할 지 선택함
 */
public class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 소리 ON/OFF 선택 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public SoundToggleListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The sound plays before the mode flips, so it uses the old sound setting.
        outer.playKeySound();

        // The stored mode is flipped rather than set from isChecked, so button and mode can drift
        // apart.
        if (PhoneKeyPadActivity.getSoundMode(outer) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            PhoneKeyPadActivity.setSoundMode(outer, 0);	//소리 끄기
            // The new value is saved to soundstatus.txt so it persists beyond this activity.
            FileStore.writeFile(PhoneKeyPadActivity.getKeyContext(outer), "soundstatus.txt", "0");
        } else {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            PhoneKeyPadActivity.setSoundMode(outer, 1);	//soundmode 1: 소리키고, 0: 소리 끄기
            FileStore.writeFile(PhoneKeyPadActivity.getKeyContext(outer), "soundstatus.txt", "1");
        }

    }
}
