package com.prinelia.library.log;

/**
 * 日志输出等级: FULL 全部输出, NONE 不输出
 */
public enum LogLevel {
    FULL, NONE
}
