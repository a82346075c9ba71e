/*
 * Formats a recording's elapsed milliseconds for display; seconds are truncated, not rounded.
 */
package com.ixvovo.application.i4seasonUtil;

import java.util.Locale;

/**
 * 录像时间显示
 */
public class VideoUtils {

    /**
     * 毫秒转为 mm:ss，满一小时为 HH:mm:ss，如 65000 → 01:05
     */
    public static String timeToStr(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
