/*
 * Looks up a word online and shows the text scraped from the result page. Pressing Enter in the
 * input field either clears the result views when the text is empty, or calls queryOnline.
 * queryOnline fetches the dictionary page on a background thread with Jsoup and builds resultText
 * from the basic list and the word-form blocks. It then posts refreshResultViews to the UI thread,
 * which shows the word and the collected text. queryWord and resultText are written by the worker
 * thread and read on the UI thread.
 */
package com.learning.manager.uone.activity.tools;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.learning.manager.uone.R;
import com.learning.manager.uone.ViewIds;
import com.learning.manager.uone.ads.AdBaseActivity;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class WordQueryActivity extends AdBaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_word_query;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {

        // The qaib_word_query view closes the screen.
        findCachedViewById(ViewIds.qaib_word_query).setOnClickListener(view -> finish());

        ((EditText) findCachedViewById(ViewIds.et_word_query)).setOnKeyListener((view, keyCode, event) -> {
            // Only the key-down Enter event starts a search, so the matching key-up does not send
            // a second request.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String input = ((EditText) findCachedViewById(ViewIds.et_word_query)).getText().toString();
                if (input.isEmpty()) {
                    // 清空数据
                    ((TextView) findCachedViewById(ViewIds.tv_word_query)).setVisibility(View.INVISIBLE);
                    ((TextView) findCachedViewById(ViewIds.tv_word_query1)).setText("");
                } else {
                    // 上线搜索关键索
                    queryOnline(input);
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles Enter
            // itself.
            return false;
        });
    }

    private void queryOnline(String queryStr) {
        // Both the success path and the failure path call dismissTip on the UI thread.
        showTip("");
        // The fetch runs on a new thread because Jsoup's connect().get() blocks; views are touched
        // only through runOnUiThread.
        new Thread(() -> {
            String url = "http://dict.cn/" + queryStr;
            try {
                // Cleared first so that a new query does not append to the previous result.
                resultText = "";
                Document doc = Jsoup.connect(url).get(); // 获取页面内容
                Element body = doc.body();
                String text = body.text(); // 内容
                System.out.println(text);
                // Each li under ul.dict-basic-ul adds one line to the result: its span text, three
                // spaces, then its strong text.
                Elements dl1 = doc.select("ul.dict-basic-ul");
                Elements base = dl1.select("li"); // 获取所有的li元素，其下有span和strong
                for (Element li : base) {
                    resultText += li.select("span").text();
                    resultText += "   ";
                    resultText += li.select("strong").text();
                    resultText += "\n";
                }
                Elements shapes = doc.select("div.shape");
                for (Element shape : shapes) {
                    // Labels and links are paired by index, so the second label's text is joined
                    // with the second a element's text. If a block has fewer a elements than
                    // labels, get(i) throws and the catch below reports failure.
                    int count = shape.select("label").size();
                    for (int i = 0; i < count; i++) {
                        resultText += shape.select("label").get(i).text();
                        resultText += "   ";
                        resultText += shape.select("a").get(i).text();
                        resultText += "\n";

                    }
                }
                // Set only after a successful parse, so on failure the word and text already on
                // screen stay as they were.
                queryWord = queryStr;
                runOnUiThread(() -> refreshResultViews());
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissTip();
                    Toast.makeText(context, "查询失败，请重试！", Toast.LENGTH_SHORT).show();
                });
            }
        }).start(); // 开一个线程请求联网
    }

    private HashMap viewCache;
    /**
     * Written on the worker thread and read in refreshResultViews; the runOnUiThread post comes
     * after both writes.
     */
    private String queryWord = "";
    private String resultText = "";

    private void refreshResultViews() {
        dismissTip();
        ((TextView) findCachedViewById(ViewIds.tv_word_query)).setVisibility(View.VISIBLE);
        ((TextView) findCachedViewById(ViewIds.tv_word_query)).setText(queryWord);
        ((TextView) findCachedViewById(ViewIds.tv_word_query1)).setText(resultText);
    }

    // 按 id 缓存查找过的视图
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // Same lazy id-to-View cache as in the other screens; a null result is never kept, so it
        // is retried on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
