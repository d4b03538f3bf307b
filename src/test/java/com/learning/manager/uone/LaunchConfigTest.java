/*
 * Drives LauncherActivity under Robolectric against a local HTTP config server, and checks how
 * each reply changes the static AdConfig and AdBaseActivity settings and which screen follows.
 * serve() swaps in a server and points RxHttp's base URL at its port. set() seeds the channel, the
 * feed id and known values for adMode and the interval. launch() starts the activity, pumps the
 * main looper until one outcome shows, and returns the three settings as one string. stop() runs
 * after every test, shutting the server and resetting the statics so no test sees another's
 * values.
 */
package com.learning.manager.uone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.learning.manager.uone.activity.LauncherActivity;
import com.learning.manager.uone.activity.MainActivity;
import com.learning.manager.uone.ads.AdBaseActivity;
import com.learning.manager.uone.ads.AdConfig;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/** LauncherActivity against the config server stand-in (or a failing server), both started here. */
@RunWith(RobolectricTestRunner.class)
public class LaunchConfigTest {
    /**
     * Key of the reply entry looked up by package, and the value sent as "key=" in that request.
     */
    private static final String PKG = "com.learning.manager.uone";
    private HttpServer server;
    private LauncherActivity launcher;
    private FrameLayout splash;

    @After
    public void stop() {
        // server is non-null here because every test in this class calls serve(); the set() after
        // it also writes 9 and 7, which the next two lines replace with the defaults.
        server.stop(0);
        set("1", "");
        AdConfig.adsRemoved = false;
        AdConfig.adMode = 0;
        AdBaseActivity.adIntervalMillis = 60 * 60 * 1000;
    }

    private void serve(HttpServer s) {
        // Stopping the old server first lets a test switch servers without leaving one bound.
        if (server != null) server.stop(0);
        server = s;
        // The server's actual port is read back from its address, so the base URL targets
        // whichever port it got.
        RxHttp.setBaseUrl("http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    private void set(String channel, String feed) {
        AdConfig.setChannel(channel);
        AdConfig.setFeedCodeId(feed);
        // A seeded 9 or 7 in launch()'s result therefore means the reply left that setting as it
        // was, as in "false 9 7" for a failed reply.
        AdConfig.adMode = 9;
        AdBaseActivity.adIntervalMillis = 7;
    }

    /** Starts LauncherActivity; checks it opens MainActivity at once exactly when ads end up removed. */
    private String launch() {
        // The activity is kept in launcher so a test can read what it starts after the splash is
        // clicked.
        LauncherActivity a = launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        splash = a.findViewById(R.id.splash_container);
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is stored in next[0]; the loop ends at
        // whichever comes first, a started activity or a child in the splash container.
        TestUtil.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null || splash.getChildCount() > 0);
        // An activity must have started at once exactly when adsRemoved is true; otherwise the
        // splash was filled instead.
        assertEquals(AdConfig.adsRemoved, next[0] != null);
        // Format is "adsRemoved adMode interval", e.g. "false 1 7".
        return AdConfig.adsRemoved + " " + AdConfig.adMode + " " + AdBaseActivity.adIntervalMillis;
    }

    @Test
    public void launchAsksByPackageThenByChannelAndGoesToSplashOrMain() throws IOException {
        // The package entry's obj sets the channel to "c" (asserted below), so the second launch
        // asks by channel "c" and gets the entry under that key.
        serve(ConfigServer.start(0, ("{'" + PKG + "':{code:200,obj:{appName:'c',huawei:'feed',vivo:'video',xiaomi:'xv',"
                + "oppo:'banner'},closeAd:0,vacation:1},c:{code:200,obj:{status:'0'},closeAd:1,vacation:2}}"), ""));
        set("1", "");
        String first = launch();
        System.out.println("by package: " + first + ", channel " + AdConfig.getChannel() + ", splash shown");
        assertEquals("false 1 7", first);
        assertEquals(List.of("c", "feed", "video", "xv", "banner"), List.of(AdConfig.getChannel(), AdConfig.getFeedCodeId(),
                AdConfig.getVideoCodeId(), AdConfig.getExpressVideoCodeId(), AdConfig.getBannerCodeId()));
        // Clicking the splash's child must lead on to MainActivity.
        splash.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), TestUtil.nextStarted(launcher).getComponent().getClassName());
        String second = launch();
        System.out.println("by channel c: " + second + ", MainActivity at once");
        assertEquals("true 0 7", second);
    }

    /** Each reply served to both requests: by package (channel "1"), then by channel "c". */
    private String both(String reply) throws IOException {
        serve(ConfigServer.start(0, "{'" + PKG + "':" + reply + ",c:" + reply + "}", ""));
        set("1", "f");
        String byPackage = launch();
        set("c", "f");
        return byPackage + " | " + launch();
    }

    @Test
    public void configRepliesApplyEachBranch() throws IOException {
        String ids = "appName:'c',huawei:'f',";
        // Each expectation is "by package | by channel"; e.g. the first reply gives false 0 180000
        // by package but true 0 180000 by channel.
        assertEquals("false 0 180000 | true 0 180000",
                both("{code:200,obj:{" + ids + "status:'0',vivo:'1.1',baidu:'3'},closeAd:0,vacation:2}"));
        assertEquals("true 1 7 | true 1 7",
                both("{code:200,obj:{" + ids + "vivo:'1.1',meizu:'1',baidu:'x'},closeAd:-1,vacation:2}"));
        assertEquals("true 2 7 | true 2 7", both("{code:200,obj:{" + ids + "status:'0',meizu:'2'},closeAd:1}"));
        // Code 500 leaves ads on and every setting at its seeded 9 and 7.
        assertEquals("false 9 7 | false 9 7", both("{code:500,obj:{status:'0',vivo:'1.1'},closeAd:0}"));
        // Code 200 without obj still sets adsRemoved but leaves mode and interval as seeded.
        assertEquals("true 9 7 | true 9 7", both("{code:200,closeAd:1}"));
    }

    @Test
    public void errorsAreTriedThreeTimesThenLaunchGoesOn() throws IOException {
        List<String> asked = new ArrayList<>();
        // A raw server on a free port answers every request with 500 and no body (-1), recording
        // each query string.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            asked.add(x.getRequestURI().getQuery());
            x.sendResponseHeaders(500, -1);
            x.close();
        });
        s.start();
        serve(s);
        set("x", "");
        // With every request failing, adsRemoved keeps this value, so launch() expects the splash,
        // not MainActivity.
        AdConfig.adsRemoved = false;
        launch();
        set("x", "f");
        launch();
        System.out.println("asked: " + asked);
        String pkg = "key=" + PKG;
        // Each launch asks three times before going on; the only change between the two launches
        // is the feed id, which moves the lookup from package to channel "x".
        assertEquals(List.of(pkg, pkg, pkg, "key=x", "key=x", "key=x"), asked);
    }
}
