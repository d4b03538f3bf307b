/*
 * Builds and reads week schedules. getWeekData turns a ScheduleModel's Monday into header entries
 * for the month and the seven days. createSchedule saves a new ScheduleModel together with its
 * lesson times and empty cells. Both treat column 0 as Monday, matching WEEK. createSchedule
 * writes one ScheduleTimeModel per row with seven cells for it, the shape that
 * ScheduleModel.findModels reads back.
 */
package com.learning.manager.uone.utils;

import android.content.ContentValues;

import com.learning.manager.uone.entity.DateWeekModel;
import com.learning.manager.uone.entity.database.ScheduleDetailsModel;
import com.learning.manager.uone.entity.database.ScheduleModel;
import com.learning.manager.uone.entity.database.ScheduleTimeModel;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程表工具
 */
public class ThisUtils {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** 默认的 10 节课：开始、结束 */
    private static final String[] DEFAULT_TIMES = {"08:00", "08:45", "08:55", "09:40", "10:00", "10:45",
            "10:55", "11:40", "14:00", "14:45", "14:55", "15:40", "16:00", "16:45", "16:55", "17:40",
            "19:00", "19:45", "19:55", "20:40"};

    /**
     * 第 0 项："month"（周一所在月，如 "9月"）；第 1-7 项：周一到周日的 "day"（几号）、"week"（周几）、
     * "isToday"（今天为 "1"，否则 "0"）
     */
    public static List<Map<String, String>> getWeekData(ScheduleModel model) {
        List<Map<String, String>> data = new ArrayList<>();
        Map<String, String> month = new HashMap<>();
        month.put("month", model.getMonthMonday() + "月");
        data.add(month);
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        // clear() drops the time of day and every other field, so the calendar holds only the date
        // set next. Calendar months count from 0, hence the minus 1 on the stored 1-12 month.
        day.clear();
        day.set(model.getYearMonday(), model.getMonthMonday() - 1, model.getMonday());
        for (int i = 0; i < 7; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("day", String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            map.put("week", WEEK[i]);
            // Comparing year and day of year matches the date and ignores the time. The add below
            // rolls over month ends: if Monday is day 30 of a 30-day month, the second entry's
            // "day" is "1".
            map.put("isToday", day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? "1" : "0");
            data.add(map);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return data;
    }

    /**
     * 保存 weekModel 那一周的新课程表：节次时间照 timeModels 复制（为 null 时用默认的 10 节），
     * 每节 7 个空格子（positionX 0-6，positionY 节次 - 1），都用 scheduleModel_id 关联到它
     */
    public static ScheduleModel createSchedule(DateWeekModel weekModel, List<ScheduleTimeModel> timeModels) {
        ScheduleModel schedule = new ScheduleModel();
        schedule.setWeekTime(weekModel.getWeekTime());
        schedule.setYearMonday(weekModel.getYear());
        schedule.setMonthMonday(weekModel.getMonth());
        schedule.setMonday(weekModel.getDay());
        // If the header row fails to save, nothing else is written and null comes back, so callers
        // have to check for it.
        if (!schedule.save()) {
            return null;
        }
        // A single ContentValues is reused to set scheduleModel_id on each new time row and cell
        // after its own save, since neither class has a field for that column.
        ContentValues values = new ContentValues();
        values.put("scheduleModel_id", schedule.getId());
        // With null timeModels there are 20 / 2 = 10 rows. An empty list gives no rows, only the
        // saved header.
        int count = timeModels == null ? DEFAULT_TIMES.length / 2 : timeModels.size();
        for (int row = 0; row < count; row++) {
            ScheduleTimeModel time = new ScheduleTimeModel();
            time.setItemPosition(row + 1);
            time.setStartTime(timeModels == null ? DEFAULT_TIMES[row * 2] : timeModels.get(row).getStartTime());
            time.setEndTime(timeModels == null ? DEFAULT_TIMES[row * 2 + 1] : timeModels.get(row).getEndTime());
            time.save();
            LitePal.update(ScheduleTimeModel.class, values, time.getId());
            for (int x = 0; x < 7; x++) {
                ScheduleDetailsModel details = new ScheduleDetailsModel();
                details.setPositionX(x);
                details.setPositionY(row);
                details.save();
                LitePal.update(ScheduleDetailsModel.class, values, details.getId());
            }
        }
        return schedule;
    }
}
