package com.learning.manager.uone.ads;

/**
 * @description 广告弹框关闭事件
 */
public class AdDialogCloseEvent {

}
