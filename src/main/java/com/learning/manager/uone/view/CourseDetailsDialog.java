/*
 * Shows a read-only summary of one course in an AlertDialog, built from the course, the day's
 * entry from ThisUtils.getWeekData and the lesson's ScheduleTimeModel given to the constructor.
 * The dialog does no database work itself. 删除 and 修改 only call the listener's onDelete or
 * onUpdate, and 关闭 just dismisses. The listener is optional and is set through the chained
 * setListener before the dialog is shown.
 */
package com.learning.manager.uone.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.learning.manager.uone.entity.database.CourseModel;
import com.learning.manager.uone.entity.database.ScheduleTimeModel;

import java.util.Map;

/**
 * 课程详情：课程名、上课时间（周几、几号、第几节）、老师、教室、备注，可删除或修改
 */
public class CourseDetailsDialog extends DialogFragment {
    private final CourseModel courseModel;
    private final Map<String, String> dayData;
    private final ScheduleTimeModel timeModel;
    private Listener listener;

    /**
     * @param dayData 这一天的 getWeekData 项（"week"、"day"）
     */
    public CourseDetailsDialog(CourseModel courseModel, Map<String, String> dayData, ScheduleTimeModel timeModel) {
        this.courseModel = courseModel;
        this.dayData = dayData;
        this.timeModel = timeModel;
    }

    public CourseDetailsDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Example: with week "周二", day "10" and lesson 3 from 10:00 to 10:45, the first line reads
        // "时间：周二（10日） 第3节 10:00 - 10:45".
        String message = "时间：" + dayData.get("week") + "（" + dayData.get("day") + "日） 第"
                + timeModel.getItemPosition() + "节 " + timeModel.getStartTime() + " - " + timeModel.getEndTime()
                + "\n老师：" + text(courseModel.getTeacher())
                + "\n教室：" + text(courseModel.getClassroom())
                + "\n备注：" + text(courseModel.getRemarks());
        return new AlertDialog.Builder(requireContext())
                .setTitle(courseModel.getCourseTitle())
                .setMessage(message)
                .setNeutralButton("关闭", null)
                .setNegativeButton("删除", (dialog, which) -> {
                    if (listener != null) {
                        listener.onDelete();
                    }
                })
                .setPositiveButton("修改", (dialog, which) -> {
                    if (listener != null) {
                        listener.onUpdate();
                    }
                })
                .create();
    }

    /**
     * Both null and empty values are shown as 无.
     */
    private static String text(String value) {
        return value == null || value.isEmpty() ? "无" : value;
    }

    public interface Listener {
        void onDelete();

        void onUpdate();
    }
}
