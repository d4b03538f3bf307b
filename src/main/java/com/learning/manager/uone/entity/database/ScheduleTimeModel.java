/*
 * Stores one lesson slot as a LitePal record: its 1-based number, plus start and end times as
 * text. ScheduleModel.findTimeModels loads these rows ordered by itemPosition. createSchedule
 * copies startTime and endTime from them when it builds a new week.
 */
package com.learning.manager.uone.entity.database;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * 一节课的时间：第 itemPosition 节（从 1 起），startTime - endTime（HH:mm）
 */
public class ScheduleTimeModel extends LitePalSupport implements Serializable {
    private long id;
    private int itemPosition;
    private String startTime;
    private String endTime;

    public long getId() {
        return id;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
