/*
 * Splash screen that uses a remote configuration to decide whether ads are shown, then either
 * displays a splash ad or opens MainActivity. initViews resets the ad timing state shared with
 * AdBaseActivity and sends one of two config requests: by package name when the channel is "1" or
 * no feed code id is known, otherwise by channel key. Both write the response into static AdConfig
 * fields, retry on network errors, then call proceedToAd. After 500 ms that starts the ad SDK if
 * needed and loads the splash ad; SDK init failure, load or render failure, and ad close all lead
 * to goToMainActivity.
 */
package com.learning.manager.uone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.learning.manager.uone.R;
import com.learning.manager.uone.ads.AdBaseActivity;
import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.ads.AdSdkHelper;
import com.learning.manager.uone.ads.ScreenUtils;
import com.learning.manager.uone.base.BaseActivity;
import com.learning.manager.uone.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class LauncherActivity extends BaseActivity {
	@BindView(R.id.splash_container)
	FrameLayout mSplashContainer;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_launcher;
	}

	@Override
	protected void initViews() {
		// When the launcher is brought to the front of an existing task, it finishes at once
		// instead of showing the splash again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Zeroes the ad timestamps and turns the ad prompt back on, so each run through this
		// screen starts from the same state.
		AdBaseActivity.adStartTime = 0;
		AdBaseActivity.lastAdTime = 0;
		AdBaseActivity.showAdPrompt = true;

		if ("1".equals(AdConfig.getChannel()) || TextUtils.isEmpty(AdConfig.getFeedCodeId()))
			requestAppConfig();
		else
			requestAdConfig();
	}

	/**
	 * Clears the splash view from the container before finishing, after MainActivity has been
	 * started.
	 */
	private void goToMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		if (mSplashContainer != null) {
			mSplashContainer.removeAllViews();
		}
		finish();
	}

	/**
	 * Counts request attempts from 1 and is shared by both config requests. Trace: a failure at 1
	 * becomes 2 and retries, a failure at 2 becomes 3 and retries, and a failure at 3 calls
	 * proceedToAd, so at most three requests are sent.
	 */
	private int retryCount = 1;

	/**
	 * 通过渠道 key 值查询广告配置，请求失败时最多重试两次
	 */
	private void requestAdConfig() {
		RxHttpNoBodyParam request = RxHttp.get("api/queryConfigByKey");
		request.add("key", AdConfig.getChannel());
		request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(AdConfigModel adConfig) {
				// adMode and the interval are set only for code 200 with a non-null obj map; every
				// other response sets adsRemoved from closeAd alone, where 1 removes ads.
				if (adConfig.getCode() == 200) {
					Map<String, String> obj = adConfig.getObj();
					if (obj != null) {
						String st = obj.get("status");// 状态
						// Status "0" together with "1.1" stored under this build's channel key
						// removes ads outright; otherwise closeAd decides.
						if ("0".equals(st) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel))))
							AdConfig.adsRemoved = true;
						else {
							String channel = getString(R.string.channel);
							// closeAd -1 lets the map decide ("1.1" under the channel key removes
							// ads); for channel "huawei" or "vivo" only closeAd == 1 removes ads;
							// any other channel uses the map again. Example: channel "vivo" with
							// closeAd 0 keeps ads even when the map holds "1.1".
							AdConfig.adsRemoved = adConfig.getCloseAd() == -1
									? ("1.1".equalsIgnoreCase(obj.get(getString(R.string.channel))))
									: "huawei".equals(channel) || "vivo".equals(channel)
									? adConfig.getCloseAd() == 1
									: ("1.1".equalsIgnoreCase(obj.get(getString(R.string.channel))));
						}
						// adMode starts from vacation, status "0" forces 0, and a "meizu" value of
						// "1" or "2" overrides both; any other value keeps the earlier result.
						AdConfig.adMode = adConfig.getVacation();
						if ("0".equals(st))
							AdConfig.adMode = 0;
						String meizu = obj.get("meizu");
						if ("1".equals(meizu))
							AdConfig.adMode = 1;
						else if ("2".equals(meizu))
							AdConfig.adMode = 2;
						String baidu = obj.get("baidu");
						if (!TextUtils.isEmpty(baidu)) {
							try {
								// The value is read as minutes and turned into milliseconds, so
								// "3" gives 180000; a non-numeric value keeps the previous
								// interval.
								AdBaseActivity.adIntervalMillis = 60 * 1000 * Integer.parseInt(baidu);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					} else {
						AdConfig.adsRemoved = adConfig.getCloseAd() == 1;
					}
				} else {
					AdConfig.adsRemoved = adConfig.getCloseAd() == 1;
				}
				proceedToAd();
			}

			@Override
			public void onError(Throwable e) {
				if (retryCount > 2) {
					proceedToAd();
				} else {
					++retryCount;
					requestAdConfig();
				}
			}
		});
	}

	private void proceedToAd() {
		// The splash slot is built from the feed code id, so without one, ads are turned off.
		if (TextUtils.isEmpty(AdConfig.getFeedCodeId()))
			AdConfig.adsRemoved = true;
		// Handler() uses the calling thread's looper, so checkAdInit runs 500 ms later on that
		// same thread.
		new Handler().postDelayed(() -> checkAdInit(), 500);
	}

	private void checkAdInit() {
		// Umeng init and the ad SDK start only when ads are kept; with ads removed the flow goes
		// straight to the main screen.
		if (!AdConfig.adsRemoved) {
			initUmeng();
			Log.i("广告TAG", "开始初始化");
			// When the SDK is already initialized, for example on a second launch in the same
			// process, init is skipped and the ad loads at once.
			if (TTAdSdk.isInitSuccess()) {
				Log.i("广告TAG", "初始化成功1");
				loadSplashAd();
			} else {
				AdSdkHelper.init(new TTAdSdk.InitCallback() {
					@Override
					public void success() {
						Log.i("广告TAG", "初始化成功");
						loadSplashAd();
					}

					@Override
					public void fail(int code, String msg) {
						Log.i("广告TAG", "初始化失败");
						// A failed init also marks ads as removed, so MainActivity.initAd reads
						// the flag and skips ads.
						AdConfig.adsRemoved = true;
						goToMainActivity();
					}
				});
			}
		} else {
			goToMainActivity();
		}
	}

	private void loadSplashAd() {
		// The image size is given in pixels, while the express view size is in dp: the width comes
		// from getScreenWidthDp and the height is converted from the pixel height.
		int imageAcceptedWidth = ScreenUtils.getScreenWidth(this);
		int imageAcceptedHeight = ScreenUtils.getScreenHeight(this);
		float expressViewAcceptedWidth = ScreenUtils.getScreenWidthDp(this);
		float expressViewAcceptedHeight = ScreenUtils.pxToDp(this, imageAcceptedHeight);
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(AdConfig.getFeedCodeId())
				.setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight)
				.setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
				.build();
		TTAdNative mTTAdNative = AdSdkHelper.getAdManager().createAdNative(this);
		// 3500 is the SDK load timeout in milliseconds. Load or render failure skips to the main
		// screen, while a successful load waits for onSplashRenderSuccess.
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
			@Override
			public void onSplashRenderSuccess(CSJSplashAd ad) {
				if (ad == null) {
					return;
				}
				// The container becomes visible only after rendering succeeds, then hosts the
				// splash view.
				mSplashContainer.setVisibility(View.VISIBLE);
				ad.showSplashView(mSplashContainer);
				//设置SplashView的交互监听器
				ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
					@Override
					public void onSplashAdShow(CSJSplashAd ad) {
						Log.d("广告TAG", "onAdShow");
					}

					@Override
					public void onSplashAdClick(CSJSplashAd ad) {
						Log.d("广告TAG", "onAdClicked");
					}

					/**
					 * 广告关闭后移除SplashView并进入主页
					 */
					@Override
					public void onSplashAdClose(CSJSplashAd ad, int closeType) {
						goToMainActivity();
					}
				});
			}

			@Override
			public void onSplashLoadSuccess() {
			}

			@Override
			public void onSplashLoadFail(CSJAdError error) {
				goToMainActivity();
			}

			@Override
			public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
				goToMainActivity();
			}
		}, 3500);
	}


	private void initUmeng() {
		/*---------------------友盟统计-------------*/
		UMConfigure.init(this, AdConfig.appId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	/**
	 * 按包名查询应用配置，保存渠道与广告位信息
	 */
	private void requestAppConfig() {
		RxHttpNoBodyParam request = RxHttp.get("api/queryConfigByKey");
		// Queries by the package name string instead of the channel; the response supplies the
		// channel and ad slot ids that requestAdConfig would otherwise have.
		request.add("key", "com.learning.manager.uone");
		request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onNext(AdConfigModel adConfig) {
				if (adConfig.getCode() == 200) {
					Map<String, String> obj = adConfig.getObj();
					if (obj != null) {
						// 渠道 appName
						AdConfig.setChannel(obj.get("appName"));
						// Map keys are reused: "huawei" holds the feed code id used for the splash
						// slot, "vivo" the video id, "xiaomi" the express video id, "oppo" the
						// banner id and "three" the reserved value.
						AdConfig.setFeedCodeId(obj.get("huawei"));
						AdConfig.setVideoCodeId(obj.get("vivo"));
						AdConfig.setExpressVideoCodeId(obj.get("xiaomi"));
						AdConfig.setBannerCodeId(obj.get("oppo"));
						AdConfig.setReserved(obj.get("three"));
						String channel = getString(R.string.channel);
						// Same closeAd decision as in requestAdConfig, but without the status "0"
						// plus "1.1" shortcut; the adMode and interval rules that follow are the
						// same.
						AdConfig.adsRemoved = adConfig.getCloseAd() == -1
								? "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))
								: "huawei".equals(channel) || "vivo".equals(channel)
								? adConfig.getCloseAd() == 1
								: "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
						AdConfig.adMode = adConfig.getVacation();
						if ("0".equals(obj.get("status")))
							AdConfig.adMode = 0;
						String meizu = obj.get("meizu");
						if ("1".equals(meizu))
							AdConfig.adMode = 1;
						else if ("2".equals(meizu))
							AdConfig.adMode = 2;
						String baidu = obj.get("baidu");
						if (!TextUtils.isEmpty(baidu)) {
							try {
								AdBaseActivity.adIntervalMillis = 60 * 1000 * Integer.parseInt(baidu);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					} else {
						AdConfig.adsRemoved = adConfig.getCloseAd() == 1;
					}
				} else {
					AdConfig.adsRemoved = adConfig.getCloseAd() == 1;
				}
				proceedToAd();
			}

			@Override
			public void onError(Throwable e) {
				if (retryCount > 2) {
					proceedToAd();
				} else {
					++retryCount;
					requestAppConfig();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉标题栏并全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Placed before super.onCreate because requestWindowFeature must come before any content
		// view is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0); //去掉Activity切换的动画
	}
}
