/*
 * Receives the alarm that AndroidLauncher.createTractorNotification schedules and posts a
 * notification that opens AndroidLauncher when tapped and then dismisses itself.
 */
package com.bradario.catsevo.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Alarm Receiver", "onReceive called");

        Intent notifyIntent = new Intent(context, AndroidLauncher.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running launcher activity rather than stacking
        // another copy.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setAutoCancel(true);
        notification.setContentTitle("Cats Evolution");
        notification.setContentText("Your broom is full! Come to collect your coins!");
        notification.setSmallIcon(R.drawable.ic_launcher);
        notification.setContentIntent(PendingIntent.getActivity(context, 0, notifyIntent, 0));
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Uses the fixed id 1 like MyService.sendNotif, so a new post replaces whichever of the
        // two notifications is showing.
        mNotificationManager.notify(1, notification.build());
    }

}
