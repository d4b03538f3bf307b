/*
 * Runs the ad screens under Robolectric and checks which ads appear, when they are due and how
 * settings reach the SDK object. Every test starts from the values set in reset, because AdConfig,
 * AdBaseActivity, AdSdkHelper, TTAdSdk, AdManager and EventBus keep their state in static fields
 * that would otherwise carry from one test into the next. launch starts a local config server
 * whose reply carries the given feed id and opens LauncherActivity against it, while the other
 * tests open screens directly. Banner and screen ads are checked by counting the children of their
 * containers, and full-screen ads by the static show counter of TTFullScreenVideoAd.
 */
package com.learning.manager.uone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.learning.manager.uone.activity.LauncherActivity;
import com.learning.manager.uone.activity.MainActivity;
import com.learning.manager.uone.activity.tools.DictionaryActivity;
import com.learning.manager.uone.activity.tools.PinyinNotesActivity;
import com.learning.manager.uone.activity.tools.UnitConversionActivity;
import com.learning.manager.uone.ads.AdBaseActivity;
import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.ads.AdManager;
import com.learning.manager.uone.ads.AdSdkHelper;
import com.learning.manager.uone.fragment.HomeFragment;
import com.learning.manager.uone.fragment.SettingFragment;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * This list holds the servers started by launch during one test, and stop shuts down each of
     * them.
     */
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        AdConfig.adsRemoved = false;
        AdConfig.adsEnabled = true;
        AdConfig.adMode = 1;
        AdConfig.setChannel("1");
        AdConfig.setFeedCodeId("");
        AdConfig.setVideoCodeId("v");
        AdConfig.setExpressVideoCodeId("x");
        AdConfig.setBannerCodeId("b");
        // A lastAdTime of 0 with a one-hour interval makes a screen ad due on the first screen
        // that opens.
        AdBaseActivity.lastAdTime = 0;
        AdBaseActivity.adIntervalMillis = 3600000;
        AdBaseActivity.showAdPrompt = true;
        // The reflective resets that follow clear private statics: the two init flags go back to
        // false, and the AdManager and EventBus singletons go back to null.
        AdBaseActivity.adOwnerName = null;
        set(AdSdkHelper.class, "initialized", false);
        set(TTAdSdk.class, "initSuccess", false);
        set(AdManager.class, "instance", null);
        set(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stop() {
        servers.forEach(s -> s.stop(0));
    }

    /**
     * This helper works only on static fields, since it passes null as the target. A name that
     * does not exist throws NoSuchFieldException and fails the setup.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private LauncherActivity launch(String feedId) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server for the base
        // URL. The JSON uses single quotes, and feedId is the only part that varies: with "feed1"
        // the splash ad shows, and with "" the ads end up removed, as the first test checks.
        HttpServer s = ConfigServer.start(0, "{'com.learning.manager.uone':{'code':200,'closeAd':0,'vacation':1,"
                + "'obj':{'appName':'official','huawei':'" + feedId + "','vivo':'v1','xiaomi':'x1','oppo':'b1',"
                + "'status':'1','baidu':'30'}}}", "");
        servers.add(s);
        rxhttp.wrapper.param.RxHttp.setBaseUrl("http://127.0.0.1:" + s.getAddress().getPort() + "/");
        AdConfig.setChannel("1");
        // setup() drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static String started(Activity a) {
        return TestUtil.nextStarted(a).getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static int kids(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    private static <T extends Fragment> T page(MainActivity m, int item, Class<T> c) {
        ((ViewPager) m.findViewById(ViewIds.pager)).setCurrentItem(item);
        Object[] f = new Object[1];
        // The one-element array gives the lambda a slot it can write to. The wait ends once a
        // fragment of class c exists and already has its view, so requireView on the result does
        // not throw; if several match, the last one wins.
        TestUtil.waitUntil(() -> {
            for (Fragment x : m.getSupportFragmentManager().getFragments())
                if (c.isInstance(x) && x.getView() != null) f[0] = x;
            return f[0] != null;
        });
        return c.cast(f[0]);
    }

    @Test
    public void splashShowsWhenConfigLeavesAdsOnElseMainOpensAtOnce() throws Exception {
        LauncherActivity l = launch("feed1");
        ViewGroup splash = l.findViewById(R.id.splash_container);
        // The splash ad arrives in the container only after a while, so the test waits for a first
        // child before checking any state.
        TestUtil.waitUntil(() -> splash.getChildCount() > 0);
        System.out.println("code ids: " + AdConfig.getFeedCodeId() + " " + AdConfig.getVideoCodeId() + " "
                + AdConfig.getExpressVideoCodeId() + " " + AdConfig.getBannerCodeId() + ", mode " + AdConfig.adMode);
        assertTrue(TTAdSdk.isInitSuccess());
        assertEquals("official", AdConfig.getChannel());
        assertEquals(1, AdConfig.adMode);
        // The config reply lowers the interval from the one hour set in reset to 1800000 ms, that
        // is thirty minutes.
        assertEquals(1800000, AdBaseActivity.adIntervalMillis);
        assertFalse(AdConfig.adsRemoved);
        // Nothing has been started while the splash shows; MainActivity opens only once the splash
        // view is clicked.
        assertNull(shadowOf(l).getNextStartedActivity());
        splash.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), started(l));

        // A second launch whose reply carries an empty feed id skips the splash. MainActivity
        // starts at once, the ads are marked removed and the container stays empty.
        l = launch("");
        assertEquals(MainActivity.class.getName(), started(l));
        assertTrue(AdConfig.adsRemoved);
        assertEquals(0, kids(l, R.id.splash_container));
    }

    @Test
    public void mainScreenShowsBannersAndInterstitial() {
        // The show counter is static and keeps counting across tests, so the check compares
        // against the value read before opening.
        int shows = TTFullScreenVideoAd.getShows();
        MainActivity m = open(MainActivity.class);
        assertEquals(1, kids(m, ViewIds.bannerContainer));
        assertEquals(1, kids(m, R.id.bannerView2));
        assertEquals(shows + 1, TTFullScreenVideoAd.getShows());
    }

    @Test
    public void screenAdsAreDueOncePerIntervalAndNeverWhenRemoved() {
        // Opening MainActivity first uses up the due ad, so the next screen opened within the
        // interval shows none.
        open(MainActivity.class);
        assertEquals(0, kids(open(UnitConversionActivity.class), ViewIds.ll_ad));
        // Moving lastAdTime back by one interval makes an ad due again, and the next screen then
        // fills both of its ad containers.
        AdBaseActivity.lastAdTime -= AdBaseActivity.adIntervalMillis;
        UnitConversionActivity u = open(UnitConversionActivity.class);
        assertEquals(1, kids(u, ViewIds.ll_ad));
        assertEquals(1, kids(u, ViewIds.fl_ad));
        // Even with lastAdTime at 0, which would make an ad due, adsRemoved keeps the container
        // empty.
        AdBaseActivity.lastAdTime = 0;
        AdConfig.adsRemoved = true;
        assertEquals(0, kids(open(UnitConversionActivity.class), ViewIds.ll_ad));
    }

    @Test
    public void mode0ShowsOneBannerOnlyAndMode2PreloadsWithoutShowing() {
        AdConfig.adMode = 0;
        int shows = TTFullScreenVideoAd.getShows();
        MainActivity m = open(MainActivity.class);
        assertEquals(1, kids(m, ViewIds.bannerContainer));
        assertEquals(0, kids(m, R.id.bannerView2));
        assertEquals(shows, TTFullScreenVideoAd.getShows());
        // lastAdTime is reset so the interval left by the first screen does not apply. The counter
        // is still compared with the value from before the mode 0 screen, which added nothing, so
        // mode 2 accounts for exactly one show plus the second banner.
        AdConfig.adMode = 2;
        AdBaseActivity.lastAdTime = 0;
        m = open(MainActivity.class);
        assertEquals(1, kids(m, R.id.bannerView2));
        assertEquals(shows + 1, TTFullScreenVideoAd.getShows());
    }

    @Test
    public void rewardVideoGatesHomeToolsInMode2Only() {
        AdConfig.adMode = 2;
        MainActivity m = open(MainActivity.class);
        // Page 1 of the pager holds HomeFragment.
        View home = page(m, 1, HomeFragment.class).requireView();
        home.findViewById(ViewIds.btn_antonym).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("观看广告可以解锁所有功能哦！", shadowOf(prompt).getMessage().toString());
        // Refusing the prompt closes it and starts no activity.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestUtil.waitUntil(() -> !prompt.isShowing());
        assertNull(shadowOf(m).getNextStartedActivity());

        home.findViewById(ViewIds.btn_dictionary).performClick();
        // Accepting the same prompt from the dictionary button starts DictionaryActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DictionaryActivity.class.getName(), started(m));

        AdConfig.adMode = 1;
        // reset clears the latest dialog, so the null check below proves that mode 1 opens the
        // tool with no prompt at all.
        ShadowAlertDialog.reset();
        home.findViewById(ViewIds.btn_pinyin_notes).performClick();
        assertEquals(PinyinNotesActivity.class.getName(), started(m));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dislikeReasonEmptiesBannerAndSecondOptionsAreFlattened() {
        MainActivity m = open(MainActivity.class);
        ViewGroup banner = m.findViewById(ViewIds.bannerContainer);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first child of the banner's first child opens the dislike dialog. Its list
        // holds the reasons flattened into one level, and they are printed and then compared in
        // order.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_dislike_custom);
        ListAdapter a = lv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) names.add(((FilterWord) a.getItem(i)).getName());
        System.out.println("dislike reasons: " + names);
        assertEquals(List.of("不感兴趣", "内容重复", "内容低俗", "不想看到此广告"), names);
        // Picking the reason at position 2 closes the dialog and removes the banner view from its
        // container.
        lv.performItemClick(a.getView(2, null, lv), 2, 2);
        assertFalse(d.isShowing());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void settingsSwitchStoresPersonalisedAdsFlagAndTellsSdk() {
        // Page 2 of the pager holds SettingFragment.
        Switch sw = page(open(MainActivity.class), 2, SettingFragment.class).requireView()
                .findViewById(R.id.sw_setting_ad);
        assertTrue(sw.isChecked());
        // Turning the switch off stores the flag that AdSdkHelper.isAdEnabled reads. It also hands
        // the SDK personal_ads_type 0 as a JSON array string.
        sw.performClick();
        System.out.println("SDK data: " + TTAdSdk.getData());
        assertFalse(AdSdkHelper.isAdEnabled());
        assertEquals("[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]", TTAdSdk.getData());
    }

    @Test
    public void sdkIsInitialisedAtMostOnce() {
        List<String> calls = new ArrayList<>();
        TTAdSdk.InitCallback cb = new TTAdSdk.InitCallback() {
            public void success() {
                calls.add("ok");
            }

            public void fail(int code, String msg) {
                calls.add("fail");
            }
        };
        // With an empty channel the first init reports fail. With a channel set, the second call
        // reports ok to the same callback, and the test expects isInitSuccess to stay false
        // afterwards.
        AdConfig.setChannel("");
        AdSdkHelper.init(cb);
        AdConfig.setChannel("official");
        AdSdkHelper.init(cb);
        assertEquals(List.of("fail", "ok"), calls);
        assertFalse(TTAdSdk.isInitSuccess());
    }
}
