// Stand-in for androidx.core.app.NotificationCompat.Builder: fields mNotification (the notification
// being built, mNotification.icon = small icon), mChannelId, mPriority and mContentIntent;
// setContentTitle, setContentText, setAutoCancel, setDefaults and build (through the platform
// Notification.Builder).
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        public final Context context;
        public Notification mNotification = new Notification();
        public String mChannelId;
        public int mPriority;
        public PendingIntent mContentIntent;
        public CharSequence title;
        public CharSequence text;
        public boolean autoCancel;
        public int defaults;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.mChannelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        /**
         * Keeps the title as given, unlike androidx, which truncates it to 5120 characters.
         */
        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setDefaults(int defaults) {
            this.defaults = defaults;
            return this;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // Always uses the channel-id constructor of the platform builder, which needs API 26,
            // unlike androidx, which also builds on older platforms.
            Notification.Builder b = new Notification.Builder(context, mChannelId)
                    .setSmallIcon(mNotification.icon)
                    .setWhen(mNotification.when)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .setDefaults(defaults)
                    .setPriority(mPriority)
                    .setContentIntent(mContentIntent);
            return b.build();
        }
    }
}
