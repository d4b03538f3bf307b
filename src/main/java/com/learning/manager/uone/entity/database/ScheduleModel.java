/*
 * Stores one week's schedule header as a LitePal record: the weekTime label and the Monday's year,
 * month and day. Its time rows and cells live in lists that start empty. findModels and
 * findTimeModels fill those lists by querying rows whose scheduleModel_id equals this id, so the
 * model needs its id first. findModels then makes each cell load its course, which costs one query
 * per cell.
 */
package com.learning.manager.uone.entity.database;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一周的课程表：周一的日期，节次时间行和课程格子（由 scheduleModel_id 关联）
 */
public class ScheduleModel extends LitePalSupport implements Serializable {
    private long id;
    private String weekTime;
    private int yearMonday;
    /** 1-12 */
    private int monthMonday;
    private int monday;

    private List<ScheduleTimeModel> timeModels = new ArrayList<>();
    private List<ScheduleDetailsModel> detailsModels = new ArrayList<>();

    /**
     * 读取节次时间和课程格子：格子按行（positionY）再按列（positionX）排列，每个格子带上它的课程
     */
    public void findModels() {
        findTimeModels();
        // Ordering by positionY and then positionX lays the cells out row by row. With 10 full
        // rows of 7, list index row * 7 + x is column x of lesson row + 1.
        detailsModels = LitePal.where("scheduleModel_id = ?", String.valueOf(id))
                .order("positionY, positionX")
                .find(ScheduleDetailsModel.class);
        for (ScheduleDetailsModel model : detailsModels) {
            model.findCourseModel();
        }
    }

    /**
     * 读取节次时间，按 itemPosition 排列
     */
    public void findTimeModels() {
        // With positions numbered 1, 2, 3 and so on, index i of the list holds lesson i + 1.
        timeModels = LitePal.where("scheduleModel_id = ?", String.valueOf(id))
                .order("itemPosition")
                .find(ScheduleTimeModel.class);
    }

    public long getId() {
        return id;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    public int getYearMonday() {
        return yearMonday;
    }

    public void setYearMonday(int yearMonday) {
        this.yearMonday = yearMonday;
    }

    public int getMonthMonday() {
        return monthMonday;
    }

    public void setMonthMonday(int monthMonday) {
        this.monthMonday = monthMonday;
    }

    public int getMonday() {
        return monday;
    }

    public void setMonday(int monday) {
        this.monday = monday;
    }

    public List<ScheduleTimeModel> getTimeModels() {
        return timeModels;
    }

    public List<ScheduleDetailsModel> getDetailsModels() {
        return detailsModels;
    }
}
