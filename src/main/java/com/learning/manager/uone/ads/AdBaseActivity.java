/*
 * Base for screens that show ads on a timer and react to ad events posted through EventBus.
 * showAdsIfDue rate-limits with the static lastAdTime and adIntervalMillis, which all subclasses
 * share, then asks the AdManager singleton for a full-screen video and banners. Instances register
 * in onCreate and unregister in onDestroy, so the @Subscribe handlers run on the main thread only
 * while the screen exists.
 */
package com.learning.manager.uone.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.learning.manager.uone.base.BaseActivity;

public abstract class AdBaseActivity extends BaseActivity {

    /**
     * Holds the class name of the screen waiting for an AdCloseEvent; the handler that matches it
     * clears it.
     */
    public static String adOwnerName;
    public static boolean showAdPrompt = true;
    /**
     * One hour, in milliseconds.
     */
    public static long adIntervalMillis = 60 * 60 * 1000;
    public static long adStartTime = 0;
    public static long lastAdTime = 0;

    protected boolean adPending = false;

    private void showInterstitialAd() {
        if (AdConfig.adMode == 0) {
            return;
        }
        adPending = true;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.loadExpressFullScreenVideo();
    }

    private void showBannerAd(ViewGroup adLayer) {
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.showBannerAd(adLayer);
    }

    protected void onAdClosed() {
    }

    protected void showAdsIfDue(ViewGroup adLayer, ViewGroup adPlaceholder) {
        if (AdConfig.adsRemoved) {
            return;
        }
        // lastAdTime starts at 0, so the first call in a process is always due; the time is
        // stamped before loading, so a failed load still waits a full interval.
        if (System.currentTimeMillis() - lastAdTime >= adIntervalMillis) {
            lastAdTime = System.currentTimeMillis();
            showInterstitialAd();
            if (AdConfig.adMode != 0) {
                showBannerAd(adPlaceholder);
            }
            showBannerAd(adLayer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(adOwnerName)) {
            adOwnerName = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adPending) {
            adPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
