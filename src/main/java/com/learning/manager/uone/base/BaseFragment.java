/*
 * Common base for the app's QMUI fragments. onCreateView inflates getLayoutResId, binds
 * ButterKnife views and calls bindViews. initData runs from onViewCreated only the first time a
 * view is created for this instance. It also shows one loading tip dialog at a time through
 * showTip and dismissTip, and cancels its dialogs when the fragment is destroyed.
 */
package com.learning.manager.uone.base;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * BaseFragment
 */
public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog tipDialog;
    private QMUITipDialog waitDialog;

    /**
     * Cleared after the first onViewCreated, so if the view is created again for the same
     * instance, bindViews runs again but initData does not.
     */
    private boolean needsInit = true;

    @Override
    protected View onCreateView() {
        // Inflated with a null parent, so the layout attributes on the root element are not turned
        // into layout params.
        View mRootView = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
        ButterKnife.bind(this, mRootView);
        bindViews();
        return mRootView;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        if (needsInit) {
            initData();
            needsInit = false;
        }
    }

    protected abstract int getLayoutResId();

    protected void bindViews() {
    }

    protected void initData() {
    }

    public void showTip(String tip) {
        // A tip still showing is dismissed before the new one replaces it, so none is left open.
        dismissTip();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
    }

    public void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both dialogs are cancelled and cleared, so a tip left open does not outlive the
        // fragment.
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
