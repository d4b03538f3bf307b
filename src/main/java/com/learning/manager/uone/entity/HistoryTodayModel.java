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
        public String title;
        public String year;
        public String content;
        public String des;
    }
}
