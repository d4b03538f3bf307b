/*
 * Feedback form that only checks that the text box is not blank. Blank input shows a toast and
 * keeps the screen open; otherwise a success toast is shown and the activity finishes. Fields and
 * the submit click are wired by FeedbackActivity_ViewBinding.
 */
package com.learning.manager.uone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.learning.manager.uone.R;
import com.learning.manager.uone.ads.AdBaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdBaseActivity {

	@BindView(R.id.topbar)
	QMUITopBarLayout topBar;
	@BindView(R.id.etContent)
	EditText etContent;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews() {
		topBar.setTitle("问题反馈");
		topBar.addLeftBackImageButton().setOnClickListener(v -> this.onBackClick(v));
	}

	/**
	 * 点击头部返回
	 */
	private void onBackClick(View view) {
		finish();
	}

	/**
	 * 注册点击事件
	 */
	@OnClick({R.id.btnSubmit})
	public void onViewClick(View view) {
		if (view.getId() == R.id.btnSubmit) {
			// trim() makes whitespace-only input count as empty; for example, three spaces still
			// show the warning toast.
			if (etContent.getText().toString().trim().isEmpty()) {
				Toast.makeText(this.activity, "未输入内容", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
