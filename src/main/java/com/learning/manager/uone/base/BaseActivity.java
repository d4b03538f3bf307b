/*
 * Common base for the app's screens, on top of QMUIActivity. onCreate sets full-screen or default
 * screen mode and plays the push-left transition. It then inflates getLayoutResId, binds
 * ButterKnife views, and calls initData before initViews. finish plays the matching back
 * transition. It also holds one loading tip dialog at a time for showTip and dismissTip, and
 * cancels its dialogs in onDestroy.
 */
package com.learning.manager.uone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.learning.manager.uone.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import common.ui.util.screen.ScreenUtils;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends QMUIActivity {

    private QMUITipDialog tipDialog;
    private QMUITipDialog waitDialog;

    protected Context context;
    protected Activity activity;

    /**
     * 加载提示
     */
    public void showTip(String tip) {
        // A tip still showing is dismissed before the new one replaces it, so none is left open.
        dismissTip();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * Only dismisses; the reference stays until the next showTip overwrites it or onDestroy
     * cancels and clears it.
     */
    public void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * 系统权限回调
     */
    protected void onSystemPermissionBack() {
        // Default hook that only logs to standard output; subclasses can override it to react on
        // return from the system permission screen.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish so the back animation replaces the default closing
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected void initData() {

    }

    /**
     * 用于返回方法是否需要全屏显示，默认不需要
     *
     * @return boolean
     */
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with this request code are routed to onSystemPermissionBack; all other codes are
        // left to the superclass.
        if (requestCode == 0x00000401) {
            onSystemPermissionBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen mode is chosen before setContentView, so the window is configured before the
        // layout is inflated.
        if (isFullScreen()) {
            ScreenUtils.applyFullScreen(this);
        } else {
            ScreenUtils.applyDefaultScreen(this);
        }

        // Assigned before initData and initViews, so subclasses can use them there.
        context = this;
        activity = this;
        //设置从左边压入效果
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        setContentView(getLayoutResId());
        // Binding has to follow setContentView because ButterKnife looks views up in the inflated
        // layout; initData then runs before initViews, so initViews sees whatever initData
        // prepared.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both dialogs are cancelled and their references cleared, so neither outlives the
        // activity.
        if (waitDialog != null) {
            waitDialog.cancel();
            waitDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
