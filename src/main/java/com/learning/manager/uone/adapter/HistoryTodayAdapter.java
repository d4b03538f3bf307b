/*
 * Binds a list of plain strings to item_history_today rows, writing each string unchanged into the
 * row's tv_item2 text view; it holds no state beyond the list it is given.
 */
package com.learning.manager.uone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.learning.manager.uone.R;

import java.util.List;

/**
 * 历史上的今天列表适配器
 */
public class HistoryTodayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HistoryTodayAdapter(List<String> data) {
        super(R.layout.item_history_today, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item2, item);
    }
}
