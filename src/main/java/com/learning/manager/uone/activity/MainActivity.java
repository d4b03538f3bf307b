/*
 * Main tabbed screen: initViews builds three tabs, attaches a pager of three fragments to the tab
 * segment, then starts ads. The tabs must exist before setupWithViewPager(pager, false), which
 * keeps these hand-built tabs instead of taking titles from the adapter. Ads are skipped when
 * AdConfig.adsRemoved is set; adMode 2 also preloads a full-screen video before the banner
 * containers go to showAdsIfDue. The AdManager singleton is released in onDestroy.
 */
package com.learning.manager.uone.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.learning.manager.uone.R;
import com.learning.manager.uone.ViewIds;
import com.learning.manager.uone.adapter.TabPagerAdapter;
import com.learning.manager.uone.ads.AdBaseActivity;
import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.ads.AdManager;
import com.learning.manager.uone.base.BaseFragment;
import com.learning.manager.uone.fragment.CourseFragment;
import com.learning.manager.uone.fragment.HomeFragment;
import com.learning.manager.uone.fragment.SettingFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends AdBaseActivity {
	private HashMap viewCache;

	/**
	 * One builder is shared by all tabs and only the icons and text change per call, so the size
	 * and color settings from initTabs carry over to every tab.
	 */
	private final QMUITab createTabItem(QMUITabBuilder builder,
			int normalDrawableRes, int selectedDrawableRes, String title) {
		builder.setNormalDrawable(ContextCompat.getDrawable(MainActivity.this, normalDrawableRes));
		builder.setSelectedDrawable(ContextCompat.getDrawable(MainActivity.this, selectedDrawableRes));
		builder.setText(title);
		return builder.build(MainActivity.this);
	}

	/**
	 * 初始化ViewPage
	 */
	private final void initPager() {
		ArrayList<BaseFragment> fragments = new ArrayList<>();
		fragments.add(new CourseFragment());
		fragments.add(new HomeFragment());
		fragments.add(new SettingFragment());
		QMUIViewPager pager = (QMUIViewPager) findViewCache(ViewIds.pager);
		pager.setAdapter(new TabPagerAdapter(MainActivity.this.getSupportFragmentManager(), fragments));
		((QMUITabSegment) this.findViewCache(ViewIds.tabSegment))
				.setupWithViewPager((QMUIViewPager) findViewCache(ViewIds.pager), false);
	}

	private final void initTabs() {
		((QMUIViewPager)
				findViewCache(ViewIds.pager)).setSwipeable(false);
		QMUITabSegment tabSegment = (QMUITabSegment) findViewCache(ViewIds.tabSegment);

		QMUITabBuilder builder = tabSegment.tabBuilder();
		// A scale of 1.0 and equal 11sp text sizes mean that selection changes only the color,
		// from #DAF4EC to #FFFFFF, and the icon.
		builder.setSelectedIconScale(1.0F);
		builder.setTextSize(QMUIDisplayHelper.sp2px(MainActivity.this, 11), QMUIDisplayHelper.sp2px(MainActivity.this, 11));
		builder.setColor(Color.parseColor("#DAF4EC"), Color.parseColor("#FFFFFF"));
		builder.setDynamicChangeIconColor(false);
		builder.skinChangeWithTintColor(false);
		tabSegment.addTab(createTabItem(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "首页"));
		((QMUITabSegment) findViewCache(ViewIds.tabSegment))
				.addTab(createTabItem(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "学习助手"));
		((QMUITabSegment) findViewCache(ViewIds.tabSegment))
				.addTab(createTabItem(builder, R.mipmap.tab5_nor, R.mipmap.tab5_sel, "我的"));
		((QMUITabSegment) findViewCache(ViewIds.tabSegment))
				.notifyDataChanged();
	}

	private void initAd() {
		if (AdConfig.adsRemoved) return;
		if (AdConfig.adMode == 2) {
			AdManager adManager = AdManager.getInstance();
			// The activity is given to the singleton before the load, and onDestroy releases it
			// again.
			adManager.setActivity(this);
			adManager.loadFullScreenVideo(false);
		}

		// Runs for every ad mode once ads are kept, unlike the video preload; the second banner
		// container is looked up directly rather than through the cache.
		showAdsIfDue((FrameLayout) findViewCache(ViewIds.bannerContainer), (ViewGroup) findViewById(R.id.bannerView2));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {
		// Fades in on entry; LauncherActivity.finish turns off its own transition.
		overridePendingTransition(R.anim.fade_in,
				R.anim.fade_out);
		initTabs();
		initPager();
		initAd();
	}

	/**
	 * Same lazy map as AboutUsActivity: a null lookup is stored but reads back as a miss, so it is
	 * repeated on each call.
	 */
	public View findViewCache(int id) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(Integer.valueOf(id));
		if (null == view) {
			View findViewById = findViewById(id);
			viewCache.put(Integer.valueOf(id), findViewById);
			return findViewById;
		} else {
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initAd gave the shared AdManager this activity, and release is called on every destroy,
		// whether or not ads were loaded.
		AdManager.getInstance().release();
	}
}
