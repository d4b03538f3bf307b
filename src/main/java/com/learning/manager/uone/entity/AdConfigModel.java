/*
 * Holds a config response: a status code, string entries in obj, and the integer flags closeAd and
 * vacation. There are getters only.
 */
package com.learning.manager.uone.entity;

import java.util.Map;

/**
 * 配置查询接口 api/queryConfigByKey 的返回
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
