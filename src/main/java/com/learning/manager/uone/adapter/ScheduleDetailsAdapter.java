/*
 * Renders the cells of a timetable, one ScheduleDetailsModel per row. A row whose model carries a
 * CourseModel is shown as a course card with background color, title and optional teacher and
 * classroom. A row without one is shown as an empty slot through iv_item. Taps on the whole row go
 * through dispatchClick to the single listener set with setListener, which gets the row position
 * and item and is told which kind of cell was tapped.
 */
package com.learning.manager.uone.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.learning.manager.uone.R;
import com.learning.manager.uone.entity.database.CourseModel;
import com.learning.manager.uone.entity.database.ScheduleDetailsModel;

import java.util.List;

/**
 * 课程详情 adapter
 */
public class ScheduleDetailsAdapter extends BaseQuickAdapter<ScheduleDetailsModel, BaseViewHolder> {
    /**
     * Receiver of row taps; while it is null, taps are dropped.
     */
    private ScheduleClickListener listener;

    public ScheduleDetailsAdapter(List<ScheduleDetailsModel> data) {
        super(R.layout.item_schedule_details, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScheduleDetailsModel item) {
        //获取当前条目位置
        int position = getItemPosition(item);
        CourseModel courseModel = item.getCourseModel();
        boolean isCourse = courseModel != null;
        //是否有课程
        holder.setGone(R.id.iv_item, isCourse);
        // setGone(id, true) hides the view, so a course hides the iv_item placeholder and shows
        // ll_item, and an empty slot does the reverse.
        holder.setGone(R.id.ll_item, !isCourse);

        // The position is captured when the row is bound, so the listener receives the index
        // getItemPosition returned at bind time, not a value looked up at tap time.
        holder.itemView.setOnClickListener(view -> dispatchClick(isCourse, position, item, view));

        if (isCourse) {
            holder.setBackgroundColor(R.id.ll_item, courseModel.getBgColor());

            holder.setText(R.id.tv_item1, courseModel.getCourseTitle());

            // Teacher and classroom are hidden when null or empty and explicitly made visible
            // otherwise, because a recycled holder may still carry the visibility left by an
            // earlier item.
            if (TextUtils.isEmpty(courseModel.getTeacher())) {
                holder.setGone(R.id.tv_item2, true);
            } else {
                holder.setGone(R.id.tv_item2, false);
                holder.setText(R.id.tv_item2, courseModel.getTeacher());
            }
            if (TextUtils.isEmpty(courseModel.getClassroom())) {
                holder.setGone(R.id.tv_item3, true);
            } else {
                holder.setGone(R.id.tv_item3, false);
                holder.setText(R.id.tv_item3, courseModel.getClassroom());
            }
        }

    }

    /**
     * isCourse picks onCourseClick for cells with a course and onEmptySlotClick for blank ones.
     */
    private void dispatchClick(boolean isCourse, int position, ScheduleDetailsModel item, View view) {
        if (this.listener != null) {
            if (isCourse) {
                this.listener.onCourseClick(position, item);
            } else {
                this.listener.onEmptySlotClick(position, item);
            }
        }
    }

    public interface ScheduleClickListener {
        void onCourseClick(int pos, ScheduleDetailsModel item);

        void onEmptySlotClick(int pos, ScheduleDetailsModel item);
    }

    public void setListener(ScheduleClickListener listener) {
        this.listener = listener;
    }
}
