/*
 * Hosts the libGDX game in an Android activity and answers its IActivityRequestHandler calls with
 * platform features. onCreate sets up Flurry analytics through AnaliticSystem, a crash handler and
 * the game view. Unless a separate no-ads package is installed, it also adds an AdMob banner over
 * the view. It then starts Unity Ads and a one-time home-screen shortcut. The static instance lets
 * ShareImage reach the activity. A finished Unity Ads video either runs a pending callback or
 * grants one gem. Each pause schedules an alarm that NotificationPublisher turns into a
 * notification, but only when the shop's tractor is on.
 */
package com.bradario.bunnyevo.android;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalsavik.startup.SdkInitializer;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.codechimp.apprater.AppRater;

public class AndroidLauncher extends AndroidApplication implements com.bradario.bunnyevo.IActivityRequestHandler, IUnityAdsListener {
    public static final String PREFS_NAME = "PREFS_NAME";
    public static String ADS_UNITY_ID = "YOUR_UNITY_ADS_GAME_ID";
    /**
     * Set in onCreate and null until then; getIns hands it to classes such as ShareImage that need
     * a Context.
     */
    private static AndroidLauncher instance = null;
    public static String ADS_ADMOB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String TAG = "MouseEvo";
    /**
     * Time of the back press that last showed the exit toast; starting at 0 makes the first press
     * always warn.
     */
    long lastPress = 0;
    /**
     * Pending reward callback from showAdsFreeGemWithRunnable; onVideoCompleted runs it once and
     * clears it.
     */
    Runnable adsRunnable = null;
    private AdView adView = null;
    /**
     * Holds the latest banner load result reported by the ad listener; stays false while no banner
     * has loaded.
     */
    private boolean bannerLoaded = false;
    private AnaliticSystem analiticSystem;
    /**
     * Package whose presence on the device hides the banner, checked by isNoAds.
     */
    String noAdsId = "com.bradario.bunnynoads";
    private static final String PREF_KEY_SHORTCUT_ADDED = "PREF_KEY_SHORTCUT_ADDED";

    public static AndroidLauncher getIns() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitializer.initialize(this);
        // Installed early in onCreate so a crash during the rest of setup is already handled;
        // TryMe relaunches the app and kills the process.
        Thread.setDefaultUncaughtExceptionHandler(new TryMe(this));
        // Assigned before any code below can call getIns.
        instance = this;
        analiticSystem = new AnaliticSystem(this);
        analiticSystem.logEvent("onCreate");

