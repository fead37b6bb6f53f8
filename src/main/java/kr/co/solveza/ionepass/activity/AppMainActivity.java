/*
 * Runs the startup screen. It shows the installed version, gets the DB helper singletons, creates
 * the notification channel and stores a push token when none is saved. It then hands off either to
 * FcmTokenListener, once the instance-ID task completes, or to VersionCheckRunnable after a
 * one-second delay. The static helpers take the activity as an argument and work through its
 * public fields (infoText, alertHelper, authDbHelper), so they rely on onCreate having run first.
 * They cover version comparison, authenticator install, the customer image update and opening the
 * registration or main screen.
 */
package kr.co.solveza.ionepass.activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.ui.alert.AlertDialogHelper;
import app.ui.listeners.CustomerImageUpdateListener;
import app.ui.listeners.FcmTokenListener;
import app.ui.listeners.VersionCheckRunnable;
import app.verify.config.UserVerificationResolver;

import app.auth.util.PushTokenStore;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.networks.NetworkCloudRequest;
import kr.co.solveza.ionepass.networks.model.AppVersion;
import kr.co.solveza.lib.fido.authenticator.common.asm.authinfo.ASMInstallAuth;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Authenticator;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

public class AppMainActivity extends Activity {
    public static final String logTag = AppMainActivity.class.getSimpleName();

    /**
     * Singleton DB helpers set in onCreate; ensureAuthenticator reads authDbHelper through the
     * activity, so it must not run before onCreate.
     */
    public ASMDBHelper asmDbHelper;
    public AuthDBHelper authDbHelper;

