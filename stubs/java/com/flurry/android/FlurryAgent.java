// Stand-in for the Flurry analytics SDK: writes its sessions and events to Logcat.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /**
     * Ignores the API key, which the real FlurryAgent uses to identify the app to its service.
     */
    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init");
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end");
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void logEvent(String event, boolean timed) {
        Log.i(TAG, (timed ? "timed event start: " : "event: ") + event);
    }

    public static void endTimedEvent(String event) {
        Log.i(TAG, "timed event end: " + event);
    }
}
