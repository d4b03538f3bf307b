/*
 * Describes one Monday-to-Sunday week. getCurrentDateModel walks a copy of a Calendar back to that
 * week's Monday, records its year, 1-based month and day, then steps six days forward to build
 * weekTime. getModels calls it for the current week and each following week. getPickerData turns
 * such a list into picker labels and marks only the first one as the current week.
 */
package com.learning.manager.uone.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 一周：周一的年、月（1-12）、日，和 "yyyy.MM.dd-MM.dd"（周一 - 周日）形式的 weekTime
 */
public class DateWeekModel {
    private int year;
    private int month;
    private int day;
    private String weekTime;

    /**
     * calendar 所在的一周（周一到周日）
     */
    public static DateWeekModel getCurrentDateModel(Calendar calendar) {
        // Cloning leaves the caller's calendar untouched, and getModels relies on this because it
        // advances its own calendar by 7 days between calls.
        Calendar c = (Calendar) calendar.clone();
        // SUNDAY is 1 and MONDAY 2, so Sunday goes back 6 days and Monday 0.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        DateWeekModel model = new DateWeekModel();
        model.year = c.get(Calendar.YEAR);
        model.month = c.get(Calendar.MONTH) + 1;
        model.day = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_MONTH, 6);
        // The Sunday half carries only month and day, so a week that crosses a year end shows the
        // new month without its year.
        model.weekTime = String.format(Locale.ROOT, "%d.%02d.%02d-%02d.%02d", model.year, model.month, model.day,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return model;
    }

    /**
     * 本周和之后的 count - 1 周，第 0 项为本周
     */
    public static ArrayList<DateWeekModel> getModels(int count) {
        ArrayList<DateWeekModel> models = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // A count of zero or less returns an empty list.
        for (int i = 0; i < count; i++) {
            models.add(getCurrentDateModel(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        return models;
    }

    /**
     * 选择器的文字：每周的 weekTime，本周加上 "(本周)"
     */
    public static String[] getPickerData(List<DateWeekModel> models) {
        String[] data = new String[models.size()];
        for (int i = 0; i < data.length; i++) {
            // The labels line up with the models by index, so a picker position maps straight back
            // to models.get(position).
            data[i] = models.get(i).weekTime + (i == 0 ? " (本周)" : "");
        }
        return data;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getWeekTime() {
        return weekTime;
    }
}
