// Stand-in for the old Unity Ads SDK (ad services are not rebuilt): a video is ready after init,
// and show() plays it through the listener on the activity's UI thread.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean ready = false;

    public static void init(Activity current, String gameId, IUnityAdsListener adsListener) {
        activity = current;
        listener = adsListener;
        ready = true;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity current) {
        activity = current;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean canShow() {
        return ready && activity != null;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        final IUnityAdsListener target = listener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.onShow();
                target.onVideoStarted();
                target.onVideoCompleted("video", false);
                target.onHide();
            }
        });
        return true;
    }
}
