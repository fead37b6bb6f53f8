// Stand-in for androidx.core.app.NotificationCompat.Builder under its obfuscated name b.h.e.i:
// fields v (the notification being built, v.icon = small icon), r (channel id), j (priority),
// g (content intent); e = setContentTitle, d = setContentText, c = setAutoCancel, f = setDefaults,
// a = build (through the platform Notification.Builder).
package b.h.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class i {
    public final Context context;
    public Notification v = new Notification();
    public String r;
    public int j;
    public PendingIntent g;
    public CharSequence title;
    public CharSequence text;
    public boolean autoCancel;
    public int defaults;

    public i(Context context, String channelId) {
        this.context = context;
        this.r = channelId;
        v.when = System.currentTimeMillis();
    }

    public i e(CharSequence title) {
        this.title = title;
        return this;
    }

    public i d(CharSequence text) {
        this.text = text;
        return this;
    }

    public i c(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public i f(int defaults) {
        this.defaults = defaults;
        return this;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder b = new Notification.Builder(context, r)
                .setSmallIcon(v.icon)
                .setWhen(v.when)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setDefaults(defaults)
                .setPriority(j)
                .setContentIntent(g);
        return b.build();
    }
}
