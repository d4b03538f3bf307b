/*
 * Exercises the home tab and the tool screens it opens: history loading, scroll behaviour, the
 * unit converters and the word lookups. Network replies come from local HttpServer instances.
 * Https requests are rerouted by a URL stream handler factory set once per JVM, and the word query
 * reaches its server through the http.proxyPort property. The helpers build on each other: open
 * starts an activity, pick chooses a unit in the dialog a label opens, convert uses pick to run a
 * list of conversions, and enter types a word, presses Enter and waits for the result.
 */
package com.learning.manager.uone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.learning.manager.uone.activity.MainActivity;
import com.learning.manager.uone.activity.tools.*;
import com.learning.manager.uone.activity.tools.conversion.*;
import com.learning.manager.uone.adapter.HistoryTodayAdapter;
import com.learning.manager.uone.ads.AdConfig;
import com.learning.manager.uone.entity.HistoryTodayModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class HomeToolsTest {
    static {
        // The home tab reads its history page over https; here https goes to 127.0.0.1 at the port in test.https.port.
        try {
            // The factory can be set only once per JVM and a second try throws an Error, which the
            // empty catch absorbs. Returning null for other protocols keeps their default
            // handlers. The port is read on every connection, so a test can change
            // test.https.port; when it is unset, "9" is used.
            URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // getFile keeps the path and query, so only the scheme, host and port change.
                    return new URL("http://127.0.0.1:" + System.getProperty("test.https.port", "9") + u.getFile())
                            .openConnection();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @Before
    public void reset() {
        // With ads removed and mode 0, a click on a tool button opens the tool directly.
        AdConfig.adsRemoved = true;
        AdConfig.adMode = 0;
    }

    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String started(Activity a) {
        // The greedy pattern removes everything up to the last dot, e.g.
        // "com.learning.manager.uone.activity.MainActivity" becomes "MainActivity".
        return TestUtil.nextStarted(a).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void homeTab() throws Exception {
        MainActivity m = open(MainActivity.class);
        ((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(1);
        // The history load fails here, and the test waits for its failure toast before reading the
        // date.
        TestUtil.waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        String digits = "";
        for (int id : new int[]{R.id.tv_home_time1, R.id.tv_home_time2, R.id.tv_home_time3, R.id.tv_home_time4,
                R.id.tv_home_time5, R.id.tv_home_time6, R.id.tv_home_time7, R.id.tv_home_time8}) {
            // The eight views hold one digit each, and together they must spell today's date as
            // yyyyMMdd.
            digits += text(m, id);
        }
        System.out.println("home date digits: " + digits);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), digits);

        View scroll = m.findViewById(R.id.nsl_home), bar = m.findViewById(R.id.topBar);
        // A large minimum height makes the content taller than the screen, so the scroll view can
        // move.
        scroll.findViewById(R.id.recycler_home_history).setMinimumHeight(5000);
        scroll.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The top bar is hidden at the top, shown after scrolling to 1000 and hidden again back at
        // 100.
        assertEquals(View.GONE, bar.getVisibility());
        scroll.scrollTo(0, 1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        scroll.scrollTo(0, 100);
        assertEquals(View.GONE, bar.getVisibility());

        int[] buttons = {R.id.btn_antonym, R.id.btn_dictionary, R.id.btn_unit_conversion, R.id.btn_pinyin_notes,
                R.id.btn_word_query};
        String[] tools = {"AntonymActivity", "DictionaryActivity", "UnitConversionActivity",
                "PinyinNotesActivity", "WordQueryActivity"};
        for (int i = 0; i < 5; i++) {
            // adsRemoved alternates, true for even i, and with mode 0 each tool must open either
            // way.
            AdConfig.adsRemoved = i % 2 == 0;
            m.findViewById(buttons[i]).performClick();
            assertEquals(tools[i], started(m));
        }
    }

    @Test
    public void homeHistory() throws Exception {
        byte[] page = "<ul id='tohlis'><li>1949年 事件一</li><li>1969年 事件二<a href='/d'>详情</a></li></ul>"
                .getBytes(StandardCharsets.UTF_8);
        // With one permit, the first history request is answered at once and a second one blocks
        // in the handler until release.
        Semaphore answers = new Semaphore(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/todayonhistory/", x -> {
            answers.acquireUninterruptibly();
            x.sendResponseHeaders(200, page.length);
            x.getResponseBody().write(page);
            x.close();
        });
        server.start();
        System.setProperty("test.https.port", "" + server.getAddress().getPort());
        try {
            RecyclerView list = open(MainActivity.class).findViewById(R.id.recycler_home_history);
            TestUtil.waitUntil(() -> list.getAdapter().getItemCount() == 2);
            // Each entry keeps its li text without the nested link text, so the second item
            // carries no trailing link label.
            assertEquals("[1949年 事件一, 1969年 事件二]", ((HistoryTodayAdapter) list.getAdapter()).getData().toString());
            // A second MainActivity sends a request that the server holds back, and the activity
            // is destroyed while that request waits.
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            TestUtil.waitUntil(answers::hasQueuedThreads);
            left.pause().stop().destroy();
            // Once the held reply is released, TestUtil.threadCrash must report nothing for
            // HomeFragment.
            assertNull(TestUtil.threadCrash("HomeFragment", answers::release));
        } finally {
            System.clearProperty("test.https.port");
            server.stop(0);
        }
    }

    @Test
    public void unitMenuOpensConverters() {
        UnitConversionActivity a = open(UnitConversionActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_unit_conversion);
        String[] want = {"温度WenduActivity", "质量ZhiliangActivity", "时间ShijianActivity", "压力YaliActivity"};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.tv_item1)).getText().toString();
            row.performClick();
            // Each expected string is the row label followed by the simple name of the converter
            // it started.
            assertEquals(want[i], label + started(a));
        }
    }

    static void pick(Activity a, int label, String unit) {
        a.findViewById(label).performClick();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches contained text regardless of case, so the loop keeps only
        // exact matches and clicks the row that holds the matching view.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, unit, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(unit)) {
                ((View) v.getParent()).performClick();
            }
        }
        assertEquals(unit, text(a, label));
    }

    /** Types into a new converter, then for each "from to input result" row picks the units and types. */
    static void convert(Class<? extends Activity> c, String typed, String result, String... rows) {
        Activity a = open(c);
        EditText in = a.findViewById(R.id.et1);
        // A lone minus sign or dot is not yet a number, so the output must stay empty.
        for (String start : new String[]{"-", "."}) {
            in.setText(start);
            assertEquals(start, "", text(a, R.id.et2));
        }
        in.setText(typed);
        assertEquals(result, text(a, R.id.et2));
        for (String row : rows) {
            // Each row holds the from unit, the to unit, the input and the expected output. For
            // example, "华氏度 摄氏度 212 100.0" picks 华氏度 and then 摄氏度, types 212 and expects 100.0.
            String[] r = row.split(" ");
            pick(a, R.id.tv1, r[0]);
            pick(a, R.id.tv2, r[1]);
            in.setText(r[2]);
            assertEquals(row, r[3], text(a, R.id.et2));
            in.setText("");
            assertEquals("", text(a, R.id.et2));
        }
    }

    @Test
    public void temperature() {
        // Same-unit rows keep the input exactly as typed, 1.50 rather than 1.5, while converted
        // values come out in Double form such as 273.15 or 0.0.
        convert(WenduActivity.class, "100", "212.0", "摄氏度 开氏度 0 273.15", "华氏度 摄氏度 212 100.0",
                "华氏度 开氏度 32 273.15", "开氏度 摄氏度 273.15 0.0", "开氏度 华氏度 273.15 32.0", "摄氏度 华氏度 -40 -40.0",
                "开氏度 开氏度 1.50 1.50");
    }

    @Test
    public void mass() {
        // Double.toString switches to E notation for very large and very small values, so 2 in the
        // first row prints as 2.0E9 and 1 in the second as 1.0E-9.
        convert(ZhiliangActivity.class, "5", "5000.0", "千克 微克 2 2.0E9", "微克 千克 1 1.0E-9", "毫克 克 1500 1.5",
                "克 毫克 2 2000.0", "克 克 1.50 1.50");
    }

    @Test
    public void time() {
        // 90 seconds in hours is 90 / 3600 = 0.025.
        convert(ShijianActivity.class, "2", "120.0", "小时 秒 2 7200.0", "分钟 小时 90 1.5", "分钟 秒 2 120.0",
                "秒 小时 90 0.025", "秒 分钟 90 1.5", "小时 分钟 1 60.0", "秒 秒 5 5");
    }

    @Test
    public void pressure() {
        // The rows cover all twelve ordered pairs of the four units, plus one same-unit row.
        convert(YaliActivity.class, "1", "1000.0", "兆帕 百帕 1 10000.0", "兆帕 帕斯卡 1 1000000.0",
                "千帕 兆帕 1500 1.5", "千帕 百帕 1 10.0", "千帕 帕斯卡 1 1000.0", "百帕 兆帕 10000 1.0", "百帕 千帕 10 1.0",
                "百帕 帕斯卡 1 100.0", "帕斯卡 兆帕 1000000 1.0", "帕斯卡 千帕 1000 1.0", "帕斯卡 百帕 100 1.0",
                "兆帕 千帕 2 2000.0", "帕斯卡 帕斯卡 1.50 1.50");
    }

    /** Types text and presses Enter; gives the result text once the title shows (or hides for empty input). */
    static String enter(Activity a, String word) {
        EditText in = a.findViewById(R.id.et_word_query);
        in.setText(word);
        // The lookup is triggered by an Enter key-down alone.
        in.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TextView title = a.findViewById(R.id.tv_word_query);
        // For empty input, the title turning invisible marks the end; otherwise the title must
        // show the word itself.
        TestUtil.waitUntil(() -> word.isEmpty() ? title.getVisibility() == View.INVISIBLE
                : title.getVisibility() == View.VISIBLE && word.equals(title.getText().toString()));
        return text(a, R.id.tv_word_query1);
    }

    @Test
    public void wordQuery() throws Exception {
        byte[] page = ("<ul class='dict-basic-ul'><li><span>adj.</span><strong>好的</strong></li></ul>"
                + "<div class='shape'><label>比较级：</label><a>better</a><label>最高级：</label><a>best</a></div>")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // The handler answers 200 only when the request line carries this full URL, which is
            // the form used for requests sent through an HTTP proxy. Any other word gets 404 with
            // the same body.
            x.sendResponseHeaders(x.getRequestURI().toString().equals("http://dict.cn/good") ? 200 : 404, page.length);
            x.getResponseBody().write(page);
            x.close();
        });
        server.start();
        // The previous proxy port is put back in finally.
        String closedPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            WordQueryActivity a = open(WordQueryActivity.class);
            String result = enter(a, "good");
            System.out.println("word query good: " + result);
            // Each label and value pair is joined by three spaces and ends with a newline.
            assertEquals("adj.   好的\n比较级：   better\n最高级：   best\n", result);
            enter(a, "");
            assertEquals("", text(a, R.id.tv_word_query1));
            EditText in = a.findViewById(R.id.et_word_query);
            in.setText("nope");
            in.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            TestUtil.waitUntil(() -> "查询失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", closedPort);
            server.stop(0);
        }
    }

    @Test
    public void antonyms() {
        AntonymActivity a = open(AntonymActivity.class);
        assertEquals("反义词：小", enter(a, "大"));
        assertEquals("反义词：大", enter(a, "小"));
        // Several antonyms are joined by 、 on one line.
        assertEquals("反义词：多、老", enter(a, "少"));
        assertEquals("未收录“猫”的反义词", enter(a, "猫"));
        assertEquals("", enter(a, ""));
    }

    @Test
    public void dictionary() {
        DictionaryActivity a = open(DictionaryActivity.class);
        // Non-Chinese characters are skipped, so 行a gives one line for 行 with all its readings.
        // Input with no Chinese character gives a message instead.
        String result = enter(a, "行a");
        System.out.println("dictionary 行a: " + result);
        assertEquals("行：xíng、háng、hàng、xìng、héng\n", result);
        assertEquals("没有输入汉字", enter(a, "ab1"));
    }

    @Test
    public void pinyinNotes() {
        // Each Chinese character is followed by its pinyin in brackets, and all other text stays
        // as typed.
        assertEquals("你(nǐ)好(hǎo), ok 绿(lǜ)", enter(open(PinyinNotesActivity.class), "你好, ok 绿"));
    }

    @Test
    public void historyTodayDetails() {
        // Each case holds content, des and the expected text: content when it is non-empty,
        // otherwise des, and the title when both are null.
        String[][] cases = {{"c", "d", "c"}, {"", "d", "d"}, {null, null, "t"}};
        for (String[] c : cases) {
            HistoryTodayModel.ItemModel m = new HistoryTodayModel.ItemModel();
            m.title = "t";
            m.year = "800";
            m.content = c[0];
            m.des = c[1];
            Activity a = Robolectric.buildActivity(HistoryTodayActivity.class, new Intent().putExtra("details", m))
                    .setup().get();
            assertEquals("t", ((QMUITopBarLayout) a.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
            // The year is shown with 年 appended.
            assertEquals("800年", text(a, R.id.tv_history_today_year));
            assertEquals(c[2], text(a, R.id.tv_history_today));
        }
    }
}
