/*
 * Checks the keypad licence gate. Malformed or empty licence keys are refused with status 1, and
 * neither KeyPadControl nor CertVerifier counts as licensed afterwards. Without a licence, four
 * pads are opened: NumDefault through the launcher, and the other three from intents built by
 * pad(). assertRefused checks that each shows nothing but the refusal text it builds, keypadCode
 * followed by "SE", and that it stays open until it is finished by hand. It also checks that
 * nothing has been typed into the SafeKeyPadControl singleton.
 */
package kr.co.nortafen.uniappkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import kr.co.nortafen.uniappkey.keypad.CertVerifier;
import kr.co.nortafen.uniappkey.keypad.KeypadBaseActivity;

/** Licence refused; the licensed pads end at their licence refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyPadLicenceTest {

    @Test
    public void wrongKeyIsRefused() {
        // A bare Activity serves as the host, because setLicense and the launcher both need one.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A non-hex key and an empty key both give the same code, 1, so this test does not tell
        // the two refusal paths apart.
        assertEquals(1, KeyPadControl.setLicense(host, "NOT-A-HEX-KEY"));
        assertEquals(1, KeyPadControl.setLicense(host, ""));
        assertFalse(KeyPadControl.getLicenseStatus());
        assertFalse(CertVerifier.isVerified());
    }

    @Test
    public void licensedPadsEndAtTheirRefusal() {
        // the host plays the keypads' 30 ms click
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30, 0));
        // Through the SDK's own launcher, which must start the NumDefault wrapper
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher does not build the pad itself. It asks the host to start it for a result,
        // and Robolectric captures that request on the next line.
        KeyPadControl.showKeyPadNumForResult(host, "PIN", 4, 4, 0, 7);
        Intent numDefault = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(NumDefault.class.getName(), numDefault.getComponent().getClassName());
        // The launcher packs the title between '|' separators into one SUB_TITLE_INFO extra, and
        // the exact string is checked as the pad will receive it.
        assertEquals("14|PIN|left", numDefault.getStringExtra("SUB_TITLE_INFO"));
        assertRefused(numDefault);

        // The remaining pads are started from hand-built intents that carry the extras each pad
        // reads.
        Intent secCard = pad(NumSecCard.class);
        secCard.putExtra("STR_1", "[12]");
        secCard.putExtra("STR_2", "[34]");
        assertRefused(secCard);

        assertRefused(pad(NumSixInput.class));

        // QwertyCertPass gets a length range of 4 to 16, a space-keypad flag of 0, and three
        // certificate info strings.
        Intent certPass = pad(QwertyCertPass.class);
        certPass.putExtra("MIN", 4);
        certPass.putExtra("MAX", 16);
        certPass.putExtra("IS_SPACE_KEYPAD", 0);
        certPass.putExtra("CERT_INFO_1", "user");
        certPass.putExtra("CERT_INFO_2", "CA");
        certPass.putExtra("CERT_INFO_3", "2030-01-01");
        assertRefused(certPass);
    }

    private static Intent pad(Class<? extends Activity> cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The package name here is not the pads' own, but assertRefused reads back only the class
        // name, so only that has to resolve.
        intent.setClassName("kr.co.solveza.ionepass", cls.getName());
        intent.putExtra("LANG", "ko");
        intent.putExtra("PATH_KEYPAD", "keypad_201909/");
        intent.putExtra("PATH_ICON", "icons_201909/");
        intent.putExtra("PATH_SOUND", "sound/tock.wav");
        intent.putExtra("IS_RANDOM_KEYPAD", 1);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static void assertRefused(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // Taking the class from the intent's component lets one check serve both the
            // launcher-built intent and the hand-built ones.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup() takes the pad through create, start and resume, so its layout exists before its
        // texts are collected.
        Activity pad = Robolectric.buildActivity(cls, intent).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(pad.getWindow().getDecorView(), texts);
        // the refusal text is the one the pad itself assembles
        assertEquals(cls.getSimpleName(), List.of(((KeypadBaseActivity) pad).keypadCode + "SE"), texts);
        // A refused pad does not close itself. It finishes only through the explicit finish()
        // below.
        assertFalse(pad.isFinishing());
        assertFalse(KeyPadControl.getLicenseStatus());
        // An input length of zero in the shared SafeKeyPadControl shows that the refused pad
        // accepted no input.
        assertEquals(0, SafeKeyPadControl.getInstance().m_nInputLength);
        pad.finish();
        assertTrue(pad.isFinishing());
    }

    private static void collectTexts(View v, List<String> out) {
        // Only visible TextViews with non-empty text are collected, and Button counts as a
        // TextView subclass. Visibility is checked on each view itself, not on its parents.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The walk is depth-first in child order, so the list follows the layout order.
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
