// Stands in for the support library's NotificationCompat (short name z); d is its Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class z {

    public static class d {

        private final Notification.Builder b;

        public d(Context context) {
            b = new Notification.Builder(context);
        }

        public d a(int icon) {
            b.setSmallIcon(icon);
            return this;
        }

        public d a(Bitmap icon) {
            b.setLargeIcon(icon);
            return this;
        }

        public d a(int argb, int onMs, int offMs) {
            b.setLights(argb, onMs, offMs);
            return this;
        }

        public d a(boolean autoCancel) {
            b.setAutoCancel(autoCancel);
            return this;
        }

        public d a(long when) {
            b.setWhen(when);
            return this;
        }

        public d a(CharSequence title) {
            b.setContentTitle(title);
            return this;
        }

        public d b(CharSequence text) {
            b.setContentText(text);
            return this;
        }

        public d b(int number) {
            b.setNumber(number);
            return this;
        }

        public d c(int defaults) {
            b.setDefaults(defaults);
            return this;
        }

        public d a(PendingIntent intent) {
            b.setContentIntent(intent);
            return this;
        }

        public Notification a() {
            return b.build();
        }
    }
}
