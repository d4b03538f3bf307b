/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int extra that
 * start() puts in the launch intent. The user agreement always comes from a bundled asset page.
 * The privacy policy is fetched from the server first and falls back to a bundled asset page when
 * the reply is unusable or the request fails. After every page load, a WebViewClient calls
 * JavaScript in the page to fill in the company and app names, and for one build channel a notice
 * text.
 */
package com.learning.manager.uone.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.learning.manager.uone.R;
import com.learning.manager.uone.base.BaseActivity;
import com.learning.manager.uone.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Type 0 opens the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, so the privacy policy is shown.
        int index = getIntent().getIntExtra("type", 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                String channel = getString(R.string.channel);
                // The notice script is injected only when the channel string resource equals this
                // value.
                if ("vivo".equals(channel)) {

                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });
        if (index == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void loadPolicy() {
        showTip("加载中...");
        // The request sends the app package name as the umengid parameter. RxLife ties the
        // subscription to this activity and delivers results on the main thread.
        RxHttpNoBodyParam request = RxHttp.get("api/getPolicy");
        request.add("umengid", "com.learning.manager.uone");
        request.asClass(PolicyModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyModel>() {
            @Override
            public void onComplete() {
                dismissTip();
            }

            @Override
            public void onNext(PolicyModel policyModel) {
                dismissTip();
                // Server content is used only when code is 200, obj is present and privContent is
                // non-empty; any other reply falls through to the bundled page.
                if (policyModel.code == 200 && policyModel.obj != null) {
                    String privContent = policyModel.obj.privContent;
                    if (!TextUtils.isEmpty(privContent)) {
                        // Html.fromHtml turns the markup into styled text and toString keeps only
                        // its characters, which are then loaded as UTF-8 HTML.
                        privContent = Html.fromHtml(privContent).toString();
                        webView.loadDataWithBaseURL(null, privContent, "text/html", "UTF-8", null);
                        return;
                    }
                }

                // Fall back to the bundled policy page
                webView.loadUrl("file:///android_asset/privacy_policy.html");

            }

            @Override
            public void onError(Throwable t) {
                // A network or parsing failure also ends on the bundled policy page.
                dismissTip();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }
}
