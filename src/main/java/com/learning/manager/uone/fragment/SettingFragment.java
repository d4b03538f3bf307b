/*
 * Sets up the settings screen in initData. It titles the top bar, opens the about and feedback
 * screens, opens PrivacyActivity with type 0 or 1 for the two policy pages, and ties a switch to
 * AdSdkHelper. The views come from requireView, so initData has to run after the fragment's view
 * exists.
 */
package com.learning.manager.uone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.learning.manager.uone.R;
import com.learning.manager.uone.ViewIds;
import com.learning.manager.uone.activity.AboutUsActivity;
import com.learning.manager.uone.activity.FeedbackActivity;
import com.learning.manager.uone.activity.PrivacyActivity;
import com.learning.manager.uone.ads.AdSdkHelper;
import com.learning.manager.uone.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 我的: about, feedback, the two policy pages and the personalised-ads switch.
 */
public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initData() {
        View root = requireView();
        ((QMUITopBarLayout) root.findViewById(ViewIds.topBar)).setTitle("我的");
        root.findViewById(R.id.tv_setting_about).setOnClickListener(v -> startActivity(new Intent(getActivity(), AboutUsActivity.class)));
        root.findViewById(R.id.tv_setting_feedback).setOnClickListener(v -> startActivity(new Intent(getActivity(), FeedbackActivity.class)));
        // Types 0 and 1 match the values that PrivacyDialog's two links pass, so both entry points
        // open the same page for the same link.
        root.findViewById(R.id.tv_setting_privacy).setOnClickListener(v -> PrivacyActivity.start(getActivity(), 0));
        root.findViewById(R.id.tv_setting_agreement).setOnClickListener(v -> PrivacyActivity.start(getActivity(), 1));
        Switch adSwitch = root.findViewById(R.id.sw_setting_ad);
        // The switch shows the stored choice; AdSdkHelper stores each change.
        adSwitch.setChecked(AdSdkHelper.isAdEnabled());
        // The listener is attached only after setChecked, so showing the stored state does not
        // call setAdEnabled again.
        adSwitch.setOnCheckedChangeListener((button, checked) -> AdSdkHelper.setAdEnabled(checked));
    }
}
