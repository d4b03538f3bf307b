/*
 * Shows an AlertDialog with two NumberPicker columns over one shared list of times and keeps the
 * chosen pair as two indexes into that list. Callers set a title, preselect with setSelectedItem
 * or setSelectedIndex, register a listener and then call show. The indexes are read only when the
 * dialog is built, so setters called later do not change an open dialog. On the positive button
 * the wheel positions are written back to the indexes before onPick runs, while the negative
 * button leaves them unchanged.
 */
package com.learning.manager.uone.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 上课时间选择：开始和结束两列，00:00 到 23:55，每 5 分钟一项；确定后回调 onPick()
 */
public class TimePickerDialog {
    private final Activity activity;
    /**
     * Twelve five-minute steps per hour over 24 hours gives 288 entries, indexes 0 to 287.
     */
    private final String[] items = new String[24 * 12];
    private String title;
    private int firstIndex;
    private int secondIndex;
    private OnPickListener listener;

    public TimePickerDialog(Activity activity) {
        this.activity = activity;
        for (int i = 0; i < items.length; i++) {
            // Locale.ROOT keeps the digits ASCII whatever the device locale, so the strings match
            // what setSelectedItem looks up. Example: i = 102 gives 102 / 12 = 8 and 102 % 12 * 5
            // = 30, so "08:30".
            items[i] = String.format(Locale.ROOT, "%02d:%02d", i / 12, i % 12 * 5);
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * 按时间选中两列，不在列表里的时间选第一项
     */
    public void setSelectedItem(String first, String second) {
        List<String> list = Arrays.asList(items);
        // indexOf returns -1 for a string that is not in the list, such as "08:31", "8:30" without
        // the leading zero, or null. Math.max turns that -1 into 0, the first entry.
        setSelectedIndex(Math.max(list.indexOf(first), 0), Math.max(list.indexOf(second), 0));
    }

    /**
     * Indexes are taken unchecked, and the getters index the array directly, so they must lie in 0
     * to 287.
     */
    public void setSelectedIndex(int first, int second) {
        firstIndex = first;
        secondIndex = second;
    }

    public String getSelectedFirstItem() {
        return items[firstIndex];
    }

    public String getSelectedSecondItem() {
        return items[secondIndex];
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker first = picker(firstIndex);
        final NumberPicker second = picker(secondIndex);
        LinearLayout layout = new LinearLayout(activity);
        // Both columns get width 0, weight 1 and height -2 (WRAP_CONTENT), so the row is split
        // evenly between them.
        layout.addView(first, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(second, new LinearLayout.LayoutParams(0, -2, 1));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The wheel values are copied back before notifying, so the listener can read
                    // the new times through the getters.
                    setSelectedIndex(first.getValue(), second.getValue());
                    if (listener != null) {
                        listener.onPick();
                    }
                })
                .show();
    }

    private NumberPicker picker(int index) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(items.length - 1);
        // The display strings stand in for the numbers 0 to 287, so getValue still returns an
        // index into items.
        picker.setDisplayedValues(items);
        picker.setValue(index);
        return picker;
    }

    public interface OnPickListener {
        void onPick();
    }
}
