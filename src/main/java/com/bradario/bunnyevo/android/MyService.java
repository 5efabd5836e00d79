/*
 * Background service that loops in an AsyncTask and posts a tractor notification. It waits until
 * the tractor's fill time has passed since the checker started and at least four hours have passed
 * since the last notification. startTractorCheckerService copies the tractor state from ShopSystem
 * into static fields. checkService then stops any running instance and starts it again, so the
 * loop reads the new values. Each start cancels the earlier task, and onDestroy cancels it too.
 */
package com.bradario.bunnyevo.android;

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
    /**
     * Static so values set by startTractorCheckerService reach the task running inside the
     * service.
     */
    static long lastInGameTime = 0;
    static long tractorMaxTime = 0;
    static boolean isTractorOpen = false;
    static String key = "TRACTOR";
    /**
     * 4 * 3,600,000 = 14,400,000 ms, four hours, the minimum gap between notifications.
     */
    static long breakTime = 4 * 3600000;
    /**
     * Starts at 0, so the four-hour gap counts as passed on the first loop iteration.
     */
    static long lastNotificationTime = 0;
    NotificationManager nm;
    MyTask task;
    public static String TAG = "MyService";

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        print(TAG + " onStartCommand");
        // A new start cancels the earlier task first; cancel(false) only flags it, and the
        // running loop ends at its next check.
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

    void sendNotif(String text) {
        print(TAG + " sendNotif: " + text);
        Intent intent = new Intent(getApplicationContext(), AndroidLauncher.class);
        // CLEAR_TOP with SINGLE_TOP brings back a running AndroidLauncher instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder b = new NotificationCompat.Builder(this);
        b.setAutoCancel(true);
        b.setContentTitle("Cats Evolution");
        b.setContentText(text);
        b.setSmallIcon(R.drawable.ic_launcher);
        b.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
        // Id 1 makes each notification replace the previous one; NotificationPublisher posts with
        // the same id.
        nm.notify(1, b.build());
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    /**
     * Matches running services by class name.
     */
    private static boolean isMyServiceRunning(AndroidLauncher l) {
        print(TAG + " isMyServiceRunning");
        ActivityManager manager = (ActivityManager) l.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stopping first ends any running instance, whose onDestroy cancels its task, before the fresh
     * start.
     */
    public static void checkService(AndroidLauncher l) {
        print(TAG + " checkService");
        Intent intent = new Intent(l, MyService.class);
        checkStop(l);
        l.startService(intent);
    }

    public static Intent checkStop(AndroidLauncher l) {
        print(TAG + " checkStop");
        Intent intent = new Intent(l, MyService.class);
        if (isMyServiceRunning(l)) {
            l.stopService(intent);
        }
        return intent;
    }

    public static void startTractorCheckerService(AndroidLauncher launcher) {
        print(TAG + " startTractorCheckService");
        isTractorOpen = ShopSystem.getIns().isOn(key);
        if (isTractorOpen) {
            // The shop value is read as hours, so 3 becomes 10,800,000 ms; with the tractor off
            // the old value stays but the loop does not read it.
            tractorMaxTime = (long) (ShopSystem.getIns().getCurValue(key) * 3600000f);
        }
        lastInGameTime = TimeUtils.millis();
        checkService(launcher);
    }

    public void stopTask() {
        if (task != null) {
            print(TAG + " stopTask");
            task.cancel(false);
        }
    }

    public void showTractorNotification() {
        sendNotif("Your tractor is full! Come to collect your coins!");
    }

    public void showNormalNotification() {
        sendNotif("Pigs miss you! Let's play!");
    }

    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            print(TAG + " MyTask preExecute");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Loops until the task is cancelled. A notification needs 4 hours since the last one
            // and tractorMaxTime since lastInGameTime; with the tractor off only the timestamp
            // advances.
            while (!isCancelled()) {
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
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
        }
    }

    private static void print(String i) {
        Log.i(TAG, i);
    }

}
