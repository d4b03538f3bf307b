/*
 * Sets up the TTAdSdk ad SDK and keeps the user's ad switch in the ADNotice preferences under
 * isOpen, which defaults to on. init builds a config whose data field carries that switch as JSON
 * and starts the SDK at most once per process, guarded by the static initialized flag.
 * setAdEnabled stores a new value and pushes a config carrying only the matching data to the
 * running SDK through updateAdConfig. getAdManager hands out the SDK's manager.
 */
package com.learning.manager.uone.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.learning.manager.uone.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告 SDK 设置、初始化
 */
public class AdSdkHelper {

    private static boolean initialized = false;

    private static TTAdConfig buildConfig() {
        TTAdConfig.Builder builder;
        // The branches differ only in that any adMode other than 2 also calls
        // directDownloadNetworkType with no arguments; both read the current switch, use a
        // TextureView, allow notifications and turn debug off.
        if (AdConfig.adMode == 2) {
            builder = new TTAdConfig.Builder().appId(AdConfig.getChannel()).data(buildPersonalizationData(isAdEnabled())).useTextureView(true).debug(false).allowShowNotify(true);
        } else {
            builder = new TTAdConfig.Builder().appId(AdConfig.getChannel()).directDownloadNetworkType().data(buildPersonalizationData(isAdEnabled())).useTextureView(true).allowShowNotify(true).debug(false);
        }
        return builder.supportMultiProcess(false).build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        // On the first call the callback goes to TTAdSdk.init to report the outcome; on later
        // calls the SDK is not started again and a non-null callback is told success at once.
        if (!initialized) {
            TTAdSdk.init(App.getInstance(), buildConfig(), callback);
            initialized = true;
        } else if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * When enabled this yields [{"name":"personal_ads_type","value":"1"}], and value "0" when
     * disabled; if building the JSON throws, an empty string is returned.
     */
    private static String buildPersonalizationData(boolean isEnable) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", isEnable ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取广告开关状态
     */
    public static boolean isAdEnabled() {
        // A missing key reads as true, so a fresh install reports the switch as on.
        return App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    /**
     * 初始化
     */
    public static void init(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }

    /**
     * 设置广告开关状态
     */
    public static void setAdEnabled(boolean isEnable) {
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate isAdEnabled call already sees the new state.
        SharedPreferences preferences = App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isOpen", isEnable).apply();

        //重置个性化广告设置
        TTAdConfig config = new TTAdConfig.Builder().data(buildPersonalizationData(isEnable)).build();
        //调用 updateAdConfig 动态更新部分 config 参数
        TTAdSdk.updateAdConfig(config);
    }
}
