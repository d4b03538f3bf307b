package com.learning.manager.uone.entity;

import java.io.Serializable;

/**
 * 历史上的今天
 */
public class HistoryTodayModel {

    /**
     * One event, passed to HistoryTodayActivity as the "details" extra.
     */
    public static class ItemModel implements Serializable {
        private String title;
        private String year;
        private String content;
        private String des;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
