/*
 * Hosts the libGDX game: onCreate wraps the game view in a RelativeLayout, lays an AdMob smart
 * banner over it unless the no-ads package is installed, and sets up Unity Ads video. The activity
 * is the game's request handler, so sharing, rewarded video, analytics and banner queries arrive
 * here, and a static instance lets helper classes reach it. Lifecycle callbacks drive the Flurry
 * session in AnaliticSystem, and each pause schedules an alarm that makes NotificationPublisher
 * post a notification.
 */
package com.bradario.catsevo.android;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.IActivityRequestHandler;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.ShopSystem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.nio.ByteBuffer;

import org.codechimp.apprater.AppRater;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler, IUnityAdsListener {

    public static final String      PREFS_NAME                    = "PREFS_NAME";
    private static final String     PREF_KEY_SHORTCUT_ADDED       = "PREF_KEY_SHORTCUT_ADDED";
    public static       String      ADS_UNITY_ID                  = "YOUR_UNITY_GAME_ID";
    public static       String      ADS_ADMOB_ID                  = "YOUR_ADMOB_AD_UNIT_ID";
    public static       String      TAG                           = "MouseEvo";
    /**
     * Set in onCreate and read through getIns by ShareImage and ShareScreenshot; it is null until
     * the first onCreate runs.
     */
    private static      AndroidLauncher instance                      = null;
    private AnaliticSystem analiticSystem;
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; starting at 0
     * makes the first press always show the toast.
     */
    long lastPress = 0;
    /**
     * Handed over by showAdsFreeGemWithRunnable; onVideoCompleted runs it once in place of the
     * one-gem reward and then clears it.
     */
    Runnable adsRunnable = null;
    private AdView adView = null;
    /**
     * Written by the banner's AdListener callbacks; it stays false until an ad loads and whenever
     * the banner was never requested.
     */
    private boolean bannerLoaded = false;

    String noAdsId = "com.bradario.catsnoads";

    public static AndroidLauncher getIns() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before the rest of setup, so an uncaught exception in any later step already
        // triggers the relaunch in TryMe.
        Thread.setDefaultUncaughtExceptionHandler(new TryMe(this));

        instance = this;
        analiticSystem = new AnaliticSystem(this);
        analiticSystem.logEvent("onCreate");

        MousevoGame game = new MousevoGame();
        game.setActivityRequestHandler(this);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.parseColor("#96CA4E"));

        View gameView = initializeForView(game, new AndroidApplicationConfiguration());

        RelativeLayout.LayoutParams gameViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        AdSize adSize = AdSize.SMART_BANNER;

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("015d262e56040414")
                .addTestDevice("015d4a82014bf00d")
                .build();

        adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(ADS_ADMOB_ID);
        adView.setBackgroundColor(Color.TRANSPARENT);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLoaded = true;
            }
        });

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added after the game view, so it is drawn on top of the game in the
        // bottom-right corner instead of shrinking it.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        layout.addView(gameView, gameViewParams);
        // With the no-ads package installed the banner is neither attached nor loaded, so
        // bannerLoaded stays false and getBannerHeight returns 0.
        if (!isNoAds()) {
            layout.addView(adView, adParams);
            adView.loadAd(adRequest);
        }

        setContentView(layout);
        // VIRTUAL BUTTONS HIDE FOR 4.4, 19
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
        }

        // Unity Ads is pointed at this activity before init, and the listener is registered both
        // through init and setListener.
        UnityAds.changeActivity(this);
        UnityAds.init(this, ADS_UNITY_ID, this);
        UnityAds.setListener(this);

        try {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        } catch (Exception e) {
        }
        checkAndCreateShortcutIcon();
    }

    // Ads are disabled when the separate no-ads package is installed
    private boolean isNoAds() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(noAdsId, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Screen height relative to 1280 pixels, capped at 1: a 720-pixel-high screen gives 0.5625, a
     * 1920-pixel one gives 1.
     */
    public static float getHeightScale(Context c) {
        float f = c.getResources().getDisplayMetrics().heightPixels/1280f;
        if (f>1) f = 1;
        return f;
    }

    /**
     * Width-to-height ratio in pixels, so it depends on orientation: 1080 by 1920 gives 0.5625,
     * the same screen in landscape about 1.78.
     */
    public static float getWDH(Context c) {

        float w = c.getResources().getDisplayMetrics().widthPixels;
        float h = c.getResources().getDisplayMetrics().heightPixels;
        return  w/h;
    }

    /**
     * The rating dialog is posted to the UI thread, so this may be called from the game's render
     * thread.
     */
    public void checkRate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppRater.setDontRemindButtonVisible(true);
                AppRater.showRateDialog(instance);
            }
        });
    }

    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Scales by the display density; at density 2.0, 50 dp becomes 100 px and dpFromPx turns 100
     * px back into 50 dp.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
    /**
     * Immersive-sticky combined with the full-screen and hide-navigation flags keeps the system
     * bars hidden, showing them only briefly on a swipe.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideVirtualButtons() {

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplying on every focus gain hides bars that appeared while a dialog or the share
        // chooser had focus.
        if(hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
        }
    }

    /**
     * Uses this activity's own preferences, not the PREFS_NAME file; the flag is set only after
     * the broadcast, so toast and broadcast happen once per fresh set of preferences.
     */
    private void checkAndCreateShortcutIcon() {
        Log.d("", "ShortCut func");
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        boolean shortCutWasAlreadyAdded = prefs.getBoolean(PREF_KEY_SHORTCUT_ADDED, false);
        if (shortCutWasAlreadyAdded) {
            Log.d("", "ShortCut no");
            return;
        }

        Log.d("", "ShortCut create");
        Toast.makeText(this, "Shortcut", Toast.LENGTH_SHORT).show();
        Intent shortcutIntent = new Intent(getApplicationContext(), AndroidLauncher.class);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mouse Evolution");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
        // The install request is a broadcast to the home launcher; if no receiver handles this
        // action nothing happens, yet the flag below is still set.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_KEY_SHORTCUT_ADDED, true);
        editor.commit();
    }

    //OVERRIDE x INTERFACE METHODS
    @Override
    public void share(String what, String info, Pixmap pixmap) {
        ShareScreenshot(what, info, pixmap);
    }

    @Override
    public void showAdsFreeGem() {
        // When no video is ready nothing is shown and no completion callback follows.
        if (UnityAds.canShow())
            UnityAds.show();
    }

    @Override
    public void showAdsFreeMouse(String id) {
    }

    @Override
    public void purchaseNoAds() {
    }

    @Override
    public void showVideoFreeGems() {

    }

    @Override
    public void showAdsFreeGemWithRunnable(Runnable r) {
        // Stored before the check in showAdsFreeGem; if no video can be shown, r stays stored and
        // is what the next completed video runs.
        adsRunnable = r;
        showAdsFreeGem();
    }

    @Override
    public boolean isVideoLoaded() {
        return UnityAds.canShow();
    }

    @Override
    public void logEvent(String key) {
        analiticSystem.logEvent(key);
    }

    @Override
    public void restorePurchases() {
    }

    @Override
    public void purchase(String what) {
    }

    //END OF INTERFACE AND OVERRIDED METHODS

    public void ShareScreenshot(String name, String info, Pixmap pixMap)
    {
        // the pixel copy and sharing run on the render thread
        final class OneShotTask implements Runnable {
            OneShotTask(Pixmap px)
            {
                data = px;
            }
            Pixmap data;
            public void run() {
                try
                {
                    ByteBuffer b = data.getPixels();
                    b.rewind();

                    // rewind puts the position at 0 so the copy covers the whole buffer;
                    // ShareImage then reads four bytes per pixel and needs at least width times
                    // height times four bytes.
                    byte[] byteArray = new byte[b.remaining()];
                    b.get(byteArray);
                    ShareImage shareImage = new ShareImage(byteArray, data.getWidth(), data.getHeight());
                    shareImage.Run(name, info);
                }
                catch (Exception e)
                {
                    // Any failure in copying or sharing is only logged; the caller gets no result.
                    Log.e("ShareImage", "Sharing the screenshot failed", e);
                }
            }
        }
        // share returns as soon as the task is queued, and the pixels are read later, so the
        // pixmap must stay undisposed until the task has run.
        AndroidLauncher.getIns().postRunnable(new OneShotTask(pixMap));
    }

    //OVERRIDEN LIFECYCLE
    @Override
    public void onStart() {
        //super works first
        super.onStart();
        analiticSystem.onStart(this);
        analiticSystem.startFirstSession();
    }

    @Override
    public void onResume() {
        //super works first
        super.onResume();
        UnityAds.changeActivity(this);

    }


    @Override
    public void onPause() {
        //super works first
        super.onPause();
        // Runs on every pause, so each time the game leaves the foreground the tractor alarm is
        // rescheduled from that moment.
        createTractorNotification();
    }

    @Override
    public void onStop () {
        super.onStop();
        analiticSystem.onStop(this);
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 3000 ms exits: presses at t and t+2000 leave the app, while a
        // press at t+4000 shows the toast again and restarts the window.
        if (currentTime - lastPress > 3000) {
            Toast.makeText(getBaseContext(), "Click the back button again to leave the app", Toast.LENGTH_SHORT).show();
            lastPress = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean hasVideo() {
        return UnityAds.canShow();
    }

    @Override
    public void showFullscreenAd() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String s, boolean b) {
        logEvent("onVideoComplete");
        // With no stored callback the reward is one gem; otherwise the callback runs instead and
        // is cleared, so it fires only once.
        if (adsRunnable == null) {
            GameInfo.addGems(1);
        } else {
            adsRunnable.run();
            adsRunnable = null;
        }
    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    public float getBannerHeight() {
        return adView.getHeight();
    }

    @Override
    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    private void createTractorNotification () {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);

        // Request code 0 and an equal intent give the same PendingIntent on each call, and
        // AlarmManager.set with it replaces an earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
        String key = "TRACTOR";
        boolean isTractorOpen = ShopSystem.getIns().isOn(key);

        // When the tractor is off no alarm is set here, and an alarm set by an earlier pause is
        // not cancelled.
        if(isTractorOpen) {
            // current value is in hours
            long tractorTime = (long) (ShopSystem.getIns().getCurValue(key) * 3.6E06F);
            Log.d("tractor", "tractorTime : " + tractorTime);
            // ELAPSED_REALTIME_WAKEUP counts from boot including sleep and wakes the device; a
            // value of 2 hours fires the alarm 7,200,000 ms after this pause.
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + tractorTime, pendingIntent);
        }
    }
}
