/*
 * Holds process-wide ad settings in static fields that AdManager, AdBaseActivity and
 * AdBaseFragment read directly. The code ids start empty and are filled through the setters; their
 * getters supply the code ids of the ad slots AdManager builds.
 */
package com.learning.manager.uone.ads;

/**
 * @description 广告配置信息
 */
public class AdConfig {

    public static String appId = "YOUR_APP_ID";
    public static boolean adsEnabled = true;
    /**
     * When true, both base screens skip their ads, and AdManager skips express videos, banners and
     * the prompt.
     */
    public static boolean adsRemoved = false;
    /**
     * 0 makes AdBaseActivity skip the full-screen video and the placeholder banner; 2 makes
     * AdBaseFragment show the watch prompt.
     */
    public static int adMode = 0;

    private static String channel = "1";
    private static String feedCodeId = "";
    private static String videoCodeId = "";
    private static String expressVideoCodeId = "";
    private static String bannerCodeId = "";

    public static String getChannel() {
        return channel;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getExpressVideoCodeId() {
        return expressVideoCodeId;
    }

    public static String getFeedCodeId() {
        return feedCodeId;
    }

    public static String getVideoCodeId() {
        return videoCodeId;
    }

    public static void setChannel(String ad_channel) {
        channel = ad_channel;
    }

    public static void setBannerCodeId(String code_id) {
        bannerCodeId = code_id;
    }

    public static void setExpressVideoCodeId(String code_id) {
        expressVideoCodeId = code_id;
    }

    public static void setReserved(String reserved) {
    }

    public static void setFeedCodeId(String f_id) {
        feedCodeId = f_id;
    }

    public static void setVideoCodeId(String v_id) {
        videoCodeId = v_id;
    }
}
