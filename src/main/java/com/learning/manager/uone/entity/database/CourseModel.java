/*
 * Holds one course's text fields and background colour as a LitePal record, which is also
 * Serializable for passing between screens. It has plain getters and setters. The link to a cell
 * is the scheduleDetailsModel field. ScheduleDetailsModel.findCourseModel reads a course back
 * through that cell's courseModel_id column, not through this field.
 */
package com.learning.manager.uone.entity.database;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * 课程：课程名、老师、教室、备注和背景颜色，由 scheduleDetailsModel_id 关联它的格子
 */
public class CourseModel extends LitePalSupport implements Serializable {
    /**
     * There is no setter; the id is read through getId after a save, the way
     * ThisUtils.createSchedule does with the other records.
     */
    private long id;
    private String courseTitle;
    private String teacher;
    private String classroom;
    private String remarks;
    /**
     * Holds a packed colour int, such as the value ColorPickerDialog passes to onEnsure; nothing
     * here checks its range.
     */
    private int bgColor;
    private ScheduleDetailsModel scheduleDetailsModel;

    public long getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public ScheduleDetailsModel getScheduleDetailsModel() {
        return scheduleDetailsModel;
    }

    public void setScheduleDetailsModel(ScheduleDetailsModel scheduleDetailsModel) {
        this.scheduleDetailsModel = scheduleDetailsModel;
    }
}
