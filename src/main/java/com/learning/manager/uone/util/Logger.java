package com.learning.manager.uone.util;

/**
 * 日志格式
 */
public class Logger {

    /**
     * Prefixes the message with the name of the thread that logs it.
     */
    public static String format(String message) {
        return "[" + Thread.currentThread().getName() + "] " + message;
    }
}
