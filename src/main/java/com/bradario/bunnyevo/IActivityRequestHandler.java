/*
 * Lists the calls the shared game code makes to its host platform: showing ads and checking that
 * they loaded, buying and restoring purchases, asking for a rating, sharing text with an image,
 * and logging events.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.graphics.Pixmap;

public interface IActivityRequestHandler {
    void showFullscreenAd();
    boolean isVideoLoaded();
    boolean isBannerLoaded();
    boolean hasVideo();
    void showVideoFreeGems();
    void showAdsFreeGem();
    void showAdsFreeGemWithRunnable(Runnable runnable);
    void showAdsFreeMouse(String mouseName);
    float getBannerHeight();

    void purchaseNoAds();
    void purchase(String productId);
    void restorePurchases();
    void checkRate();
    void share(String subject, String text, Pixmap pixmap);

    void logEvent(String str);
}
