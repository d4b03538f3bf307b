package com.learning.manager.uone.ads;

/**
 * @description 广告关闭事件
 */
public class AdCloseEvent {

}
