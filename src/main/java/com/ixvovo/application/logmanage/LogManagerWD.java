package com.ixvovo.application.logmanage;

/**
 * 应用日志开关：每一位对应一个日志级别，0x00 全关，0xFFFFFF 全开
 */
public class LogManagerWD {

    public static int LOG_SWITCH = 0x00;
}
