/*
 * Background checker that posts a tractor notification: startTractorCheckerService copies the
 * tractor state from ShopSystem and the leave time into static fields, then checkService stops any
 * running instance and starts the service. Each onStartCommand cancels the previous AsyncTask and
 * starts a new one whose loop polls those static fields. Posts are spaced at least breakTime
 * apart, and each notification reopens AndroidLauncher.
 */
package com.bradario.catsevo.android;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.badlogic.gdx.utils.TimeUtils;
import com.bradario.bunnyevo.ShopSystem;

public class MyService extends Service {
    public static String TAG = "MyService";
    /**
     * Static state written by startTractorCheckerService on the caller's thread and polled by
     * MyTask on its worker thread.
     */
    static long lastInGameTime = 0;
    static long tractorMaxTime = 0;
    static boolean isTractorOpen = false;
    static String key = "TRACTOR";
    /**
     * 14,400,000 ms is four hours: the minimum gap, measured from lastNotificationTime, before the
     * loop checks the tractor again.
     */
    static long breakTime = 14400000L;
    /**
     * Starts at 0, so timeSinceMillis(0) is far above breakTime and the first loop pass already
     * checks the tractor.
     */
    static long lastNotificationTime = 0;

    MyTask task;
    NotificationManager nm;

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        print(TAG + " onStartCommand");
        // cancel(false) only marks the old task; a running doInBackground ends at its next check.
        stopTask();
        task = new MyTask();
        task.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopTask();
        super.onDestroy();
    }

    void sendNotif(String message) {
        print(TAG + " sendNotif: " + message);

        Intent notifyIntent = new Intent(getApplicationContext(), AndroidLauncher.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing launcher activity to the front instead of
        // stacking a new one.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setAutoCancel(true);
        notification.setContentTitle("Cats Evolution");
        notification.setContentText(message);
        notification.setSmallIcon(R.drawable.ic_launcher);
        notification.setContentIntent(PendingIntent.getActivity(this, 0, notifyIntent, 0));
        // The fixed id 1 makes each post replace the previous one, including one posted by
        // NotificationPublisher with the same id.
        nm.notify(1, notification.build());
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private static boolean isMyServiceRunning(AndroidLauncher launcher) {
        print(TAG + " isMyServiceRunning");
        ActivityManager manager = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names among the running services; the first match returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * checkStop runs first, so any running instance is stopped before the start request is sent.
     */
    public static void checkService(AndroidLauncher context) {
        print(TAG + " checkService");
        Intent intent = new Intent(context, MyService.class);
        //ensureServiceStopped
        checkStop(context);
        context.startService(intent);
    }

    public static Intent checkStop(AndroidLauncher context) {
        print(TAG + " checkStop");
        Intent intent = new Intent(context, MyService.class);

        if (isMyServiceRunning(context)) {
            context.stopService(intent);
        }
        return intent;
    }

    public static void startTractorCheckerService(AndroidLauncher activity) {
        print(TAG + " startTractorCheckService");
        MyService.isTractorOpen = ShopSystem.getIns().isOn(key);
        // When the tractor is off, tractorMaxTime keeps its earlier value, which the task ignores
        // because it tests isTractorOpen first.
        if (isTractorOpen) {
            // current value is in hours
            tractorMaxTime = (long) (ShopSystem.getIns().getCurValue(key) * 3.6E06F);
        }
        // The moment of leaving the game; the tractor counts as full once tractorMaxTime has
        // passed since then.
        lastInGameTime = TimeUtils.millis();
        MyService.checkService(activity);
    }

    public void stopTask() {
        if (task != null) {
            print(TAG + " stopTask");
            task.cancel(false);
        }
    }

    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            print(TAG + " MyTask preExecute");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Loops until the task is cancelled, so onPostExecute is never reached.
            while (!isCancelled()) {
                // Once breakTime has passed since the last post, an open tractor posts when
                // tractorMaxTime has passed since leaving, e.g. with 2 hours the post comes at 2
                // hours and the next not before 4 hours later; a closed tractor only resets the
                // timer.
                if (breakTime < TimeUtils.timeSinceMillis(lastNotificationTime)) {
                    if (isTractorOpen) {
                        if (tractorMaxTime < TimeUtils.timeSinceMillis(lastInGameTime)) {
                            showTractorNotification();
                            lastNotificationTime = TimeUtils.millis();
                        }
                    } else {
                        lastNotificationTime = TimeUtils.millis();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public void showTractorNotification() {
        sendNotif("Your tractor is full! Come to collect your coins!");
    }

    public void showNormalNotification() {
        sendNotif("Pigs miss you! Let's play!");
    }


    private static void print(String s) {
        Log.i(TAG, s);
    }
}
