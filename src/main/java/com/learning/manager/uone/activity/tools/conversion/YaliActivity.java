/*
 * Converts a number typed into et1 between four pressure units and writes the result into et2,
 * recomputing after every edit and after every unit pick. The unit pair is held in fromUnit and
 * toUnit: clickTxt sets them from a menu and convert reads them. initViews attaches the text
 * watcher that calls convert. Every view lookup goes through findCachedView, which keeps each view
 * it finds in viewCache, keyed by id.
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

public final class YaliActivity extends BaseActivity {
    private HashMap viewCache;
    /**
     * These are indices into the unit table listed above convert; the defaults start the screen on
     * 0 to 1, megapascal to kilopascal.
     */
    private int fromUnit;
    private int toUnit = 1;

    // 单位下标：0 兆帕，1 千帕，2 百帕，3 帕斯卡
    private void convert() {
        // Empty input clears the result instead of leaving the previous one showing.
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
        // Each branch below walks the chain MPa to kPa ×1000, kPa to hPa ×10, hPa to Pa ×100, or
        // divides for the reverse; factor only holds the step applied last and is not read
        // afterwards.
        double factor = 0;
        // With equal units the input text is copied as typed, so "1.50" stays "1.50" instead of
        // becoming "1.5".
        if (fromUnit == toUnit) {
            EditText outputView = (EditText) findCachedView(ViewIds.et2);
            EditText et1 = (EditText) findCachedView(ViewIds.et1);
            outputView.setText(et1.getText().toString());
            return;
        } else if (fromUnit == 0 && toUnit == 1) {
            factor = 1000;
            value *= factor;
        } else if (fromUnit == 0 && toUnit == 2) {
            value *= 1000;
            factor = 10;
            value *= factor;
        } else if (fromUnit == 0 && toUnit == 3) {
            // Example: 2 MPa becomes 2000, then 20000, then 2000000.0 Pa.
            value *= 1000;
            value *= 10;
            factor = 100;
            value *= factor;
        } else if (fromUnit == 1 && toUnit == 0) {
            factor = 1000;
            value /= factor;
        } else if (fromUnit == 1 && toUnit == 2) {
            factor = 10;
            value *= factor;
        } else if (fromUnit == 1 && toUnit == 3) {
            value *= 10;
            factor = 100;
            value *= factor;
        } else if (fromUnit == 2 && toUnit == 0) {
            value /= 10;
            factor = 1000;
            value /= factor;
        } else if (fromUnit == 2 && toUnit == 1) {
            factor = 10;
            value /= factor;
        } else if (fromUnit == 2 && toUnit == 3) {
            factor = 100;
            value *= factor;
        } else if (fromUnit == 3 && toUnit == 0) {
            // Example: 500000 Pa becomes 5000 hPa, then 500 kPa, then 0.5 MPa.
            value /= 100;
            value /= 10;
            factor = 1000;
            value /= factor;
        } else if (fromUnit == 3 && toUnit == 1) {
            value /= 100;
            factor = 10;
            value /= factor;
        } else if (fromUnit != 3 || toUnit != 2) {
            return;
        } else {
            // Example: 250 Pa gives 2.5 hPa. The result goes through String.valueOf, which writes
            // 10 MPa in pascals as 1.0E7.
            factor = 100;
            value /= factor;
        }
        ((EditText) findCachedView(ViewIds.et2)).setText(String.valueOf(value));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversion_yali;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("压力换算");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                YaliActivity.this.finish();
            }
        });
        EditText inputView = (EditText) findCachedView(ViewIds.et1);
        // The watcher is attached to et1 only, so writing the result into et2 does not call
        // convert again.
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
     * Returns the cached view for id, otherwise looks it up with findViewById and stores it; a
     * null lookup is stored too, but it reads back as a miss and is looked up again.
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
     * Shows a menu of the four unit labels, whose positions match the indices convert uses; a pick
     * made from the view with id R.id.tv1 sets the source unit, and a pick from any other view
     * sets the target.
     */
    public final void clickTxt(final View view) {
        final String[] units = {"兆帕", "千帕", "百帕", "帕斯卡"};
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(this.activity);
        builder.addItems(units, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (view.getId() == R.id.tv1) {
                    TextView fromView = (TextView) YaliActivity.this.findCachedView(ViewIds.tv1);
                    fromView.setText(units[which]);
                    fromUnit = which;
                } else {
                    TextView toView = (TextView) YaliActivity.this.findCachedView(ViewIds.tv2);
                    toView.setText(units[which]);
                    toUnit = which;
                }
                // Recomputes with the new pair before the menu closes, so et2 matches the labels
                // at once.
                convert();
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
