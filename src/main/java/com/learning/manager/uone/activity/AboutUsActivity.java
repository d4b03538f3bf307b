/*
 * Static about screen: it sets the top bar title, makes the back button call onBackPressed and
 * shows a fixed version string. It looks up views through a lazy id-to-view map held by the
 * activity.
 */
package com.learning.manager.uone.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.learning.manager.uone.R;
import com.learning.manager.uone.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
	private HashMap viewCache;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_about_us;
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void initViews() {
		((QMUITopBarLayout) findViewCache(com.learning.manager.uone.ViewIds.topBar)).setTitle("关于我们");
		((QMUITopBarLayout) findViewCache(com.learning.manager.uone.ViewIds.topBar)).addLeftBackImageButton()
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						AboutUsActivity.this.onBackPressed();
					}
				});
		TextView textView = (TextView) findViewCache(com.learning.manager.uone.ViewIds.tvAppVersion);
		textView.setText("V1.1");
	}

	/**
	 * Creates the map on first use, then returns the cached view or calls findViewById and stores
	 * the result; a null result is stored too, but it reads back as a miss, so the search is
	 * repeated on the next call.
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
}
