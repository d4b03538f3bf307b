/*
 * Wraps the ad SDK behind a lazily built singleton that loads and shows full-screen videos and
 * banners on the activity setActivity last stored. Results reach screens as EventBus posts:
 * AdCloseEvent when a video closes, when it fails while it should show, or when promptWatchAd
 * skips the dialog; AdDialogCloseEvent when an express video is not requested or fails.
 * Full-screen videos follow a preload cycle: after one closes, loadFullScreenVideo(false) fetches
 * the next and parks it in fullScreenVideoAd for showFullScreenVideo. Call setActivity before
 * showing anything, since the show paths use the stored activity.
 */
package com.learning.manager.uone.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.learning.manager.uone.App;
import com.learning.manager.uone.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * @description 穿山甲广告管理类
 */
public class AdManager {
    /**
     * Built through AdSdkHelper with the application instance; release sets it to null.
     */
    private TTAdNative adNative;
    /**
     * Holds a preloaded video waiting to be shown; null when none is ready or one has just been
     * shown.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    private AdManager() {
        adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
    }

    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogClose() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }
    private static AdManager instance;

    /**
     * Creates the instance on first use and also rebuilds adNative whenever it is null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (instance.adNative == null) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }
    /**
     * Activity used to show videos and dialogs; it stays referenced until it is replaced or
     * release drops the instance.
     */
    private Activity activity;

    private void showFullScreenVideo() {
        // With no preloaded video, one is loaded and shown on arrival; otherwise the cached one is
        // shown.
        if (fullScreenVideoAd == null) {
            loadFullScreenVideo(true);
        } else {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // Clearing the cache before reloading keeps the shown ad from being reused;
                    // its replacement arrives later through loadFullScreenVideo(false).
                    fullScreenVideoAd = null;
                    postAdClose();
                    loadFullScreenVideo(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * Drops the singleton, so the next getInstance builds a new one with a fresh adNative.
     */
    public void release() {
        fullScreenVideoAd = null;
        adNative = null;
        instance = null;
    }

    public void loadExpressFullScreenVideo() {
        // Posting AdDialogCloseEvent lets AdBaseActivity clear adPending when nothing is
        // requested or the request fails.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsRemoved) {
            postAdDialogClose();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getExpressVideoCodeId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                // Nothing will show, so the waiting screen is told as if nothing was requested.
                postAdDialogClose();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Shown as soon as it loads without an interaction listener, so closing it posts
                // no AdCloseEvent.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }
        });
    }

    /**
     * With show true the loaded video is shown at once, and a load error posts AdCloseEvent so the
     * waiting screen goes on. With show false the video is only cached, and errors are just
     * logged.
     */
    public void loadFullScreenVideo(final boolean show) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                if (show) {
                    postAdClose();
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (!show) {
                    fullScreenVideoAd = ttFullScreenVideoAd;
                } else {
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            postAdClose();
                            // Each close starts the next preload, keeping fullScreenVideoAd filled
                            // for a later prompt.
                            loadFullScreenVideo(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                }

            }
        });
    }

    public AdManager setActivity(Activity current) {
        activity = current;
        return this;
    }

    /**
     * Loads a banner and puts its rendered view into container, replacing whatever the container
     * held.
     */
    public void showBannerAd(final ViewGroup container) {
        if (!AdConfig.adsEnabled || AdConfig.adsRemoved) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(600, 90) //期望模板广告view的size
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used; nothing happens if the list is null, empty
                // or starts with null.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Slides every 3000 ms.
                ad.setSlideIntervalTime(3000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // With a null container the ad still renders but is never attached.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // A dislike dialog is attached only when the ad offers filter words; picking one
                // empties the container, which removes the banner.
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    final DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setSelectListener(new DislikeDialog.FilterSelectListener() {
                        @Override
                        public void onFilterSelected(FilterWord word) {
                            container.removeAllViews();
                        }
                    });
                    dislikeDialog.setDismissCallback(new DislikeDialog.DislikeCallback() {
                    });
                    ad.setDislikeDialog(dislikeDialog);
                }
                // Rendering starts here; the view reaches the container only through
                // onRenderSuccess.
                ad.render();
            }
        });
    }

    public void promptWatchAd() {
        // When no prompt should appear, AdCloseEvent is posted at once, so the waiting fragment
        // proceeds as if the ad had closed.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsRemoved || !AdBaseActivity.showAdPrompt) {
            postAdClose();
            return;
        }
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so one
        // of the two buttons has to be used.
        ad.setTitle("提示").setMessage("观看广告可以解锁所有功能哦！").setIcon(R.mipmap.ic_launcher).setCancelable(false).setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // While showAdPrompt stays false, later calls skip the dialog and post
                // AdCloseEvent directly.
                AdBaseActivity.showAdPrompt = false;
                showFullScreenVideo();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no event is posted, so the waiting screen's
                // onAdDismissed does not run.
                dialog.cancel();
            }
        });
        ad.create().show();
    }

}
