/*
 * Default uncaught-exception handler that AndroidLauncher installs in onCreate: on a crash from
 * any thread it starts the package's launch intent through the stored activity and then kills the
 * current process.
 */
package com.bradario.catsevo.android;

import android.content.Intent;

// Relaunches the app in a fresh process when an uncaught exception occurs
public class TryMe implements Thread.UncaughtExceptionHandler {
    /**
     * Static, so the newest handler's activity is the one used.
     */
    private static AndroidLauncher currentActivity = null;
    private static Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public TryMe(AndroidLauncher currentActivity) {
        TryMe.currentActivity = currentActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Intent intent = currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(currentActivity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
