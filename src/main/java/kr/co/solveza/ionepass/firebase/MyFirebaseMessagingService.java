/*
 * Handles incoming push messages and token refreshes. onMessageReceived reads fields from the data
 * payload, queues background work, briefly wakes the screen and broadcasts the tid, userId and
 * customerCode under ACTION_TID_NOTI. It then posts a notification whose tap opens the
 * authentication screen. For type PUSH it first stores the alert, updates the badge count and
 * broadcasts the alert's regDate, and the tap opens the message screen instead. onNewToken stores
 * each refreshed token through PushTokenStore.
 */
package kr.co.solveza.ionepass.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.alert.data.AlertDatabase;
import app.alert.data.AlertRecord;
import app.push.PushReceiver;

import app.auth.util.PushTokenStore;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassPushAuthActivity;
import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Every field comes from the data map; a missing key yields null, which then flows into
        // extras and notification text.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String originalMessage = remoteMessage.getData().get("originalMessage");

        String tid = remoteMessage.getData().get("tid");
        String userId = remoteMessage.getData().get("userId");
        String regDate = remoteMessage.getData().get("regDate");
        String customerCode = remoteMessage.getData().get("customerCode");
        String type = remoteMessage.getData().get("type");


        Log.d(TAG, "remoteMessage : " + remoteMessage);
        Log.d(TAG, "MESSAGE : " + message);
        Log.d(TAG, "tid : " + tid);
        Log.d(TAG, "customerCode : " + customerCode);
        Log.d(TAG, "type : " + type);


        // 컨버젼을 위해 URLDecoder 를 UTF-8로 디코딩해줍니다.
        try {
            // Only originalMessage is URL-decoded, and only the stored alert uses it; if decoding
            // throws, the raw value is kept because the assignment never happens.
            if(originalMessage != null) {
                originalMessage = URLDecoder.decode(originalMessage, "UTF-8");
            }
        }catch(Exception e) {
            // 디코딩 실패 시 원본 유지
        }


        // Work is queued only when the data map is non-empty; the rest of the method runs either
        // way.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }

        try {
            PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
            // The timed acquire turns the screen on and releases itself after 3000 ms, so no
            // explicit release is needed; failures are ignored.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            wakeLock.acquire(3000);
        }catch(Exception e) {

        }

        // Default tap target, the authentication screen with the request identifiers; the PUSH
        // branch below may replace it.
        Intent intent = new Intent(this, IOnePassPushAuthActivity.class);
        intent.putExtra("tid" , tid);
        intent.putExtra("userId" , userId);
        intent.putExtra("customerCode" , customerCode);

        // PUSH 타입 메시지 처리
        if(type != null && !type.isEmpty() && type.equals("PUSH")) {
            try {
                Context context = getApplicationContext();

                AlertRecord currentRecord = null;
                try {
                    // Insert errors are swallowed so that the badge update below still runs.
                    currentRecord = AlertDatabase.getInstance(context)
                        .insertAlert(regDate, userId, title, originalMessage, message);
                } catch (Exception e) {
                    // 저장 실패 시 null 유지
                }

                List<AlertRecord> alertList;
                try {
                    // A read error falls back to an empty list, giving a badge count of 0.
                    alertList = AlertDatabase.getInstance(context).getAllAlerts();
                } catch (Exception e) {
                    alertList = new ArrayList<>();
                }
                int count = ((ArrayList<AlertRecord>) alertList).size();

                // The badge is set to the size of the list read back from the database.
                PushTokenStore.updateBadgeCount(getApplicationContext(), count);

                // Replacing the intent drops the tid, userId and customerCode extras; the message
                // screen receives only the stored regDate.
                intent = new Intent(this, IOnePassPushMessageActivity.class);

                intent.putExtra("PUSH_REGDATE", currentRecord.regDate);

                PushReceiver.sendRegDateBroadcast(getApplicationContext(), currentRecord.regDate);
            } catch(Exception e) {
                // Any failure in this branch is only printed, and the notification below is still
                // posted with whichever intent was set by then.
                e.printStackTrace();
            }
        }


        // Sent whatever the type is, so ACTION_TID_NOTI listeners learn of every message.
        Intent mInt = new Intent("ACTION_TID_NOTI");
        mInt.putExtra("tid", tid);
        mInt.putExtra("userId", userId);
        mInt.putExtra("customerCode", customerCode);
        this.sendBroadcast(mInt);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new message
        // overwrites the previous extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        // Android 8.0 and later need a channel; calling createNotificationChannel again with the
        // same id does not create a duplicate, so it runs on each message.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId  = "채널";
            String channelName = "채널명";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            mChannel.setDescription("채널에 대한 설명.");
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            // The first value is the delay and the second is the vibration length: wait 1 s, then
            // vibrate 1 s.
            mChannel.setVibrationPattern(new long[]{1000, 1000});

            notificationManager.createNotificationChannel(mChannel);

            // 알림 생성
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // Builder fields are assigned directly here instead of through setters; priority 1 is
            // PRIORITY_HIGH.
            builder.mNotification.icon = R.drawable.noti_icon;
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.mChannelId = channelId;
            builder.mPriority = 1;
            builder.setAutoCancel(true);
            builder.mContentIntent = pendingIntent;
            // 3 combines DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2).
            builder.setDefaults(3);

            // The fixed id 9999 makes each new message replace the previous notification instead
            // of adding another.
            notificationManager.notify(9999, builder.build());

        } else {
            // 알림 생성
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "");

            int icon = R.drawable.noti_icon;
            builder.mNotification.icon = icon;
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setAutoCancel(true);
            builder.mPriority = 1;
            builder.mContentIntent = pendingIntent;
            builder.setDefaults(3);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(9999, builder.build());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only logged; the notification payload does not feed the notification built above.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public  void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");

        try {
            Log.i("iOnePass Lib ", "TOKEN refreshed");

            // Save errors are printed and dropped, so a failed save is not retried here.
            PushTokenStore.savePushToken(getApplicationContext(), token);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedule a job using WorkManager.
     */
    private void scheduleJob() {

        // Each call enqueues a fresh one-off MyWorker request with no constraints or input data.
        OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        WorkManager.getInstance().beginWith(myWork).enqueue();

    }
}
