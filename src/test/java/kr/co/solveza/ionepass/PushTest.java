/*
 * Robolectric tests of push handling, the alert inbox, the alert detail page and push
 * authentication. push() delivers a messaging event to MyFirebaseMessagingService, runs the main
 * looper and returns the intent held by notification 9999. Tests check what that intent opens,
 * what was stored in AlertDatabase and what was broadcast. The other tests seed AlertDatabase or
 * the customer database directly, open a screen with Robolectric, and read its views, dialogs, web
 * page or latest toast.
 */
package kr.co.solveza.ionepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import app.alert.data.AlertDatabase;
import app.alert.data.AlertRecord;
import app.ui.drawer.DigestUtil;
import kr.co.solveza.ionepass.activity.IOnePassPushAuthActivity;
import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;
import kr.co.solveza.ionepass.activity.IOnePassPushMessageDetailActivity;
import kr.co.solveza.ionepass.common.IopApplication;
import kr.co.solveza.ionepass.firebase.MyFirebaseMessagingService;

/** Push service, inbox, detail, push authentication. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IopApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This also closes and clears AlertDatabase, so stored alerts from one test do not reach
        // the next.
        Customers.freshDatabases();
    }

    Intent push(String type, String regDate) throws Exception {
        // The extras stand in for the message's data fields. originalMessage is URL-encoded and
        // contains a newline, and the stored alert must come back with the newline restored.
        Intent i = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class)
                .putExtra("title", "입금 안내").putExtra("message", "10,000원 입금")
                .putExtra("originalMessage", URLEncoder.encode("10,000원\n입금", "UTF-8"))
                .putExtra("tid", "TID-42").putExtra("userId", "user01").putExtra("customerCode", "SOLVA")
                .putExtra("regDate", regDate);
        // With type null the extra is left out entirely, which is the case that must open push
        // authentication instead of the inbox.
        if (type != null) i.putExtra("type", type);
        // The service is created and then given the intent through startCommand, the same
        // lifecycle a started service goes through.
        Robolectric.buildService(MyFirebaseMessagingService.class, i).create().startCommand(0, 1);
        // The paused main looper is idled so that work posted by the service finishes before the
        // notification is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The notification under id 9999 is looked up, and the intent saved in its content
        // PendingIntent is returned for the caller to check.
        return shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9999).contentIntent).getSavedIntent();
    }

    @Test
    public void inboxNoticeIsStoredAnnouncedAndOpensTheInbox() throws Exception {
        // A push of type PUSH must be stored, must broadcast both ACTION_PUSH with its regDate and
        // ACTION_TID_NOTI, and must open the inbox at that regDate.
        Intent opened = push("PUSH", "20261213090000123");
        List<AlertRecord> alerts = AlertDatabase.getInstance(app).getAllAlerts();
        assertEquals(1, alerts.size());
        assertEquals("10,000원\n입금", alerts.get(0).messageOriginal);
        assertEquals("user01", alerts.get(0).userId);
        assertEquals(IOnePassPushMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20261213090000123", opened.getStringExtra("PUSH_REGDATE"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(b -> "kr.co.solveza.ionepass.ACTION_PUSH".equals(b.getAction())
                && "20261213090000123".equals(b.getStringExtra("PUSH_REGDATE"))));
        assertTrue(sent.stream().anyMatch(b -> "ACTION_TID_NOTI".equals(b.getAction())));
    }

    @Test
    public void authenticationPushOpensPushAuthentication() throws Exception {
        // A push without a type opens push authentication with its tid and customer code, and
        // nothing is stored as an alert.
        Intent opened = push(null, "20261213090000124");
        assertEquals(IOnePassPushAuthActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("TID-42", opened.getStringExtra("tid"));
        assertEquals("SOLVA", opened.getStringExtra("customerCode"));
        assertEquals(0, AlertDatabase.getInstance(app).getAllAlerts().size());
    }

    @Test
    public void inboxListsCountsOpensAndDeletes() throws Exception {
        AlertDatabase db = AlertDatabase.getInstance(app);
        db.insertAlert("20261213090000001", "user01", "첫 알림", "본문1", "본문1");
        AlertRecord read = db.insertAlert("20261213090000002", "user01", "둘째 알림", "본문2", "본문2");
        read.readYn = "Y";
        // Setting readYn and then calling markAsRead leaves one of the two alerts unread, which is
        // what the inbox's "1개" count must show.
        db.markAsRead(read);
        ActivityController<IOnePassPushMessageActivity> c = Robolectric.buildActivity(IOnePassPushMessageActivity.class).setup();
        IOnePassPushMessageActivity a = c.get();
        String text = Screens.visibleText(a.getWindow().getDecorView());
        assertTrue(text, text.contains("1개") && text.contains("첫 알림") && text.contains("둘째 알림"));

        // For the started intent to carry ...001, row index 1 must hold the first inserted alert,
        // so the list places the later regDate at index 0.
        View firstRow = a.recyclerView.rows.getChildAt(1);
        firstRow.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(IOnePassPushMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20261213090000001", detail.getStringExtra("PUSH_REGDATE"));

        // A long press offers a dialog whose delete label comes from R.string.ionepass_del.
        // Choosing it removes the alert from both the database and the list.
        a.recyclerView.rows.getChildAt(0).performLongClick();
        Screens.clickInDialog(a.getString(R.string.ionepass_del));
        assertEquals(1, db.getAllAlerts().size());
        assertEquals(1, a.recyclerView.rows.getChildCount());
    }

    @Test
    public void markingReadChangesOnlyThatUsersAlertOfTheSameTime() throws Exception {
        AlertDatabase db = AlertDatabase.getInstance(app);
        db.insertAlert("20261213090000005", "user02", "다른 사용자 알림", "본문", "본문");
        AlertRecord mine = db.insertAlert("20261213090000005", "user01", "내 알림", "본문", "본문");
        mine.readYn = "Y";
        assertTrue(db.markAsRead(mine));
        List<AlertRecord> unread = db.getUnreadAlerts();
        assertEquals(1, unread.size());
        assertEquals("user02", unread.get(0).userId);
    }

    @Test
    public void detailMarksReadAndShowsTheMessagePage() throws Exception {
        AlertDatabase db = AlertDatabase.getInstance(app);
        db.insertAlert("20261213090000003", "user01", "상세 알림", "줄1\n줄2", "줄1");
        Intent i = new Intent(app, IOnePassPushMessageDetailActivity.class).putExtra("PUSH_REGDATE", "20261213090000003");
        IOnePassPushMessageDetailActivity a = Robolectric.buildActivity(IOnePassPushMessageDetailActivity.class, i).setup().get();
        assertEquals("Y", db.findByRegDate("20261213090000003").readYn);
        // The regDate "20261213090000003" is shown as "2026-12-13 09:00:00": its first fourteen
        // digits are the date and time, and the last three do not appear.
        assertTrue(Screens.visibleText(a.getWindow().getDecorView()).contains("2026-12-13 09:00:00"));
        // The web view's loaded data is Base64, so it is decoded before checking for the title in
        // h1 and for the fourth insertAlert argument with its newline turned into <br/>.
        String html = new String(Base64.decode(shadowOf(a.views.webView).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
        assertTrue(html, html.contains("<h1>상세 알림</h1>") && html.contains("줄1<br/>줄2"));

        // A regDate with no stored alert finishes the screen with a toast instead of showing an
        // empty page.
        IOnePassPushMessageDetailActivity none = Robolectric.buildActivity(IOnePassPushMessageDetailActivity.class,
                new Intent(app, IOnePassPushMessageDetailActivity.class).putExtra("PUSH_REGDATE", "20990101000000000")).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("알림내역이 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushAuthenticationShowsTheTransactionNumber() throws Exception {
        // TIDN_6 makes the push-auth screen show the transaction number before anything is sent.
        Customers.add(app, "SOLVA", "user01", "솔베자은행", "http://127.0.0.1:9", "TIDN_6", "");
        Intent i = new Intent(app, IOnePassPushAuthActivity.class).putExtra("tid", "TID-42")
                .putExtra("userId", "user01").putExtra("customerCode", "SOLVA");
        IOnePassPushAuthActivity a = Robolectric.buildActivity(IOnePassPushAuthActivity.class, i).setup().get();
        assertTrue(Screens.visibleText(a.getWindow().getDecorView()).contains("솔베자은행"));
        a.authButton.performClick();
        // The number shown is the value DigestUtil.hashToNumericCode gives for the pushed tid
        // "TID-42" with 6.
        assertEquals(String.valueOf(DigestUtil.hashToNumericCode("TID-42", 6)), a.pushDialog.messageView.getText().toString());
        a.pushDialog.okButton.performClick();
        // After OK the loading view stays visible, because the request goes on to the gateway
        // address.
        assertTrue(a.loadingView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushAuthenticationWithoutExtrasIsRefused() {
        // Only tid is given, with userId and customerCode missing, so the screen refuses at start
        // and finishes with a toast.
        IOnePassPushAuthActivity a = Robolectric.buildActivity(IOnePassPushAuthActivity.class,
                new Intent(app, IOnePassPushAuthActivity.class).putExtra("tid", "TID-42")).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("필수파라미터 누락", ShadowToast.getTextOfLatestToast());
    }
}
