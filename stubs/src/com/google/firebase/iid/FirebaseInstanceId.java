// Stand-in for com.google.firebase.iid.FirebaseInstanceId: the app instance's push token. With no
// Google services here the token is made on the device (a random id, kept in preferences) when it
// is first asked for through getInstanceId(); a new token is handed to the app's messaging service
// (onNewToken) as Firebase does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.UUID;

public class FirebaseInstanceId {
    public static final String PREFS = "com.google.android.gms.appid";
    private static FirebaseInstanceId instance;
    public final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null || instance.context != FirebaseApp.getInstance().context) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance().context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getId() {
        SharedPreferences p = prefs();
        String id = p.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            p.edit().putString("id", id).commit();
        }
        return id;
    }

    /** The current token, or null while none has been issued yet. */
    public String getToken() {
        // Unlike Firebase, asking here never starts issuing a token.
        return prefs().getString("token", null);
    }

    public Task<InstanceIdResult> getInstanceId() {
        final Task<InstanceIdResult> task = new Task<>();
        String token = getToken();
        if (token == null) {
            token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).commit();
            announceNewToken(token);
        }
        final String id = getId();
        final String value = token;
        // The task is already complete on return; Firebase completes it later, off the calling
        // thread.
        task.setResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return value;
            }
        });
        return task;
    }

    private void announceNewToken(String token) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) return;
        intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        intent.putExtra("com.google.firebase.messaging.NEW_TOKEN", token);
        context.startService(intent);
    }
}