    /**
     * Loading-status label; updateCustomerImages writes its progress text here.
     */
    public TextView infoText;
    public AlertDialogHelper alertHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_main);

        alertHelper = new AlertDialogHelper(this);
        infoText = findViewById(R.id.app_lodding_info);

        TextView tvVer = findViewById(R.id.appVersion);
        // These defaults survive a failed lookup: the name stays empty and the code stays -1, so
        // the label reads "ver  [-1]".
        String version = "";
        int versionCode = -1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch(PackageManager.NameNotFoundException e) {
        }

        tvVer.setText(String.format("ver %s [%s]", version, versionCode));

        asmDbHelper = ASMDBHelper.getInstance(this);
        authDbHelper = AuthDBHelper.getInstance(this);

        // NotificationChannel exists only from API 26 (O), so older devices skip this;
        // IMPORTANCE_HIGH lets notifications posted to the channel appear as heads-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }

        // Enable auto-initialization of the library.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // 토큰을 갱신하여 가져온다.
        String AAIDToken = FirebaseInstanceId.getInstance().getToken();
        // The fresh token is stored only when nothing is saved yet, so an existing saved token is
        // never overwritten here and a null or empty token is never stored.
        String aaidTokenString = PushTokenStore.getSavedPushToken(this);
        // 저장된 토큰이 없을 때만 새 토큰을 저장한다.
        if((aaidTokenString == null || aaidTokenString.equals(""))
                && AAIDToken != null && !AAIDToken.equals("")) {
            PushTokenStore.savePushToken(this, AAIDToken);
        }

        // Without a token yet, control passes to FcmTokenListener when the instance-ID task
        // completes; with one, the version check is scheduled directly.
        final String token = FirebaseInstanceId.getInstance().getToken();
        if(token == null || token.isEmpty()) {
            // 토큰이 아직 없으면 발급이 끝난 뒤 처리한다.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new FcmTokenListener(this));

        } else {
            infoText.setText("인증장치를 설치중입니다...");
            // A no-argument Handler binds to the current thread's looper, which is the main thread
            // in onCreate, so VersionCheckRunnable runs on the UI thread after 1000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new VersionCheckRunnable(this), 1000);
        }
    }

    /****************************************************************************
    ***************************** Network Method *******************************
    *****************************************************************************/
    public static void updateCustomerImages(AppMainActivity activity) {
        // A null list or any exception while loading counts as no customers, which opens
        // registration instead of making a network call.
        List<CustomerDB> customers = null;
        String customerCdList = "";
        try {
            customers = CustomerDBHelper.getInstance(activity).getCustomerList();
            if (customers == null) {
                customers = new ArrayList<>();
            }
        } catch (Exception e) {
            customers = new ArrayList<>();
        }

        if(customers.size() == 0) {
            activity.openNextScreen(true);
        } else {
            // Once saveCustomerBigApply in rebuild_preference is true, the image update is skipped
            // and the main screen opens directly.
            SharedPreferences prefsUpdate = activity.getSharedPreferences("rebuild_preference", Context.MODE_PRIVATE);
            boolean isSaveCustomerBigUpdate = prefsUpdate.getBoolean("saveCustomerBigApply", false);

            if(isSaveCustomerBigUpdate) {
                activity.openNextScreen(false);
            } else {
                activity.infoText.setText("고객사 이미지를 업데이트 하는 중입니다..");
                // Joins customer codes with commas and no spaces, e.g. codes A1 and B2 give
                // "A1,B2", which callUpdateImg receives along with CustomerImageUpdateListener as
                // its callback.
                for(CustomerDB customer : customers) {
                    if(customerCdList.isEmpty()) {
                        customerCdList = customer.getCustomerCd();
                    } else {
                        customerCdList = String.format("%s,%s", customerCdList, customer.getCustomerCd());
                    }
                }
                new NetworkCloudRequest<>().callUpdateImg(activity, customerCdList, new CustomerImageUpdateListener(activity));
            }
        }
    }

    /****************************************************************************
    ***************************** Other Method *********************************
    *****************************************************************************/
    public final void openNextScreen(boolean isRegistration) {
        // Both branches call finish() so Back cannot return to this loading screen; only the
        // registration intent carries FIRST_REG=true.
        if (isRegistration) {
            Intent intent = new Intent(this, IOnePassRegActivity.class);
            intent.putExtra("FIRST_REG", true);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, IOnePassMainActivity.class));
            finish();
        }
    }

    /**
     * Returns true only when the server version is newer than the installed one, comparing
     * dot-separated parts from left to right; identical strings skip the loop and give false.
     */
    public static boolean isUpdateRequired(AppMainActivity activity, AppVersion serverVersion) {
        String currentVersion = "";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String newVersion = serverVersion.getVersion();

        boolean isUpdateRequired = false;

        if(!currentVersion.equals(newVersion)) {
            String[] vals1 = currentVersion.split("\\.");
            String[] vals2 = newVersion.split("\\.");

            // The shorter version is padded with "0": installed "1.2.0" against server "1.2"
            // compares 1=1, 2=2, 0=0 and returns false.
            int length = vals1.length > vals2.length ? vals1.length : vals2.length;
            // compare each ordinal, a missing ordinal counts as "0"
            for (int i = 0; i < length; i++) {
                String sndPart = vals2.length > i ? vals2[i] : "0";
                String fstPart = vals1.length > i ? vals1[i] : "0";

                int diff;
                // Integer parts compare as numbers, so server "1.10" beats installed "1.9" because
                // 10 > 9; if either part is not an integer, both compare as strings, e.g. "2b" is
                // above "2a".
                try {
                    diff = Integer.compare(Integer.parseInt(sndPart), Integer.parseInt(fstPart));
                } catch (NumberFormatException e) {
                    diff = sndPart.compareTo(fstPart);
                }

                // The first differing part decides: a newer server part returns true at once, an
                // older one returns false without looking at later parts.
                if (diff > 0) {
                    return true;
                }
                if (diff < 0) {
                    return isUpdateRequired;
                }
            }
        }

        return isUpdateRequired;
    }

    /**
     * Returns 1 when an authenticator for the app's AAID is already in the DB or is installed now,
     * and 0 after showing an alert when installation fails; the lookup key is the AAID's bytes in
     * the platform default charset.
     */
    public static int ensureAuthenticator(AppMainActivity activity, String appId) {
        Authenticator auth = null;

        String aaid = new UserVerificationResolver().getAaidCode(appId);
        auth = activity.authDbHelper.getAuthenticator(aaid.getBytes());
        if(auth == null) {
            boolean isInstalled = ASMInstallAuth.installAuthenticatorInfo(activity, aaid);

            if(!isInstalled) {
                activity.alertHelper.showFinishOnConfirm(activity, "결과", "인증장치 설치에 실패했습니다. 잠시후 다시 요청해주세요");
                return 0;
            }
        }

        return 1;
    }

    public static void proceed(AppMainActivity activity, boolean isFirstRegistered) {
        activity.openNextScreen(isFirstRegistered);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a still-visible dialog and drops the references to it and to the helper; when no
        // dialog is showing, the helper is kept, and any exception here is ignored.
        try {
            if (alertHelper != null) {
                if (alertHelper.dialog != null ? alertHelper.dialog.isShowing() : false) {
                    if (alertHelper.dialog != null && alertHelper.dialog.isShowing()) {
                        alertHelper.dialog.hide();
                        alertHelper.dialog = null;
                    }
                    alertHelper = null;
                }
            }
        } catch (Exception e) {

        }
    }

}
