/*
 * Holds the response code and the privacy text in obj.privContent as public fields.
 */
package com.learning.manager.uone.entity;

/**
 * 隐私政策接口 api/getPolicy 的返回
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
