/*
 * Stores one schedule cell's column and row as a LitePal record. The course is not loaded along
 * with the cell, so findCourseModel must run on a cell that has its id, after a save or a load,
 * before getCourseModel reflects the database. ScheduleModel.findModels calls it for each cell it
 * loads. print writes the cell and its course title to the debug log.
 */
package com.learning.manager.uone.entity.database;

import android.util.Log;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.List;

/**
 * 课程表的一个格子：第 positionX 天（0 为周一），第 positionY 行（节次 - 1），课程由 courseModel_id 关联
 */
public class ScheduleDetailsModel extends LitePalSupport implements Serializable {
    private long id;
    private int positionX;
    private int positionY;
    private CourseModel courseModel;

    /**
     * 按本格子的 courseModel_id 读取课程，没有课程时为 null
     */
    public void findCourseModel() {
        // The subquery reads this cell's own courseModel_id column. A cell with no course in that
        // column matches no row, so the list is empty and courseModel becomes null.
        List<CourseModel> list = LitePal
                .where("id = (select courseModel_id from ScheduleDetailsModel where id = ?)", String.valueOf(id))
                .find(CourseModel.class);
        courseModel = list.isEmpty() ? null : list.get(0);
    }

    public void print() {
        Log.d("ScheduleDetailsModel", "id=" + id + " x=" + positionX + " y=" + positionY
                + " course=" + (courseModel == null ? null : courseModel.getCourseTitle()));
    }

    public long getId() {
        return id;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public CourseModel getCourseModel() {
        return courseModel;
    }

    public void setCourseModel(CourseModel courseModel) {
        this.courseModel = courseModel;
    }
}
