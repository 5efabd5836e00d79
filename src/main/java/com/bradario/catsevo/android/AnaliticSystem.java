/*
 * Wraps FlurryAgent for the launcher: the constructor initializes the agent, onStart and onStop
 * open and close a session around the activity, and on the first game open a timed event starts
 * with the session and ends in onStop.
 */
package com.bradario.catsevo.android;

import com.bradario.bunnyevo.GameInfo;
import com.flurry.android.FlurryAgent;

public class AnaliticSystem {

    private String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    public AnaliticSystem(AndroidLauncher activity) {
        FlurryAgent.init(activity, FLURRY_ID);
    }

    public void onStart(AndroidLauncher activity) {
        FlurryAgent.onStartSession(activity, FLURRY_ID);

    }

    public void startFirstSession() {
        if (GameInfo.isFirstGameOpened()) {
            FlurryAgent.logEvent("First session start", true);
        }
    }

    public void onStop(AndroidLauncher activity) {
        if (GameInfo.isFirstGameOpened()) {
            FlurryAgent.endTimedEvent("First session start");
        }

        FlurryAgent.onEndSession(activity);
    }

    public void logEvent(String s) {
        FlurryAgent.logEvent(s);
    }
}
