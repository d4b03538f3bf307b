/*
 * Builds a colour picker dialog in code: a preview bar on top, then the COLORS swatches in rows of
 * seven, all sized from 36 dp. Clicking a swatch stores its colour in the color field and repaints
 * the preview. 确定 hands the current color to the listener, if one is set, and 取消 passes nothing.
 * setColor only changes the starting preview if it is called before onCreateDialog.
 */
package com.learning.manager.uone.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.learning.manager.uone.util.DimenUtils;

/**
 * 颜色选择：点一个色块选中它（上方预览条显示所选颜色），确定后回调 onEnsure(color)
 */
public class ColorPickerDialog extends DialogFragment {
    private static final String[] COLORS = {"#4c9fff", "#29b6f6", "#26a69a", "#66bb6a", "#9ccc65", "#ffca28",
            "#ffa726", "#ff7043", "#ef5350", "#ec407a", "#ab47bc", "#7e57c2", "#8d6e63", "#78909c"};
    /**
     * The default is the first swatch's colour, which applies when setColor is never called.
     */
    private int color = Color.parseColor(COLORS[0]);
    private OnColorListener listener;

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnColorListener(OnColorListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int size = DimenUtils.dp2px(requireContext(), 36);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(size / 2, size / 2, size / 2, 0);
        final View preview = new View(requireContext());
        preview.setBackgroundColor(color);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // Rows start at indices 0, 7 and 14, so the 14 colours fill two rows exactly; a 15th
            // colour would open a third row holding one swatch.
            if (i % 7 == 0) {
                row = new LinearLayout(requireContext());
                root.addView(row);
            }
            // Each swatch's colour is captured in its own final local, so a click sets that
            // swatch's colour and not the loop's last one.
            final int swatchColor = Color.parseColor(COLORS[i]);
            View swatch = new View(requireContext());
            swatch.setBackgroundColor(swatchColor);
            swatch.setOnClickListener(v -> {
                color = swatchColor;
                preview.setBackgroundColor(color);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels, unlike the swatch size, which is converted from dp.
            params.setMargins(2, 8, 2, 0);
            row.addView(swatch, params);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("选择颜色")
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onEnsure(color);
                    }
                })
                .create();
    }

    public interface OnColorListener {
        void onEnsure(int color);
    }
}
