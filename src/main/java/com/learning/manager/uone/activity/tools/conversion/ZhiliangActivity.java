/*
 * Converts a number typed into et1 between four mass units and writes the result into et2; both
 * the text watcher on et1 and the unit menu in clickTxt call convert, which reads fromUnit and
 * toUnit. Because neighbouring units differ by a factor of 1000, convert works the result out from
 * the distance between the two indices instead of from a table of pairs. Views are looked up once
 * and kept in viewCache by findCachedView.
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

public final class ZhiliangActivity extends BaseActivity {
    private HashMap viewCache;
    private int fromUnit;
    /**
     * The screen starts on index 0 to 1, kilogram to gram.
     */
    private int toUnit = 1;

    // 单位下标：0 千克，1 克，2 毫克，3 微克，相邻单位相差 1000 倍
    private void convert() {
        EditText inputView = (EditText) findCachedView(ViewIds.et1);
        if (inputView.getText().toString().length() == 0) {
            ((EditText) findCachedView(ViewIds.et2)).setText("");
            return;
        }
        EditText sourceView = (EditText) findCachedView(ViewIds.et1);
        double value;
        try {
            value = Double.parseDouble(sourceView.getText().toString());
        } catch (NumberFormatException e) {
            // A lone "-" or "." is a number still being typed: the result stays empty until it parses.
            ((EditText) findCachedView(ViewIds.et2)).setText("");
            return;
        }
        // The same unit on both sides copies the input text verbatim and keeps its own formatting.
        if (fromUnit == toUnit) {
            EditText outputView = (EditText) findCachedView(ViewIds.et2);
            EditText et1 = (EditText) findCachedView(ViewIds.et1);
            outputView.setText(et1.getText().toString());
        } else {
            int to = toUnit;
            int from = fromUnit;
            // A higher index is a smaller unit, so a positive distance multiplies. Example:
            // kilogram (0) to milligram (2) gives steps 2, so 3 becomes 3 × 1000² = 3000000.0.
            int steps = to - from;
            if (steps > 0) {
                value *= Math.pow(1000.0d, steps);
            } else {
                // A negative distance divides by 1000 per step. Example: microgram (3) to gram (1)
                // gives steps −2, so 500000 becomes 0.5.
                value /= Math.pow(1000.0d, Math.abs(steps));
            }
            ((EditText) findCachedView(ViewIds.et2)).setText(String.valueOf(value));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversion_zhiliang;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("质量换算");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ZhiliangActivity.this.finish();
            }
        });
        EditText inputView = (EditText) findCachedView(ViewIds.et1);
        // The watcher is on et1 only, so setting et2 here never triggers another conversion.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                convert();
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
        });
    }

    /**
     * A cache hit returns the stored view; a miss calls findViewById and stores the result, and a
     * stored null counts as a miss again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    /**
     * The menu positions match convert's unit indices; a pick from R.id.tv1 sets the source unit,
     * and a pick from any other view sets the target.
     */
    public final void clickTxt(final View view) {
        final String[] units = {"千克", "克", "毫克", "微克"};
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(this.activity);
        builder.addItems(units, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (view.getId() == R.id.tv1) {
                    TextView fromView = (TextView) ZhiliangActivity.this.findCachedView(ViewIds.tv1);
                    fromView.setText(units[which]);
                    fromUnit = which;
                } else {
                    TextView toView = (TextView) ZhiliangActivity.this.findCachedView(ViewIds.tv2);
                    toView.setText(units[which]);
                    toUnit = which;
                }
                // Recomputes before the menu closes, so the result reflects the new unit pair
                // immediately.
                convert();
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
