/*
 * Logs at info level, tagged with the caller's class name, only when the level shares a bit with
 * LOG_SWITCH: with a switch of 0x0C, level 8 is logged and level 1 is not.
 */
package com.ixvovo.application.logmanage;

import android.util.Log;

/**
 * 应用日志：级别的位在 LogManagerWD.LOG_SWITCH 中打开时才输出
 */
public class LogWD {

    public static void writeMsg(Object who, int level, String msg) {
        if ((LogManagerWD.LOG_SWITCH & level) != 0) {
            Log.i(who == null ? "LogWD" : who.getClass().getSimpleName(), msg);
        }
    }
}
