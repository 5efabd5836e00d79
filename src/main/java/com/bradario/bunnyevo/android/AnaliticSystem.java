/*
 * Wraps Flurry analytics for the launcher activity. The constructor initializes the agent with the
 * key, and onStart and onStop open and close a session. A first-launch event is logged as a timed
 * event, and onStop ends it when GameInfo reports the first game opened.
 */
package com.bradario.bunnyevo.android;

import com.bradario.bunnyevo.GameInfo;
import com.flurry.android.FlurryAgent;

public class AnaliticSystem {
    private String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    public AnaliticSystem(AndroidLauncher activity) {
        // configure Flurry
        FlurryAgent.init(activity, FLURRY_ID);
    }

    public void onStart(AndroidLauncher activity) {
        FlurryAgent.onStartSession(activity, FLURRY_ID);
    }

    public void startFirstSession() {
        // Send first game opened event
        if (GameInfo.isFirstGameOpened()) {
            // Logged as timed (true) so the matching endTimedEvent in onStop records how long the
            // first session lasted.
            FlurryAgent.logEvent("First session start", true);
        }
    }
    public void onStop(AndroidLauncher activity) {
        if (GameInfo.isFirstGameOpened()) {
            FlurryAgent.endTimedEvent("First session start");
        }
        FlurryAgent.onEndSession(activity);
    }

    public void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }
}
