/*
 * Binds a list of plain strings to item_unit_change rows, writing each string unchanged into the
 * row's tv_item1 text view.
 */
package com.learning.manager.uone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.learning.manager.uone.R;

import java.util.List;

/**
 * 设置 更换单位 adapter
 */
public class UnitChangeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public UnitChangeAdapter(List<String> data) {
        super(R.layout.item_unit_change, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item1, item);
    }
}
