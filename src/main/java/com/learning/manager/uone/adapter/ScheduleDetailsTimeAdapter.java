/*
 * Lists the configured lesson times, one row per ScheduleTimeModel, putting its period number,
 * start time and end time into three separate text views of item_schedule_details_time.
 */
package com.learning.manager.uone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.learning.manager.uone.R;
import com.learning.manager.uone.entity.database.ScheduleTimeModel;

import java.util.List;

/**
 * 设置 课程详情时间 adapter
 */
public class ScheduleDetailsTimeAdapter extends BaseQuickAdapter<ScheduleTimeModel, BaseViewHolder> {
    public ScheduleDetailsTimeAdapter(List<ScheduleTimeModel> data) {
        super(R.layout.item_schedule_details_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleTimeModel item) {
        // Concatenating with an empty string turns the period value into a String, so the text
        // overload of setText is used.
        helper.setText(R.id.tv_item1, "" + item.getItemPosition());
        helper.setText(R.id.tv_item2, item.getStartTime());
        helper.setText(R.id.tv_item3, item.getEndTime());
    }
}
