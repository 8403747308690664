/*
 * Stand-in for appcompat-v7's NotificationCompat (appcompat-v7 is not served as a plain jar):
 * its Builder(Context) is support-v4's Builder.
 */
package android.support.v7.app;

import android.content.Context;

/**
 * Lacks appcompat-v7's MediaStyle.
 */
public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
