/*
 * Starts AppMainActivity under a paused looper, against a CloudStandIn process that serves one
 * appVersion line and one customer line. The version line decides the outcome: 1.0|0 goes straight
 * to registration, 9.0|2 shows an update dialog whose close button ends the app, and 1.1|1 shows
 * an update dialog that can be passed with continue. Because the looper is paused,
 * Screens.runUntil polls until the expected screen or dialog appears. Each try-with-resources
 * block stops the server process and clears the cloud URL property when it ends.
 */
package kr.co.solveza.ionepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.auth.util.PushTokenStore;
import kr.co.solveza.ionepass.activity.AppMainActivity;
import kr.co.solveza.ionepass.activity.IOnePassRegActivity;
import kr.co.solveza.ionepass.common.IopApplication;

/** The launcher screen with the cloud API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IopApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {
    @org.junit.Before
    public void setUp() {
        Customers.freshDatabases();
    }

    /**
     * This customer line follows every version line in the server's data file.
     */
    static final String CUSTOMERS = "SOLVA=솔베자은행|N||http://127.0.0.1:9|TIDN_6||||\n";

    static Intent next(ActivityController<AppMainActivity> c) {
        // getNextStartedActivity consumes the intent it returns, so repeated calls move on, or
        // give null once nothing more was started.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void startWithoutCustomersOpensRegistration() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn("appVersion=1.0|0|\n" + CUSTOMERS)) {
            ActivityController<AppMainActivity> c = Robolectric.buildActivity(AppMainActivity.class).setup();
            System.out.println("== " + c.get().getLocalClassName() + "\n" + Screens.visibleText(c.get().getWindow().getDecorView()));
            // A one-element array lets the lambda keep the intent that ended the wait.
            final Intent[] started = new Intent[1];
            // Under the paused looper, startup work runs only while runUntil is polling, up to 20
            // s.
            assertTrue(Screens.runUntil(() -> (started[0] = next(c)) != null, 20000));
            assertEquals(IOnePassRegActivity.class.getName(), started[0].getComponent().getClassName());
            assertTrue(started[0].getBooleanExtra("FIRST_REG", false));
            // The main screen finishes once it has handed over to registration.
            assertTrue(c.get().isFinishing());
            // the screen it opens: the customer form of the first registration
            IOnePassRegActivity reg = Robolectric.buildActivity(IOnePassRegActivity.class, started[0]).setup().get();
            String text = Screens.visibleText(reg.getWindow().getDecorView());
            System.out.println("== " + reg.getLocalClassName() + "\n" + text);
            assertTrue(text.contains(reg.getString(R.string.activity_ionepass_reg_title)));
            Context app = RuntimeEnvironment.getApplication();
            // the push token of the firebase stand-in is stored, and the channel exists
            assertFalse(PushTokenStore.getSavedPushToken(app).isEmpty());
            assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(
                    app.getString(R.string.default_notification_channel_id)));
        }
    }

    @Test
    public void forcedUpdateLeavesOnlyTheStoreOrClose() throws Exception {
        // The second version field, 2, leads to the dialog that cannot be passed.
        try (CloudStandIn cloud = new CloudStandIn("appVersion=9.0|2|\n" + CUSTOMERS)) {
            ActivityController<AppMainActivity> c = Robolectric.buildActivity(AppMainActivity.class).setup();
            assertTrue(Screens.runUntil(() -> Screens.dialogText().contains("업데이트를 받지 않으면"), 20000));
            // The dialog button is found by its label.
            Screens.clickInDialog("닫기");
            assertTrue(c.get().isFinishing());
            // Closing the dialog finishes the app without starting any other screen.
            assertNull(next(c));
        }
    }

    @Test
    public void optionalUpdateMayBeSkipped() throws Exception {
        // The second version field, 1, gives a dialog that can be passed, after which registration
        // opens within 5 s.
        try (CloudStandIn cloud = new CloudStandIn("appVersion=1.1|1|\n" + CUSTOMERS)) {
            ActivityController<AppMainActivity> c = Robolectric.buildActivity(AppMainActivity.class).setup();
            assertTrue(Screens.runUntil(() -> Screens.dialogText().contains("업데이트가 있습니다"), 20000));
            Screens.clickInDialog("계속");
            final Intent[] started = new Intent[1];
            assertTrue(Screens.runUntil(() -> (started[0] = next(c)) != null, 5000));
            assertEquals(IOnePassRegActivity.class.getName(), started[0].getComponent().getClassName());
        }
    }
}
