package com.learning.manager.uone.activity.tools;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.learning.manager.uone.R;
import com.learning.manager.uone.ViewIds;
import com.learning.manager.uone.ads.AdBaseActivity;

/**
 * A screen laid out like WordQueryActivity whose Enter key answers on the device, without going
 * online: the word typed becomes the title and query(word) the result.
 */
public abstract class OfflineQueryActivity extends AdBaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_word_query;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * The input's hint, saying what this screen looks up.
     */
    protected abstract String hint();

    /**
     * The result text for a non-empty input.
     */
    protected abstract String query(String input);

    @Override
    protected void initViews() {
        findViewById(ViewIds.qaib_word_query).setOnClickListener(view -> finish());
        EditText input = findViewById(ViewIds.et_word_query);
        TextView title = findViewById(ViewIds.tv_word_query);
        TextView result = findViewById(ViewIds.tv_word_query1);
        input.setHint(hint());
        input.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String text = input.getText().toString();
                // Empty input hides the title and clears the result, as in WordQueryActivity.
                title.setVisibility(text.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                title.setText(text);
                result.setText(text.isEmpty() ? "" : query(text));
            }
            return false;
        });
    }
}
