/*
 * Custom dislike dialog for the ad SDK. It takes the DislikeInfo the SDK offers for an ad and
 * flattens its nested filter words into one list. It shows them as plain centered text rows in the
 * layout's TTDislikeListView. Tapping a row closes the dialog and hands the chosen FilterWord to
 * the FilterSelectListener set through setSelectListener. The SDK base class finds the list
 * through getTTDislikeListViewIds, and the inner FilterWordAdapter reads the outer filterWords
 * list directly.
 */
package com.learning.manager.uone.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.learning.manager.uone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告——Dialog
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    final DislikeInfo dislikeInfo;
    /**
     * Only leaf words, fixed once in the constructor by flattenWords; this is the list the rows
     * display and the clicks resolve against.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private FilterSelectListener selectListener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        filterWords = flattenWords(dislikeInfo.getFilterWords());
        personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Depth-first and recursive, so a word with second-level options is replaced by its leaf
     * options in order. For [X, P] where P has options [A, B], the result is [X, A, B] and P
     * itself is left out. A null list yields an empty list.
     */
    private List<FilterWord> flattenWords(List<FilterWord> words) {
        List<FilterWord> list = new ArrayList<>();
        if (words != null) {
            for (FilterWord word : words) {
                if (word.hasSecondOptions()) {
                    list.addAll(flattenWords(word.getOptions()));
                } else {
                    list.add(word);
                }
            }
        }
        return list;
    }

    public void setSelectListener(FilterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDismissCallback(DislikeCallback mCallback) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // These ids tell the base class which list views in dlg_dislike_custom hold the options;
        // onCreate looks up the same id.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView lvDislikeCustom = findViewById(R.id.lv_dislike_custom);
        lvDislikeCustom.setAdapter(new FilterWordAdapter());
        lvDislikeCustom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, and it also closes when no listener
                // is set.
                dismiss();
                if (selectListener != null) {
                    FilterWord filterWord = null;
                    // Any failure reading the item is swallowed and the listener then receives
                    // null, so implementations have to accept a null FilterWord.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    selectListener.onFilterSelected(filterWord);
                }
            }
        });
    }

    public interface FilterSelectListener {
        void onFilterSelected(FilterWord filterWord);
    }

    public interface DislikeCallback {
    }

    /**
     * A non-static inner class, so it can read the dialog's filterWords and getContext.
     */
    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a fresh TextView on every call without using the passed-in view: black centered
         * text with 40 pixels of padding on each side.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(i);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }
}
