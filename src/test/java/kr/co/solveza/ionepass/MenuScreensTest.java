/*
 * Robolectric tests that drive the main screen and the drawer-menu screens through their views.
 * Customers are seeded either by Customers.add or by a full registration through
 * RegistrationTest.register. Tests that reach the network open a gateway with
 * CloudStandIn.gateway(), and some also open a CloudStandIn built from service lines;
 * try-with-resources closes both. Because the looper is paused, results of asynchronous steps are
 * awaited with Screens.runUntil and a limit of 30000. Dialogs are read and answered through
 * Screens, and PIN entry goes through Chain.
 */
package kr.co.solveza.ionepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.auth.util.PushTokenStore;
import app.ui.drawer.DigestUtil;
import kr.co.solveza.ionepass.activity.IOnePassAppActivity;
import kr.co.solveza.ionepass.activity.IOnePassAuthActivity;
import kr.co.solveza.ionepass.activity.IOnePassDeregActivity;
import kr.co.solveza.ionepass.activity.IOnePassMainActivity;
import kr.co.solveza.ionepass.activity.IOnePassPushActivity;
import kr.co.solveza.ionepass.activity.IOnePassServiceActivity;
import kr.co.solveza.ionepass.common.IopApplication;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

/** The main screen and the drawer menu screens, against the FIDO gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IopApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MenuScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The database helpers are static, so they are reset here to keep customers from one test
        // out of the next.
        Customers.freshDatabases();
    }

    /**
     * The first child of the pager is taken as the page that the tests click and search for text
     * and views.
     */
    static View page(androidx.viewpager2.widget.ViewPager2 pager) {
        return pager.getChildAt(0);
    }

    @Test
    public void mainScreenAsksTheGatewayForThePendingRequest() throws Exception {
        try (CloudStandIn gw = CloudStandIn.gateway()) {
            Customers.add(app, "SOLVA", "user01", "솔베자은행", gw.url(), "TIDN_6", "");
            Customers.add(app, "SOLVB", "user02", "솔베자증권", gw.url(), "UAF", "");
            IOnePassMainActivity a = Robolectric.buildActivity(IOnePassMainActivity.class).setup().get();
            // The counter shows the selected tab's 1-based position over the tab count, so
            // selecting index 1 of two customers gives "2/2".
            assertEquals("1/2", a.tabCountText.getText().toString());
            a.tabLayout.getTabAt(1).view.performClick();
            assertEquals("2/2", a.tabCountText.getText().toString());
            assertTrue(Screens.visibleText(page(a.viewPager)).contains("솔베자증권"));

            // The click starts the gateway query for the selected second customer. The loading
            // view is already visible when performClick returns, before any answer arrives.
            page(a.viewPager).performClick();
            assertEquals(View.VISIBLE, a.loadingView.getVisibility());
            // the gateway holds no request for this user
            assertTrue(Screens.runUntil(() -> Screens.dialogText().contains("해당사항이 없습니다."), 30000));
            // The loading view is hidden again once the gateway's answer has produced the dialog.
            assertEquals(View.GONE, a.loadingView.getVisibility());
        }
    }

    /** The relying party asks the gateway to have userId approve a transaction; returns its tid. */
    static String requestAuth(CloudStandIn gw, String userId) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST to the RequestAuth path of the gateway
        // URL.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(gw.url() + "/rpserver/webapi/FIDO/RequestAuth").openConnection();
        c.setDoOutput(true);
        // userName is the Base64 of the UTF-8 user id, so "user01" is sent as "dXNlcjAx". Base64
        // characters need no JSON escaping, which is why plain string concatenation is enough.
        c.getOutputStream().write(("{\"userName\":\"" + java.util.Base64.getEncoder().encodeToString(userId.getBytes("UTF-8")) + "\"}").getBytes("UTF-8"));
        // Reading the input stream sends the request and blocks until the whole answer is in.
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The tid handed back is the externalIdentifier field of the JSON answer.
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("externalIdentifier").getAsString();
    }

    /** Registers userId at customerCd with a PIN, confirms its dialog and takes the main screen it opens. */
    void registered(String customerCd, String userId, String pin) throws Exception {
        // This gives the device a fixed ANDROID_ID, so each registration runs under the same
        // device id.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        android.app.Activity reg = RegistrationTest.register(customerCd, userId, pin);
        Screens.clickInDialog("확인");
        // Taking the started intent only removes it from Robolectric's queue and does not launch
        // the main screen. Each test then builds its own main screen.
        org.robolectric.Shadows.shadowOf(reg).getNextStartedActivity();
    }

    /**
     * The cloud line gives SOLVA the gateway URL and server version TIDN_6, which is the version
     * on which the screen shows a transaction number first.
     */
    @Test
    public void mainScreenApprovesThePendingRequestWithItsNumber() throws Exception {
        try (CloudStandIn gw = CloudStandIn.gateway();
             CloudStandIn cloud = new CloudStandIn("appVersion=1.0|0|\nSOLVA=솔베자은행|N||" + gw.url() + "|TIDN_6||||\n")) {
            registered("SOLVA", "user01", "123456");
            // A pending request for user01 is created at the gateway before the main screen asks
            // for it.
            String tid = requestAuth(gw, "user01");
            IOnePassMainActivity a = Robolectric.buildActivity(IOnePassMainActivity.class).setup().get();
            page(a.viewPager).performClick();
            assertTrue(Screens.runUntil(() -> a.pushDialog != null && a.pushDialog.isShowing(), 30000));
            // The dialog must show exactly the value DigestUtil.hashToNumericCode gives for this
            // tid with 6.
            assertEquals(String.valueOf(DigestUtil.hashToNumericCode(tid, 6)), a.pushDialog.messageView.getText().toString());
            a.pushDialog.okButton.performClick();
            // Pressing OK leads to an activity started for result, which Chain then answers with
            // the PIN set at registration.
            assertTrue(Screens.runUntil(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult() != null, 30000));
            new Chain("123456").drive(a);
            // The current dialog text is used as the failure message, so a wrong dialog shows up
            // in the report.
            assertTrue(Screens.dialogText(), Screens.runUntil(() -> Screens.dialogText().contains("인증이 완료되었습니다."), 30000));
            Screens.clickInDialog("확인");
            // Confirming the completion dialog closes the main screen.
            assertTrue(a.isFinishing());
        }
    }

    /**
     * No gateway is reached here. The tid is set only on the returned object, after the screen is
     * built, and that object is handed straight to onCustomerSelected without being written to the
     * database.
     */
    @Test
    public void pendingRequestWithTidnShowsTheNumberFirst() throws Exception {
        CustomerDB c = Customers.add(app, "SOLVA", "user01", "솔베자은행", "http://127.0.0.1:9", "TIDN_6", "");
        IOnePassMainActivity a = Robolectric.buildActivity(IOnePassMainActivity.class).setup().get();
        c.setTid("123456789");
        // Loading is shown first so the test can see the cancel button hide it again.
        a.showLoading("인증요청", "", null, null, "");
        a.onCustomerSelected(c); // as the FindTid answer hands it on
        assertEquals(String.valueOf(DigestUtil.hashToNumericCode("123456789", 6)), a.pushDialog.messageView.getText().toString());
        // Cancel both hides the loading view and dismisses the number dialog.
        a.pushDialog.cancelButton.performClick();
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertTrue(!a.pushDialog.isShowing());
    }

    /**
     * The drawer opens at Gravity.END, and choosing menu_select3 closes it before the
     * deregistration screen is started.
     */
    @Test
    public void drawerOpensTheMenuScreens() {
        Customers.add0(app);
        IOnePassMainActivity a = Robolectric.buildActivity(IOnePassMainActivity.class).setup().get();
        a.menuButton.performClick();
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.END));
        a.navigationFragment.getView().findViewById(R.id.menu_select3).performClick();
        assertTrue(!a.drawerLayout.isDrawerOpen(Gravity.END));
        assertEquals(IOnePassDeregActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The service screen is built on its own, and its back button finishes it.
        IOnePassServiceActivity s = Robolectric.buildActivity(IOnePassServiceActivity.class).setup().get();
        s.backButton.performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void tabScreensOpenWithoutCustomers() {
        IOnePassAuthActivity auth = Robolectric.buildActivity(IOnePassAuthActivity.class).setup().get();
        IOnePassAppActivity settings = Robolectric.buildActivity(IOnePassAppActivity.class).setup().get();
        IOnePassPushActivity push = Robolectric.buildActivity(IOnePassPushActivity.class).setup().get();
        // Tab counts cannot be negative, so a sum of 0 shows that all three screens built zero
        // tabs.
        assertEquals(0, auth.tabLayout.getTabCount() + settings.tabLayout.getTabCount() + push.tabLayout.getTabCount());
    }

    /**
     * The customer's version is UAF_1.0, so the click goes straight to the authenticator without a
     * number dialog, unlike the TIDN_6 case.
     */
    @Test
    public void authenticateFromTheMenuWithoutTheNumber() throws Exception {
        try (CloudStandIn gw = CloudStandIn.gateway();
             CloudStandIn cloud = new CloudStandIn("appVersion=1.0|0|\nSOLVB=솔베자증권|N||" + gw.url() + "|UAF_1.0||||\n")) {
            registered("SOLVB", "user02", "654321");
            // The returned tid is not needed here; the request only has to be pending at the
            // gateway.
            requestAuth(gw, "user02");
            IOnePassAuthActivity a = Robolectric.buildActivity(IOnePassAuthActivity.class).setup().get();
            page(a.viewPager).performClick();
            assertTrue(Screens.runUntil(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivityForResult() != null, 30000));
            new Chain("654321").drive(a);
            assertTrue(Screens.dialogText(), Screens.runUntil(() -> Screens.dialogText().contains("인증이 완료되었습니다."), 30000));
        }
    }

    @Test
    public void deregisterAsksFirstThenCallsTheGateway() throws Exception {
        try (CloudStandIn gw = CloudStandIn.gateway()) {
            Customers.add(app, "SOLVA", "user01", "솔베자은행", gw.url(), "UAF", "");
            IOnePassDeregActivity a = Robolectric.buildActivity(IOnePassDeregActivity.class).setup().get();
            page(a.viewPager).performClick();
            // The confirmation question names the user id before anything is sent to the gateway.
            assertTrue(Screens.dialogText(), Screens.dialogText().contains("user01 사용자의 인증을 해지하시겠습니까?"));
            Screens.clickInDialog("확인");
            // The gateway is called only after "확인" is pressed, and the completion message is
            // awaited.
            assertTrue(Screens.runUntil(() -> Screens.dialogText().contains("해지가 완료되었습니다."), 30000));
            assertEquals(View.GONE, a.loadingView.getVisibility());
            Screens.clickInDialog("확인");
            // the list reloads without the customer, and with none left the screen closes
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void settingsOfferToAddOrDeleteEachAuthenticator() throws Exception {
        try (CloudStandIn gw = CloudStandIn.gateway();
             CloudStandIn cloud = new CloudStandIn("appVersion=1.0|0|\nSOLVA=솔베자은행|N||" + gw.url() + "|UAF_1.0||||\n")) {
            registered("SOLVA", "user01", "123456");
            IOnePassAppActivity a = Robolectric.buildActivity(IOnePassAppActivity.class).setup().get();
            // The pattern button on a customer whose only authenticator is the PIN offers to add
            // pattern, and the test cancels that offer.
            page(a.viewPager).findViewById(R.id.item_button_patten).performClick();
            assertTrue(Screens.dialogText(), Screens.dialogText().contains("솔베자은행에 패턴 인증수단을 추가"));
            Screens.clickInDialog("취소");
            page(a.viewPager).findViewById(R.id.item_button_passcode).performClick();
            // The PIN button says PIN is the customer's default authenticator, and confirming
            // leads to the refusal below.
            assertTrue(Screens.dialogText(), Screens.dialogText().contains("PIN은(는) 솔베자은행의 기본 인증수단입니다"));
            Screens.clickInDialog("확인");
            // the only authenticator of a customer stays
            assertTrue(Screens.runUntil(() -> Screens.dialogText().contains("마지막 인증수단은 삭제할수 없습니다."), 30000));
        }
    }

    @Test
    public void pushTokenIsRegisteredAgainAtTheGateway() throws Exception {
        try (CloudStandIn gw = CloudStandIn.gateway()) {
            Customers.add(app, "SOLVA", "user01", "솔베자은행", gw.url(), "UAF", "");
            // A saved push token and a fixed ANDROID_ID are in place before the push screen sends
            // its re-registration.
            PushTokenStore.savePushToken(app, "token-123");
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
            IOnePassPushActivity a = Robolectric.buildActivity(IOnePassPushActivity.class).setup().get();
            page(a.viewPager).performClick();
            // The re-registration runs only after the confirmation dialog is accepted.
            Screens.clickInDialog("확인");
            assertTrue(Screens.runUntil(() -> Screens.dialogText().contains("PUSH가 재등록 되었습니다"), 30000));
        }
    }
}