        MousevoGame newGame = new MousevoGame();
        // Game-side requests for ads, sharing, rating and analytics arrive at this activity's
        // interface methods.
        newGame.setActivityRequestHandler(this);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.parseColor("#96CA4E"));
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        View gameView = initializeForView(newGame, config);
        RelativeLayout.LayoutParams gameViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        AdSize adSize = AdSize.SMART_BANNER;
        // Devices listed here get AdMob test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("015d262e56040414").addTestDevice("015d4a82014bf00d").build();
        adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(ADS_ADMOB_ID);
        adView.setBackgroundColor(Color.TRANSPARENT);
        // Only these two callbacks change bannerLoaded, which isBannerLoaded reports to the game.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                bannerLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerLoaded = true;
            }
        });
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is pinned to the bottom-right corner and drawn over the game view, which is
        // added first.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(gameView, gameViewParams);
        // With the no-ads package installed the banner is neither added nor loaded, so
        // bannerLoaded stays false.
        if (!isNoAds()) {
            layout.addView(adView, adParams);
            adView.loadAd(adRequest);
        }
        setContentView(layout);

        // Immersive flags need API level 19 (KitKat); older devices keep their system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
        }
        // Unity Ads is bound to this activity and reports video events to the listener methods
        // below.
        UnityAds.changeActivity(this);
        UnityAds.init(this, ADS_UNITY_ID, this);
        UnityAds.setListener(this);
        // Any failure to raise the thread priority is ignored.
        try {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        } catch (Exception e) {
        }
        checkAndCreateShortcutIcon();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     */
    private boolean isNoAds() {
        PackageManager pm = getPackageManager();
        try {
            return pm.getPackageInfo(noAdsId, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Screen height divided by 1280 pixels, capped at 1: a 720-pixel-high screen gives 0.5625, a
     * 1920-pixel one gives 1.
     */
    public static float getHeightScale(Context c) {
        float d = c.getResources().getDisplayMetrics().heightPixels;
        float a = d / 1280;
        return a < 1 ? a : 1;
    }

    /**
     * Width-to-height pixel ratio; for example, 1080 by 1920 gives 0.5625.
     */
    public static float getWDH(Context c) {
        return (float) c.getResources().getDisplayMetrics().widthPixels / (float) c.getResources().getDisplayMetrics().heightPixels;

    }

    @Override
    public void checkRate() {

        // The rating dialog is built on the UI thread because callers may run on the libGDX render
        // thread.
        this.runOnUiThread(new Runnable() {
            public void run() {
                AppRater.setDontRemindButtonVisible(true);
                AppRater.showRateDialog(instance);
            }
        });

    }

    /**
     * With density 2.0, 100 px gives 50 dp; pxFromDp below is the inverse.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxFromDp(final Context context, final float dp) {
        return context.getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Sticky immersive mode hides the navigation and status bars and lets a swipe show them
     * briefly; the layout flags keep content laid out full-screen behind them.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideVirtualButtons() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever focus returns so immersive mode comes back after dialogs or app
        // switches.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
        }
    }

    /**
     * Asks the launcher to add a home-screen shortcut once; a flag in this activity's private
     * preferences skips the request on later starts.
     */
    private void checkAndCreateShortcutIcon() {
        Log.d("", "ShortCut func");
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        boolean shortCutWasAlreadyAdded = preferences.getBoolean(PREF_KEY_SHORTCUT_ADDED, false);
        if (shortCutWasAlreadyAdded) {
            Log.d("", "ShortCut no");
            return;
        }

        // Этот блок кода непосредственно вызывает создание иконки быстрого запуска

        Log.d("", "ShortCut create");
        Toast.makeText(this, "Shortcut", Toast.LENGTH_SHORT).show();
        Intent shortcutIntent = new Intent(getApplicationContext(), AndroidLauncher.class);
        // The shortcut's intent reopens this activity and clears activities above it in its task.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mouse Evolution");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
        // Launchers that handle this broadcast action install the shortcut described by the
        // extras.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
        // Запоминаем в настройках, что иконка быстрого запуска создана

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_KEY_SHORTCUT_ADDED, true);
        // commit writes the flag synchronously before the method returns.
        editor.commit();
    }

    @Override
    public void showAdsFreeMouse(String what) {

    }

    /**
     * Plays a Unity Ads video only when one is ready; otherwise nothing happens and no reward is
     * given.
     */
    @Override
    public void showAdsFreeGem() {
        if (UnityAds.canShow()) {
            UnityAds.show();
        }
    }

    @Override
    public void purchaseNoAds() {

    }

    @Override
    public void showVideoFreeGems() {

    }

    @Override
    public void share(String name, String descpription, Pixmap p) {
        ShareScreenshot(name, descpription, p);
    }

    @Override
    public void showAdsFreeGemWithRunnable(Runnable r) {
        // Stored before showing; if no video can play, r stays pending and runs on the next
        // completed video instead of the one-gem reward.
        adsRunnable = r;
        showAdsFreeGem();
    }

    @Override
    public void purchase(String what) {

    }

    @Override
    public boolean isVideoLoaded() {
        return UnityAds.canShow();
    }

    @Override
    public void logEvent(String event) {
        analiticSystem.logEvent(event);
    }

    @Override
    public void restorePurchases() {

    }

    /**
     * Copies the Pixmap's pixels on the libGDX render thread through postRunnable. It then hands
     * them to ShareImage, which builds a bitmap, saves it as a JPEG and opens a share chooser. Any
     * exception is logged.
     */
    public void ShareScreenshot(final String name, final String description, Pixmap p) {
        class OneShotTask implements Runnable {
            Pixmap data;

            OneShotTask(Pixmap data) {
                this.data = data;
            }

            public void run() {
                try {
                    ByteBuffer b = data.getPixels();
                    ((Buffer) b).rewind();
                    // After the rewind, remaining equals the limit, so the array holds the whole
                    // pixel buffer.
                    byte[] bytes = new byte[b.remaining()];
                    b.get(bytes);
                    ShareImage share = new ShareImage(bytes, data.getWidth(), data.getHeight());
                    share.Run(name, description);
                } catch (Exception e) {
                    Log.e("ShareImage", "Sharing the screenshot failed", e);
                }
            }
        }
        Runnable r = new OneShotTask(p);
        instance.postRunnable(r);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Flurry session is opened before the first-session event is logged.
        analiticSystem.onStart(this);
        analiticSystem.startFirstSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unity Ads is re-pointed at this activity on every resume.
        UnityAds.changeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause schedules the tractor alarm afresh.
        createTractorNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the first-session timed event when it applies and closes the Flurry session.
        analiticSystem.onStop(this);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 3000 ms exit. A press at 10000 ms warns; one at 12000 ms (2000 later)
        // exits, while one at 14000 ms (4000 later) would warn again.
        if (currentTime - lastPress > 3000L) {
            Toast.makeText(getBaseContext(), "Click the back button again to leave the app", Toast.LENGTH_SHORT).show();
            lastPress = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showFullscreenAd() {

    }

    @Override
    public boolean hasVideo() {
        return UnityAds.canShow();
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
        // Without a pending callback a finished video grants one gem; with one, the callback
        // replaces the gem and is cleared so it runs only once.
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
        // Height in pixels as currently laid out, which is 0 before layout.
        return adView.getHeight();
    }

    @Override
    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    /**
     * Sets a one-shot alarm for NotificationPublisher only when the TRACTOR item is on. The shop's
     * current value is read as hours, so 2.5 gives 9,000,000 ms from now on the elapsed clock,
     * waking the device.
     */
    private void createTractorNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent bootServiceIntent = new Intent(this, NotificationPublisher.class);
        // The same request code and intent yield the same PendingIntent, so a new set replaces an
        // alarm scheduled earlier.
        PendingIntent bootAlarmIntent = PendingIntent.getBroadcast(this, 0, bootServiceIntent, 0);
        String key = "TRACTOR";
        boolean isTractorOpen = ShopSystem.getIns().isOn(key);
        if (isTractorOpen) {
            long tractorTime = (long) (ShopSystem.getIns().getCurValue(key) * 3600000f);
            Log.d("tractor", "tractorTime : " + tractorTime);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + tractorTime, bootAlarmIntent);
        }
    }
}
