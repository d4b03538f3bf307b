// Stand-in for the Pangle ad SDK entry point: init succeeds once an app id is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();
    private static boolean initSuccess;
    private static String data;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = !TextUtils.isEmpty(config.appId);
        data = config.data;
        if (callback == null) {
            return;
        }
        if (initSuccess) {
            callback.success();
        } else {
            callback.fail(4000, "app id is empty");
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** Test getter: the personalisation data the SDK was last handed. */
    public static String getData() {
        return data;
    }

    public static void updateAdConfig(TTAdConfig config) {
        data = config.data;
    }
}
