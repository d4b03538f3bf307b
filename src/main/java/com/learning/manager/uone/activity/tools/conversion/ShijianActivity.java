/*
 * Converts a time value between hours, minutes and seconds as the user types. fromUnit and toUnit
 * hold indices into the units array in clickTxt and start as hours to minutes. Every edit of et1
 * runs convertValue through the text watcher. Every unit pick in clickTxt updates the matching
 * label and index and runs convertValue again, so et2 follows the current input and both units.
 */
package com.learning.manager.uone.activity.tools.conversion;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.learning.manager.uone.R;
import com.learning.manager.uone.ViewIds;
import com.learning.manager.uone.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;

public final class ShijianActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversion_shijian;
    }

    /**
     * Indices into the units array of clickTxt: 0 hours, 1 minutes, 2 seconds. The default pair
     * converts hours to minutes.
     */
    private int fromUnit = 0;
    private HashMap viewCache;
    private int toUnit = 1;

    @Override
    protected void initViews() {

        ((QMUITopBarLayout) findCachedViewById(ViewIds.top_bar)).setTitle("时间换算");
        ((QMUITopBarLayout) findCachedViewById(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(view -> finish());

        ((EditText) findCachedViewById(ViewIds.et1)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires after each edit with the final text, so the conversion
                // reads the updated content.
                convertValue();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    /**
     * 时间单位转换
     */
    private void convertValue() {
        // Only et2 is written here, so setting the output does not trigger the watcher on et1
        // again.
        EditText et1 = (EditText) findCachedViewById(ViewIds.et1);
        EditText et2 = (EditText) findCachedViewById(ViewIds.et2);
        if (et1.getText().toString().isEmpty()) {
            et2.setText("");
            return;
        }
        double inputValue;
        try {
            inputValue = Double.parseDouble(et1.getText().toString());
        } catch (NumberFormatException e) {
            // A lone "-" or "." is a number still being typed: the output stays empty until it parses.
            et2.setText("");
            return;
        }
        // When both units match, the raw input text is copied unchanged, so 1.50 stays 1.50 and
        // does not become 1.5.
        if (fromUnit == toUnit) {
            et2.setText(et1.getText().toString());
        } else if (fromUnit == 0 && toUnit == 1) { // 小时转分钟
            et2.setText(String.valueOf(inputValue * 60));
        } else if (fromUnit == 0 && toUnit == 2) { // 小时转秒
            // Example: 1.5 hours gives 1.5 * 60 * 60 = 5400.0 seconds. String.valueOf on a double
            // always shows a decimal part, and it switches to E notation for values of ten million
            // or more.
            et2.setText(String.valueOf(inputValue * 60 * 60));
        } else if (fromUnit == 1 && toUnit == 0) { // 分钟转小时
            et2.setText(String.valueOf(inputValue / 60));
        } else if (fromUnit == 1 && toUnit == 2) { // 分钟转秒
            et2.setText(String.valueOf(inputValue * 60));
        } else if (fromUnit == 2 && toUnit == 0) { // 秒转小时
            // Example: 5400 seconds / 60 / 60 = 1.5 hours; an inexact quotient such as 1 / 60
            // shows all its double digits.
            et2.setText(String.valueOf(inputValue / 60 / 60));
        } else if (fromUnit == 2 && toUnit == 1) { // 秒转分钟
            et2.setText(String.valueOf(inputValue / 60));
        }
    }

    // 按 id 缓存查找过的视图
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null result is never remembered, so a missing id is looked up again on each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Shared handler for both unit labels: a view with id tv1 sets the source unit, and any other
     * view sets the target unit.
     */
    public final void clickTxt(View v) {
        String[] units = {"小时", "分钟", "秒"};
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(activity);
        builder.addItems(units, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (v.getId() == R.id.tv1) {
                    ((TextView) findCachedViewById(ViewIds.tv1)).setText(units[which]);
                    fromUnit = which;
                } else {
                    ((TextView) findCachedViewById(ViewIds.tv2)).setText(units[which]);
                    toUnit = which;
                }
                // Converting before dismissing refreshes et2 right after the pick, even though et1
                // has not changed.
                convertValue();
                dialog.dismiss();
            }
        });
        builder.show();
    }



}
