package com.bradario.bunnyevo.android;

import android.content.Intent;

public class TryMe implements Thread.UncaughtExceptionHandler {
    private static AndroidLauncher currentActivity;
    private static Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public TryMe(AndroidLauncher currentActivity) {
        TryMe.currentActivity = currentActivity;
    }

    /**
     * Starts the package's launch activity again with CLEAR_TOP, using the most recently
     * constructed activity, then kills the process so the launch starts a fresh one;
     * mDefaultHandler is not called here.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Intent i = currentActivity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(
                        currentActivity.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
