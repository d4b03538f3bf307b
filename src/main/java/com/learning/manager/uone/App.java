/*
 * Application subclass that keeps itself in a static field during onCreate, so getInstance can
 * reach it anywhere, then starts the swipe-back manager, SdkInitializer, LitePal and the Umeng
 * pre-init, in that order. It also picks a cache directory, preferring external storage, and
 * builds a database path under it.
 */
package com.learning.manager.uone;

import android.app.Application;
import android.content.Context;

import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.util.Logger;
import com.learning.manager.uone.util.SdkInitializer;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import g.b.a.k_2;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	/** 优先使用外部缓存目录，不可用时使用内部缓存目录 */
	public String getCacheDirPath() {
		final File externalCacheDir = getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, so both the null
		// and the exists checks lead to the internal cache.
		if (externalCacheDir != null && externalCacheDir.exists()) {
			return externalCacheDir.getAbsolutePath();
		}
		return getCacheDir().getAbsolutePath();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		e.m.a.l(this);
	}

	/**
	 * Get the database path of app data, located under the cache directory
	 *
	 * @return the database directory path
	 */
	public String getDatabasePath() {
		String dbPath = getCacheDirPath() + "/databases";
		System.out.println(Logger.format(dbPath));
		return dbPath;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any initializer runs, so getInstance is non-null for anything they reach;
		// before onCreate it returns null.
		instance = this;
		k_2.i(true);
		QMUISwipeBackActivityManager.init(this);

		SdkInitializer.init(this);
		//LitePal数据库初始化
		LitePal.initialize(this);
		//初始化渠道、友盟SDK相关信息
		UMConfigure.preInit(this, AdConfig.appId, getString(R.string.channel));
	}
}
