/*
 * Drives the registration screens through their views. open() starts IOnePassRegActivity with
 * FIRST_REG, type() fills the customer code, user id and issue code and presses register, and
 * shown() reads the fragment currently at the top of the nav host. register() chains these steps
 * with authenticator setup and PIN entry through Chain, and MenuScreensTest reuses it to reach a
 * registered state. The tests cover success with the stored customer row, an unknown code,
 * malformed input, the identity-check branch and the result codes of WebViewActivity.
 */
package kr.co.solveza.ionepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import kr.co.solveza.ionepass.activity.IOnePassMainActivity;
import kr.co.solveza.ionepass.activity.IOnePassRegActivity;
import kr.co.solveza.ionepass.activity.WebViewActivity;
import kr.co.solveza.ionepass.common.IopApplication;
import kr.co.solveza.ionepass.fragment.CustomerFragment;
import kr.co.solveza.ionepass.fragment.RegFragment;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/** Register a customer (up to the choice of authenticator), identity-check page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IopApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegistrationTest {
    /**
     * The first line is the app version; each later line is one customer code. SOLVA has N with no
     * identity-check URL, while SOLVB has Y and an /idcheck URL, the URL that
     * identityCheckComesFirst expects to be opened.
     */
    static final String DATA = "appVersion=1.0|0|\n"
            + "SOLVA=솔베자은행|N||http://127.0.0.1:9|TIDN_6||||\n"
            + "SOLVB=솔베자증권|Y|http://127.0.0.1:9/idcheck|http://127.0.0.1:9|UAF||||\n";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Customers.freshDatabases();
        // The device gets a fixed ANDROID_ID before any registration runs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    /**
     * With the Navigation component, the current destination is the primary navigation fragment of
     * the nav host's child fragment manager.
     */
    static Fragment shown(IOnePassRegActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void type(IOnePassRegActivity a, String code, String user, String issue) {
        ((EditText) a.findViewById(R.id.ionepass_customercd)).setText(code);
        ((EditText) a.findViewById(R.id.ionepass_userid)).setText(user);
        ((EditText) a.findViewById(R.id.ionepass_issucode)).setText(issue);
        // Input checks run within this click, which is why malformedInputIsRefused reads the
        // dialog without waiting.
        a.findViewById(R.id.btn_customer_reg).performClick();
    }

    static IOnePassRegActivity open() {
        return Robolectric.buildActivity(IOnePassRegActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IOnePassRegActivity.class).putExtra("FIRST_REG", true)).setup().get();
    }

    /** Registers userId at customerCd with a PIN through the registration screens; returns the screen. */
    static IOnePassRegActivity register(String customerCd, String userId, String pin) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The authenticator info and the app signature have to be in place before the screens
        // start registering.
        Customers.installAuthenticator(app);
        Customers.signApp(app);
        IOnePassRegActivity a = open();
        assertTrue(shown(a) instanceof CustomerFragment);
        // The code is typed in lower case, and the next assertions expect "SOLVA" back in the
        // fragment's args, so the form upper-cases it, for example "solva" becomes "SOLVA".
        type(a, customerCd.toLowerCase(), userId, "12345");
        assertTrue(Screens.runUntil(() -> shown(a) instanceof RegFragment, 20000));
        RegFragment reg = (RegFragment) shown(a);
        assertEquals(customerCd, reg.args.customerCd);
        assertEquals(userId, reg.args.userId);
        assertEquals("12345", reg.args.issueCode);
        reg.getView().findViewById(R.id.setting_passcode).performClick();
        // The passcode choice starts an activity for result, and Chain then enters the PIN into
        // it.
        assertTrue(Screens.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 20000));
        new Chain(pin).drive(a);
        // This waits for any dialog at all and returns without checking its text; each caller
        // asserts success or failure itself.
        assertTrue(Screens.runUntil(() -> !Screens.dialogText().isEmpty(), 20000));
        return a;
    }

    @Test
    public void customerIsRegisteredWithAPin() throws Exception {
        try (CloudStandIn gw = CloudStandIn.gateway();
             CloudStandIn cloud = new CloudStandIn("appVersion=1.0|0|\nSOLVA=솔베자은행|N||" + gw.url() + "|TIDN_6||||\n")) {
            IOnePassRegActivity a = register("SOLVA", "user01", "123456");
            assertTrue(Screens.dialogText(), Screens.dialogText().contains("등록이 완료되었습니다."));
            CustomerDB c = CustomerDBHelper.getInstance(app).getCustomer("SOLVA", "user01");
            // The stored name, gateway URL and server version must match the cloud line for SOLVA.
            assertEquals("솔베자은행", c.getCustomerName());
            assertEquals(gw.url(), c.getFidoGwUrl());
            assertEquals("TIDN_6", c.getFidoServerVersion());
            Screens.clickInDialog("확인");
            // Confirming the dialog starts the main screen and finishes registration.
            assertEquals(IOnePassMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void serviceInfoRefusalIsShownAndBackReturnsToTheForm() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(DATA)) {
            IOnePassRegActivity a = open();
            type(a, "NOONE", "user01", "12345");
            // An unknown code is refused with a dialog, and the same form is then reused for SOLVA
            // without reopening the screen.
            assertTrue(Screens.runUntil(() -> Screens.dialogText().contains("등록되지 않은 기관코드입니다."), 20000));
            Screens.clickInDialog("확인");
            type(a, "SOLVA", "user01", "12345");
            assertTrue(Screens.runUntil(() -> shown(a) instanceof RegFragment, 20000));
            RegFragment reg = (RegFragment) shown(a);
            // MOTP only shows a dialog naming MOTP; no authenticator activity is started.
            reg.getView().findViewById(R.id.setting_motp).performClick();
            assertTrue(Screens.dialogText().contains("MOTP"));
            Screens.clickInDialog("확인");
            // Back from the authenticator choice returns to the customer form.
            a.onBackPressed();
            assertTrue(shown(a) instanceof CustomerFragment);
        }
    }

    @Test
    public void malformedInputIsRefused() {
        IOnePassRegActivity a = open();
        // "SOL" is refused while "SOLVA" passes, a space in the user id is refused, and a letter
        // in the issue code is refused. The form stays on CustomerFragment throughout.
        type(a, "SOL", "user01", "12345");
        assertTrue(Screens.dialogText().contains("기관코드를 정확히 입력해주세요"));
        type(a, "SOLVA", "user 01", "12345");
        assertTrue(Screens.dialogText().contains("허용되지 않은 특수문자"));
        type(a, "SOLVA", "user01", "12a45");
        assertTrue(Screens.dialogText().contains("발급코드 5자리"));
        assertTrue(shown(a) instanceof CustomerFragment);
    }

    @Test
    public void identityCheckComesFirstWhereTheCustomerUsesIt() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(DATA)) {
            IOnePassRegActivity a = open();
            type(a, "SOLVB", "user02", "12345");
            // A one-element array lets the lambda store the intent it polls for, since a lambda
            // can only assign to array elements of effectively final locals.
            final Intent[] started = new Intent[1];
            assertTrue(Screens.runUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 20000));
            assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
            assertEquals("http://127.0.0.1:9/idcheck", started[0].getStringExtra("authUrl"));
            // The result code 1 and the extra "authUrl" match what WebViewActivity returns on
            // success, and the form then moves on to RegFragment.
            shadowOf(a).receiveResult(started[0], 1, new Intent().putExtra("authUrl", "홍길동"));
            assertTrue(shown(a) instanceof RegFragment);
        }
    }

    @Test
    public void identityCheckPageEndsWithItsResult() throws Exception {
        Intent i = new Intent(app, WebViewActivity.class).putExtra("authUrl", "http://127.0.0.1:9/idcheck");
        WebViewActivity ok = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        WebView web = ok.webView;
        // The iop:success URL carries JSON with a percent-encoded user_name. The activity must
        // return code 1 with that name decoded, as the assertion below shows, under the "authUrl"
        // extra, and then finish.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "iop:success?data={\"user_name\":\"%ED%99%8D%EA%B8%B8%EB%8F%99\",\"phone_no\":\"01012345678\"}");
        assertEquals(1, shadowOf(ok).getResultCode());
        assertEquals("홍길동", shadowOf(ok).getResultIntent().getStringExtra("authUrl"));
        assertTrue(ok.isFinishing());

        WebViewActivity fail = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        // An iop:fail URL ends the activity with result code 2.
        shadowOf(fail.webView).getWebViewClient().shouldOverrideUrlLoading(fail.webView, "iop:fail");
        assertEquals(2, shadowOf(fail).getResultCode());

        // Without an authUrl extra the page reports code 3 and shows a toast instead of loading
        // anything.
        WebViewActivity none = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)).setup().get();
        assertEquals(3, shadowOf(none).getResultCode());
        assertEquals("본인인증 URL이 없습니다.", ShadowToast.getTextOfLatestToast());
    }
}
