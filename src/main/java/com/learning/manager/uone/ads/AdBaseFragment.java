/*
 * Base for fragments that put an optional full-screen ad in front of an action: showAdThenContinue
 * either runs onAdDismissed at once or shows the watch-ad prompt and waits. The wait is tracked
 * through the static AdBaseActivity.adOwnerName, which adClose compares with this class name
 * before it continues.
 */
package com.learning.manager.uone.ads;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.learning.manager.uone.base.BaseFragment;

public abstract class AdBaseFragment extends BaseFragment {

    private boolean adShowing = false;

    protected void onAdDismissed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showAdThenContinue() {
        if (AdConfig.adsRemoved) {
            onAdDismissed();
            return;
        }
        AdBaseActivity.adOwnerName = getClass().getName();
        // Only mode 2 prompts; any other mode continues straight away.
        if (AdConfig.adMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(requireActivity());
            adManager.promptWatchAd();
        } else {
            onAdDismissed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Any live instance of the same class also matches this name.
        if (getClass().getName().equals(AdBaseActivity.adOwnerName)) {
            AdBaseActivity.adOwnerName = null;
            onAdDismissed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adShowing) {
            adShowing = false;
        }
    }
}
