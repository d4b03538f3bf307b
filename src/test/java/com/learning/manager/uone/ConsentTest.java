/*
 * Drives StartActivity's consent dialog and the PrivacyActivity pages opened by its two links,
 * under Robolectric with a custom WebView shadow. Links are tapped by calling the ClickableSpans
 * of the dialog message directly. next idles the main looper before reading the started intent, so
 * work posted by a click has run. Agreeing and refusing are checked by starting StartActivity a
 * second time and counting how many dialogs have been shown in total. For the privacy pages, serve
 * points RxHttp at a local server that returns the given policy body.
 */
package com.learning.manager.uone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.learning.manager.uone.activity.LauncherActivity;
import com.learning.manager.uone.activity.PrivacyActivity;
import com.learning.manager.uone.activity.StartActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/** The consent dialog of StartActivity and the privacy pages its links open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConsentTest.ScriptLog.class)
public class ConsentTest {
    /** Keeps every script the page is asked to run (ShadowWebView keeps only the last). */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * The list is static so it outlives each shadow instance, and stop clears it after every
         * test.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The callback is never invoked, so the page code gets no result back from a script.
            scripts.add(script);
        }
    }

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        ScriptLog.scripts.clear();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent next(StartActivity start) {
        // Idling first runs anything posted to the main looper, so a start posted from a click is
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(start).getNextStartedActivity();
    }

    /** Taps link i of the dialog's text and returns the PrivacyActivity intent it starts. */
    private static Intent link(StartActivity start, int i) {
        // This uses the first dialog ever shown, the consent dialog, even when later dialogs
        // exist. i picks a span in text order: 0 opens the policy and 1 the agreement, as the
        // first test shows.
        TextView text = ShadowDialog.getShownDialogs().get(0).findViewById(android.R.id.message);
        Spanned s = (Spanned) text.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[i].onClick(text);
        Intent intent = next(start);
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartShowsConsentWithLinksToBothPages() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(dialog().isShowing());
        // The type extra tells PrivacyActivity which page to show.
        assertEquals(0, link(start, 0).getIntExtra("type", -1));
        assertEquals(1, link(start, 1).getIntExtra("type", -1));
        // Tapping a link leaves the consent dialog open and StartActivity running.
        assertTrue(dialog().isShowing());
        assertFalse(start.isFinishing());
    }

    @Test
    public void agreeIsStoredSoLaterStartsGoStraightToLauncher() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LauncherActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
        // A second start after agreeing goes straight to LauncherActivity and shows no dialog, so
        // the shown-dialog count stays at 1.
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LauncherActivity.class.getName(), next(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refuseClosesAndAsksAgainNextTime() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(next(start));
        assertTrue(start.isFinishing());
        // After a refusal the next start shows the dialog again, which brings the total to 2.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private void serve(String policy) throws IOException {
        // The config reply is an empty JSON object, since only the policy body matters here.
        server = ConfigServer.start(0, "{}", policy);
        RxHttp.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static PrivacyActivity open(Intent intent) {
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(PrivacyActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    @Test
    public void privacyPagesShowServerPolicyAndBundledAgreementWithNames() throws IOException {
        // The server sends the policy HTML with its angle brackets escaped. The page loads it
        // unescaped through loadDataWithBaseURL, as the assertions below show.
        serve("&lt;p&gt;服务器上的政策&lt;/p&gt;");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        PrivacyActivity policy = open(link(start, 0));
        TestUtil.waitUntil(() -> web(policy).getLastLoadDataWithBaseURL() != null);
        String shown = web(policy).getLastLoadDataWithBaseURL().data;
        System.out.println("policy page: " + ((QMUITopBarLayout) policy.findViewById(R.id.topbar)).getTitleView().getText()
                + " / " + shown);
        assertEquals("<p>服务器上的政策</p>", shown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PrivacyActivity agreement = open(link(start, 1));
        assertEquals("用户协议", ((QMUITopBarLayout) agreement.findViewById(R.id.topbar)).getTitleView().getText());
        assertEquals("file:///android_asset/user_agreement.html", web(agreement).getLastLoadedUrl());
        WebView view = agreement.findViewById(R.id.webView);
        // The shadow does not finish loading pages, so onPageFinished is called by hand to make
        // the page run its name-filling scripts.
        web(agreement).getWebViewClient().onPageFinished(view, view.getUrl());
        System.out.println("scripts run: " + ScriptLog.scripts);
        // The first two scripts are compared exactly, and the third is checked only for its call
        // prefix.
        assertEquals(List.of("setCompany('Learning Manager Studio')", "textModify('Learning Manager')"),
                ScriptLog.scripts.subList(0, 2));
        assertTrue(ScriptLog.scripts.get(2).startsWith("setNotice('"));
        // Both bundled pages must define all three functions that the scripts call.
        for (String name : List.of("user_agreement.html", "privacy_policy.html")) {
            String page = new String(agreement.getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("function setCompany(") && page.contains("function textModify(")
                    && page.contains("function setNotice("));
        }
        // The back item of the top bar finishes the page.
        agreement.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void policyFallsBackToBundledPageOnEmptyReplyAndOnError() throws IOException {
        // Both an empty body and, after the server is stopped, a failed request must make the page
        // load the bundled policy.
        serve("");
        showsBundledPolicy();
        server.stop(0);
        server = null;
        showsBundledPolicy();
    }

    private static void showsBundledPolicy() {
        // The intent is built directly with type 0 instead of going through the dialog.
        PrivacyActivity page = open(new Intent().putExtra("type", 0));
        TestUtil.waitUntil(() -> web(page).getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", web(page).getLastLoadedUrl());
        // A null loadDataWithBaseURL shows that no server text was loaded on top of the bundled
        // file.
        assertNull(web(page).getLastLoadDataWithBaseURL());
    }
}
