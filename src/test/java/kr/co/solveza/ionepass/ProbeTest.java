package kr.co.solveza.ionepass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import kr.co.solveza.ionepass.activity.IOnePassRegActivity;
import kr.co.solveza.ionepass.common.IopApplication;
import kr.co.solveza.ionepass.fragment.RegFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = IopApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Customers.freshDatabases();
        Customers.installAuthenticator(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        try (CloudStandIn gw = CloudStandIn.gateway();
             CloudStandIn cloud = new CloudStandIn("appVersion=1.0|0|\nSOLVA=솔베자은행|N||" + gw.url() + "|TIDN_6||||\n")) {
            IOnePassRegActivity a = RegistrationTest.open();
            RegistrationTest.type(a, "SOLVA", "user01", "12345");
            assertTrue(Screens.runUntil(() -> RegistrationTest.shown(a) instanceof RegFragment, 20000));
            RegFragment reg = (RegFragment) RegistrationTest.shown(a);
            reg.getView().findViewById(R.id.setting_passcode).performClick();
            Screens.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null || !Screens.dialogText().isEmpty(), 20000);
            new Chain("123456").drive(a);
            Screens.runUntil(() -> !Screens.dialogText().isEmpty(), 20000);
            System.out.println("PROBE dialog=" + Screens.dialogText());
        }
    }
}
