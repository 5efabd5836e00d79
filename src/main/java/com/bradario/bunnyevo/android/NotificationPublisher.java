/*
 * Receives the alarm that AndroidLauncher sets on pause and posts a notification that dismisses
 * itself and, when tapped, reopens AndroidLauncher.
 */
package com.bradario.bunnyevo.android;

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
        // Tapping the notification opens the game activity
        Intent launchIntent = new Intent(context, AndroidLauncher.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running AndroidLauncher rather than starting another.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setAutoCancel(true);
        b.setContentTitle("Bunny Evolution");
        b.setContentText("Your broom is full! Come to collect your coins!");
        b.setSmallIcon(R.drawable.ic_launcher);
        b.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, 0));
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        // Id 1 is also used by MyService, so either notification replaces the other.
        mNotificationManager.notify( 1, b.build() );
    }
}
