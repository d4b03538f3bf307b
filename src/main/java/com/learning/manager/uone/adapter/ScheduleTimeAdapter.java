/*
 * Shows each lesson period as a row with its ordinal label and its time span, both built from one
 * ScheduleTimeModel.
 */
package com.learning.manager.uone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.learning.manager.uone.R;
import com.learning.manager.uone.entity.database.ScheduleTimeModel;

import java.util.List;

public class ScheduleTimeAdapter extends BaseQuickAdapter<ScheduleTimeModel, BaseViewHolder> {
    public ScheduleTimeAdapter(List<ScheduleTimeModel> data) {
        super(R.layout.item_schedule_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleTimeModel item) {
        // For period 3 starting at 08:00 and ending at 08:45, this row reads 第3节 and the next line
        // gives 08:00 - 08:45.
        helper.setText(R.id.tv_item1, "第" + item.getItemPosition() + "节");
        helper.setText(R.id.tv_item2, item.getStartTime() + " - " + item.getEndTime());
    }
}
